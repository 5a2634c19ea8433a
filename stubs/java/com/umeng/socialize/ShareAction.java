package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Stand-in for the Umeng share SDK. open() shows a plain board with one entry per platform and
 * hands the chosen one to the board listener; share() hands SMS and e-mail to the phone's own
 * composer, reaches no other platform and reports an error to the callback.
 */
public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA platform;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private ShareBoardlistener boardListener;
	private UMShareListener callback;
	public String text, title, targetUrl;
	public UMImage media;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		boardListener = listener;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		callback = listener;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		targetUrl = url;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public void share() {
		if (platform == SHARE_MEDIA.SMS || platform == SHARE_MEDIA.EMAIL) {
			activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(platform == SHARE_MEDIA.SMS ? "smsto:" : "mailto:"))
					.putExtra("sms_body", text).putExtra(Intent.EXTRA_TEXT, text));
			if (callback != null) {
				callback.onResult(platform);
			}
		} else if (callback != null) {
			callback.onError(platform, new UnsupportedOperationException("no share service"));
		}
	}

	public void open() {
		open(null);
	}

	/**
	 * Only the dismiss listener is taken from the config; Umeng's board also takes its look and
	 * layout from ShareBoardConfig.
	 */
	public void open(ShareBoardConfig config) {
		LinearLayout board = new LinearLayout(activity);
		board.setOrientation(LinearLayout.VERTICAL);
		board.setBackgroundColor(0xFFFFFFFF);
		final PopupWindow window = new PopupWindow(board, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		for (final SHARE_MEDIA item : displayList) {
			TextView entry = new TextView(activity);
			entry.setText(item.name());
			entry.setTextColor(0xFF000000);
			entry.setPadding(30, 30, 30, 30);
			entry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
					if (boardListener != null) {
						boardListener.onclick(new SnsPlatform(item), item);
					} else {
						setPlatform(item).share();
					}
				}
			});
			board.addView(entry);
		}
		if (config != null) {
			window.setOnDismissListener(config.dismissListener);
		}
		window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
