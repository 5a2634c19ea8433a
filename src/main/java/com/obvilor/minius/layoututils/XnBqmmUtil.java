/*
 * Feeds BQMMMessageText views with message data as a JSON array of [code, type] pairs, where type
 * "1" marks an emoticon code and "0" plain text. showMMEmotion sends one emoticon with a
 * transparent background; showMixedTxt parses bracketed codes out of a string and shows the mix
 * with an opaque background; hasEmojiByMsgStr reports whether a string contains any bracketed
 * code.
 */
package com.obvilor.minius.layoututils;

import com.ixdetec.bqmmsdk.sdk.BQMMMessageHelper;
import com.ixdetec.bqmmsdk.widget.BQMMMessageText;
import com.brarano.lovershouse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class XnBqmmUtil {

    public static void showMMEmotion(BQMMMessageText bqmmMessageText, String emjCode) {
        List<JSONArray> list = new ArrayList<JSONArray>();
        JSONArray jsonArray = new JSONArray();
        // 表情对应的code和type, 1表示emoji表情, 0表示文字
        jsonArray.put(emjCode);
        jsonArray.put("1");
        list.add(jsonArray);
        List<JSONArray> data = list;
        // The outer array wraps the single pair, giving [[emjCode,"1"]], the same shape that
        // buildMixedMessage returns.
        JSONArray arr = new JSONArray(data);
        showEmotionMessage(bqmmMessageText, arr);
    }

    private static void showEmotionMessage(BQMMMessageText textView, JSONArray msgData) {
        textView.showMessage(BQMMMessageHelper.getMsgCodeString(msgData), "facetype", msgData);
        // Alpha 0 hides the background; showEmojiMessage sets it back to 255.
        textView.getBackground().setAlpha(0);
    }

    public static void showMixedTxt(BQMMMessageText textView, String msgStr) {
        JSONArray msgData = buildMixedMessage(msgStr);
        showEmojiMessage(textView,  msgData);
    }

    private static void showEmojiMessage(BQMMMessageText textView, JSONArray msgData) {
        textView.showMessage(BQMMMessageHelper.getMsgCodeString(msgData), "emojitype", msgData);
        textView.getBackground().setAlpha(255);
    }

    public static void showDefaultMMEmotion(BQMMMessageText bqmmMessageText) {
        // Failures while setting the loading background are printed and otherwise ignored.
        try {
            bqmmMessageText.setBackgroundResource(R.drawable.xn_bqmm_icon_emoticon_loading);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits "hi[smile]yo" into [["hi","0"],["smile","1"],["yo","0"]]; text after the last code
     * is kept as a final text segment.
     */
    private static JSONArray buildMixedMessage(String msgStr) {
        List<JSONArray> mixedDataList = new ArrayList();
        // 由于可能有多个自定义表情，这里用正则处理自定义部分
        Pattern pattern = Pattern.compile("\\[([^\\[\\]]+)\\]", Pattern.CASE_INSENSITIVE);
        // A null msgStr throws here.
        Matcher matcher = pattern.matcher(msgStr);
        int indexFrom = 0;
        while (matcher.find()) {
            String faceCode = matcher.group(1);
            // group(1) 不含 []，这里补上以便在原串中定位。
            String faceCodeStr = "[" + faceCode + "]";
            // Matches are found in order from indexFrom, so indexOf lands on this same match; e.g.
            // "hi[smile]yo" gives index 2, and indexFrom then moves to 9.
            int faceCodeIndex = msgStr.indexOf(faceCodeStr, indexFrom);
            // Adjacent codes such as "[a][b]" leave no text between them, so no empty text segment
            // is added.
            if (faceCodeIndex > indexFrom) {
                JSONArray textArr = new JSONArray();
                textArr.put(msgStr.substring(indexFrom, faceCodeIndex));
                // 表示文字
                textArr.put("0");
                mixedDataList.add(textArr);
            }
            JSONArray faceArr = new JSONArray();
            faceArr.put(faceCode);
            // 表示emoji表情
            faceArr.put("1");
            mixedDataList.add(faceArr);
            indexFrom = faceCodeIndex + faceCodeStr.length();
        }

        // A string with no bracketed code is sent whole as a single text segment; otherwise any
        // text after the last code becomes the final text segment.
        if (mixedDataList.size() <= 0 || indexFrom < msgStr.length()) {
            JSONArray textArr = new JSONArray();
            textArr.put(msgStr.substring(indexFrom));
            // 表示文字
            textArr.put("0");
            mixedDataList.add(textArr);
        }

        return new JSONArray(mixedDataList);
    }

    /**
     * Collects the text inside each bracket pair with the same pattern, in order, keeping
     * duplicates.
     */
    private static List<String> extractEmojiCodes(String msgStr) {
        List<String> emojiCodeList = new ArrayList<String>();
        Pattern pattern = Pattern.compile("\\[([^\\[\\]]+)\\]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(msgStr);
        while (matcher.find()) {
            String code = matcher.group(1);
            emojiCodeList.add(code);
        }

        return emojiCodeList;
    }

    /**
     * True when msgStr has at least one non-empty bracketed code; "[]" or "a[b" give false.
     */
    public static boolean hasEmojiByMsgStr(String msgStr) {
        List<String> emojiCodeList = extractEmojiCodes(msgStr);
        return emojiCodeList.size() > 0;
    }
}
