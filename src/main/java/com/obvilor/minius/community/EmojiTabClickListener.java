/*
 * Switches the bottom keyboard panel to the emoji tab. It highlights the emoji tab icon, unselects
 * the face tab icon, and hides the face bar and the send button. It then rebuilds the page dots
 * and the pager from the layout's faceViews list. FaceTabClickListener sets the opposite state, so
 * a view toggled here must also be toggled there.
 */
package com.obvilor.minius.community;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.brarano.lovershouse.R;

class EmojiTabClickListener implements View.OnClickListener {
    final ImageView emojiTabIcon;
    final ImageView faceTabIcon;
    final View faceBar;
    final ImageButton sendButton;
    final KeyBoardLinearLayout keyBoardLayout;

    EmojiTabClickListener(KeyBoardLinearLayout keyBoardLayout, ImageView emojiTabIcon,
                                 ImageView faceTabIcon, View faceBar, ImageButton sendButton) {
        this.keyBoardLayout = keyBoardLayout;
        this.emojiTabIcon = emojiTabIcon;
        this.faceTabIcon = faceTabIcon;
        this.faceBar = faceBar;
        this.sendButton = sendButton;
    }

    @Override
    public void onClick(View view) {
        emojiTabIcon.setBackgroundResource(R.drawable.chat_bottom_emoji_choose);
        emojiTabIcon.setScaleType(ImageView.ScaleType.FIT_END);
        faceTabIcon.setBackgroundResource(R.drawable.chat_bottom_face_emot_unselect);
        faceTabIcon.setScaleType(ImageView.ScaleType.FIT_END);
        faceBar.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);

        // Dots and pager are both rebuilt from faceViews, so their page counts stay in step.
        keyBoardLayout.setPoint_emoji_emoticon(keyBoardLayout.faceViews);
        keyBoardLayout.setupViewPager(keyBoardLayout.faceViews);
    }
}
