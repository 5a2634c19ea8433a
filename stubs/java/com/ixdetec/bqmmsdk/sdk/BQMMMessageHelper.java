package com.ixdetec.bqmmsdk.sdk;

import com.ixdetec.bqmmsdk.bean.Emoji;

import org.json.JSONArray;

import java.util.List;

/**
 * Stand-in: turns message parts into the "text[code]text" string the app sends and shows.
 */
public class BQMMMessageHelper {

    /** Strings stay as they are, an emoji becomes "[code]". */
    public static String getMixedMessageString(List<Object> list) {
        StringBuilder sb = new StringBuilder();
        for (Object part : list) {
            sb.append(part instanceof Emoji ? "[" + ((Emoji) part).getEmoCode() + "]" : String.valueOf(part));
        }
        return sb.toString();
    }

    /** msgData holds [content, type] pairs; type "1" is an emoji code, "0" plain text. */
    public static String getMsgCodeString(JSONArray msgData) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msgData.length(); i++) {
            JSONArray part = msgData.optJSONArray(i);
            if (part != null) {
                sb.append("1".equals(part.optString(1)) ? "[" + part.optString(0) + "]" : part.optString(0));
            }
        }
        return sb.toString();
    }
}
