/*
 * Extends the face panel with a third tab of piggy faces, which are handed to a callback rather
 * than typed. On inflation it loads the piggy face pages and builds one grid per page into
 * faceViews. It registers that group in the inherited pageViewGroups, then wires the three tab
 * images and the delete button to their listeners. Grid taps go through PiggyFaceItemClickListener
 * to chooseListener, while the emoji and emoticon tabs use the parent's emojiViews and
 * emoticonViews.
 */
package com.obvilor.minius.layoututils.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarano.lovershouse.R;
import com.obvilor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情布局
 */
public class PiggyFaceRelativeLayout extends FaceRelativeLayout {
	
	/**
	 * Kept by every constructor so buildPages can create views and adapters after inflation.
	 */
	private Context context;
	private List<List<PiggyFace>> facePages;
	/**
	 * Piggy page group: a blank view, one grid per face page, then another blank view;
	 * PiggyPiggyTabClickListener reads it too.
	 */
	ArrayList<View> faceViews;
	
	/**
	 * Null until setOnPiggyFaceChooseListener is called; piggy taps are ignored while it is null.
	 */
	OnPiggyFaceChooseListener chooseListener;

	public interface OnPiggyFaceChooseListener {
		public void onPiggyFaceChoose(PiggyFace piggyFace);
	}
	
	public PiggyFaceRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public PiggyFaceRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public PiggyFaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setOnPiggyFaceChooseListener(OnPiggyFaceChooseListener chooseListener) {
		this.chooseListener = chooseListener;
	}
	
	@Override
	protected void onFinishInflate() {
		// Pages are loaded before the parent's inflation step, because buildPages reads facePages
		// and fails if it is still null.
		facePages = PiggyFaceConversionUtil.getConversionUtil().getPiggyFacePageList();
		super.onFinishInflate();
	}

	@Override
	protected void init() {
		// selectTab treats index 0 of pageViewGroups as the piggy group, which holds only if
		// buildPages adds faceViews before any other group is added.
		buildPages();
		super.init();
		// The piggy pages are the ones shown once init completes.
		setPoint_emoji_emoticon(faceViews);
		showPages(faceViews);
	}

	/**
	 * 创建表情页面
	 */
	private void buildPages() {
		faceViews = new ArrayList<View>();
		View convertView0 = new View(context);
		convertView0.setBackgroundColor(0x00000000);
		faceViews.add(convertView0);
		// N face pages give N + 2 views; for example 3 pages make a blank, three grids and a
		// blank, 5 in all.
		for (int i = 0; i < facePages.size(); i++) {
			GridView gridView = new GridView(context);
			gridView.setAdapter(new PiggyFaceAdapter(context, facePages.get(i)));
			// Each listener keeps its own grid so a tap looks up the face in that page's adapter.
			gridView.setOnItemClickListener(new PiggyFaceItemClickListener(this, gridView));
			gridView.setOnItemLongClickListener(new PiggyFaceItemLongClickListener(this));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = 0;
			// Only the bottom gets a margin, 15 passed through ScreenUtils.dip2px; the side
			// padding of 5 set below is in raw pixels.
			layoutParams.bottomMargin = ScreenUtils.dip2px(context, 15);
			gridView.setNumColumns(4);
			gridView.setBackgroundColor(0x00000000);
			gridView.setHorizontalSpacing(1);
			gridView.setVerticalSpacing(1);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setCacheColorHint(0);
			gridView.setPadding(5, 0, 5, 0);
			// The transparent selector and zero cache hint keep the grid see-through when cells
			// are pressed or scrolled.
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setLayoutParams(layoutParams);
			gridView.setGravity(Gravity.CENTER);
			
			faceViews.add(gridView);
		}
		View convertView = new View(context);
		convertView.setBackgroundColor(0x00000000);
		faceViews.add(convertView);
		pageViewGroups.add(faceViews);
	}

