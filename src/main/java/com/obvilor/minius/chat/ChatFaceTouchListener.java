/*
 * Gives a big piggy face in a chat message pressed feedback and sends its action emotion on
 * release. Press swaps in the grey stroke image and scales the view to 1.1; release or cancel
 * restores scale 1.0 and the plain stroke image.
 */
package com.obvilor.minius.chat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obvilor.minius.chat.deletemsg.ChatMsgOptionsManager;
import com.obvilor.minius.layoututils.face.PiggyFaceConversionUtil;

class ChatFaceTouchListener implements View.OnTouchListener{
    /**
     * Index of the face, used to look up both the grey and the plain stroke image resources.
     */
    final int faceIndex;
    final ChatMsgAdapter adapter;
    final ImageView faceView;
    final ChatMsgHolder holder;
    /**
     * Emotion string, mapped back to its enum value only when the face is sent.
     */
    final String emotion;
    
    ChatFaceTouchListener(ChatMsgAdapter chatMsgAdapter, ImageView view , int index, ChatMsgHolder holder, String emotion) {
        adapter = chatMsgAdapter;
        faceView = view;
        faceIndex = index;
        this.holder = holder;
        this.emotion = emotion;
    }

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch(event.getAction())
		{
		// Release undoes the press feedback before deciding whether to send anything.
		case MotionEvent.ACTION_UP:
			AnimatorSet bouncer = new AnimatorSet();
			bouncer.playTogether(ObjectAnimator.ofFloat(faceView, "scaleX", 1.1f, 1.0f),
                    ObjectAnimator.ofFloat(faceView, "scaleY", 1.1f, 1.0f));
			// A duration of 0 makes the scale jump at once instead of animating.
			bouncer.setDuration(0L);
			bouncer.start();
			faceView.setImageResource(PiggyFaceConversionUtil.getConversionUtil().getBigStrokePiggyEmotIdByIndex(faceIndex));
			// Only when handleClick returns false for this message's init date is the emotion
			// found by its string and sent with true.
			if(!ChatMsgOptionsManager.getInstance().handleClick(holder.getInitDate(), adapter.activity)) {
				ChatActionEmotionManager.sendActionEmotion(ChatActionEmotionManager.CHAT_ACTION_EMOTION_CODE_ENUM.findEnumByStr(emotion), true);
			}
			break;
		// Press shows the grey image and enlarges the face to 1.1.
		case MotionEvent.ACTION_DOWN:
			faceView.setImageResource(PiggyFaceConversionUtil.getConversionUtil().getBigGreyStrokePiggyEmotIdByIndex(faceIndex));
			AnimatorSet bouncer2 = new AnimatorSet();
			bouncer2.playTogether(ObjectAnimator.ofFloat(faceView, "scaleX", 1.0f, 1.1f),
                    ObjectAnimator.ofFloat(faceView, "scaleY", 1.0f, 1.1f));
			bouncer2.setDuration(0L);
			bouncer2.start();
			break;
		// Cancel restores the view like a release but sends nothing.
		case MotionEvent.ACTION_CANCEL:
			AnimatorSet bouncer3 = new AnimatorSet();
			bouncer3.playTogether(ObjectAnimator.ofFloat(faceView, "scaleX", 1.1f, 1.0f),
                    ObjectAnimator.ofFloat(faceView, "scaleY", 1.1f, 1.0f));
			bouncer3.setDuration(0L);
			bouncer3.start();
			faceView.setImageResource(PiggyFaceConversionUtil.getConversionUtil().getBigStrokePiggyEmotIdByIndex(faceIndex));
		}
		// Consuming every event means this touch produces no separate click or long-click callback
		// on the view.
		return true;
	}

}
