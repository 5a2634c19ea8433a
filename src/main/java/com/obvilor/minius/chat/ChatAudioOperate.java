/*
 * Runs press-to-talk voice recording for the chat screen. startRecord opens a fullscreen dialog,
 * records microphone audio as AMR-NB into the chat voice directory, takes transient audio focus,
 * pauses background music and starts a thread running ChatAudioTimerRunnable. stopRecord and
 * cancelRecord close the dialog, stop the recorder and hand focus and music back. Then stopRecord
 * either uploads the file through ChatActivity or deletes it and shows a toast, while cancelRecord
 * always deletes it. The static fields recordStatus, recordTime and amplitude carry the session
 * state across these calls. recordStatus moves from RECORD_NO to RECORD_ING to RECORD_END and back
 * to RECORD_NO, and each method returns early when the status does not match.
 */
package com.obvilor.minius.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.CustomDialogManager;
import com.obvilor.minius.menu.BGMManager;
import com.obvilor.service.chat.AudioUtils;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.io.File;
import java.io.IOException;

class ChatAudioOperate {

    /**
     * Compared with recordTime in stopRecord, so a recording shorter than this counts as too short
     * and its file is deleted.
     */
    private static final double minRecordTime = 1;//最小录音时长
    private static final int maxRecordSeconds = 60; // 最大允许录制时间60s
    private static int sampleRate = 8000;  //录音采样率

    /**
     * Drives the volume meter in updateVolumeImage. It is reset to 0 whenever recording stops or
     * is cancelled.
     */
    static double amplitude = 0.0;   // 当前音频振幅
    /**
     * Set to -1 when the recorder fails to start. That value sits below minRecordTime, so
     * stopRecord takes the too-short branch.
     */
    static double recordTime = 0; // 录音时长
    /** 录音状态 */
    public static final int RECORD_NO = 0; // 不在录音
    public static final int RECORD_ING = 1; // 正在录音
    public static final int RECORD_END = 2; // 录音结束
    /**
     * Static, so the recording state is shared by every instance of this class rather than held
     * per screen.
     */
    public static int recordStatus = RECORD_NO;

    /** 录音结果 */
    public static final int RECORD_RESULT_FAIL = 0; // 录音失败
    public static final int RECORD_RESULT_SUCC = 1; // 录音成功
    public static final int RECORD_RESULT_TIMEOUT = 2; // 录音超时

    private Activity activity = null;   // 当前activity
    private Dialog dialog = null;
    private Toast toast = null;
    private ImageView dialogImage = null; // 对话框画面
    private TextView tipsText = null;    // 对话框文字

    /**
     * A new AudioRecorder is created for each recording, because stop() releases the MediaRecorder
     * and it cannot be reused afterward.
     */
    AudioRecorder recorder = null; // 录音器
    private Thread recordThread = null; // 录音动画线程

    /**
     * Built with a reference to this instance and run on a new thread by startRecordThread for
     * each recording.
     */
    private Runnable recordRunnable = new ChatAudioTimerRunnable(this);

    /**
     * The activity must be a ChatActivity, because uploadVoice casts it to one.
     */
    public ChatAudioOperate(Activity a) {
        activity = a;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(activity, R.style.DialogStyle);
        // The title feature has to be requested before setContentView, which Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.chat_audio_record);
        dialogImage = (ImageView) dialog.findViewById(R.id.chat_audio_dialog_img);
        tipsText = (TextView) dialog.findViewById(R.id.chat_audio_dialog_tips);
        toast = new Toast(activity);
    }

    void startRecord() {
        // Guards against a second press while a recording is already in progress or still being
        // finished.
        if (recordStatus != RECORD_NO) {
            return;
        }

        recordStatus = RECORD_ING;
        // 开始录音
        recorder = new AudioRecorder(PiggyDate.getDateInMillisecond());
        // The dialog is shown before the recorder starts, so it is already open if start() throws.
        showRecordDialog();
        try {
            recorder.start();

            //申请声音焦点，其他播放可以监听到并停止播放
            muteAudioFocus(activity, true);

        } catch (Exception e) {
            e.printStackTrace();
            // On failure recordStatus stays RECORD_ING and recorder becomes null. A later
            // stopRecord then sees recordTime -1 with no recorder and shows the second toast
            // message instead of the too-short one.
            recordTime = -1;
            recorder = null;
            return;
        }
        // The timer thread is only started once the recorder has started without an exception.
        startRecordThread();
    }

