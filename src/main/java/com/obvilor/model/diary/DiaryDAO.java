/*
 * Static helpers keep diary entries in the DIARY table, keyed by diaryName, using the FinalDb
 * handle from DBManager. Each entry carries a serverState taken from the STATE_ constants, which
 * tracks its sync with the server. Draft entries and entries pending removal are left out of the
 * display lists, which are sorted newest modifyDate first. Writers insert a row, overwrite an
 * existing one, or change chosen fields of a row found by name. Each method returns false or null
 * without touching the table when the handle is null.
 */
package com.obvilor.model.diary;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.storage.DBManager;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class DiaryDAO {

    static public final int IS_NEW = 1;
    static public final int IS_OLD = 2;

    static public final int STATE_NORMAL = 1;		// 与server同步
    static public final int STATE_ADDING = 2;		// 仅插入本地
    static public final int STATE_MODIFYING = 3;	// 需与server同步更新
    static public final int STATE_REMOVING = 4;		// 需与server同步删除
    /**
     * Draft rows are left out of every display list and are wiped by deleteDraft; only
     * getDiaryListByState(STATE_DRAFT) returns them.
     */
    static public final int STATE_DRAFT = 5;

    static public boolean deleteTable(){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(fdb == null){
            return false;
        }
        fdb.delete(DiaryTable.class);
        return true;
    }

    /**
     * Saves a new row or, when one with this author and diaryName already exists, overwrites it.
     * Always returns true once the handle exists.
     */
    static public boolean addDiary(String diaryName, String myUserId, String modifyDate,
                                   String title, String content, int isNew, int serverState, String picAddingList, String picFinishedList){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(fdb == null ){
            return false;
        }
        // Single quotes are doubled so that ids and names with apostrophes stay inside the SQL
        // string literal; String.valueOf turns a null argument into the text null.
        String where = "authorID=" + "'" + String.valueOf(myUserId).replace("'", "''") + "'" + " AND " + "diaryName=" + "'" + String.valueOf(diaryName).replace("'", "''") + "'";
        List<DiaryTable> dlist = fdb.findAllByWhere(DiaryTable.class, where);

        //set data
        DiaryTable diaryInfo = new DiaryTable();
        diaryInfo.setAuthorID(myUserId);
        diaryInfo.setDiaryName(diaryName);
        diaryInfo.setModifyDate(modifyDate);
        diaryInfo.setTitle(title);
        diaryInfo.setContent(content);
        diaryInfo.setServerState(serverState);
        diaryInfo.setIsNew(isNew);
        diaryInfo.setPicAddingList(picAddingList);
        diaryInfo.setPicFinishedList(picFinishedList);

        // The fresh object sets every column, so an update replaces the whole stored row instead
        // of merging.
        if(dlist != null && dlist.size() > 0){
            fdb.update(diaryInfo);
        }
        else{
            fdb.save(diaryInfo);
        }
        return true;
    }

    /**
     * Rewrites every column except authorID of the row found by diaryName, and returns false if
     * that row is missing. Note that serverState comes before isNew here, the reverse of addDiary.
     */
    static public boolean modifyDiary(String diaryName, String modifyDate,
                                      String title, String content, int serverState, int isNew, String picAddingList, String picFinishedList){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(fdb == null){
            return false;
        }

        DiaryTable diaryInfo = fdb.findById(diaryName, DiaryTable.class);
        if(diaryInfo != null){
            diaryInfo.setModifyDate(modifyDate);
            diaryInfo.setTitle(title);
            diaryInfo.setContent(content);
            diaryInfo.setServerState(serverState);
            diaryInfo.setIsNew(isNew);
            diaryInfo.setPicAddingList(picAddingList);
            diaryInfo.setPicFinishedList(picFinishedList);
            fdb.update(diaryInfo);
            return true;
        }

        return false;
    }

    /**
     * Looks up by the diaryName key; updateDiary uses it to choose between save and update.
     */
    static public DiaryTable searchDiary(String diaryName){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(fdb == null){
            return null;
        }
        LogConfig.Assert(diaryName != null);
        return fdb.findById(diaryName, DiaryTable.class);
    }

    /**
     * The result tells whether a row existed, since an unknown name returns false before any
     * delete.
     */
    static public boolean deleteDiary(String diaryName ){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(fdb == null ){
            return false;
        }
        DiaryTable diaryTable = fdb.findById(diaryName, DiaryTable.class);
        if(null == diaryTable){
            return false;
        }

        fdb.deleteById(DiaryTable.class , diaryName);
        return true;

    }

    /**
     * Changes only isNew, normally to IS_NEW or IS_OLD; returns false for an unknown name.
     */
    static public boolean changeNewStateDiary(String diaryName, int isNew){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(fdb == null){
            return false;
        }

        DiaryTable diaryInfo = fdb.findById(diaryName, DiaryTable.class);
        if(null != diaryInfo){
            diaryInfo.setIsNew(isNew);
            fdb.update(diaryInfo);
            return true;
        }
        return false;
    }

    static public boolean changeDiaryServerState(String diaryName, int serverState){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(null == fdb){
            return false;
        }

        DiaryTable ct = fdb.findById(diaryName, DiaryTable.class);
        if(null == ct){
            return false;
        }

        ct.setServerState(serverState);
        fdb.update(ct);
        return true;
    }

    /**
     * Also replaces both picture lists together with the state.
     */
    static public boolean changeDiaryServerState(String diaryName, int serverState, String picAddingList, String picFinishedList){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(null == fdb){
            return false;
        }

        DiaryTable ct = fdb.findById(diaryName, DiaryTable.class);
        if(null == ct){
            return false;
        }

        ct.setServerState(serverState);
        ct.setPicAddingList(picAddingList);
        ct.setPicFinishedList(picFinishedList);
        fdb.update(ct);
        return true;
    }

    /**
     * Applies the change only while the stored modifyDate still equals the given one, so a row
     * edited again since then is left untouched. E.g. stored "b" against given "a" returns false.
     * TextUtils.equals treats two nulls as equal.
     */
    static public boolean changeDiaryServerState(String diaryName, String modifyDate, int serverState, String picAddingList, String picFinishedList){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(null == fdb){
            return false;
        }

        DiaryTable ct = fdb.findById(diaryName, DiaryTable.class);
        if(null == ct || !TextUtils.equals(ct.getModifyDate(), modifyDate)){
            return false;
        }

        ct.setServerState(serverState);
        ct.setPicAddingList(picAddingList);
        ct.setPicFinishedList(picFinishedList);
        fdb.update(ct);
        return true;
    }

    static public boolean isExistDiary(String diaryName){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(fdb == null){
            return false;
        }

        return (null != fdb.findById(diaryName, DiaryTable.class));
    }

    /**
     * Returns all entries that are neither drafts nor pending removal, newest modifyDate first.
     */
    static public List<DiaryTable> getShowDiaryList(){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(fdb == null){
            return null;
        }
        String where = "serverState!='" + STATE_DRAFT + "' AND " + "serverState!='" + STATE_REMOVING + "'";
        return fdb.findAllByWhere(DiaryTable.class, where,
                "modifyDate DESC");
    }

    /**
     * Pages the same filter: beginPos rows are skipped and pageNum are taken, so 20,10 gives the
     * 21st to 30th newest. ORDER BY and limit are carried inside the where text.
     */
    static public List<DiaryTable> getShowDiaryListByLimit(int beginPos, int pageNum){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(fdb == null){
            return null;
        }
        String where = "serverState!='" + STATE_DRAFT + "' AND " + "serverState!='" + STATE_REMOVING + "' ORDER BY modifyDate DESC limit " + beginPos + "," + pageNum ;
        return fdb.findAllByWhere(DiaryTable.class, where);
    }


    /**
     * Unlike getShowDiaryList, this keeps entries in STATE_REMOVING.
     */
    static public List<DiaryTable> getDiaryListExceptDraft(){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(fdb == null){
            return null;
        }
        String where = "serverState!='" + STATE_DRAFT + "'";
        return fdb.findAllByWhere(DiaryTable.class, where, "modifyDate DESC");
    }

    static public List<DiaryTable> getDiaryListByState(int state){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(fdb == null){
            return null;
        }
        String where = "serverState=" + "'" + state + "'";
        return fdb.findAllByWhere(DiaryTable.class, where, "modifyDate DESC");
    }

    /**
     * The argument is passed straight to findById, so it must be a diaryName key.
     */
    static public DiaryTable getDiaryByName(String date){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(fdb == null){
            return null;
        }
        return fdb.findById(date, DiaryTable.class);
    }

    /**
     * Returns visible entries whose modifyDate compares greater than the given quoted text, newest
     * first; a quote in that text is doubled.
     */
    static public List<DiaryTable> getNormalListAfterModifyDate(String modifyDate){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(fdb == null){
            return null;
        }
        String where = "modifyDate>" + "'" + String.valueOf(modifyDate).replace("'", "''") + "'" + " AND serverState!='" + STATE_DRAFT + "' AND " + "serverState!='" + STATE_REMOVING + "'";
        return fdb.findAllByWhere(DiaryTable.class, where,
                "modifyDate DESC");
    }

    /**
     * Removes every draft row and returns true even when there was none.
     */
    static public boolean deleteDraft(){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(fdb == null){
            return false;
        }

        fdb.deleteByWhere(DiaryTable.class, "serverState='" + STATE_DRAFT + "'");
        return true;
    }

    /**
     * Saves the row when its diaryName is not stored yet and otherwise overwrites it. diaryTable
     * must not be null, since its name is read before any lookup.
     */
    static public boolean updateDiary(DiaryTable diaryTable){
        FinalDb fdb = DBManager.getInstance().getDB();
        if(fdb == null){
            return false;
        }

        DiaryTable diary = searchDiary(diaryTable.getDiaryName());
        if(null == diary){
            fdb.save(diaryTable);
            return true;
        }
        else{
            fdb.update(diaryTable);
            return true;
        }
    }
}
