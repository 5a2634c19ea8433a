/*
 * Switches the bottom keyboard panel to the face-emoticon tab. It selects the face tab icon,
 * unselects the emoji tab icon, and shows the face bar and the send button. It then rebuilds the
 * page dots and the pager from emoticonViews. EmojiTabClickListener sets the exact opposite state,
 * so any view toggled here must be toggled there too.
 */
package com.obvilor.minius.community;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.brarano.lovershouse.R;

class FaceTabClickListener implements View.OnClickListener {
    final ImageView emojiTabIcon;
    final ImageView faceTabIcon;
    final View faceBar;
    final ImageButton sendButton;
    final KeyBoardLinearLayout keyBoardLayout;

    FaceTabClickListener(KeyBoardLinearLayout keyBoardLayout, ImageView emojiTabIcon,
                                 ImageView faceTabIcon, View faceBar,
                                 ImageButton sendButton) {
        this.keyBoardLayout = keyBoardLayout;
        this.emojiTabIcon = emojiTabIcon;
        this.faceTabIcon = faceTabIcon;
        this.faceBar = faceBar;
        this.sendButton = sendButton;
    }

    @Override
    public void onClick(View view) {
        emojiTabIcon.setBackgroundResource(R.drawable.chat_bottom_emoji_unchoose);
        emojiTabIcon.setScaleType(ImageView.ScaleType.FIT_END);
        faceTabIcon.setBackgroundResource(R.drawable.chat_bottom_face_emot_select);
        faceTabIcon.setScaleType(ImageView.ScaleType.FIT_END);
        faceBar.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);

        // Dots and pager come from the same emoticonViews list, so their page counts match.
        keyBoardLayout.setPoint_emoji_emoticon(keyBoardLayout.emoticonViews);
        keyBoardLayout.setupViewPager(keyBoardLayout.emoticonViews);
    }
}
