/*
 * Supplies the display names for anonymous male and female users, read from string resources when
 * the global app object exists and otherwise taken from built-in literals.
 */
package com.obvilor.minius.community;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;

public class BBSConstants
{
    public static String getMaleAnonymousName()
    {
        if (null != GlobalApp.gGlobalApp)
        {
            return GlobalApp.gGlobalApp.getResources().getString(R.string.community_anonymous_user_male);
        }
        else
        {
            return "匿名男主角";
        }
    }
    
    public static String getFemaleAnonymousName()
    {
        if (null != GlobalApp.gGlobalApp)
        {
            return GlobalApp.gGlobalApp.getResources().getString(R.string.community_anonymous_user_female);
        }
        else
        {
            return "匿名女主角";
        }
    }
}
