/*
 * Process-wide holder of the current community state: the topic and its names, whether the account
 * is banned, the user level, and the rules text with its image host and name, plus public TAG_
 * string constants. Callers reach it through getInstance, which creates the single object lazily.
 * clear drops it, so the next getInstance starts again from defaults: null strings, not forbidden,
 * level 1. The getters and setters only read and write fields, except setBbsName, which filters
 * its input.
 */
package com.obvilor.minius.community;

import android.text.TextUtils;

/**
 * 存放BBS的一些公用信息
 */
public class BBSCommonInfo
{
    private String topic;                      // 当前的Topic
    private String bbsName;                    // Topic所对应的名称
    private String topicName;                  // 主页topic的名称
    private boolean forbidden;                 // 社区是否被封号了
    /**
     * Starts at 1, not 0, so a fresh or recreated instance reports level 1 until setUserLevel is
     * called.
     */
    private int userLevel = 1;                 // 社区用户等级
    private static BBSCommonInfo instance = null;
    
    private String ruleContent;
    private String ruleImgHost;
    private String ruleImgName;
    
    public static String TAG_TOPIC = "topic";
    public static String TAG_POST_ID = "postId";
    public static String TAG_COMMENT_ID = "commentId";
    public static String TAG_SUB_COMMENT_ID = "subCommentId";
    public static String TAG_IS_COMMENT = "isComment";
    public static String TAG_IS_ANONYMOUS = "isAnonymous";
    public static String TAG_IS_POST_OR_COMMENT_DELETED = "isPostOrCommentDeleted";
    public static String TAG_OFFICIAL_MESSAGE = "officialContent";
    public static String TAG_LAST_UPLOAD_POST_SUCC_TIME = "lastUploadPostSuccTime";
    
    private BBSCommonInfo()
    { 
    }
    
    public static BBSCommonInfo getInstance()
    {
        if (null == instance)
            instance = new BBSCommonInfo();
        return instance;
    }
    
    public static void clear()
    {
        // After this the static reference is null, so everything set so far is lost and
        // getInstance builds a new object; anyone still holding the old reference keeps seeing the
        // old fields.
        if (null != instance)
            instance = null;
    }
    
    public String getTopic()
    {
        return topic;
    }
    
    public void setTopic(String topic)
    {
        this.topic = topic;
    }
    
    public String getBbsName()
    {
        return bbsName;
    }
    
    public void setBbsName(String bbsName)
    {
        // A null argument never overwrites a stored name, and an equal one changes nothing; e.g.
        // with bbsName "A", setBbsName(null) leaves "A" while setBbsName("B") stores "B".
        if ((!TextUtils.equals(this.bbsName, bbsName)) && (null != bbsName))
            this.bbsName = bbsName;
    }
    
    public boolean isForbidden()
    {
        return forbidden;
    }
    
    public void setIsForbidden(boolean isForbidden)
    {
        this.forbidden = isForbidden;
    }

    public int getUserLevel()
    {
        return userLevel;
    }

    public void setUserLevel(int userLevel)
    {
        this.userLevel = userLevel;
    }

    public String getRuleContent()
    {
        return ruleContent;
    }

    public void setRuleContent(String ruleContent)
    {
        this.ruleContent = ruleContent;
    }

    public String getRuleImgHost()
    {
        return ruleImgHost;
    }

    public void setRuleImgHost(String ruleImgHost)
    {
        this.ruleImgHost = ruleImgHost;
    }

    public String getRuleImgName()
    {
        return ruleImgName;
    }

    public void setRuleImgName(String ruleImgName)
    {
        this.ruleImgName = ruleImgName;
    }

    public String getTopicName()
    {
        return topicName;
    }

    public void setTopicName(String topicName)
    {
        this.topicName = topicName;
    }
}
