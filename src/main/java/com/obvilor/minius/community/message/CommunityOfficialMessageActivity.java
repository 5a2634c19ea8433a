/*
 * Screen that shows one system message passed in through its launch intent. onCreate inflates the
 * layout, then initViews wires the action bar and the appeal text, then bindData fills the date
 * and content views from intent extras. The back icon and the appeal text each use a small
 * listener that calls back into this activity. initViews must run before bindData, because
 * bindData writes into the views that initViews looks up.
 */
package com.obvilor.minius.community.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.community.forum.ForumPostUtil;
import com.obvilor.minius.menu.MenuFeedbackActivity;

public class CommunityOfficialMessageActivity extends MyBaseFragmentActivity {
	
	/**
	 * These fields are filled in initViews and stay null until it runs.
	 */
	TextView appealTv, dateTv, contentTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_official_message_activity);
		
		initViews();
		bindData();
	}

	void initViews() {
		initActionBar();
		
		appealTv = (TextView) findViewById(R.id.community_official_message_appeal_tv);
		appealTv.setOnClickListener(new FeedbackClickListener(this));
		
		contentTv = (TextView) findViewById(R.id.community_official_message_content_tv);
		dateTv = (TextView) findViewById(R.id.community_official_message_date_tv);
	}
	
	private void initActionBar() {
		View actionBar = findViewById(R.id.community_official_message_action_bar);
		// The action bar reuses the forum navigation layout, so its children are looked up inside
		// it. The drawer and edit controls it does not use are hidden.
		ImageView leftImageView = (ImageView)actionBar.findViewById(R.id.community_forum_navigationbar_leftImageView);
		RelativeLayout drawerMenuLayout = (RelativeLayout)actionBar.findViewById(R.id.community_forum_navigationbar_drawermenu_rl);
		ImageView editImageView = (ImageView)actionBar.findViewById(R.id.community_forum_navigationbar_editImageView);
		TextView titleTextView = (TextView)actionBar.findViewById(R.id.community_page_title_tv);
		
		titleTextView.setText("系统消息");
		
		leftImageView.setVisibility(View.VISIBLE);
		drawerMenuLayout.setVisibility(View.GONE);
		editImageView.setVisibility(View.GONE);

		leftImageView.setOnClickListener(new OfficialBackPressedClickListener(this));
	}
	
	private void bindData() {
		// The date extra is formatted for display by ForumPostUtil. The content extra is shown as
		// given. If an extra is missing, getStringExtra returns null.
		String date = getIntent().getStringExtra("date");
		dateTv.setText(ForumPostUtil.getPostTimeFromPiggyDate(date));
		
		String officialMessage = getIntent().getStringExtra(BBSCommonInfo.TAG_OFFICIAL_MESSAGE);
		contentTv.setText(officialMessage);
	}
	
	/**
	 * FeedbackClickListener calls this when the appeal text is tapped. It opens the feedback
	 * screen from this activity.
	 */
	final void openFeedback() {
		MenuFeedbackActivity.startFeedBackActivity(this);
	}
}
