/*
 * Caches community data in the preferences supplied by the superclass for the community module.
 * Screens can then show posts, collections, messages, banners and topic settings before the server
 * answers. Post ID lists are kept per topic under separate keys for the merged new list, the
 * current new list and the hot list, and any topic other than the emotion and cheer constants
 * falls to the help keys. Collections, own posts, banners and topic info are stored as JSON array
 * strings, and message dates as one slash-joined string. The merge writers also keep a companion
 * max-date or latest-date key that readers use as a sync marker. Every write goes through a fresh
 * editor and apply(), so values are visible in memory at once while the disk write is deferred;
 * the static methods at the end use a separate per-user preference instance for daily statistics
 * flags.
 */
package com.obvilor.service.bbs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.service.bbs.BBSDataStruct.BannerDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.MyInfoDataStruct;
import com.obvilor.service.bbs.BBSDataStruct.PostCombinedID;
import com.obvilor.service.bbs.BBSDataStruct.TopicInfoDataStruct;
import com.obvilor.storage.GlobalContext;
import com.obvilor.storage.SharedPreferencesSequenceId;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.xnservicepreferenceutils.XNServicePreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.obvilor.service.bbs.BBSDataStruct.TOPIC_LOVE_CHEER;
import static com.obvilor.service.bbs.BBSDataStruct.TOPIC_LOVE_EMOTION;

class BBSPreferenceStore extends SharedPreferencesSequenceId {

    /**
     * Binds this store to the community module, so every read and write below through
     * getPreferences() shares that one preference source.
     */
    public BBSPreferenceStore() {
        super(GlobalContext.Module.COMMUNITY);
    }

    /*
     我的
     */
    private static final String myInfoNameKey = "BBS_MY_INFO_NAME";
    /**
     * Key strings are the stored identity of the data; renaming one strands any value already
     * written under the old name.
     */
    private static final String myInfoCandyKey = "BBS_MY_INFO_CANDY";
    private static final String myInfoIsForbiddenKey = "BBS_MY_INFO_IS_FORBIDDEN";

    /**
     * Saves all three profile fields in one editor so they are applied together.
     */
    public void writeMyInfoToLocal(MyInfoDataStruct data){
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(myInfoNameKey, data.mName);
        editor.putInt(myInfoCandyKey, data.mCandy);
        editor.putBoolean(myInfoIsForbiddenKey, data.mIsForbidden);
        editor.apply();
    }

    /**
     * Always returns a new object and never null. Missing keys fall to defaults (null name, 0
     * candy, not forbidden), so a zero candy count looks the same as a profile that was never
     * saved.
     */
    public MyInfoDataStruct readMyInfoFromLocal(){
        SharedPreferences sp = getPreferences();
        MyInfoDataStruct data = new MyInfoDataStruct();
        data.mName = sp.getString(myInfoNameKey, null);
        data.mCandy = sp.getInt(myInfoCandyKey, 0);
        data.mIsForbidden = sp.getBoolean(myInfoIsForbiddenKey, false);
        return data;
    }

    /*
     帖子
     */
    private static final String loveEmotionNewPostIdListKey = "BBS_LOVE_EMOTION_NEW_POST_ID_LIST";
    private static final String loveHelpNewPostIdListKey = "BBS_LOVE_HELP_NEW_POST_ID_LIST";
    private static final String loveCheerNewPostIdListKey = "BBS_LOVE_CHEER_NEW_POST_ID_LIST";
    private static final String loveEmotionCurNewPostIdListKey = "BBS_LOVE_EMOTION_CUR_NEW_POST_ID_LIST";
    /**
     * The Help and Cheer current-list keys are spelled in mixed case, unlike their neighbours; as
     * stored names they must stay exactly as written.
     */
    private static final String loveHelpCurNewPostIdListKey = "BBS_LOVE_Help_CUR_NEW_POST_ID_LIST";
    private static final String loveCheerCurNewPostIdListKey = "BBS_LOVE_Cheer_CUR_NEW_POST_ID_LIST";
    private static final String loveEmotionHotPostIdListKey = "BBS_LOVE_EMOTION_HOT_POST_ID_LIST";
    private static final String loveHelpHotPostIdListKey = "BBS_LOVE_HELP_HOT_POST_ID_LIST";
    private static final String loveCheerHotPostIdListKey = "BBS_LOVE_CHEER_HOT_POST_ID_LIST";
    private static final String myCollectionIdListKey = "BBS_MY_COLLECTION_ID_LIST";
    /**
     * Each max-date key holds the date of the first entry of its list, written in the same apply
     * as the list by the merge writers and read back with MIN_DATE as the default.
     */
    private static final String myCollectionMaxDateKey = "BBS_MY_COLLECTION_MAX_DATE";
    private static final String myPostIdListKey = "BBS_MY_POST_ID_LIST";
    private static final String myPostMaxDateKey = "BBS_MY_POST_MAX_DATE";
    private static final String msgDateListKey = "BBS_MSG_DATE_LIST";
    private static final String latestMsgDateKey = "BBS_LATEST_MSG_DATE";
    private static final String bannerListKey = "BBS_BANNER_LIST";
    private static final String bannerLastModifiedTimeKey = "BBS_BANNER_LAST_MODIFIED_TIME";
    private static final String topicInfoListKey = "BBS_TOPIC_INFO_LIST";
    private static final String topicInfoLastModifiedTimeKey = "BBS_TOPIC_INFO_LAST_MODIFIED_TIME";

