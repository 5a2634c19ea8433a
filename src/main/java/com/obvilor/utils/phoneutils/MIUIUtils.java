/*
 * Decides whether the system is MIUI by checking build.prop for any of three MIUI keys. The answer
 * is cached in miuiState, so the file is read only until one check completes.
 */
package com.obvilor.utils.phoneutils;

import com.obvilor.config.LogConfig;

import java.io.IOException;

/****************
 * Miui工具类
 */
public final class MIUIUtils
{
    private static final String versionCode = "ro.miui.ui.version.code";
    private static final String versionName = "ro.miui.ui.version.name";
    private static final String storage = "ro.miui.internal.storage";
    private static int miuiState = 0; //0:not check, -1:not miui, 1: miui

    public static boolean isMIUI()
    {
        boolean ret = false;

        try
        {
            // An IOException from reading build.prop leaves miuiState at 0, so that call returns
            // false and the next call reads the file again.
            if (0 == miuiState)
            {
                BuildProperties buildProperties = BuildProperties.newInstance();
                // A non-null value for any single key is enough.
                boolean tmp = ((null != buildProperties.getProperty(versionCode, null)) ||
                        (null != buildProperties.getProperty(versionName, null)) ||
                        (null != buildProperties.getProperty(storage, null)));
                if (tmp)
                {
                    miuiState = 1;
                    ret = true;
                }
                else
                {
                    miuiState = -1;
                    ret = false;
                }
            }
            else if (1 == miuiState)
            {
                ret = true;
            }
            else
            {
                ret = false;
            }
        }
        catch (IOException e)
        {
        }
        catch (Exception e)
        {
            // Any other failure also returns false without caching.
            LogConfig.Assert(false);
        }

        return ret;
    }
}
