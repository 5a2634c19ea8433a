/*
 * After inflation, init looks up the child views by id and builds two groups of grid pages: emoji
 * pages from FaceConversionUtil and emoticon pages from EmoticonConversionUtil. Each group has a
 * blank page at both ends, and the emoji group is shown first. The pager's selected position
 * drives current, the dot highlight and the jump back from the blank end pages. Clicking an emoji
 * inserts an image span at the cursor, or deletes when the page's delete entry is clicked. The
 * face button only reports to OnFaceClickListener.
 */
package com.obvilor.minius.layoututils.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarano.lovershouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情键盘布局：输入框（edit_send_message）、表情按钮（iv_face）和表情面板（ll_face_choose），
 * 面板里是表情页（vp_contains）、页码圆点（iv_image）和选项卡。选项卡有emoji和颜文字两个。
 */
public class FaceRelativeLayout extends RelativeLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {

	private Context context;

	private OnFaceClickListener faceClickListener;

	/** 表情面板 */
	private View faceChooseView;

	/** 表情页 */
	private ViewPager viewPager;

	/** 页码圆点 */
	private LinearLayout pointContainer;

	/**
	 * One dot per pager page, blank pages included, so dot i matches pager position i; replaced on
	 * every setPoint_emoji_emoticon call.
	 */
	private ArrayList<ImageView> pointViews;

	/** 当前emoji页 */
	private int current = 0;

	/**
	 * One adapter per emoji page, in page order; faceAdapters.get(current) belongs to pager page
	 * current + 1 because of the leading blank page.
	 */
	private List<FaceAdapter> faceAdapters;

	/** 输入框 */
	EditText editText;

	/** emoji表情页，首尾各一个空白页 */
	ArrayList<View> emojiViews;

	/** 颜文字页，首尾各一个空白页 */
	ArrayList<View> emoticonViews;

	/** 各选项卡的页 */
	List<ArrayList<View>> pageViewGroups = new ArrayList<ArrayList<View>>();

	public interface OnFaceClickListener {
		void onFaceClick(View v);
	}

	public FaceRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setOnFaceClickListener(OnFaceClickListener faceClickListener) {
		this.faceClickListener = faceClickListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// init needs the inflated children, so it runs here and not in the constructors; a layout
		// built in code without inflation never runs it.
		init();
	}

	protected void init() {
		// Loads the emoji table before emojiLists is read below; it returns at once if the table
		// is already loaded.
		FaceConversionUtil.getInstace().getFileText(context);
		viewPager = (ViewPager) findViewById(R.id.vp_contains);
		pointContainer = (LinearLayout) findViewById(R.id.iv_image);
		editText = (EditText) findViewById(R.id.edit_send_message);
		faceChooseView = findViewById(R.id.ll_face_choose);
		findViewById(R.id.iv_face).setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);

		emojiViews = new ArrayList<View>();
		emojiViews.add(blankView());
		faceAdapters = new ArrayList<FaceAdapter>();
		for (List<ChatEmoji> emojis : FaceConversionUtil.getInstace().emojiLists) {
			FaceAdapter adapter = new FaceAdapter(context, emojis);
			faceAdapters.add(adapter);
			// 7 columns; with 20 emojis and the delete entry per page, a full page has 3 rows.
			emojiViews.add(gridView(adapter, 7, this));
		}
		emojiViews.add(blankView());
		pageViewGroups.add(emojiViews);

		emoticonViews = new ArrayList<View>();
		emoticonViews.add(blankView());
		for (List<String> emoticons : EmoticonConversionUtil.getInstace().getEmoticonsList()) {
			// Emoticon pages get their own click listener, because this class's onItemClick reads
			// emoji adapters only.
			emoticonViews.add(gridView(new EmoticonAdapter(context, emoticons), 3, new EmoticonItemClickListener(this)));
		}
		emoticonViews.add(blankView());
		pageViewGroups.add(emoticonViews);