    /**
     * Uses the cached list for the topic as the old list, so the returned list is that cached
     * list, extended with any unseen IDs and then persisted.
     */
    public List<Long> writeNewPostIDListToLocal(String topic, List<Long> postIDList) {
        return writeNewPostIDListToLocal(topic, readNewPostIDListFromLocal(topic), postIDList);
    }


    /**
     * Merges a fetched page of IDs into the cached list for one topic and writes it only if
     * something changed; the returned list is what the caller should display.
     */
    public List<Long> writeNewPostIDListToLocal(String topic, List<Long> oldPostIDList,
                                                 List<Long> newPostIDList) {
        // 将新的 postIdList 和原有的 postIdList 合并
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();

        boolean hasUpdate = false;
        List<Long> result = null;
        // An empty or missing cache takes the new list as it is and always writes it, even when it
        // is null or empty, which replaces the stored value.
        if (oldPostIDList == null || oldPostIDList.size() <= 0) {
            hasUpdate = true;
            result = newPostIDList;
        } else if (newPostIDList != null && newPostIDList.size() > 0) {
            // 将新来的数据插入到原来的 list 里
            for (int i = newPostIDList.size() - 1; i >= 0; i--) {
                if (!oldPostIDList.contains(newPostIDList.get(i))) {
                    oldPostIDList.add(0, newPostIDList.get(i));
                    hasUpdate = true;
                }
            }
            result = oldPostIDList;
        } else {
            // Nothing new arrived: the cache is returned untouched and nothing is written.
            result = oldPostIDList;
        }

        // Writing only when an ID was added avoids rewriting the preference on every refresh that
        // brings back only known IDs.
        if (hasUpdate) {
            // 不持久化太多的数据，只保存 500 条数据
            if (result != null && result.size() > 500) {
                result = result.subList(0, 500);
            }
            // 持久化时将 List<Long> 转化成 String
            String postIdListInString = BBSListUtils.convertIdList2Str(result);
            // Anything not equal to the emotion or cheer topic, including null, is stored under
            // the help key; every reader uses the same chain, so the write and read sides pair up.
            if (TextUtils.equals(TOPIC_LOVE_EMOTION, topic)) {
                editor.putString(loveEmotionNewPostIdListKey, postIdListInString);
            } else if(TextUtils.equals(TOPIC_LOVE_CHEER, topic)){
                editor.putString(loveCheerNewPostIdListKey, postIdListInString);
            }else {
                editor.putString(loveHelpNewPostIdListKey, postIdListInString);
            }
            editor.apply();
        }

        return result;
    }

    public List<Long> readNewPostIDListFromLocal(String topic) {
        SharedPreferences sp = getPreferences();
        // 读取时需要将 String 转化成 List<Long>
        String postIdListInString = null;
        if (TextUtils.equals(TOPIC_LOVE_EMOTION, topic)) {
            postIdListInString = sp.getString(loveEmotionNewPostIdListKey, null);
        } else if(TextUtils.equals(TOPIC_LOVE_CHEER, topic)){
            postIdListInString = sp.getString(loveCheerNewPostIdListKey, null);
        }else {
            postIdListInString = sp.getString(loveHelpNewPostIdListKey, null);
        }


        // How a missing (null) stored string converts is left to BBSListUtils, so callers should
        // be ready for whatever it returns for an empty cache.
        List<Long> result = BBSListUtils.convertStr2IdList(postIdListInString);
        return result;
    }

