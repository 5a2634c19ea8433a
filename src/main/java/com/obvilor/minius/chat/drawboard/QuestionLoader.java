/*
 * Loads the question list from the plist at android/plist/guestDraw.plist, picks one entry at
 * random, reads its "question" value and passes that to QuestionTextUpdater on the UI thread.
 */
package com.obvilor.minius.chat.drawboard;

import com.longevitysoft.android.api.XNXmlArrayUtil;

import java.io.File;
import java.util.Map;

class QuestionLoader implements Runnable {
    final DrawBoardActivity activity;

    QuestionLoader(DrawBoardActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.questions = XNXmlArrayUtil.parseXmlMapArray(activity, new StringBuilder().append("android").append(File.separator).append("plist").append(File.separator).append("guestDraw.plist").toString());
        // Math.random returns a value in [0,1), so the index falls in 0..size-1. For example, 20
        // questions give an index from 0 to 19.
        activity.questionIndex = (int)(Math.random() * (double)activity.questions.size());
        final String str = ((String)((Map)activity.questions.get(activity.questionIndex)).get("question"));
        // The title view is only updated on the UI thread, through runOnUiThread.
        activity.runOnUiThread(new QuestionTextUpdater(this, str));
    }
}
