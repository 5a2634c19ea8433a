/*
 * Touch handler for an action-emotion image in the message list. It gives press feedback and sends
 * the emotion when the finger lifts. Down, and the raw ACTION_MASK value, swap in the grey stroke
 * image for this position and scale it to 110%. Up and cancel restore the normal stroke image and
 * scale it back to 100%. Only up can send, and only when the options manager does not claim the
 * tap.
 */
package com.obvilor.minius.chat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obvilor.minius.chat.deletemsg.ChatMsgOptionsManager;
import com.obvilor.minius.layoututils.face.PiggyFaceConversionUtil;

class EmotionTouchListener implements View.OnTouchListener {
	final ChatMsgAdapter adapter;
	final ImageView imageView;
	final int position;
	final ChatMsgHolder holder;
	final String emotionName;

	EmotionTouchListener(ChatMsgAdapter adapter, ImageView imageView, int position, ChatMsgHolder holder, String emotionName) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.position = position;
		this.holder = holder;
		this.emotionName = emotionName;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MASK:
				imageView.setImageResource(PiggyFaceConversionUtil.getConversionUtil().getBigGreyStrokePiggyEmotIdByIndex(position));
				AnimatorSet downAnimatorSet = new AnimatorSet();
				downAnimatorSet.playTogether(
						ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 1.1f),
						ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 1.1f));
				// A duration of zero makes the scale change happen at once, not animated.
				downAnimatorSet.setDuration(0);
				downAnimatorSet.start();
				break;
			case MotionEvent.ACTION_UP:
				imageView.setImageResource(PiggyFaceConversionUtil.getConversionUtil().getBigStrokePiggyEmotIdByIndex(position));
				AnimatorSet upAnimatorSet = new AnimatorSet();
				upAnimatorSet.playTogether(
						ObjectAnimator.ofFloat(imageView, "scaleX", 1.1f, 1.0f),
						ObjectAnimator.ofFloat(imageView, "scaleY", 1.1f, 1.0f));
				upAnimatorSet.setDuration(0);
				upAnimatorSet.start();
				// When handleClick returns true for this message's init date, the options manager
				// has used the tap and nothing is sent. Otherwise the enum found from emotionName
				// is sent with false.
				if (!ChatMsgOptionsManager.getInstance().handleClick(holder.getInitDate(), adapter.activity)) {
					ChatActionEmotionManager.sendActionEmotion(ChatActionEmotionManager.CHAT_ACTION_EMOTION_CODE_ENUM.findEnumByStr(emotionName), false);
				}
				break;
			// Cancel gives the same visual reset as up but never sends, so dragging off the image
			// cancels the send.
			case MotionEvent.ACTION_CANCEL:
				imageView.setImageResource(PiggyFaceConversionUtil.getConversionUtil().getBigStrokePiggyEmotIdByIndex(position));
				AnimatorSet cancelAnimatorSet = new AnimatorSet();
				cancelAnimatorSet.playTogether(
						ObjectAnimator.ofFloat(imageView, "scaleX", 1.1f, 1.0f),
						ObjectAnimator.ofFloat(imageView, "scaleY", 1.1f, 1.0f));
				cancelAnimatorSet.setDuration(0);
				cancelAnimatorSet.start();
				break;
			default:
				break;
		}
		// Returning true consumes every event, including down, so this view keeps getting the rest
		// of the gesture through to up or cancel.
		return true;
	}
}
