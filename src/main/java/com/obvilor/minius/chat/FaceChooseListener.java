/*
 * Sends an action emotion when a piggy face is chosen.
 */
package com.obvilor.minius.chat;

import com.obvilor.minius.layoututils.face.PiggyFace;
import com.obvilor.minius.layoututils.face.PiggyFaceConversionUtil;
import com.obvilor.minius.layoututils.face.PiggyFaceRelativeLayout;
import com.obvilor.utils.dateUtils.PiggyDate;

class FaceChooseListener implements PiggyFaceRelativeLayout.OnPiggyFaceChooseListener{
    final ChatActivity activity;

    FaceChooseListener(ChatActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onPiggyFaceChoose(PiggyFace face) {
		// The face index is mapped to an action emotion code; a null result means the face has no
		// code, and nothing is sent.
		ChatActionEmotionManager.CHAT_ACTION_EMOTION_CODE_ENUM emotionCode = PiggyFaceConversionUtil.getConversionUtil().getActionEmotionCodeByIndex(face.index);
		if(null != emotionCode) {
			// The emotion is sent through ChatActionEmotionManager and also as a chat message with
			// code 5 and the code's string form.
			ChatActionEmotionManager.sendActionEmotion(emotionCode, true);
			this.activity.sendMsgRequest(5, PiggyDate.getDateInMillisecond(), emotionCode.toString());
		}
	}

}