    /**
     * Unlike the merging writer, this replaces the topic's current list wholesale, with no merge
     * or 500 cap, and returns the argument unchanged.
     */
    public List<Long> writeCurNewPostIDListToLocal(String topic, List<Long> postIDList){
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();

        String postIdListInString = BBSListUtils.convertIdList2Str(postIDList);
        if (TextUtils.equals(TOPIC_LOVE_EMOTION, topic)) {
            editor.putString(loveEmotionCurNewPostIdListKey, postIdListInString);
        } else if(TextUtils.equals(TOPIC_LOVE_CHEER, topic)){
            editor.putString(loveCheerCurNewPostIdListKey, postIdListInString);
        }else {
            editor.putString(loveHelpCurNewPostIdListKey, postIdListInString);
        }
        editor.apply();
        return postIDList;
    }

    /**
     * Reads the current list written above, using the same topic fallback to the help key.
     */
    public List<Long> readCurNewPostIDListFromLocal(String topic){
        SharedPreferences sp = getPreferences();
        String postIdListInString = null;
        if (TextUtils.equals(TOPIC_LOVE_EMOTION, topic)) {
            postIdListInString = sp.getString(loveEmotionCurNewPostIdListKey, null);
        } else if(TextUtils.equals(TOPIC_LOVE_CHEER, topic)){
            postIdListInString = sp.getString(loveCheerCurNewPostIdListKey, null);
        }else {
            postIdListInString = sp.getString(loveHelpCurNewPostIdListKey, null);
        }
        List<Long> result = BBSListUtils.convertStr2IdList(postIdListInString);
        return result;
    }

    /**
     * In SharedPreferences, putString with a null value removes the key. This clears both the
     * merged and the current new lists for all three topics in one apply, while the hot lists are
     * cleared separately.
     */
    public void deleteNewPostDataFromPreference() {
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(loveEmotionNewPostIdListKey, null);
        editor.putString(loveCheerNewPostIdListKey, null);
        editor.putString(loveHelpNewPostIdListKey, null);
        editor.putString(loveEmotionCurNewPostIdListKey, null);
        editor.putString(loveCheerCurNewPostIdListKey, null);
        editor.putString(loveHelpCurNewPostIdListKey, null);
        editor.apply();
    }

    /**
     * Hot lists are replaced whole on each call, with no merge, no cap and no return value.
     */
    public void writeHotPostIDListToLocal(String topic, List<Long> postIDList) {
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();

        String postIdListInString = BBSListUtils.convertIdList2Str(postIDList);
        if (TextUtils.equals(TOPIC_LOVE_EMOTION, topic)) {
            editor.putString(loveEmotionHotPostIdListKey, postIdListInString);
        } else if(TextUtils.equals(TOPIC_LOVE_CHEER, topic)){
            editor.putString(loveCheerHotPostIdListKey, postIdListInString);
        }else {
            editor.putString(loveHelpHotPostIdListKey, postIdListInString);
        }
        editor.apply();
    }

    /**
     * Reads back the hot list stored for the topic, with the same help-key fallback.
     */
    public List<Long> readHotPostIDListFromLocal(String topic) {
        SharedPreferences sp = getPreferences();
        String postIdListInString = null;
        if (TextUtils.equals(TOPIC_LOVE_EMOTION, topic)) {
            postIdListInString = sp.getString(loveEmotionHotPostIdListKey, null);
        } else if(TextUtils.equals(TOPIC_LOVE_CHEER, topic)){
            postIdListInString = sp.getString(loveCheerHotPostIdListKey, null);
        }else {
            postIdListInString = sp.getString(loveHelpHotPostIdListKey, null);
        }

        List<Long> result = BBSListUtils.convertStr2IdList(postIdListInString);
        return result;
    }

    /**
     * Removes only the three hot-list keys; the new-post lists stay.
     */
    public void deleteHotPostDataFromPreference(){
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(loveEmotionHotPostIdListKey, null);
        editor.putString(loveCheerHotPostIdListKey, null);
        editor.putString(loveHelpHotPostIdListKey, null);

        editor.apply();
    }

