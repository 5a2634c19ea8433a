/*
 * Memoizes the emoticon-rendered SpannableString for each text, building it with
 * FaceConversionUtil on a miss and keeping it in a lazily created static HashMap that clear drops.
 */
package com.obvilor.minius.community;

import android.content.Context;
import android.text.SpannableString;

import com.obvilor.minius.layoututils.face.FaceConversionUtil;

import java.util.HashMap;
import java.util.Map;

public class BBSSpannableStringMemCache
{
    private static Map<String, SpannableString> cache;
    
    public static SpannableString getSpannableString(Context context, String key, int expressionHeight)
    {
        SpannableString spannableString;
        
        if (null == cache)
        {
            cache = new HashMap<String, SpannableString>();
        }
        
        // 优化表情的加载
        if (cache.containsKey(key))
        {
            spannableString = cache.get(key);
        }
        else
        {
            // The key is only the text, so expressionHeight takes effect on the first call for
            // that text; later calls return the stored object whatever height they pass.
            spannableString = FaceConversionUtil.getInstace().getExpressionString(context, key, expressionHeight);

            cache.put(key, spannableString);
        }
        
        return spannableString;
    }
    
    public static void clear()
    {
        cache = null;
    }
}
