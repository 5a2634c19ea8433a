/*
 * Runnable that recolors one menu icon. The paint-color icon takes the activity's current paint
 * color, and every other icon is reset to the neutral grey "#808080".
 */
package com.obvilor.minius.chat.drawboard;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.ColorSettableImageView;

class ColorUpdater implements Runnable {
    final DrawBoardActivity.DrawBoardMenuOnTouchListener listener;
    final ColorSettableImageView colorIcon;

    ColorUpdater(DrawBoardActivity.DrawBoardMenuOnTouchListener listener, ColorSettableImageView civ) {
        this.listener = listener;
        this.colorIcon = civ;
    }

    public void run() {
        // The icon is matched by its view id, so only the icon with the paint-color id ever shows
        // the chosen color.
        if (colorIcon.getId() == R.id.chat_drawboard_paintColor_iv) {
            colorIcon.setColor(listener.activity.currentColor);
        } else {
            colorIcon.setColor("#808080");
        }
    }
}