		bindClickListeners();
		selectTab(0);
		// selectTab builds the dots for group 0 and showPages puts the same group into the pager;
		// both use index 0 so they stay in step.
		showPages(pageViewGroups.get(0));
	}

	private View blankView() {
		View view = new View(context);
		view.setBackgroundColor(Color.TRANSPARENT);
		return view;
	}

	private GridView gridView(android.widget.ListAdapter adapter, int columns, AdapterView.OnItemClickListener listener) {
		GridView gridView = new GridView(context);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(listener);
		gridView.setNumColumns(columns);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setGravity(Gravity.CENTER);
		return gridView;
	}

	/**
	 * 选项卡与删除键的点击事件
	 */
	protected void bindClickListeners() {
		ImageButton deleteBtn = (ImageButton) findViewById(R.id.custom_faceRelativeLayout_deleteBtn);
		ImageView selectEmoji = (ImageView) findViewById(R.id.custom_faceRelativeLayout_selectEmoji);
		ImageView selectEmoticon = (ImageView) findViewById(R.id.custom_faceRelativeLayout_selectEmoticon);
		View viewDivider = findViewById(R.id.custom_faceRelativeLayout_view_divider);
		selectEmoji.setOnClickListener(new EmojiTabClickListener(this, selectEmoji, selectEmoticon, viewDivider, deleteBtn));
		selectEmoticon.setOnClickListener(new EmoticonTabClickListener(this, selectEmoji, selectEmoticon, viewDivider, deleteBtn));
		deleteBtn.setOnClickListener(new DeleteClickListener(this));
	}

	/**
	 * 选中第position个选项卡（0 emoji，1 颜文字）
	 */
	protected void selectTab(int position) {
		ImageView selectEmoji = (ImageView) findViewById(R.id.custom_faceRelativeLayout_selectEmoji);
		ImageView selectEmoticon = (ImageView) findViewById(R.id.custom_faceRelativeLayout_selectEmoticon);
		// Only the dots and the tab images change here; the pages in the pager change only through
		// showPages.
		setPoint_emoji_emoticon(pageViewGroups.get(position));
		selectEmoji.setBackgroundResource(position == 0 ? R.drawable.chat_bottom_emoji_choose : R.drawable.chat_bottom_emoji_unchoose);
		selectEmoticon.setBackgroundResource(position == 1 ? R.drawable.chat_bottom_face_emot_select : R.drawable.chat_bottom_face_emot_unselect);
		selectEmoji.setScaleType(ScaleType.FIT_END);
		selectEmoticon.setScaleType(ScaleType.FIT_END);
	}

	/**
	 * 页码圆点：首尾空白页的圆点不显示，第1页选中
	 */
	void setPoint_emoji_emoticon(ArrayList<View> views) {
		pointViews = new ArrayList<ImageView>();
		pointContainer.removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			ImageView pointView = new ImageView(context);
			// Dot 1 starts selected because showPages opens on item 1, the first real page.
			pointView.setBackgroundResource(i == 1 ? R.drawable.face_dot_choose : R.drawable.face_dot_unchoose);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// These margins and sizes are raw pixels, not dp.
			lp.leftMargin = 10;
			lp.rightMargin = 10;
			lp.width = 8;
			lp.height = 8;
			pointContainer.addView(pointView, lp);
			// The blank pages keep a dot so dot indices match pager positions, but those dots are
			// hidden.
			if (i == 0 || i == views.size() - 1) {
				pointView.setVisibility(View.GONE);
			}
			pointViews.add(pointView);
		}
	}

	/**
	 * 把一组表情页放进ViewPager，停在第1页
	 */
	void showPages(ArrayList<View> views) {
		viewPager.setAdapter(new ViewPagerAdapter(views));
		// Item 1 is the first real page, and current 0 is its index in faceAdapters.
		viewPager.setCurrentItem(1);
		current = 0;
	}

	public boolean isFaceViewShow() {
		return faceChooseView.getVisibility() == View.VISIBLE;
	}

	public void showFaceView() {
		faceChooseView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns true only when the panel was visible and has just been hidden.
	 */
	public boolean hideFaceView() {
		if (faceChooseView.getVisibility() == View.VISIBLE) {
			faceChooseView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (faceClickListener != null) {
			faceClickListener.onFaceClick(v);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The leading blank page is subtracted; example: position 3 gives current 2. On a blank
		// page current is briefly -1 or one past the last page, until the jump below.
		current = position - 1;
		// Starts at 1 because dot 0 belongs to the hidden blank page.
		for (int i = 1; i < pointViews.size(); i++) {
			pointViews.get(i).setBackgroundResource(i == position ? R.drawable.face_dot_choose : R.drawable.face_dot_unchoose);
		}
		// 首尾的空白页弹回相邻的表情页
		if (position == 0) {
			// The jump selects a real page, which calls this method again and sets current and the
			// dots for that page.
			viewPager.setCurrentItem(1);
		} else if (position == pointViews.size() - 1) {
			viewPager.setCurrentItem(position - 1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 点emoji：删除键删一个字或一个表情，其他插入表情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// current has to point to an emoji page; emoticon pages use their own listener, so they
		// never reach this method.
		ChatEmoji emoji = (ChatEmoji) faceAdapters.get(current).getItem(position);
		// The delete entry is recognised by its drawable, because its text is empty.
		if (emoji.getId() == R.drawable.face_delete_icon) {
			new DeleteClickListener(this).onClick(view);
			return;
		}
		int selectionStart = editText.getSelectionStart();
		SpannableString spannableString = FaceConversionUtil.getInstace().addFace(context, emoji.getId(), emoji.getCharacter());
		// addFace returns null only for empty text, and the delete entry, the only empty one, has
		// already returned above.
		editText.getText().insert(selectionStart, spannableString);
		// The cursor moves past the whole inserted code, control characters included; example: the
		// code "abc" inserts 5 characters.
		editText.setSelection(selectionStart + spannableString.length());
	}
}