    /**
     * @notice 从本地读取“我收藏的"文章ID列表
     */
    public  List<PostCombinedID> readMyCollectionIDListFromLocal() {
        // Returns null when no list has been stored. Otherwise each JSON object is read with the
        // TOPIC, POST_ID and DATE keys the writers use, keeping the stored newest-first order.
        SharedPreferences sp = getPreferences();
        String localIDInString = sp.getString(myCollectionIdListKey, null);
        if (localIDInString == null) {
            return null;
        }

        List<PostCombinedID> result = null;
        // Entries build up in a local list that is assigned to result only after the whole array
        // parses. A malformed entry therefore gives null rather than a partial list, and the
        // failure is printed and passed to LogConfig.Assert.
        try {
            List<PostCombinedID> parsedList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(localIDInString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                PostCombinedID postCombinedID = new PostCombinedID();
                postCombinedID.mTopic = object.getString("TOPIC");
                postCombinedID.mPostId = object.getLong("POST_ID");
                postCombinedID.mDate = object.getString("DATE");
                parsedList.add(postCombinedID);
            }
            result = parsedList;
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return result;
    }

    /**
     * Follows the same merge rules as the post-ID writer (front insertion, in-place change of the
     * old list, write only on change) but with no 500 cap. Duplicates are judged by contains, that
     * is by PostCombinedID.equals.
     */
    public List<PostCombinedID> writeMyCollectionIDListToLocal(List<PostCombinedID> oldPostIDList,
                                                               List<PostCombinedID> newPostIDList) {
        // 将新的 postCombinedIdList 和原有的 postCombinedIdList 合并
        boolean hasUpdate = false;
        List<PostCombinedID> result = null;
        // Passing null as the old list is how the single-item helpers below force a full rewrite
        // of a list they have already edited.
        if (oldPostIDList == null || oldPostIDList.size() <= 0) {
            hasUpdate = true;
            result = newPostIDList;
        } else if (newPostIDList != null && newPostIDList.size() > 0) {
            // 将新来的数据插入到原来的 list 里
            for (int i = newPostIDList.size() - 1; i >= 0; i--) {
                if (!oldPostIDList.contains(newPostIDList.get(i))) {
                    oldPostIDList.add(0, newPostIDList.get(i));
                    hasUpdate = true;
                }
            }
            result = oldPostIDList;
        } else {
            result = oldPostIDList;
        }

        if (hasUpdate) {
            try {
                SharedPreferences sp = getPreferences();
                SharedPreferences.Editor editor = sp.edit();
                // Each entry becomes an object keyed TOPIC, POST_ID and DATE, the same keys the
                // reader expects.
                JSONArray jsonArray = new JSONArray();
                if (result != null) {
                    for (PostCombinedID postCombinedID : result) {
                        JSONObject object = new JSONObject();
                        object.put("TOPIC", postCombinedID.mTopic);
                        object.put("POST_ID", postCombinedID.mPostId);
                        object.put("DATE", postCombinedID.mDate);
                        jsonArray.put(object);
                    }
                }
                editor.putString(myCollectionIdListKey, jsonArray.toString());
                // The max date is the first entry's date, which relies on the list being
                // newest-first; for example, dates ["d2", "d1"] store "d2". An empty list stores
                // MIN_DATE, the same as the read default, so an empty list and a never-synced one
                // look alike.
                String bigestDateInServer = (result.size() > 0) ? result.get(0).mDate : BBSDataStruct.MIN_DATE;
                editor.putString(myCollectionMaxDateKey, bigestDateInServer);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
        return result;
    }

    /**
     * Reads the cache, finds the entry by topic and post ID, removes it and rewrites the whole
     * list; the bounds check skips the write when no index is found.
     */
    public void deleteMyCollectionFromIDListInLocal(String topic, long postId) {
        List<PostCombinedID> idList = readMyCollectionIDListFromLocal();
        int index = BBSListUtils.getIndexInPostCombinedIDList(topic, postId, idList);
        if (index >= 0 && index < idList.size()) {
            idList.remove(index);
            writeMyCollectionIDListToLocal(null, idList);
        }
    }

    /**
     * Adds at the front only when absent, so the entry becomes first and its date becomes the
     * stored max date. A repeated add does nothing, and a missing cache starts a new list.
     */
    public void addToMyCollectionIDListToLocal(String topic, long postId, String date) {
        List<PostCombinedID> idList = readMyCollectionIDListFromLocal();
        boolean exist = BBSListUtils.isExistInPostCombinedIDList(topic, postId, idList);
        if (!exist) {
            if (idList == null) {
                idList = new ArrayList<>();
            }
            idList.add(0, new PostCombinedID(topic, postId, date));
            writeMyCollectionIDListToLocal(null, idList);
        }
    }

    /**
     * Changes only the date of the existing entry and keeps its position without re-sorting, so
     * the max-date key changes only when that entry is first.
     */
    public void updateMyCollectionDateToLocal(String topic, long postId, String date) {
        List<PostCombinedID> idList = readMyCollectionIDListFromLocal();
        int index = BBSListUtils.getIndexInPostCombinedIDList(topic, postId, idList);
        if (index >= 0 && index < idList.size()) {
            PostCombinedID postCombinedID = idList.get(index);
            postCombinedID.mDate = date;
            writeMyCollectionIDListToLocal(null, idList);
        }
    }

    /**
     * Returns MIN_DATE when nothing is stored, including after the delete below removes the key.
     */
    public String readMyCollectionMaxDateFromLocal(){
        SharedPreferences sp = getPreferences();
        String bigestDateInServerFromLocal = sp.getString(myCollectionMaxDateKey, BBSDataStruct.MIN_DATE);
        return bigestDateInServerFromLocal;
    }

    /**
     * Removes both the list and its max date together, so they cannot disagree afterwards.
     */
    public void deleteMyCollectionDataFromPreference(){
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(myCollectionIdListKey, null);
        editor.putString(myCollectionMaxDateKey, null);
        editor.apply();
    }

    /**
     *@notive 合并并保存我的发帖ID列表
     */
    public  List<PostCombinedID> writeMyPostIDListToLocal(List<PostCombinedID> oldPostIDList,
                                                           List<PostCombinedID> newPostIDList) {
        // 将新的 postCombinedIdList 和原有的 postCombinedIdList 合并
        boolean hasUpdate = false;
        // Mirrors the collection merge exactly, but writes under the own-post list and max-date
        // keys.
        List<PostCombinedID> result = null;
        if (oldPostIDList == null || oldPostIDList.size() <= 0) {
            hasUpdate = true;
            result = newPostIDList;
        }  else if (newPostIDList != null && newPostIDList.size() > 0) {
            // 将新来的数据插入到原来的 list 里
            for (int i = newPostIDList.size() - 1; i >= 0; i--) {
                if (!oldPostIDList.contains(newPostIDList.get(i))) {
                    oldPostIDList.add(0, newPostIDList.get(i));
                    hasUpdate = true;
                }
            }
            result = oldPostIDList;
        } else {
            result = oldPostIDList;
        }

        if (hasUpdate) {
            try {
                SharedPreferences sp = getPreferences();
                SharedPreferences.Editor editor = sp.edit();
                JSONArray jsonArray = new JSONArray();
                if (result != null) {
                    for (PostCombinedID postCombinedID : result) {
                        JSONObject object = new JSONObject();
                        object.put("TOPIC", postCombinedID.mTopic);
                        object.put("POST_ID", postCombinedID.mPostId);
                        object.put("DATE", postCombinedID.mDate);
                        jsonArray.put(object);
                    }
                }
                editor.putString(myPostIdListKey, jsonArray.toString());
                // Same first-entry max date as for collections, with MIN_DATE when the list is
                // empty.
                String bigestDateInServer = (result.size() > 0) ? result.get(0).mDate : BBSDataStruct.MIN_DATE;
                editor.putString(myPostMaxDateKey, bigestDateInServer);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }

        return result;
    }

    /**
     *@notice 读取我的发帖ID列表
     */
    public List<PostCombinedID> readMyPostIDListFromLocal() {
        // Parses the own-post list like the collection reader: null when absent or on any parse
        // error.
        SharedPreferences sp = getPreferences();
        String localIDInString = sp.getString(myPostIdListKey, null);
        if (localIDInString == null) {
            return null;
        }

        List<PostCombinedID> result = null;
        try {
            List<PostCombinedID> parsedList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(localIDInString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                PostCombinedID postCombinedID = new PostCombinedID();
                postCombinedID.mTopic = object.getString("TOPIC");
                postCombinedID.mPostId = object.getLong("POST_ID");
                postCombinedID.mDate = object.getString("DATE");
                parsedList.add(postCombinedID);
            }
            result = parsedList;
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return result;
    }

    /**
     * Finds the post by topic and ID, removes it and rewrites the list; an ID that is not present
     * causes no write.
     */
    public void deleteFromMyPostIDListToLocal(String topic, long postId) {
        List<PostCombinedID> idList = readMyPostIDListFromLocal();
        int index = BBSListUtils.getIndexInPostCombinedIDList(topic, postId, idList);
        if (index >= 0 && index < idList.size()) {
            idList.remove(index);
            writeMyPostIDListToLocal(null, idList);
        }
    }

    /**
     * Unlike the collection adder, this takes the list from the caller instead of reading the
     * cache. The caller must pass the current cached list, because whatever is passed, plus the
     * new entry, overwrites the stored list. The passed list is changed in place.
     */
    public void addToMyPostIDListToLocal(String topic, long postId, String date,List<PostCombinedID> idList) {
        boolean exist = BBSListUtils.isExistInPostCombinedIDList(topic, postId, idList);
        if (!exist) {
            if (idList == null) {
                idList = new ArrayList<>();
            }
            idList.add(0, new PostCombinedID(topic, postId, date));
            writeMyPostIDListToLocal(null, idList);
        }
    }

    /**
     *@notice 读取我发帖子中最大的一个帖子Id对应的时间
     */
    public String readMyPostMaxDateFromLocal(){
        // Returns MIN_DATE until a merge has written a max date.
        SharedPreferences sp = getPreferences();
        String MaxDate = sp.getString(myPostMaxDateKey, BBSDataStruct.MIN_DATE);
        return MaxDate;
    }

    /**
     * Clears the own-post list and its max date in one apply.
     */
    public void deleteMyPostDataFromPreference(){
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(myPostIdListKey, null);
        editor.putString(myPostMaxDateKey, null);
        editor.apply();
    }


    public void writeMsgDateListToLocal(List<String> MsgDateList) {

        // Merges the given dates into the cached ones, which serve as the old list.
        writeMsgDateListToLocal(readMsgDateListFromLocal(), MsgDateList);
    }

    public void writeMsgDateListToLocal(List<String> oldMsgDateList,
                                         List<String> newMsgDateList) {
        // 将新消息时间 String 整体末尾插入到原有的原有的消息时间 String则中
        boolean hasUpdate = false;
        List<String> result = null;
        // An empty cache takes the new list as it is and always writes it.
        if (oldMsgDateList == null || oldMsgDateList.size() <= 0) {
            hasUpdate = true;
            result = newMsgDateList;
        } else {
            // 将新来的数据插入到原来的 String 里
            for(String str : newMsgDateList){
                if(!oldMsgDateList.contains(str)) {
                    oldMsgDateList.add(str);
                    hasUpdate = true;
                }
            }
            result = oldMsgDateList;
        }

        if (hasUpdate) {
            SharedPreferences sp = getPreferences();
            SharedPreferences.Editor editor = sp.edit();
            String msgDateString = "";
            // After sorting with BBSListUtils, the first element is stored as the latest date, so
            // the latest key is only right if that sort puts the newest first.
            result = BBSListUtils.sortMsgDateListByDate(result);
            if (result != null) {
                // Each date is followed by "/", so ["b", "a"] becomes "b/a/". Dates must not
                // contain "/", or they would split apart on read.
                for (String str : result) {
                    msgDateString += str + "/";
                }
            }
            // An empty or null result stores null as the latest date, which removes that key.
            String msgDateLastest = (result != null && result.size() > 0) ? result.get(0) : null;
            editor.putString(msgDateListKey, msgDateString);
            editor.putString(latestMsgDateKey, msgDateLastest);
            editor.apply();
        }
    }

    public List<String> readMsgDateListFromLocal() {
        SharedPreferences sp = getPreferences();
        String msgDateString = sp.getString(msgDateListKey, null);
        List<String> result = null;
        if (msgDateString != null) {
            // Splitting on "/" and dropping empty pieces undoes the trailing slash, so "b/a/"
            // gives ["b", "a"]. A stored empty string gives an empty list, while a missing key
            // gives null.
            String[] array = msgDateString.split("/");
            result = new ArrayList<String>();
            for (String str : array) {
                if (str != null && str.length() > 0) {
                    result.add(str);
                }
            }
        }

        return result;
    }

    public String readLatestMsgDateFromLocal(){
        SharedPreferences sp = getPreferences();
        String msgDateLastest = sp.getString(latestMsgDateKey, null);
        // A stored literal "null" is treated as absent, the same as a missing key.
        if ("null".equals(msgDateLastest)) {
            msgDateLastest = null;
        }
        return msgDateLastest;
    }

    /**
     *@notice 删除本地的一条消息时间
     */
    public void deleteMsgDateFromLocal(String date) {
        List<String> idList = readMsgDateListFromLocal();
        if (idList != null) {
            // List.remove(Object) removes only the first equal entry; a date that is not present
            // leaves the list unchanged.
            idList.remove(date);
        }
        // Passing null as the old list forces a rewrite, which also re-sorts the list and
        // recomputes the latest date.
        writeMsgDateListToLocal(null, idList);
    }

    /**
     * Clears the date list and the latest date together.
     */
    public void deleteMsgDataFromPreference(){
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(msgDateListKey, null);
        editor.putString(latestMsgDateKey, null);
        editor.apply();
    }

    /**
     * A null or empty banner list is ignored and the previous cache is kept, so banners can only
     * be cleared through the delete method. The last-modified time is stored separately by its own
     * writer.
     */
    public void writeBannerListToLocal(List<BannerDataStruct> bannerList) {
        // 持久化到本地
        if (bannerList != null && bannerList.size() > 0) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (BannerDataStruct bannerDataStruct : bannerList) {
                    JSONObject object = new JSONObject();
                    object.put("TOPIC", bannerDataStruct.mTopic);
                    object.put("POST_ID", bannerDataStruct.mPostId);
                    object.put("PIC_NAME", bannerDataStruct.mPicName);
                    object.put("PIC_HOST", bannerDataStruct.mPicHost);
                    jsonArray.put(object);
                }
                SharedPreferences sp = getPreferences();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(bannerListKey, jsonArray.toString());
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }

    /**
     * @notice 读取本地 Banner 数据
     */
    public  List<BannerDataStruct> readBannerListFromLocal() {
        SharedPreferences sp = getPreferences();
        // Returns null when no banners are stored or any entry fails to parse; the field keys must
        // match the writer's four keys.
        String bannerListInString = sp.getString(bannerListKey, null);
        if (bannerListInString == null) {
            return null;
        }

        List<BannerDataStruct> result = null;
        try {
            JSONArray jsonArray = new JSONArray(bannerListInString);
            List<BannerDataStruct> parsedList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                BannerDataStruct bannerDataStruct = new BannerDataStruct();
                bannerDataStruct.mTopic = object.getString("TOPIC");
                bannerDataStruct.mPostId = object.getLong("POST_ID");
                bannerDataStruct.mPicName = object.getString("PIC_NAME");
                bannerDataStruct.mPicHost = object.getString("PIC_HOST");
                parsedList.add(bannerDataStruct);
            }
            result = parsedList;
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return result;
    }

    /**
     * Resets the last-modified time to 0, the same value the reader returns for a missing key, so
     * after a delete the next fetch sees no earlier timestamp.
     */
    public void deleteBannerDataFromPreference(){
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(bannerListKey, null);
        editor.putInt(bannerLastModifiedTimeKey, 0);
        editor.apply();
    }

    /**
     * Stores the server's last-modified value for banners, kept apart from the list itself.
     */
    public void writeBannerLastModifiedTimeToLocal(int lastModifiedTime) {
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(bannerLastModifiedTimeKey, lastModifiedTime);
        editor.apply();
    }

    /**
     * Returns 0 when nothing is stored.
     */
    public int readBannerLastModifiedTimeFromLocal(){
        SharedPreferences sp = getPreferences();
        int lastModifiedTime = sp.getInt(bannerLastModifiedTimeKey, 0);
        return lastModifiedTime;
    }

    /**
     * Works like the banner writer: null or empty input is ignored, and otherwise eight fields are
     * written per topic under TOPIC_INFO_ keys.
     */
    public void writeTopicInfoListToLocal(List<TopicInfoDataStruct> topicInfoList) {
        // 持久化到本地
        if (topicInfoList != null && topicInfoList.size() > 0) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (TopicInfoDataStruct topicInfoDataStruct : topicInfoList) {
                    JSONObject object = new JSONObject();
                    object.put("TOPIC_INFO_TOPIC", topicInfoDataStruct.mTopic);
                    object.put("TOPIC_INFO_NAME", topicInfoDataStruct.mName);
                    object.put("TOPIC_INFO_ICON_HOST", topicInfoDataStruct.mIconHost);
                    object.put("TOPIC_INFO_ICON_NAME", topicInfoDataStruct.mIconName);
                    object.put("TOPIC_INFO_RULE_CONTENT", topicInfoDataStruct.mRuleContent);
                    object.put("TOPIC_INFO_RULE_IMG_HOST", topicInfoDataStruct.mRuleImgHost);
                    object.put("TOPIC_INFO_RULE_IMG_NAME", topicInfoDataStruct.mRuleImgName);
                    object.put("TOPIC_INFO_UPDATE_NUMBER", topicInfoDataStruct.mUpdateNumber);
                    jsonArray.put(object);
                }
                SharedPreferences sp = getPreferences();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(topicInfoListKey, jsonArray.toString());
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }

    /**
     * @note 读取本地 TopicInfo 数据
     */
    public  List<TopicInfoDataStruct> readTopicInfoListFromLocal() {
        SharedPreferences sp = getPreferences();
        // Each TOPIC_INFO_ key read here must match the writer. The update number is read as an
        // int, and any parse failure returns null instead of a partial list.
        String topicInfoListInString = sp.getString(topicInfoListKey, null);
        if (topicInfoListInString == null) {
            return null;
        }

        List<TopicInfoDataStruct> result = null;
        try {
            JSONArray jsonArray = new JSONArray(topicInfoListInString);
            List<TopicInfoDataStruct> parsedList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                TopicInfoDataStruct topicInfoDataStruct = new TopicInfoDataStruct();
                topicInfoDataStruct.mTopic = object.getString("TOPIC_INFO_TOPIC");
                topicInfoDataStruct.mName = object.getString("TOPIC_INFO_NAME");
                topicInfoDataStruct.mIconHost = object.getString("TOPIC_INFO_ICON_HOST");
                topicInfoDataStruct.mIconName = object.getString("TOPIC_INFO_ICON_NAME");
                topicInfoDataStruct.mRuleContent = object.getString("TOPIC_INFO_RULE_CONTENT");
                topicInfoDataStruct.mRuleImgName = object.getString("TOPIC_INFO_RULE_IMG_NAME");
                topicInfoDataStruct.mRuleImgHost = object.getString("TOPIC_INFO_RULE_IMG_HOST");
                topicInfoDataStruct.mUpdateNumber = object.getInt("TOPIC_INFO_UPDATE_NUMBER");
                parsedList.add(topicInfoDataStruct);
            }
            result = parsedList;
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return result;
    }

    /**
     * Clears the topic list and resets its last-modified time to the 0 default.
     */
    public void deleteTopicInfoDataFromPreference(){
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(topicInfoListKey, null);
        editor.putInt(topicInfoLastModifiedTimeKey, 0);
        editor.apply();
    }

    /**
     * Stores the last-modified time for topic info, independent of the banner time.
     */
    public void writeTopicInfoLastModifiedTimeToLocal(int lastModifiedTime) {
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(topicInfoLastModifiedTimeKey, lastModifiedTime);
        editor.apply();
    }

    /**
     * Returns 0 when nothing is stored.
     */
    public int readTopicInfoLastModifiedTimeFromLocal() {
        SharedPreferences sp = getPreferences();
        int lastModifiedTime = sp.getInt(topicInfoLastModifiedTimeKey, 0);
        return lastModifiedTime;
    }

    /**
     * @declare 统计注册用户和活跃用户相关
     */
    private static final String BBS_HasAddNewUserKey = "BBS_STATISTIC_isAddNewUser";
    /**
     * Both statistics keys live in the per-user instance from XNServicePreferenceManager, selected
     * by the current person ID rather than by getPreferences(), which is why the methods that use
     * them are static.
     */
    private static final String BBS_todayIsNextKey = "BBS_STATISTIC_lastActiveTime";

    /**
     * Returns false until setHasAddNewUser has run for the current person.
     */
    public static boolean getHasAddNewUser() {
        boolean hasAddNewUser = false;
        hasAddNewUser = XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(),
                GlobalContext.getPersonId()).getBoolean(BBS_HasAddNewUserKey, false);
        return hasAddNewUser;
    }

    /**
     * Sets a one-way flag; nothing shown here resets it to false.
     */
    public static void setHasAddNewUser() {

        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(),
                GlobalContext.getPersonId()).setBoolean(BBS_HasAddNewUserKey, true);
    }

    /**
     * Returns true unless the stored day string equals today's value from PiggyDate.getDateInDay.
     * When nothing is stored, the default empty string is compared instead. For example, a stored
     * day equal to today gives false, and any other stored value gives true.
     */
    public static boolean getTodayIsNextDay() {

        String  currDay = PiggyDate.getDateInDay();
        String lastActiveTime = XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(),
                GlobalContext.getPersonId()).getString(BBS_todayIsNextKey, "");

        boolean todayIsNext = true;
        if(TextUtils.equals(currDay, lastActiveTime)){
            todayIsNext = false;
        }
        return  todayIsNext;
    }

    /**
     * Records today's day string, so later getTodayIsNextDay calls for the same person return
     * false on the same day; the check and this setter work as a once-a-day pair.
     */
    public static void setNextDay() {
        String  currDay = PiggyDate.getDateInDay();
        XNServicePreferenceManager.getUserInstance(GlobalContext.getContext(),
                GlobalContext.getPersonId()).setString(BBS_todayIsNextKey, currDay);
    }

}
