/*
 * Shows the square's rules page: a title-less window with the shared forum navigation bar cut down
 * to its left image and title, a coloured welcome text, and three sections of numbered rules built
 * in code. Each section's text comes from a method returning a new list of fixed strings, and
 * initRuleLists turns each entry into a row from createRuleItem, numbering from 1 within each
 * section. The back key finishes through onBackPressed with a custom transition.
 */
package com.obvilor.minius.community.forum.principle;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.layoututils.RightAlignedTextView;

import java.util.ArrayList;
import java.util.List;

public class SquarePrincipleActivity extends MyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which otherwise makes it throw, so
		// these two calls cannot be swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.community_forum_principle_activity_layout);
		initViews();
	}

	private void initViews() {
		initNavigationBar();
		initRuleLists();
	}

	/**
	 * 初始化导航栏
	 */
	private void initNavigationBar() {
		// Lookups are scoped to the navigation bar view; only the left image, wired to
		// SquarePrincipleBackListener, and the title stay visible here.
		View navigationBar = findViewById(R.id.community_forum_principle_navigationbar);
		ImageView leftImage = (ImageView) navigationBar.findViewById(R.id.community_forum_navigationbar_leftImageView);
		RelativeLayout drawerMenu = (RelativeLayout)navigationBar.findViewById(R.id.community_forum_navigationbar_drawermenu_rl);
		ImageView editImage = (ImageView) navigationBar.findViewById(R.id.community_forum_navigationbar_editImageView);
		TextView title = (TextView) navigationBar.findViewById(R.id.community_page_title_tv);
		title.setText("广场守则");
		leftImage.setVisibility(View.VISIBLE);
		drawerMenu.setVisibility(View.GONE);
		editImage.setVisibility(View.GONE);
		
		leftImage.setOnClickListener(new SquarePrincipleBackListener(this));
	}

	/**
	 * 初始化守则列表
	 */
	private void initRuleLists() {
		RightAlignedTextView welcomeTxtTV = (RightAlignedTextView) this.findViewById(R.id.community_squarePrinciple_welcome_txt_tv);
		// The text goes through the custom view's own setter and is then recoloured; invalidate
		// asks for a redraw so both show.
		welcomeTxtTV.setRightAlignedText(getWelcomeText());
		welcomeTxtTV.setTextColor(Color.parseColor("#f96282"));
		welcomeTxtTV.invalidate();
		
		LinearLayout squareRuleLL = (LinearLayout) this.findViewById(R.id.community_squarePrinciple_squre_rule_ll);
		List<String> squareRuleStrings = getSquareRules();
		// Rows are appended in list order and numbered i + 1, so the third square rule reads "3.
		// ". Each section restarts at 1.
		for (int i = 0; i < squareRuleStrings.size(); i++) {
			squareRuleLL.addView(createRuleItem(i + 1, squareRuleStrings.get(i)));
		}
		
		LinearLayout nicknameRuleLL = (LinearLayout) this.findViewById(R.id.community_squarePrinciple_nickname_rule_ll);
		List<String> nicknameRuleStrings = getNicknameRules();
		for (int i = 0; i < nicknameRuleStrings.size(); i++) {
			nicknameRuleLL.addView(createRuleItem(i + 1, nicknameRuleStrings.get(i)));
		}
		
		LinearLayout punishRuleLL = (LinearLayout) this.findViewById(R.id.community_squarePrinciple_punish_rule_ll);
		List<String> punishRuleStrings = getPunishRules();
		for (int i = 0; i < punishRuleStrings.size(); i++) {
			punishRuleLL.addView(createRuleItem(i + 1, punishRuleStrings.get(i)));
		}
	}
	
	/**
	 * Builds one horizontal row of a number label and the rule text. As the wrap-width text view
	 * comes second, long rules wrap in the width left after the number, keeping continuation lines
	 * indented. Both labels share size and line spacing so the number aligns with the first text
	 * line.
	 */
	private View createRuleItem(int ruleId, String info) {
		LinearLayout ruleItem = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ruleItem.setLayoutParams(params);
		ruleItem.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView ruleIdTV = new TextView(this);
		ruleIdTV.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		ruleIdTV.setText(String.valueOf(ruleId) + ". ");
		ruleIdTV.setTextColor(Color.parseColor("#444444"));
		ruleIdTV.setTextSize(14);
		ruleIdTV.setLineSpacing(2, 1.2f);		
		TextView ruleInfoTV = new TextView(this);
		ruleInfoTV.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		ruleInfoTV.setGravity(Gravity.LEFT);
		ruleInfoTV.setText(info);
		ruleInfoTV.setTextColor(Color.parseColor("#444444"));
		ruleInfoTV.setTextSize(14);
		ruleInfoTV.setLineSpacing(2, 1.2f);
		
		ruleItem.addView(ruleIdTV);
		ruleItem.addView(ruleInfoTV);
		
		return ruleItem;
	}
	
	private String getWelcomeText() {
		return "欢迎来到想你广场！这里是一个供大家求助感情问题、为你和TA的恋爱助力、分享你和TA的浪漫爱情的地方。为了维护社区秩序、营造更好社区氛围，请大家遵守以下守则：";
	}
	
	/**
	 * Nine entries for the square-rule section; the order of the add calls fixes their displayed
	 * numbers.
	 */
	private List<String> getSquareRules() {
		List<String> rules = new ArrayList<String>();
		rules.add("不得发布关于互赞、求赞等的帖子或评论；");
		rules.add("不得发布任何形式的广告；");
		rules.add("互相尊重，不得在社区内进行人身攻击、争吵辱骂；");
		rules.add("不得发布色情血腥、情节裸露言论；");
		rules.add("不得在社区发表没有实质性内容，或多次发表相同内容；");
		rules.add("不得在社区询问或自爆任何联系方式；");
		rules.add("不得发表带有：宣扬种族/民族仇恨、煽动种族/民族仇恨、排外、极端民族主义、性别歧视、歧视同性恋、传播色情、歧视宗教信徒、咒骂、侮辱或其它令人反感的内容的帖子；");
		rules.add("小猪妹妹负责对社区的监管工作，并认真履行；");
		rules.add("对于违反以上规则的帖子及评论，小猪妹妹有权对其进行修改或删除，并对发表者进行警告及惩罚，多次警告不改者，小猪妹妹有权对其禁言处理。");
		return rules;
	}
	
	/**
	 * Entries for the nickname section; the last one states the consequence rather than a
	 * forbidden kind of name.
	 */
	private List<String> getNicknameRules() {
		List<String> rules = new ArrayList<String>();
		rules.add("党和国家领导人或其他名人的真实姓名，字号、艺名、笔名；");
		rules.add("国家政府机构或其他行政机构的名称；");
		rules.add("任何形式的广告以及任何形式的联系方式；");
		rules.add("不文明、不健康的名字，或包含歧视、侮辱、猥亵类词语的名字；");
		rules.add("易产生歧义，引起他人误解的名字，如管理员、想你官方团队等；");
		rules.add("若您的昵称有违上述规定，小猪妹妹有权对其进行更改及警告。");
		return rules;
	}

	private List<String> getRewardRules() {
		List<String> rules = new ArrayList<String>();
		rules.add("帖子或评论被赞1次可以获得2糖果 (当日最多获得200糖果) ；");
		rules.add("发布的优质帖子被小猪妹妹推荐置顶为热门帖可以获得200糖果奖励。");

		return rules;
	}

	/**
	 * Three entries for the punishment section, shown as 1 to 3.
	 */
	private List<String> getPunishRules() {
		List<String> rules = new ArrayList<String>();
		rules.add("违反版规的言论将被删除或和谐；");
		rules.add("言论若被删除，则相应扣除本言论所获糖果，若用户剩余糖果不足，则扣除糖果直到糖果数为0为止；");
		rules.add("在社区内发布违反广场守则的言论会被禁言，禁言视情节严重程度分1天，3天，7天和永久禁言。");
		
		return rules;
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
		// Only the first back press is handled here; held-key repeats and all other keys fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
			// Android applies overridePendingTransition to the transition started just before it,
			// which is why it follows onBackPressed.
			overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
			// Returning true consumes the event so the back press is not handled a second time.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