    void stopRecord() {
        if (RECORD_ING != recordStatus) {
            return;
        }

        // Moves to RECORD_END first, so a concurrent cancelRecord or stopRecord returns at its
        // status check.
        recordStatus = RECORD_END;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        try {
            if (recorder != null) {

                //放弃声音焦点，其他播放可以监听到并恢复播放
                muteAudioFocus(activity, false);

                recorder.stop();

            }
            // Clears the meter level even if stopping the recorder threw.
            amplitude = 0.0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, a recordTime of 0.4 is below 1, so the file is deleted and the "too short"
        // toast is shown.
        if (recordTime < minRecordTime) { // 判断是否录制时间太短
            if (recorder != null) {
                deleteFile(recorder.getAudioFullPath());
                showTooShortToast("\u65f6\u95f4\u592a\u77ed\uff0c\u5f55\u97f3\u5931\u8d25");
            } else {
                showTooShortToast("\u8bf7\u68c0\u67e5\u5f55\u97f3\u6743\u9650");
            }
        } else {
            // Even past the minimum time, the length is measured from the saved file. A result of
            // -1 means the file is unreadable, so the user sees a dialog and the file is deleted.
            if (null != recorder && null != activity) {

                /*如果判定时间为-1   提示录音失败*/
                if (-1 == AudioUtils.getAudioTime(activity, recorder.getAudioPath(), recorder.getAudioName())) {
                    String tips = "\u5f55\u97f3\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5360/\u624b\u673a\u7ba1\u5bb6\u7b49\u662f\u5426\u7981\u7528\u4e86\u5f55\u97f3\u6743\u9650\u5662";
                    CustomDialogManager.getInstance().show(activity, tips, "\u597d\u7684", null, null, null);
                    deleteFile(recorder.getAudioFullPath());
                } else {
                    // 上传录音文件
                    uploadVoice(recorder.getAudioPath(), recorder.getAudioName(), recorder.getAudioDate());
                }
            }
        }
        // Returns to the idle state whichever branch ran, so a new recording can start.
        recordStatus = RECORD_NO;
    }

    void cancelRecord() {
        if (RECORD_ING != recordStatus) {
            return;
        }

        recordStatus = RECORD_END;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        try {
            if (null != recorder) {
                recorder.stop();

                //放弃声音焦点，其他播放可以监听到并恢复播放
                muteAudioFocus(activity, false);
            }
            amplitude = 0.0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A cancel always shows this toast and deletes the partial file.
        showTooShortToast("\u53d6\u6d88\u53d1\u9001");
        if (null != recorder) {
            deleteFile(recorder.getAudioFullPath());
        }
        recordStatus = RECORD_NO;
    }

    private void deleteFile(String path) {
        // Skips empty paths and files that do not exist; the result of delete() is ignored.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 上传语音消息
     */
    private void uploadVoice(String path, String name, String date) {
        ((ChatActivity) activity).uploadChatVoiceRequest(path, name, date);
    }

    /**
     * 启动录音线程
     */
    private void startRecordThread() {
        recordThread = new Thread(recordRunnable);
        recordThread.start();
    }

    /**
     * 显示录音对话框
     */
    private void showRecordDialog() {
        dialog.show();
        tipsText.setText("\u624b\u6307\u4e0a\u6ed1\uff0c\u53d6\u6d88\u53d1\u9001");
    }

    /**
     * 更新音量图标
     */
    final void updateVolumeImage() {
        // Maps amplitude to a meter step from 0 to 13. For example, 3000 lies between 1600 and
        // 3200, so step 4 is drawn.
        if (amplitude < 200) {
            dialogImage.setImageBitmap(makeVolumeBitmap(0));
        } else if (amplitude > 200 && amplitude < 400) {
            dialogImage.setImageBitmap(makeVolumeBitmap(1));
        } else if (amplitude > 400 && amplitude < 800) {
            dialogImage.setImageBitmap(makeVolumeBitmap(2));
        } else if (amplitude > 800 && amplitude < 1600) {
            dialogImage.setImageBitmap(makeVolumeBitmap(3));
        } else if (amplitude > 1600 && amplitude < 3200) {
            dialogImage.setImageBitmap(makeVolumeBitmap(4));
        } else if (amplitude > 3200 && amplitude < 5000) {
            dialogImage.setImageBitmap(makeVolumeBitmap(5));
        } else if (amplitude > 5000 && amplitude < 7000) {
            dialogImage.setImageBitmap(makeVolumeBitmap(6));
        } else if (amplitude > 7000 && amplitude < 10000) {
            dialogImage.setImageBitmap(makeVolumeBitmap(7));
        } else if (amplitude > 10000 && amplitude < 14000) {
            dialogImage.setImageBitmap(makeVolumeBitmap(8));
        } else if (amplitude > 14000 && amplitude < 17000) {
            dialogImage.setImageBitmap(makeVolumeBitmap(9));
        } else if (amplitude > 17000 && amplitude < 20000) {
            dialogImage.setImageBitmap(makeVolumeBitmap(10));
        } else if (amplitude > 20000 && amplitude < 24000) {
            dialogImage.setImageBitmap(makeVolumeBitmap(11));
        } else if (amplitude > 24000 && amplitude < 28000) {
            dialogImage.setImageBitmap(makeVolumeBitmap(12));
        } else if (amplitude > 28000) {
            dialogImage.setImageBitmap(makeVolumeBitmap(13));
        }
    }

    /**
     * 更新录音倒计时
     */
    void showCountdown(int seconds) {
        tipsText.setText("\u8fd8\u53ef\u4ee5\u8bf4" + seconds + "\u79d2");
    }

    /**
     * Built once for each instance by getProgressBitmap and reused on every meter update.
     */
    private Bitmap progressBitmap = null;   // 缓存的音量图标

    /**
     * 生成progress图形
     */
    private Bitmap getProgressBitmap() {
        // The decoded resource is copied as a mutable ARGB_8888 bitmap, because a Canvas can only
        // draw into a mutable bitmap.
        if (progressBitmap == null) {
            progressBitmap = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.chat_audio_record_progress).copy(Bitmap.Config.ARGB_8888, true);

            // Keeps alpha and offsets red by -5 and green and blue by -250. This pushes the
            // progress image toward red, and the bitmap is drawn onto itself through this filter.
            ColorMatrix cMatrix = new ColorMatrix(
                    new float[]{
                            1, 0, 0, 0, -5,
                            0, 1, 0, 0, -250,
                            0, 0, 1, 0, -250,
                            0, 0, 0, 1, 0});

            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
            Canvas canvas = new Canvas(progressBitmap);
            canvas.drawBitmap(progressBitmap, new Matrix(), paint);
        }

        return progressBitmap;
    }

    private Bitmap makeVolumeBitmap(int index) {
        // A fresh mutable copy of the background is decoded on every call, so the progress layer
        // is drawn onto a clean frame each time.
        Bitmap bg = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.chat_audio_record_bg).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap progress = getProgressBitmap();
        Canvas canvas = new Canvas(bg);

        int width = progress.getWidth();
        int height = progress.getHeight();
        int totalIndex = 14;

        // Sets the top edge of the part of the progress image that is revealed, using integer
        // division. For example, with a height of 190 and step 4, 190*10/19 = 100, so rows 100 to
        // 190 are drawn. Step 13 gives 10, revealing more from the bottom up.
        int displayHeight = progress.getHeight() * (totalIndex - index) / 19;
        // The source and destination rectangles are the same, so the revealed strip keeps its
        // position over the background.
        canvas.drawBitmap(progress,
                new Rect(0, displayHeight, width, height),
                new Rect(0, displayHeight, width, height),
                null);

        return bg;
    }

    /**
     * 显示录音提示Toast
     */
    private void showTooShortToast(String tips) {
        // 设置layout
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(20, 20, 20, 20);

        // 设置Image
        ImageView image = new ImageView(activity);
        // Sets the image to 80 by 100 dp, converted to pixels for the screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = ScreenUtils.dip2px(activity, 80);
        layoutParams.height = ScreenUtils.dip2px(activity, 100);
        image.setLayoutParams(layoutParams);

        image.setImageResource(R.drawable.chat_audio_recording_time_too_short);

        // 设置TextView
        TextView text = new TextView(activity);
        text.setPadding(0, ScreenUtils.dip2px(activity, 20), 0, 0);
        text.setText(tips);
        text.setTextSize(14);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER_HORIZONTAL);

        layout.addView(image);
        layout.addView(text);

        layout.setGravity(Gravity.CENTER);   // 重要的全居中
        layout.setBackgroundResource(R.drawable.chat_audio_record_background);

        // A single Toast instance is reused; only its view is rebuilt on each call.
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 暂停或者恢复播放音乐
     */
    public static boolean muteAudioFocus(Context context, boolean bMute) {
        // Returns false for a null context. Otherwise it returns whether the focus request or
        // release was granted.
        boolean result = false;
        if (context == null) {
            return result;
        }
        // Uses the application context, so neither AudioManager nor BGMManager keeps a reference
        // to the activity.
        context = context.getApplicationContext();
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        if (bMute) {
            // Requests transient focus on the music stream with no listener, so other players can
            // pause for the length of the recording.
            result = (audioManager.requestAudioFocus(null,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);

        } else {
            result = (audioManager.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        }
        // Background music is paused or restarted whatever the focus result was.
        if (true == bMute) {
            BGMManager.getInstance(context).pauseMusic();
        } else {
            BGMManager.getInstance(context).startMusic();
        }
        return result;
    }
    
    /**
     * Wraps one MediaRecorder for one file. The order is: construct, start() once, then stop(),
     * which also releases the recorder.
     */
    public class AudioRecorder {
        final MediaRecorder mediaRecorder = new MediaRecorder();// MediaRecorder对象
        String audioPath;// 音频文件目录路径
        String audioFullPath;// 音频文件完整路径
        String audioName; // 音频文件文件名
        String audioDate;         // 音频文件命名日期

        /**
         * The file name is the given timestamp string plus ".amr", passed through
         * AudioUtils.formatAudioName. The full path is the chat voice directory plus that name.
         */
        public AudioRecorder(String date) {
            audioDate = date;
            audioName = date + ".amr";
            audioName = AudioUtils.formatAudioName(audioName);
            audioPath = FileManager.getInstance().getChatVoiceDirectoryPath();
            audioFullPath = buildFullPath(audioName);
        }

        public String getAudioFullPath() {
            return audioFullPath;
        }

        public String getAudioPath() {
            return audioPath;
        }

        public String getAudioDate() {
            return audioDate;
        }

        public String getAudioName() {
            return audioName;
        }

        public MediaRecorder getRecorder() {
            return mediaRecorder;
        }

        /**
         * Puts a separator before the name if it lacks one, so the directory and the file name
         * join with exactly one separator.
         */
        private String buildFullPath(String name) {
            if (!name.startsWith(File.separator)) {
                name = File.separator + name;
            }
            return FileManager.getInstance().getChatVoiceDirectoryPath() + name;
        }

        public void start() throws IOException {
            // Fails with an IOException when external storage is not mounted or the folder cannot
            // be created, which sends startRecord into its failure path.
            String state = android.os.Environment.getExternalStorageState(); // 判断是否存在sd卡
            if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
                throw new IOException("SD Card is not mounted, It is " + state
                        + ".");
            }
            File directory = new File(audioFullPath).getParentFile(); // 获取录音文件目录路径
            if (!directory.exists() && !directory.mkdirs()) {
                throw new IOException("Path to file could not be created");
            }
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置录音的声音来源
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 设置录制的声音输出格式（必须在设置声音编码格式之前设置）
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置声音编码的格式
            mediaRecorder.setAudioSamplingRate(sampleRate);   // 采样率

            // The output file must be set before prepare(), and prepare() must come before
            // start().
            mediaRecorder.setOutputFile(audioFullPath);

            mediaRecorder.prepare();// 准备录制
            mediaRecorder.start();// 开始录制
        }

        /**
         * After release() this MediaRecorder cannot be used again.
         */
        public void stop() throws IOException {
            mediaRecorder.stop();
            mediaRecorder.release();
        }

        /**
         * getMaxAmplitude returns the peak since the previous call, so each reading covers only
         * the time since the last poll.
         */
        public double getAmplitude() {
            if (mediaRecorder != null) {
                return (mediaRecorder.getMaxAmplitude());
            } else {
                return 0;
            }
        }
    }

}
