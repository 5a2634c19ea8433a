/*
 * Static helpers that convert id and name lists to and from JSON arrays and slash-separated
 * strings, sort lists with the package's comparators, keep only normal-status posts, shift date
 * strings by one millisecond and find posts in id lists. The methods share no state. Each sort
 * reorders the caller's list in place and returns that same list, and many methods return null for
 * a null input.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BBSListUtils {
	
	/**
	 * Null input gives an empty list. A JSON error is printed and the elements read before it are
	 * returned, so bad text yields a partial or empty list instead of an exception.
	 */
	public static List<String> convertJsonArrayStrToStringList (String str) {
		List<String> nameList = new ArrayList<String>();
		try {
			if (str != null) {
				JSONArray picArray = new JSONArray(str);
				for (int i = 0; i < picArray.length(); i++) {
					String picName = picArray.getString(i);
					nameList.add(picName);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		} 
		return nameList;
	}
	
	/**
	 * Null or empty input gives "[]". Otherwise each name becomes one JSON string element, in list
	 * order.
	 */
	public static String convertStringListToJsonArrayStr (List<String> nameList) {
		JSONArray photoJArray = new JSONArray();
		if(nameList != null && nameList.size() > 0) {
			for (int i = 0; i < nameList.size(); i++) {
				photoJArray.put(nameList.get(i));
			}
		}			
		return photoJArray.toString();
	}
	
	/**
	 * Wraps each id in its own one-key object under tag, so tag "id" with [5, 9] gives
	 * [{"id":5},{"id":9}]. A put failure ends the loop, and the objects built so far are returned.
	 */
	public static JSONArray convertLongListToJsonArray(String tag, List<Long> longList) {
		JSONArray followedUserIdJArray = new JSONArray();
		if(longList != null && longList.size() > 0) {
			try {
				for (int i = 0; i < longList.size(); i++) {
					JSONObject followedUserIdObj= new JSONObject();
					followedUserIdObj.put(tag, longList.get(i));
					followedUserIdJArray.put(followedUserIdObj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				LogConfig.Assert(false);
			} 
		}
		return followedUserIdJArray;
	}
	
	/**
	 * Each name is passed through BBSFileManager.formatPicName with the big-post picture type into
	 * a new list. A null or empty input is returned as is, not replaced by a fresh list.
	 */
	public static List<String> convertPicsToUploadFileList(List<String> nameList) {
		List<String> picList = new ArrayList<String>();
		if(nameList != null && nameList.size() > 0) {				
			for (int i = 0; i < nameList.size(); i++) {
				String picName = nameList.get(i);
				picName = BBSFileManager.formatPicName(BBSDataStruct.PIC_TYPE_POST_BIG, picName);
				picList.add(picName);
			}
		} else {
			picList = nameList;
		}
		return picList;
	}
	
	/**
	 * Reads back the shape written by convertLongListToJsonArray with the same tag. A null array
	 * gives null, not an empty list. An element that is not an object, or lacks the tag, throws
	 * JSONException to the caller.
	 */
	public static List<Long> convertJsonArray2LongList(JSONArray jArray, String tag) throws JSONException {
		List<Long> idList = null;
		if (jArray == null) {
			
		} else {
			idList = new ArrayList<Long>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject obj = jArray.getJSONObject(i);
				idList.add(obj.getLong(tag));
			}
		}			
		
		return idList;		
	}
	
	/**
	 * A null array gives null. A failing element throws JSONException out of the method.
	 */
	public static List<String> convertJsonArray2StringList(JSONArray jArray) throws JSONException {
		List<String> nameList = null;
		if (jArray == null) {
		
		} else {
			nameList = new ArrayList<String>();
			for (int i = 0; i < jArray.length(); i++) {
				nameList.add(jArray.getString(i));
			}
		}
		
		return nameList;		
	}
	
	/**
	 * Appends a slash after every id, so [3, 7] gives "3/7/". An empty list gives "" and null
	 * gives null.
	 */
	public static String convertIdList2Str(List<Long> idList) {
		String idStr = null;
		if (idList == null) {	
		} else {
			idStr = "";
			for (Long id : idList) {
				idStr += id + "/";
			}
		}
		return idStr;
	}
	
	/**
	 * "3/7/" splits into "3" and "7" and gives [3, 7]. Empty pieces, as in "3//7", are skipped. A
	 * non-numeric piece throws NumberFormatException from Long.parseLong.
	 */
	public static List<Long> convertStr2IdList(String idStr) {
		List<Long> idList = null;
		if (idStr == null) {	
		} else {
			idList = new ArrayList<Long>();
			String[] subIds = idStr.split("/");
			for (String subId :subIds) {
				if (subId != null && subId.length() > 0) {
					idList.add(Long.parseLong(subId));
				}
			}
		}
		return idList;
	}
	
	/**
	 * When two entries share an mTopic, the first in list order is kept and later ones are
	 * ignored.
	 */
	public static HashMap<String, BBSDataStruct.TopicInfoDataStruct> convertTopicInfoList2Map(List<BBSDataStruct.TopicInfoDataStruct> list) {
		HashMap<String, BBSDataStruct.TopicInfoDataStruct> map = null;
		if (list == null) {	
		} else {
			map = new HashMap<String, BBSDataStruct.TopicInfoDataStruct>();
			for (BBSDataStruct.TopicInfoDataStruct temSt : list) {
				if (!map.containsKey(temSt.mTopic)) {
					map.put(temSt.mTopic, temSt);
				}
			}
		}
		return map;
	}
	
	/**
	 * Builds a new list of the posts whose mStatus equals BBSDataStruct.STATUS_NORMAL, in their
	 * original order. The input list is left unchanged.
	 */
	public static List<BBSDataStruct.PostDataStruct> filterDeletedPostFromList(List<BBSDataStruct.PostDataStruct> list) {
		List<BBSDataStruct.PostDataStruct> list_null = null;
		if (list == null) {	
		} else {
			list_null = new ArrayList<BBSDataStruct.PostDataStruct>();
			for (BBSDataStruct.PostDataStruct temSt : list) {
				if (BBSDataStruct.STATUS_NORMAL.equals(temSt.mStatus)) {
					list_null.add(temSt);
				}
			}
		}
		return list_null;
	}
	
	/**
	 * Sorts highest mHotness first. Like every sort here, it works in place, and because
	 * Collections.sort is stable, entries that compare equal keep their relative order.
	 */
	public static List<BBSMessages.HotPostEntry> sortIDListByHotness(List<BBSMessages.HotPostEntry> list) {
		List<BBSMessages.HotPostEntry> sortedList = null;
		if(list == null) {			
		} else {
			Collections.sort(list, new HotnessComparator());		
			sortedList = list;
		}
		return sortedList;
	}
	
	/**
	 * Puts the largest mDate first, the same order PostCombinedDateComparator gives in
	 * sortPostCombinedIdListByDate.
	 */
	public static List<BBSDataStruct.PostCombinedID> sortPostIDListByDate(List<BBSDataStruct.PostCombinedID> list) {
		List<BBSDataStruct.PostCombinedID> sortedList = null;
		if(list == null) {			
		} else {						
			Collections.sort(list, new PostCombinedIdDateComparator());								
			sortedList = list;
		}
		return sortedList;
	}
	
	/**
	 * Descending string order, so ["a", "c", "b"] becomes ["c", "b", "a"].
	 */
	public static List<String> sortMsgDateListByDate(List<String> list) {
		List<String> sortedList = null;
		if(list == null) {			
		} else {						
			Collections.sort(list, new MsgDateComparator());								
			sortedList = list;
		}
		return sortedList;
	}
	
	public static List<BBSDataStruct.BaseMsgDataStruct> sortMsgListByDate(List<BBSDataStruct.BaseMsgDataStruct> list) {
		List<BBSDataStruct.BaseMsgDataStruct> sortedList = null;	
		if(list == null) {			
		} else {						
			Collections.sort(list, new BaseMsgDateComparator());								
			sortedList = list;
		}
		return sortedList;
	}
	
	/**
	 * Largest id first, for example [2, 20, 5] becomes [20, 5, 2].
	 */
	public static List<Long> sortIdListById(List<Long> list) {
		List<Long> sortedList = null;
		if(list == null) {			
		} else {						
			Collections.sort(list, new LongIdDescComparator());								
			sortedList = list;
		}
		return sortedList;
	}
	
	public static List<BBSDataStruct.PostDataStruct> sortPostListById(List<BBSDataStruct.PostDataStruct> list) {
		List<BBSDataStruct.PostDataStruct> sortedList = null;
		if(list == null) {			
		} else {						
			Collections.sort(list, new PostIdDescComparator());								
			sortedList = list;
		}
		return sortedList;
	}
	
	public static List<BBSDataStruct.PostDataStruct> sortPostListByHotness(List<BBSDataStruct.PostDataStruct> list) {
		List<BBSDataStruct.PostDataStruct> sortedList = null;
		if(list == null) {			
		} else {						
			Collections.sort(list, new PostHotnessComparator());								
			sortedList = list;
		}
		return sortedList;
	}
	
	public static List<BBSDataStruct.PostDataStruct> sortPostListByDate(List<BBSDataStruct.PostDataStruct> list) {
		List<BBSDataStruct.PostDataStruct> sortedList = null;
		if(list == null) {			
		} else {						
			Collections.sort(list, new PostDateComparator());								
			sortedList = list;
		}
		return sortedList;
	}
	
	/**
	 * [10, 20, 30, 40]
	 */
	public static List<BBSDataStruct.CommentDataStruct> sortCommentListByIdAsc(List<BBSDataStruct.CommentDataStruct> list) {
		List<BBSDataStruct.CommentDataStruct> sortedList = null;
		if(list == null) {			
		} else {						
			Collections.sort(list, new CommentIdComparator());								
			sortedList = list;
		}
		return sortedList;
	}
	
	/**
	 * Largest mCommentId first.
	 */
	public static List<BBSDataStruct.CommentDataStruct> sortCommentListByIdDesc(List<BBSDataStruct.CommentDataStruct> list) {
		List<BBSDataStruct.CommentDataStruct> sortedList = null;
		if(list == null) {			
		} else {						
			Collections.sort(list, new CommentIdDescComparator());								
			sortedList = list;
		}
		return sortedList;
	}
	
	public static List<BBSDataStruct.CollectionDataStruct> sortCollectionListByDate(List<BBSDataStruct.CollectionDataStruct> list) {
		List<BBSDataStruct.CollectionDataStruct> sortedList = null;
		if(list == null) {			
		} else {						
			Collections.sort(list, new CollectionDateComparator());								
			sortedList = list;
		}
		return sortedList;
	}
	
	public static List<BBSDataStruct.PostCombinedID> sortPostCombinedIdListByDate(List<BBSDataStruct.PostCombinedID> list) {
		List<BBSDataStruct.PostCombinedID> sortedList = null;
		if(list == null) {			
		} else {						
			Collections.sort(list, new PostCombinedDateComparator());								
			sortedList = list;
		}
		return sortedList;
	}
	
	public static List<BBSDataStruct.SubCommentDataStruct> sortSubCommentListById(List<BBSDataStruct.SubCommentDataStruct> list) {
		List<BBSDataStruct.SubCommentDataStruct> sortedList = null;
		if(list == null) {			
		} else {						
			Collections.sort(list, new SubCommentIdComparator());								
			sortedList = list;
		}
		return sortedList;
	}
	
	/**
	 * Smallest mCommentId first.
	 */
	public static List<BBSDataStruct.CommentDataStruct> sortCommentListById(List<BBSDataStruct.CommentDataStruct> list) {
		List<BBSDataStruct.CommentDataStruct> sortedList = null;
		if(list == null) {			
		} else {						
			Collections.sort(list, new CommentIdAscComparator());								
			sortedList = list;
		}
		return sortedList;
	}
	
	/**
	 * Orders by the date string BBSFileManager.getDateFromPicName extracts, earliest first. A name
	 * with no extractable date compares equal to every other name.
	 */
	public static List<String> sortPicNameListByDate(List<String> nameList) {
		List<String> sortedList = null;	
		if(nameList == null) {			
		} else {						
			Collections.sort(nameList, new PicNameDateComparator());								
			sortedList = nameList;
		}
		return sortedList;
	}
	
	/**
	 * Round-trips through PiggyDate: it parses the string, moves the instant forward by one
	 * millisecond and formats it again.
	 */
	public static String increaseDateByOneMillis(String dateStr) {
		Date date = PiggyDate.getDateFromStr(dateStr);
		date.setTime(date.getTime()+1); // added 1 milli-second
		String newDateStr =  PiggyDate.getStrFromDate(date);
		return newDateStr;
	}
	
	/**
	 * Same round trip as increaseDateByOneMillis, but moving the instant back by one millisecond.
	 */
	public static String decreaseDateByOneMillis(String dateStr) {
		Date date = PiggyDate.getDateFromStr(dateStr);
		date.setTime(date.getTime()-1); // less 1 milli-second
		String newDateStr =  PiggyDate.getStrFromDate(date);
		return newDateStr;
	}

	/**
	 * postId is autoboxed and matched with Long equality. The first position wins on duplicates,
	 * and -1 means the list is null, empty or lacks the id.
	 */
	public static int getIndexFromPostIdList (long postId, List<Long> idList) {
		int index = -1;
		if(idList == null || idList.size() <= 0) {
			index = -1;
		} else {
			index = idList.indexOf(postId);
		}
		return index;
	}
	
	/**
	 * Gives the index of the first id smaller than maxPostId. For example, [50, 40, 30] with 40
	 * gives 2, since 40 is not smaller than itself. It gives -1 when no id qualifies or the list
	 * is null or empty.
	 */
	public static int getOffsetOfPostIdListFromMaxPostId (long maxPostId, List<Long> idList) {
		int offset = -1;
		if(idList == null || idList.size() <= 0) {
			offset = -1;
		} else {
			for (int i = 0; i < idList.size(); i++) {
				if (idList.get(i) < maxPostId) {
					offset = i;
					break;
				}
			}
		}
		return offset;
	}
	
	/**
	 * Gives the index of the first entry whose mDate sorts before maxDate by string comparison. An
	 * empty list gives -1 because the loop never runs.
	 */
	public static int getOffsetOfPostCombinedIdListFromMaxDate (String maxDate, List<BBSDataStruct.PostCombinedID> idList) {
		int offset = -1;
		if(idList == null) {
			offset = -1;
		} else {
			for (int i = 0; i < idList.size(); i++) {
				if (maxDate.compareTo(idList.get(i).mDate) > 0) {
					offset = i;
					break;
				}
			}
		}
		return offset;
	}
	
	/**
	 * A match needs both the same postId and an equal topic. TextUtils.equals treats two null
	 * topics as equal. The result is -1 if nothing matches or the list is null.
	 */
	public static int getIndexInPostCombinedIDList(String topic, long postId, List<BBSDataStruct.PostCombinedID> postIdList) {
		int index = -1;
		if (postIdList == null) {			
		} else {			
			for (int i = 0; i < postIdList.size(); i++) {
				if (TextUtils.equals(topic, postIdList.get(i).mTopic) && postId == postIdList.get(i).mPostId) {
					index = i; break;
				}
			}
		}		
		return index;
	}
	
	
	public static boolean isExistInPostCombinedIDList(String topic, long postId, List<BBSDataStruct.PostCombinedID> postIdList) {
		return (getIndexInPostCombinedIDList(topic, postId, postIdList) >= 0);
	}
	
	/**
	 * Requires one or more digits and nothing else, so "123" matches while "" and "12a" do not.
	 */
	public static boolean isAllDigitCharacter(String str) {
		return Pattern.matches("^\\d+$", str);
	}
}
