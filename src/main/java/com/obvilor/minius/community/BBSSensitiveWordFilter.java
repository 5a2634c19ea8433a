/*
 * Checks user text against community word lists kept in static fields: forbidden words and words
 * to mask are parsed from two plist files, and a fixed set of disallowed nicknames is built in
 * code. init must run before the check methods, which read the lists directly and would hit a null
 * list otherwise. Each loader fills its list only while it is null, so repeated init calls do
 * nothing until clear empties and nulls all three lists.
 */
package com.obvilor.minius.community;

import android.content.Context;

import com.longevitysoft.android.api.XNXmlArrayUtil;
import com.obvilor.config.LogConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 敏感字检测
 */
public class BBSSensitiveWordFilter
{
    private static List<String> harmonizeWords;    // 需要替换的敏感词
    private static List<String> forbiddenWords;    // 禁用词汇
    private static List<String> invalidNickNames;  // 非法昵称
    
    public static void init(Context context)
    {
        loadForbiddenWords(context);
        loadHarmonizeWords(context);
        initInvalidNickNames();
    }
    
    private static void loadForbiddenWords(Context context)
    {
        if (null == forbiddenWords)
        {
            try
            {
                // If parsing throws, the stack trace is printed, LogConfig.Assert(false) is called
                // and the list stays null.
                forbiddenWords = XNXmlArrayUtil.parseXmlArray(
                        context, "android" + File.separator + "plist" + File.separator + "bbs_forbidden_words.plist");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }
    
    private static void loadHarmonizeWords(Context context)
    {
        if (null == harmonizeWords)
        {
            try
            {
                harmonizeWords = XNXmlArrayUtil.parseXmlArray(
                        context, "android" + File.separator + "plist" + File.separator + "bbs_harmonize_words.plist");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }
    
    private static void initInvalidNickNames()
    {
        if (null == invalidNickNames)
        {
            // 初始化非法昵称
            invalidNickNames = new ArrayList<String>();
            invalidNickNames.add("超级管理员");
            invalidNickNames.add("管理员");
            invalidNickNames.add("星语官方团队");
            invalidNickNames.add("星语管理员");
            invalidNickNames.add("社区管理员");
            invalidNickNames.add("小熊管理员");
            invalidNickNames.add("小熊妹妹");
            invalidNickNames.add("毛泽东");
            invalidNickNames.add("温家宝");
            invalidNickNames.add("习近平");
            invalidNickNames.add("胡锦涛");
            invalidNickNames.add("江泽民");
            invalidNickNames.add("朱镕基");
        }
    }
    
    /**
     * 敏感词判断
     */
    public static boolean containsForbiddenWord(String text)
    {
        boolean ret = false;
        
        // Plain substring test that stops at the first hit: with the word "ab", the text "xaby"
        // returns true; an empty list returns false.
        for (int index = 0; index < forbiddenWords.size(); index++)
        {
            if (text.contains(forbiddenWords.get(index)))
            {
                ret = true;
                break;
            }
        }
        
        return ret;
    }
    
    /**
     * 敏感词替换
     */
    public static String harmonizeText(String text)
    {
        // 敏感词替换
        for(int index = 0; index < harmonizeWords.size(); index++)
        {
            // replaceAll treats each word as a regular expression and replaces every match with
            // three asterisks whatever its length; words run in list order, so a later word sees
            // text already masked by earlier ones.
            text = text.replaceAll(harmonizeWords.get(index), "***");
        }
       
        return text;
    }
    
    /**
     * 验证输入的昵称是否合法
     * 
     * @param source 输入字符串
     * @return true: 非法，false: 合法
     */
    public static boolean isInvalidNickName(String source)
    {
        // Exact whole-string match, not substring: a listed name matches, but the same name with
        // any added character does not.
        return invalidNickNames.contains(source);
    }
    
    public static boolean containOfficialCharacters(String source)
    {
        // Unlike the nickname check this is a substring test, so any text containing either
        // anonymous display name is caught; the names are fetched from BBSConstants on each call.
        return source.contains(BBSConstants.getMaleAnonymousName()) || source.contains(BBSConstants.getFemaleAnonymousName());
    }
    
    public static void clear()
    {
        // Setting each list to null lets the next init load or build it again.
        if (null != harmonizeWords)
        {
            harmonizeWords.clear();
            harmonizeWords = null;
        }
        
        if (null != forbiddenWords)
        {
            forbiddenWords.clear();
            forbiddenWords = null;
        }
        
        if (null != invalidNickNames)
        {
            invalidNickNames.clear();
            invalidNickNames = null;
        }
    }
}