	/**
	 * 设置表情选择标签点击事件
	 */
	@Override
	protected void bindClickListeners() {
		LinearLayout emoji_emoticon = (LinearLayout) findViewById(R.id.custom_faceRelativeLayout_emoji_emoticon);
		ImageButton deleteBtn = (ImageButton) findViewById(R.id.custom_faceRelativeLayout_deleteBtn);
		ImageView selectEmoji = (ImageView) findViewById(R.id.custom_faceRelativeLayout_selectEmoji);
		ImageView selectEmoticon = (ImageView) findViewById(R.id.custom_faceRelativeLayout_selectEmoticon);
		ImageView selectPiggy = (ImageView) findViewById(R.id.custom_faceRelativeLayout_select_piggy);
		View viewDivider = findViewById(R.id.custom_faceRelativeLayout_view_divider);
		
		// PiggyPiggyTabClickListener takes piggy, emoticon, emoji in that order, unlike the other
		// two tab listeners.
		selectEmoji.setOnClickListener(new PiggyEmojiTabClickListener(this, selectEmoji, selectEmoticon, selectPiggy, viewDivider, deleteBtn));
		selectEmoticon.setOnClickListener(new PiggyEmoticonTabClickListener(this, selectEmoji, selectEmoticon, selectPiggy, viewDivider, deleteBtn));
		selectPiggy.setOnClickListener(new PiggyPiggyTabClickListener(this, selectPiggy, selectEmoticon, selectEmoji, viewDivider, deleteBtn));
		// Delete uses PiggyDeleteClickListener, which edits this layout's editText.
		deleteBtn.setOnClickListener(new PiggyDeleteClickListener(this));
	}

	@Override
	protected void selectTab(int position) {
		LinearLayout emoji_emoticon = (LinearLayout) findViewById(R.id.custom_faceRelativeLayout_emoji_emoticon);
		ImageButton deleteBtn = (ImageButton) findViewById(R.id.custom_faceRelativeLayout_deleteBtn);
		ImageView selectEmoji = (ImageView) findViewById(R.id.custom_faceRelativeLayout_selectEmoji);
		ImageView selectEmoticon = (ImageView) findViewById(R.id.custom_faceRelativeLayout_selectEmoticon);
		ImageView selectPiggy = (ImageView) findViewById(R.id.custom_faceRelativeLayout_select_piggy);
		View viewDivider = findViewById(R.id.custom_faceRelativeLayout_view_divider);
		
		// Positions 0, 1 and 2 map to the piggy, emoji and emoticon groups in pageViewGroups; any
		// other value changes nothing. Only the indicator and tab images change here, while the
		// shown pages, divider and delete button are left as they are.
		switch (position) {
		case 0:
			setPoint_emoji_emoticon(pageViewGroups.get(0));
			selectPiggy.setBackgroundResource(R.drawable.chat_bottom_piggy_choose);
			selectPiggy.setScaleType(ScaleType.FIT_END);
			selectEmoticon.setBackgroundResource(R.drawable.chat_bottom_face_emot_unselect);
			selectEmoji.setBackgroundResource(R.drawable.chat_bottom_emoji_unchoose);
			
			break;
			
		case 1:
			setPoint_emoji_emoticon(pageViewGroups.get(1));
			selectEmoji.setBackgroundResource(R.drawable.chat_bottom_emoji_choose);
			selectEmoji.setScaleType(ScaleType.FIT_END);
			selectPiggy.setBackgroundResource(R.drawable.chat_bottom_piggy_unchoose);
			selectEmoticon.setBackgroundResource(R.drawable.chat_bottom_face_emot_unselect);
			
			break;
			
		case 2:
			setPoint_emoji_emoticon(pageViewGroups.get(2));
			selectEmoticon.setBackgroundResource(R.drawable.chat_bottom_face_emot_select);
			selectEmoticon.setScaleType(ScaleType.FIT_END);
			selectPiggy.setBackgroundResource(R.drawable.chat_bottom_piggy_unchoose);
			selectEmoji.setBackgroundResource(R.drawable.chat_bottom_emoji_unchoose);
			
			break;

		default:
			break;
		}
	}
}
