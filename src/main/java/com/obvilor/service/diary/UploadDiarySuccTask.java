/*
 * Sends a locally modified diary to the server and, on success, updates the stored diary and
 * notifies presenters. It reads a DiaryService.ModifyDiary from the event's "BaseEvent.OBJECT"
 * entry, copies it into a ModifyDiaryMessage and calls DiaryHttpApi.modifyDiary. Only if that call
 * and req.mResult both return true does it store the merged picture lists through DiaryDAO, raise
 * the sequence id and push an UploadDiarySucc event. JSON errors are printed and otherwise
 * swallowed.
 */
package com.obvilor.service.diary;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.diary.DiaryDAO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UploadDiarySuccTask implements Runnable {
    final DiaryService service;
    final JSONObject  event;

    UploadDiarySuccTask(final DiaryService service, final JSONObject event) {
        this.service = service;
        this.event   = event;
    }

    @Override
    public void run() {
        try {
            // JSONObject.get throws JSONException when the entry is missing, and the catch below
            // absorbs it; a value of another type fails the cast instead.
            final DiaryService.ModifyDiary localMd = (DiaryService.ModifyDiary) event.get("BaseEvent.OBJECT");

            final DiaryMessages.ModifyDiaryMessage req = new DiaryMessages.ModifyDiaryMessage();
            req.mDiaryName = localMd.mDiaryName;
            req.mModifyTime= localMd.mModifyDate;
            req.mDiaryTitle= localMd.mDiaryTitle;
            req.mDiaryContent = localMd.mDiaryContent;
            req.mDiaryAddPics = localMd.mDiaryAddingList;
            req.mDiaryFinishedPics = localMd.mDiaryFinishedList;

            if ((true == DiaryHttpApi.modifyDiary(req)) && (true == req.mResult)) {
                List<String> addList      = req.mDiaryAddPics     ;
                List<String> finishedList = req.mDiaryFinishedPics;

                if (null == addList) {
                    addList = new ArrayList<String>();
                }

                if (null == finishedList) {
                    finishedList = new ArrayList<String>();
                }

                // Added pictures are appended to the finished list, so finished [a] and added [b]
                // are stored as [a, b] with an empty add list. This list may be localMd's own,
                // because only the reference was copied into req.
                finishedList.addAll(addList);
                final String finishedJson = DiaryDataStruct.convertListToJsonArr(finishedList).toString();
                final String addJson      = (new JSONArray()).toString();

                DiaryDAO.changeDiaryServerState(localMd.mDiaryName, localMd.mModifyDate, 1, addJson, finishedJson);

                (new DiarySequenceId()).increaseSequenceId();
                final DiaryService.UploadDiarySucc tmpEvent = new DiaryService.UploadDiarySucc();

                tmpEvent.mDiaryName = req.mDiaryName;
                PresenterDispatcher.getInstance().serverPushEvent(tmpEvent.toJSONObject());
                LogConfig.i("DiaryService uploadDiarySuccEvent " + tmpEvent.mDiaryName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
