/*
 * Runs on the UI thread and sets the activity's title text to a fixed prefix followed by the
 * chosen question.
 */
package com.obvilor.minius.chat.drawboard;

class QuestionTextUpdater implements Runnable {
    final QuestionLoader outer;
    final String question;

    QuestionTextUpdater(QuestionLoader outer, String str) {
        this.outer = outer;
        this.question = str;
    }

    public void run() {
        outer.activity.titleText.setText(new StringBuilder().append("\u9898\u76ee\uff1a").append(question).toString());
    }
}
