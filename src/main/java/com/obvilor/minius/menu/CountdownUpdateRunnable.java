/*
 * Updates the get-code button once per tick: while time remains the button is disabled, greyed and
 * shows the seconds left; at zero it is restored and the timer task cancelled.
 */
package com.obvilor.minius.menu;

import com.brarano.lovershouse.R;

class CountdownUpdateRunnable implements Runnable {

    final CountdownTask countdownTask;

    CountdownUpdateRunnable(CountdownTask countdownTask)
    {
        this.countdownTask = countdownTask;
    }

    @Override
    public void run()
    {
        //倒计时
        if (countdownTask.countdown > 0)
        {
            countdownTask.activity.getCheckCodeButton.setClickable(false);
            countdownTask.activity.getCheckCodeButton.setTextColor(0xeeeeeeee);//按钮字体颜色
            countdownTask.activity.getCheckCodeButton.setBackgroundResource(R.drawable.round_rectangle_gray);//按钮背景色
            countdownTask.activity.getCheckCodeButton.setTextSize(18f);//按钮字体大小
            countdownTask.activity.getCheckCodeButton.setText(countdownTask.countdown + "s后可重发");
        }
        else
        {
            countdownTask.activity.getCheckCodeButton.setClickable(true);
            countdownTask.activity.getCheckCodeButton.setBackgroundResource(R.drawable.modify_account_round_rectangle);//按钮背景色
            countdownTask.activity.getCheckCodeButton.setTextColor(countdownTask.activity.getResources().getColor(R.color.modify_account_dark));
            countdownTask.activity.getCheckCodeButton.setTextSize(16f);//按钮字体大小
            countdownTask.activity.getCheckCodeButton.setText("点击获取验证码");

            // cancel() stops further timer runs, but the decrement below still runs, leaving
            // countdown at -1.
            countdownTask.cancel();
        }

        // The decrement follows the display, so the first update shows the full starting value.
        countdownTask.countdown--;
    }
}
