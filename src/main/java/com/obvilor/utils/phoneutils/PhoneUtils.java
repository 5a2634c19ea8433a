/*
 * Groups static device queries: the IMEI from the telephony service, whether any activity can open
 * a web link, and the free space on external storage in megabytes. None of the methods keep state.
 */
package com.obvilor.utils.phoneutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.obvilor.config.LogConfig;

import java.io.File;
import java.util.List;

public class PhoneUtils {
    /**
     * 获取设备的IMEI
     */
    public static String getDeviceImei(Activity activity) {
        String deviceImei = null;
        TelephonyManager telephonyManager = (TelephonyManager) activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the result stays null.
        if(telephonyManager != null) {
            deviceImei = telephonyManager.getDeviceId();
        }
        return deviceImei;
    }

    /**
     * 查询手机中是否有浏览器
     * @param context
     */
    public static boolean hasBrowser(Context context) {
        boolean hasBrower = false;
        PackageManager pm = context.getPackageManager();
        Intent it = new Intent("android.intent.action.VIEW");
        it.addCategory(Intent.CATEGORY_BROWSABLE);
        // A bare http URI with the BROWSABLE category matches activities that declare they can
        // open browsable http links.
        Uri uri = Uri.parse("http://");
        it.setData(uri);
        List<ResolveInfo> plst = pm.queryIntentActivities(it,
                PackageManager.GET_INTENT_FILTERS);
        int i = 0;
        if (plst != null) {
            i = plst.size();
        }
        // One resolving activity is enough for true; a null or empty result gives false.
        if (i > 0) {
            hasBrower = true;
        }
        return hasBrower;
    }

    /**
     * sd卡剩余空间
     */
    public static long sdCardRemainSize() {
        try {
            String sdState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(sdState)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getAbsolutePath());
                // From API 18 StatFs reports available bytes directly. Older versions multiply
                // free blocks by block size, so 524288 blocks of 4096 bytes give 2147483648 bytes,
                // which the two divisions by 1024 turn into 2048 MB.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return sf.getAvailableBytes() / 1024 / 1024;
                } else {
                    long availCount = sf.getAvailableBlocks();
                    long blockSize = sf.getBlockSize();
                    return availCount * blockSize / 1024 / 1024;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        // Reached when storage is not mounted or the query threw, so the caller then sees 100 MB.
        return 100L;
    }
}
