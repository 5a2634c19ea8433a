/*
 * Swaps an image view between the pressed and unpressed knowledge drawables as a touch goes down
 * and up, giving press feedback without consuming the touch.
 */
package com.obvilor.minius.person.sweetness;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brarano.lovershouse.R;

/**
 * 设置touch的事件，告诉是否被是选中状态
 *
 */

class PressedImageTouchListener implements View.OnTouchListener
{
    final SweetnessActivity activity;
    final ImageView imageView;

    PressedImageTouchListener(SweetnessActivity activity,ImageView imageView)
    {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only down and up change the image; moves and any other actions leave it as it is.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                imageView.setImageResource(R.drawable.sweetness_knowledge_pressed);
                break;
            case MotionEvent.ACTION_UP:
                imageView.setImageResource(R.drawable.sweetness_knowledge_unpressed);
                break;
        }
        // Returning false lets the view's own touch handling still run, so a click listener on it
        // can fire.
        return false;
    }
}
