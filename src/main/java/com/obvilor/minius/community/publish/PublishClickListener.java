/*
 * Runs the publish button's checks in order and stops at the first that fails: user level below 3,
 * a default or invalid community name, a post within the last three minutes, then validateInput.
 * Only when validateInput returns false are title and content trimmed, rejected if they hold
 * forbidden words, passed through harmonizeText and uploaded. A statistics event is sent for each
 * rejection and when harmonizing changed the text.
 */
package com.obvilor.minius.community.publish;

import android.view.View;

import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.community.BBSSensitiveWordFilter;
import com.obvilor.minius.community.CommunityNameModifier;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.utils.CommonUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;

class PublishClickListener implements View.OnClickListener {
	final CommunityPublishActivity activity;

	PublishClickListener(CommunityPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		/** 控制必须达到一定等级才可以进行发帖操作 **/
		if (BBSCommonInfo.getInstance().getUserLevel() < 3) {
			CustomToast.getInstance(activity).show("未达到LV.3不能发帖哦~",
					CustomToast.ToastType.FAIL);
			UmengStatistics.getInstance().uploadBBSEvent(activity,
					UmengStatistics.BBSEvent.BBS_EVENT_postOrCommentUnderRequiredLevel);
		} else if (CommunityNameModifier.isDefaultOrInvalidBBSName()) {
			CommunityNameModifier.editNameInCommunity(activity,
					activity.responseHandler, "要先取社区名字才可以发帖哦！", "取消", "确认");
			// Posted to the handler so the name dialog's keyboard opens after editNameInCommunity
			// has built the dialog, rather than within this click.
			activity.responseHandler.post(new ShowNameKeyboardRunnable(this));
		} else if (System.currentTimeMillis() - activity.lastUploadTime <= 3 * 60 * 1000) {
			/** 两次发帖之间至少间隔3分钟 **/
			CustomToast.getInstance(activity).show("发帖太快了哦！",
					CustomToast.ToastType.FAIL);
			// A last upload 150000 ms ago falls within 3 * 60 * 1000 = 180000 ms, so this branch
			// rejects it.
			UmengStatistics.getInstance().uploadBBSEvent(activity,
					UmengStatistics.BBSEvent.BBS_EVENT_postFailedForTimeLimit);
		} else if (!activity.validateInput()) {
			String postTitle = CommonUtils
					.cutTailString(activity.titleEdit.getText().toString());
			String postContent = CommonUtils
					.cutTailString(activity.contentEdit.getText().toString());

			// 判断帖子中是否有不当词汇
			if (BBSSensitiveWordFilter.containsForbiddenWord(postTitle)
					|| BBSSensitiveWordFilter.containsForbiddenWord(postContent)) {
				CustomToast.getInstance(activity).show("发表的帖子包含不当措辞",
						CustomToast.ToastType.FAIL);
				UmengStatistics
						.getInstance()
						.uploadBBSEvent(
								activity,
								UmengStatistics.BBSEvent.BBS_EVENT_sendPostFailedWithSensitiveWords);
			} else {
				// These copies keep the trimmed text so the check below can tell whether
				// harmonizeText changed anything.
				String origTitle = new String(postTitle);
				String origContent = new String(postContent);
				postTitle = BBSSensitiveWordFilter.harmonizeText(postTitle);
				postContent = BBSSensitiveWordFilter
						.harmonizeText(postContent);
				activity.uploadPost(postTitle, postContent);
				if (!(origTitle.equals(postTitle) && origContent
						.equals(postContent))) {
					UmengStatistics
							.getInstance()
							.uploadBBSEvent(
									activity,
									UmengStatistics.BBSEvent.BBS_EVENT_sendPostWithSensitiveWords);
				}
			}
		}
	}
}
