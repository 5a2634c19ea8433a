/*
 * Checks whether a newer build is recorded in AppUpdatePreference, prompts the user, and downloads
 * and installs the APK. notifyUpdateApp compares the installed version code with the stored server
 * code, applies the show-dialog flag and the ignored version, and opens
 * AppUpdateNotificationWindow. That window's right button leads to startUpdateApp, which asks for
 * confirmation when not on Wi‑Fi before downloadUpdateApk starts an ApkDownloadTask. The task
 * downloads on a background thread, reports percent to AppUpdateWindow or to a system
 * notification, checks the file's MD5 and then passes the file to AppManagerUtils.installApk. The
 * static flags showing and updating block a second prompt or download, and both are cleared when
 * the task finishes.
 */
package com.obvilor.minius.appupdatemanager;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.NetworkUtils;
import com.obvilor.utils.VersionUtils;
import com.obvilor.utils.XNMD5Utils;
import com.obvilor.utils.applicationutils.AppManagerUtils;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdateManager {
    /**
     * Set only once the prompt is actually on screen. It is cleared by ResetShowingFlag or at the
     * end of a download, so notifyUpdateApp does not stack prompts.
     */
    static boolean showing = false;
    /**
     * Set in onPreExecute and cleared in onDownloadFinished. startUpdateApp returns early while it
     * is true.
     */
    private static boolean updating = false;

    /**
     * Takes three strings in this order: APK URL, destination path, expected MD5. It yields true
     * only when the download finished without being cancelled and the hash matched.
     * initNotification must be called before execute, because onPreExecute and updateProgress use
     * progressWindow.
     */
    static class ApkDownloadTask extends AsyncTask<String, Integer, Boolean>{
        //更新过程所在环境的context
        private Activity activity = null;
        //apk下载完成之后的保存路径
        private String apkPath = null;
        /**
         * One fixed id, so progress updates, the failure text and the final cancel all replace the
         * same notification.
         */
        int notificationId = 999;
        /**
         * Last published percent. onDownloadFinished reads a value above 99 as meaning every byte
         * arrived.
         */
        private int progress = 0;
        NotificationCompat.Builder notificationBuilder = null;
        NotificationManager notificationManager = null;
        /**
         * Set to true by ShowProgressNotificationRunnable. From then on, progress and the result
         * go to the notification instead of the dialog.
         */
        boolean notificationShown = false;
        /**
         * Set by CancelDownloadRunnable from the progress dialog and checked between chunks in
         * downloadApk.
         */
        boolean cancelled = false;
        private AppUpdateWindow progressWindow = null;

        private ApkDownloadTask() {}

        @Override
        protected Boolean doInBackground(String... params) {
            return downloadApk(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onDownloadFinished(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        /**
         * Builds the in-app progress dialog and wires its buttons: the left button cancels the
         * download, and the right button moves progress into a notification.
         */
        public void initNotification(Activity activity){
            this.activity = activity;
            progressWindow = new AppUpdateWindow(activity);
            progressWindow.setProgress(0);
            progressWindow.setLeftBtnCallback(new CancelDownloadRunnable(this));
            progressWindow.setRightBtnCallback(new ShowProgressNotificationRunnable(this, activity));
        }

        @Override
        protected void onPreExecute() {
            updating = true;
            // A dialog cannot be attached to an activity that is finishing, so showing it is
            // skipped then. The download still starts.
            if(null != activity && !activity.isFinishing()){
                progressWindow.show();
            }
        }

        protected Boolean downloadApk(String... params) {
            // Kept so onDownloadFinished can hand the file to the installer.
            apkPath = params[1];
            HttpURLConnection connection = null;
            InputStream in = null;
            FileOutputStream out = null;

            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                in = connection.getInputStream();
                File file = new File(params[1]);
                out = new FileOutputStream(file);
                // Taken from the response header and used as the divisor for the percent. For
                // example, 1,000,000 of 2,000,000 bytes gives (1,000,000 / 2,000,000f) * 100 = 50.
                int contentLength = connection.getContentLength();
                byte[] b = new byte[2 * 1024];
                int l = 0;
                int total = 0;

                // Stops when either cancel flag is set, or when read returns 0 or -1 at end of
                // stream.
                while (!isCancelled() && cancelled==false && (l = in.read(b)) > 0) {
                    out.write(b, 0, l);
                    total += l;
                    // Small 2 KB chunks often map to the same whole percent; updateProgress drops
                    // those repeats.
                    publishProgress((int)(total / ((float)contentLength)*100));
                }
                // Closed before hashing so every written byte is in the file when fileToMD5 reads
                // it.
                in.close();
                out.close();

                // A cancelled download returns false without hashing. The partial file stays at
                // apkPath.
                if(isCancelled() || cancelled==true){
                    return false;
                }

                String md5 = XNMD5Utils.fileToMD5(params[1]);
                // Only an exact, case-sensitive match with the stored MD5 counts as success.
                if(TextUtils.equals(md5, params[2])){
                    return true;
                }else{
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    LogConfig.Assert(false);
                }
            }
        }

        /**
         * Runs on the UI thread. The widgets are touched only when the percent changes.
         */
        protected void updateProgress(Integer... values) {
            if(values[0] != progress){
                progress = values[0];
                if(notificationShown){
                    notificationBuilder.setContentText("当前进度："+values[0]+"/100");
                    notificationBuilder.setProgress(100, values[0], false);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                }else{
                    progressWindow.setProgress(progress);
                }
            }
        }

        protected void onDownloadFinished(Boolean result) {
            if(notificationShown){
                if(result) {
                    notificationManager.cancel(notificationId);
                    AppManagerUtils.installApk(activity, apkPath);
                }else{
                    // A false result after reaching 100% can only come from the MD5 check, so it
                    // is reported as a verification failure rather than a download failure.
                    if(99 < progress){
                        notificationBuilder.setContentText("文件验证失败");
                    }else{
                        notificationBuilder.setContentText("下载失败");
                    }
                    notificationManager.notify(notificationId, notificationBuilder.build());
                }
            }else{
                progressWindow.dismiss();
                if(result) {
                    Toast.makeText(activity, "下载完成", Toast.LENGTH_SHORT).show();
                    AppManagerUtils.installApk(activity, apkPath);
                }else {
                    // A user-cancelled download ends quietly, with no failure toast.
                    if(!cancelled){
                        Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Both flags are cleared in every outcome, so a later prompt or download can start.
            updating = false;
            showing = false;
        }
    }

    /**
     * getSerVersionCode defaults to the installed code, so with no stored server info this returns
     * false. For example, installed 12 with stored 13 returns true.
     */
    public static boolean hasUpdate(Context context){
        int ver = VersionUtils.getVersionCode(context);
        int ser = (new AppUpdatePreference(context)).getSerVersionCode(context);
        if(ver < ser){
            return true;
        }else{
            return false;
        }
    }

    private static String getApkPath(){
        // A fixed file name, so each download overwrites the previous one and deleteUpdateApk
        // finds it.
        return FileManager.getInstance().getBaseDirectoryPath() + File.separator + "xiangni_update.apk";
    }

    public static void deleteUpdateApk(){
        FileUtils.deleteFile(getApkPath());
    }

    public synchronized static void notifyUpdateApp(Activity activity){
        if (!showing && hasUpdate(activity)) {
            boolean needShowNotification = (new AppUpdatePreference(activity)).getNeedShowDialog();
            if (needShowNotification) {
                // Ignored when the stored ignore code is at least the server code. For example,
                // ignore 13 and server 13 is ignored, while server 14 prompts again. With no
                // ignore code stored, the installed code is used, which is below the server code
                // once hasUpdate passed.
                boolean ignored = ((new AppUpdatePreference(activity)).getIgnoreVersionCode(activity) < (new AppUpdatePreference(activity)).getSerVersionCode(activity) ? false : true);
                if (!ignored) {
                    AppUpdateNotificationWindow window = new AppUpdateNotificationWindow(activity);
                    AppUpdatePreference preference = new AppUpdatePreference(activity);
                    String log = "最新版本：" + preference.getSerVersionName(activity) + "\n";
                    log += "新版本大小：" + preference.getSerApkSize() + "\n\n";
                    log += "更新内容\n";
                    log += preference.getUpdateLog();
                    window.setLog(log);
                    // The left button only clears showing. After the right button, showing stays
                    // true until the download ends. Checkbox toggles save the ignore choice
                    // immediately.
                    window.setLeftBtnCallback(new ResetShowingFlag());
                    window.setRightBtnCallback(new StartUpdateRunnable(activity));
                    window.setCheckBoxCallback(new IgnoreVersionRunnable(preference, activity),
                            new ResetIgnoreVersionRunnable(preference));

                    // showing is set only when the window was really shown, so a finishing
                    // activity does not block later prompts.
                    if (null != activity && !activity.isFinishing()) {
                        window.show();
                        showing = true;
                    }
                }
            }
        }
    }

    /**
     * On Wi‑Fi the download starts at once. Otherwise the confirmation dialog's positive action
     * calls downloadUpdateApk.
     */
    public static void startUpdateApp(final Activity activity){
        if(updating){
            return ;
        }

        if(NetworkUtils.isWifiConnected(activity)){
            AppUpdateManager.downloadUpdateApk(activity);
        }else{
            CustomRepeatDialog dlg = new CustomRepeatDialog();
            dlg.show(activity, "手机没有连接wifi，确定更新吗?",
                    "更新", "取消",
                    new StartDownloadRunnable(activity), null);
        }
    }

    static void downloadUpdateApk(Activity activity){
        String url = new AppUpdatePreference(activity).getSerApkUrl();
        String md5 = new AppUpdatePreference(activity).getSerApkMD5();
        String apkPath = getApkPath();

        ApkDownloadTask updateTask = new ApkDownloadTask();
        updateTask.initNotification(activity);
        // Argument order must match the params indices read in downloadApk.
        updateTask.execute(url, apkPath, md5);
    }
}
