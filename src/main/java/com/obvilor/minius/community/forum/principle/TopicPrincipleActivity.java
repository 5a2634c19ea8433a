/*
 * Shows a topic's forum rules. The screen has a navigation bar titled with the topic name plus a
 * rules suffix, a pink welcome text taken from shared BBS info, a fixed reward paragraph, and a
 * numbered list of fixed rule items whose rows are built at runtime. onCreate removes the window
 * title and inflates the layout before building views, because every lookup in initViews needs the
 * inflated layout. Back navigation, from either the bar's back icon or the hardware key, calls
 * onBackPressed and then applies the same slide animation pair.
 */
package com.obvilor.minius.community.forum.principle;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.community.BBSCommonInfo;
import com.obvilor.minius.layoututils.RightAlignedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic版规
 *
 */
public class TopicPrincipleActivity extends MyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.community_forum_topic_principle_activity_layout);
		initViews();
	}

	private void initViews() {
		initNavigationBar();
		initRuleViews();
	}

	private void initNavigationBar(){
		View navigationBar = findViewById(R.id.community_forum_topic_principle_navigationbar);
		ImageView backImageView = (ImageView) navigationBar.findViewById(R.id.community_forum_navigationbar_leftImageView);
		RelativeLayout drawerMenuLayout = (RelativeLayout) navigationBar.findViewById(R.id.community_forum_navigationbar_drawermenu_rl);
		ImageView editImageView = (ImageView) navigationBar.findViewById(R.id.community_forum_navigationbar_editImageView);
		TextView titleTextView = (TextView) navigationBar.findViewById(R.id.community_page_title_tv);
		titleTextView.setText(getTopicTitle());

		backImageView.setVisibility(View.VISIBLE);
		// The shared navigation bar layout also carries a drawer menu and an edit icon; this
		// screen hides both and keeps only the back icon.
		drawerMenuLayout.setVisibility(View.GONE);
		editImageView.setVisibility(View.GONE);

		backImageView.setOnClickListener(new TopicPrincipleBackListener(this));
	}

	private void initRuleViews() {
		RightAlignedTextView welcomeTextView = (RightAlignedTextView) findViewById(R.id.community_topicPrinciple_welcome_txt_tv);
		welcomeTextView.setRightAlignedText(getRuleContent2());
		welcomeTextView.setTextColor(Color.parseColor("#f96282"));
		// The color is changed after the text is set, so invalidate forces the custom view to
		// redraw with it.
		welcomeTextView.invalidate();

		TextView ruleTitleTextView = (TextView) findViewById(R.id.community_topicPrinciple_rule_title_tv);
		ruleTitleTextView.setText(getRuleTitle());

		LinearLayout ruleLinearLayout = (LinearLayout) findViewById(R.id.community_topicPrinciple_rule_ll);
		List<String> ruleItems = getRuleItems();
		for (int i = 0; i < ruleItems.size(); i++) {
			// Numbering starts at 1 with a full-width closing parenthesis, so the first row's
			// label is "1） ", and the trailing space separates it from the content.
			ruleLinearLayout.addView(createRuleRow((i+1) + "） ", ruleItems.get(i)));
		}
	}

	/**
	 * Builds one horizontal row: a wrap-content number label followed by a left-gravity content
	 * label.
	 */
	private View createRuleRow(String num, String content) {
		LinearLayout rowLinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams rowLayoutParams =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rowLinearLayout.setLayoutParams(rowLayoutParams);
		rowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView numTextView = new TextView(this);
		int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		ViewGroup.LayoutParams viewLayoutParams = new ViewGroup.LayoutParams(width, height);
		numTextView.setLayoutParams(viewLayoutParams);
		numTextView.setText(num);
		numTextView.setTextColor(Color.parseColor("#ff444444"));
		numTextView.setTextSize(14);
		// The text size is in sp, and the line height is 1.2 times the font height plus 2 extra
		// pixels; the content view uses identical values so both columns share one line grid.
		numTextView.setLineSpacing(2, 1.2f);

		TextView contentTextView = new TextView(this);
		contentTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		contentTextView.setGravity(Gravity.LEFT);
		contentTextView.setText(content);
		contentTextView.setTextColor(Color.parseColor("#ff444444"));
		contentTextView.setTextSize(14);
		contentTextView.setLineSpacing(2, 1.2f);

		rowLinearLayout.addView(numTextView);
		rowLinearLayout.addView(contentTextView);

		return rowLinearLayout;
	}

	private String getTopicTitle() {
		String topicName = BBSCommonInfo.getInstance().getTopicName();
		// A null topic name would be concatenated as the literal text null before the suffix.
		return topicName + "版规";
	}

	private String getRuleContent2() {
		return BBSCommonInfo.getInstance().getRuleContent();
	}

	private String getRuleTitle() {
		String ruleTitle = "";
		// Fixed text joined with newlines; the blank line before the last sentence separates the
		// reward part from the warnings.
		ruleTitle += "在这个互帮互助的大家庭中，我们是会对家庭中的活跃分子进行嘉奖的哦！\n";
		ruleTitle += "符合以下情况即可获得糖果奖励：\n";
		ruleTitle += "发布的优质帖子被小猪妹妹推荐置顶为热门贴可以获得300糖果奖励。\n\n";
		ruleTitle += "同时，请大家要注意以下问题，否则可能会被广场主--小猪妹妹惩罚的哦~";
		return ruleTitle;
	}

	private List<String> getRuleItems() {
		// Returns a fresh list of seven fixed items on each call; their order sets the numbering
		// in initRuleViews.
		List<String> ruleList = new ArrayList<String>();
		ruleList.add("不得发布任何形式的广告；");
		ruleList.add("互相尊重，不得在广场内进行人身攻击、争吵辱骂；");
		ruleList.add("不得发布色情血腥、情节裸露言论；");
		ruleList.add("不得在广场发表没有实质性内容，或多次发表相同内容；");
		ruleList.add("不得在广场询问或自爆任何联系方式；");
		ruleList.add("不得发表带有：宣扬种族/民族歧视、煽动种族/民族仇恨、排外、极端民族主义、性别歧视、歧视同性恋、传播色情、歧视宗教信徒、咒骂、侮辱或其它令人反感的内容的帖子；");
		ruleList.add("在广场中活跃的基本都是情侣，勾搭小心回家跪搓衣板哦。");
		return ruleList;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled here, so the exit and its animation run once; repeats
		// generated by holding the key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
			TopicPrincipleActivity.this.overridePendingTransition(R.anim.enter_screen_in_from_left,R.anim.exit_screen_out_to_right);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
