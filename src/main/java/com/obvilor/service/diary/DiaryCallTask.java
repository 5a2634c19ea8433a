/*
 * Runnable that, when run, has the service parse the stored picture-list string and then ensure
 * that each listed picture exists for the named diary.
 */
package com.obvilor.service.diary;

class DiaryCallTask implements Runnable {
    final DiaryService service;
    final String diaryName;
    final String picArray;

    DiaryCallTask(final DiaryService service, final String diaryName, final String picArray) {
        this.service   = service  ;
        this.diaryName = diaryName;
        this.picArray  = picArray ;
    }

    @Override
    public void run() {
        service.ensureDiaryPicsExist(diaryName, service.parsePicList(picArray));
    }
}
