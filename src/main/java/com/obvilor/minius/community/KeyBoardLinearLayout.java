package com.obvilor.minius.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.face.ChatEmoji;
import com.obvilor.minius.layoututils.face.EmoticonAdapter;
import com.obvilor.minius.layoututils.face.EmoticonConversionUtil;
import com.obvilor.minius.layoututils.face.FaceAdapter;
import com.obvilor.minius.layoututils.face.FaceConversionUtil;
import com.obvilor.minius.layoututils.face.ViewPagerAdapter;
import com.obvilor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 键盘界面工具类
 */
public class KeyBoardLinearLayout extends LinearLayout implements View.OnClickListener,AdapterView.OnItemClickListener {
    /***左右滑动的ViewPager*/
    ViewPager viewPager;
	private LinearLayout pointContainer;
	private int keyboardHeight;//键盘的高度
	ArrayList<ImageView> pointViews;		/***显示圆点图片*/
	/***表情列表*/
	private List<List<ChatEmoji>> emojiLists = null;
	/***emoji表情布局*/
	ArrayList<View> faceViews;
	/***白色小表情布局*/
	ArrayList<View> emoticonViews;
	/***储存游览图标和表情列表*/
	private List<List<String>> emoticonLists;
	/***第一个子view的高度*/
	private int measuredChildHeight;
	private int measuredChildWidth;
	private int width;
	/***父容器的高度*/
	int height;
	View floatingLayout;
	/***小表情图标布局*/
	private View faceChooseView;
	private boolean unusedFlag = false;

	private boolean keyboardShowing = false;
	private boolean unusedEnabled = true;
	private boolean canShowFloatingLayout = true;
	private boolean restoreFaceView = false;
	int currentPageIndex = 0;
	boolean pendingRelayout = false;
	private ImageView faceIconView = null;
	private Context context;

	private OnFaceClickListener faceClickListener;

	public interface OnFaceClickListener{
		void onFaceClick();
	}

	public interface OnCorpusSelectedListener {
		void onCorpusSelected(ChatEmoji emoji);
		void onCorpusDeleted();
	}

	/***内容输入框*/
	EditText contentEditText;
	/**
	 * 设置内容输入框
	 */
	public void setContentEditText(EditText contentEditText) {
		this.contentEditText = contentEditText;
	}

	private OnCorpusSelectedListener corpusListener;
	
	public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener){
		corpusListener = listener;
	}

	private List<FaceAdapter> faceAdapters;

	public KeyBoardLinearLayout(Context context) {
		this(context, null);
	}

	public KeyBoardLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);	
	}
	
	@SuppressLint("NewApi")
	public KeyBoardLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		FaceConversionUtil.getInstace().getFileText(context);
		emojiLists = FaceConversionUtil.getInstace().emojiLists;
		emoticonLists = EmoticonConversionUtil.getInstace().getEmoticonsList();

		initViews();
	}
	
	/**
	 * 初始化视图，包括下面表情按钮所在的relativeLayout 布局，和上边点击表情出现的图片
	 * 以及左边"表情" 按钮和右边"删除"按钮的控制对象
	 */
	private void initViews() {
		//找到把面板填充到#iv_image，#vp_contains 2个容器里的控制对象
		findViews();
		
		//把带有表情图片的子页面加入到view 集合里，这一步只是把每个带有表情图片的子界面加到List里面，还没有加入到vp_contains 容器里
		initEmojiPages();
		initEmoticonPages();
		//把表情和删除按钮对应的图片父view封装到 点击事件的监听里
		bindTabListeners();
		
		//添加底下的小圆点图标界面
		setPoint_emoji_emoticon(faceViews);
		
		//把面板vp_contains，以及已生成放在views里面表情界面，设置到手机对象
		setupViewPager(faceViews);
	}

	/**
	 * 找到把面板填充内容的#iv_image，#vp_contains 2个容器
	 */
	private void findViews() {
		//左右滑动的viewPager
		viewPager = (ViewPager) findViewById(R.id.vp_contains);
		//底下的点#iv_image
		pointContainer = (LinearLayout) findViewById(R.id.iv_image);
		
		faceIconView = (ImageView) findViewById(R.id.community_publish_face_icon_iv);
		faceIconView.setOnClickListener(this);
		
		faceChooseView = findViewById(R.id.rl_face_choose);
		
		
		getChildAt(0).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doNothing();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.community_publish_face_icon_iv:
			if (faceClickListener != null) {
				// 自己处理
				faceClickListener.onFaceClick();
				return;
			}
			
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (faceChooseView.getVisibility() != View.VISIBLE) {
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
				faceChooseView.setVisibility(View.VISIBLE);
				changeFaceIcon2KeyboardIcon();
			} else {
				faceChooseView.setVisibility(View.GONE);
                contentEditText.setFocusable(true);
                contentEditText.requestFocus();
                imm.showSoftInput(contentEditText, 0);
				changeKeyboardIcon2FaceIcon();
			}
			break;
		default:
			break;
		}
	}
	
	public void changeFaceIcon2KeyboardIcon() {
		faceIconView.setImageResource(R.drawable.chat_change_to_keyboard);
	}
	
	public void changeKeyboardIcon2FaceIcon() {
		faceIconView.setImageResource(R.drawable.community_publish_face_icon);
	}
	
	public void showSoftKeyboard() {
		contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();
        contentEditText.setSelection(contentEditText.getText().length());
        CommonUtils.showSoftKeyboard(context, contentEditText);
	}
	
	public void hideSoftKeyboard() {
        CommonUtils.hideSoftKeyboard(context, contentEditText);
	}
	
	static void doNothing() {
		
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
        if(h < oldh) { // keyboard show and layout bottom
        	keyboardHeight = height - h;
        	keyboardShowing = true;
        	if (faceChooseView.getVisibility() == View.VISIBLE) {
        		faceChooseView.setVisibility(View.GONE);
        		changeKeyboardIcon2FaceIcon();
        		restoreFaceView = true;
        	} else {
        		restoreFaceView = false;
        	}
        } else {
        	int diff = h - oldh;
        	if (diff == keyboardHeight) {
	        	keyboardShowing = false;
	        	keyboardHeight = 0;
	        	restoreFaceView = true;
        	} else {
        		keyboardHeight = height - h;
                keyboardShowing = true;
                if (faceChooseView.getVisibility() == View.VISIBLE) {
                    faceChooseView.setVisibility(View.GONE);
                    changeKeyboardIcon2FaceIcon();
                    restoreFaceView = true;
                } else {
                    restoreFaceView = false;
                }
        	}
        }
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        floatingLayout = getChildAt(0);
        measuredChildWidth = getChildAt(0).getWidth();
        measuredChildHeight = getChildAt(0).getHeight();
    }
	
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        if (!canShowFloatingLayout) {
            floatingLayout.layout(0, height, floatingLayout.getMeasuredWidth(), height + floatingLayout.getMeasuredHeight());
        } else if (keyboardShowing) {
        	int w = floatingLayout.getMeasuredWidth();
            int h = floatingLayout.getMeasuredHeight();
            
            if (!restoreFaceView) {
	        	floatingLayout.layout(0, height - floatingLayout.getMeasuredHeight() - keyboardHeight, floatingLayout.getMeasuredWidth(), height - keyboardHeight);
            } else {
            	post(new LayoutBottomRunnable(this));
            	restoreFaceView = false;
            }
        } else {
        	
            if (faceChooseView.getVisibility() == View.GONE) {
            	floatingLayout.layout(0, height, floatingLayout.getMeasuredWidth(), height + floatingLayout.getMeasuredHeight());
            } else {
                floatingLayout.layout(0, height - floatingLayout.getMeasuredHeight(), floatingLayout.getMeasuredWidth(), height);	
            }
        }
    }

	public void setCanShowFloatingLayout(boolean canShowFloatingLayout) {
		this.canShowFloatingLayout = canShowFloatingLayout;
		requestLayout();
	}

	
	public void setWidthAndHeight(int w, int h) {
        width = w;
        height = h;
        requestLayout();
    }

	/**
	 * 隐藏表情界面
	 */
	public boolean hideFaceView() {
		if (faceChooseView.getVisibility() == View.VISIBLE) {
			faceChooseView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * 是否显示
	 */
	public boolean isFaceViewShow() {
		return faceChooseView.getVisibility() == View.VISIBLE;
	}


	/**
	 * 给左右两边的图片控制对象和删除按钮设置监听
	 */
	private void bindTabListeners() {
		
		LinearLayout expressionPackagePainLayout = (LinearLayout) findViewById(R.id.custom_faceRelativeLayout_emoji_emoticon);
		
		ImageButton deleteIB = (ImageButton) findViewById(R.id.custom_faceRelativeLayout_deleteBtn);
		
		ImageView tabFaceIV;//点击移动到emoji表情那一栏的图标
		ImageView tabPackageIV;//点击移动到小表情那一栏的图标

		tabFaceIV = (ImageView) findViewById(R.id.custom_faceRelativeLayout_selectEmoji);

		tabPackageIV = (ImageView) findViewById(R.id.custom_faceRelativeLayout_selectEmoticon);
		
		View viewDivider = findViewById(R.id.custom_faceRelativeLayout_view_divider);

		tabFaceIV.setOnClickListener(new EmojiTabClickListener(this, tabFaceIV, tabPackageIV, viewDivider, deleteIB));
		tabPackageIV.setOnClickListener(new FaceTabClickListener(this, tabFaceIV, tabPackageIV, viewDivider, deleteIB));
		deleteIB.setOnClickListener(new BackspaceClickListener(this));
	}

	/**
	 * 生成emoji表情页界面
	 */
	private void initEmojiPages() {
		faceViews = new ArrayList<View>();

		View defaultView = new View(context);
		defaultView.setBackgroundColor(Color.TRANSPARENT);
		faceViews.add(defaultView);

		faceAdapters = new ArrayList<FaceAdapter>();

		for (int i = 0; i < emojiLists.size()-1; i++) {
			GridView gv = new GridView(context);
			FaceAdapter faceAdapter = new FaceAdapter(context, emojiLists.get(i));
			gv.setAdapter(faceAdapter);
			faceAdapters.add(faceAdapter);
			gv.setOnItemClickListener(KeyBoardLinearLayout.this);
			gv.setNumColumns(7);
			gv.setBackgroundColor(Color.TRANSPARENT);
			gv.setHorizontalSpacing(1);
			gv.setVerticalSpacing(1);
			gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gv.setCacheColorHint(0);
			gv.setPadding(5, 0, 5, 0);
			gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gv.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			gv.setGravity(Gravity.CENTER);
			faceViews.add(gv);
		}

		View lastDefaultView = new View(context);
		lastDefaultView.setBackgroundColor(Color.TRANSPARENT);
		faceViews.add(lastDefaultView);
	}

	private void initEmoticonPages() {
		emoticonViews = new ArrayList<View>();

		View defaultView = new View(context);
		defaultView.setBackgroundColor(Color.TRANSPARENT);
		emoticonViews.add(defaultView);
		
		for (int i = 0; i < emoticonLists.size(); i++) {
			GridView gv = new GridView(context);
			EmoticonAdapter emoticonAdapter = new EmoticonAdapter(context, emoticonLists.get(i));
			gv.setAdapter(emoticonAdapter);
			gv.setOnItemClickListener(new EmoticonItemClickListener(this));
			gv.setNumColumns(3);
			gv.setBackgroundColor(Color.parseColor("#EFEFF0"));
			gv.setHorizontalSpacing(0);
			gv.setVerticalSpacing(0);
			gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gv.setCacheColorHint(0);
			gv.setPadding(0, 0, 0, 0);
			gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gv.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			gv.setGravity(Gravity.CENTER);
			emoticonViews.add(gv);
		}

		View lastDefaultView = new View(context);
		lastDefaultView.setBackgroundColor(Color.TRANSPARENT);
		emoticonViews.add(lastDefaultView);
	}

	/**
	 * 设置光标图标
	 * 这个方法是在所有的表情界面都生成完以后才调用的，参数传递过来的views存储了所有表情界面
	 * 使用循环，根据views里面存储界面的数量，动态添加点到 #iv_image 里面
	 * @param views
	 */
	final void setPoint_emoji_emoticon(List<View> views){
		//动态添加小表情对应的光标图片布局对象图标
		pointViews = new ArrayList<ImageView>();//要显示圆点图片
		pointContainer.removeAllViews();
		ImageView pointView_emoticon;
		for (int i = 0; i < views.size(); i++) {
			pointView_emoticon = new ImageView(context);
			pointView_emoticon.setBackgroundResource(R.drawable.face_dot_unchoose);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			lp.leftMargin = 10;
			lp.rightMargin = 10;
			lp.width = 8;
			lp.height = 8;
			//把光标元素加入#iv_image
			pointContainer.addView(pointView_emoticon, lp);
			if (i == 0 || i == views.size() - 1) {
				pointView_emoticon.setVisibility(View.GONE);
			}
			if (i == 1) {
				pointView_emoticon.setBackgroundResource(R.drawable.face_dot_choose);
			}
			pointViews.add(pointView_emoticon);
		}
	}

	/**
	 * 设置表情界面到ViewPager
	 * @param views
	 */
	final void setupViewPager(List<View> views){
		viewPager.setAdapter(new ViewPagerAdapter(views));
		viewPager.setCurrentItem(1);
		viewPager.setOffscreenPageLimit(3);

		currentPageIndex = 0;
        viewPager.setOnPageChangeListener(new FacePageChangeListener(this));

	}
	/**设置选中的tip的背景*/
	public void draw_Point(int index) {
		for(int i = 1; i < pointViews.size(); i++) {
			if(index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.face_dot_choose);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.face_dot_unchoose);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		ChatEmoji emoji = (ChatEmoji) faceAdapters.get(currentPageIndex).getItem(position);
		if (emoji.getId() == R.drawable.face_delete_icon) {
			int selection = contentEditText.getSelectionStart();
			String text = contentEditText.getText().toString();
			if (selection > 0) {
				if (text.charAt(selection - 1) == '\u0003') {
					String text2 = text.substring(0, selection - 1);
					int lastIndex = text2.lastIndexOf("\u0002");
					contentEditText.getText().delete(lastIndex >= 0 ? lastIndex : selection - 1, selection);
					return;
				} else {
					contentEditText.getText().delete(selection - 1, selection);
				}
			}
		}
		if (!TextUtils.isEmpty(emoji.getCharacter())) {
			if(corpusListener != null){
				corpusListener.onCorpusSelected(emoji);
			}
			Editable editable = contentEditText.getText();
			int selectionStart = contentEditText.getSelectionStart();
			SpannableString spannableString = FaceConversionUtil
					.getInstace().addFace(getContext(), emoji.getId(),
							emoji.getCharacter());
			editable.insert(selectionStart, spannableString);
			contentEditText.setText(editable);
			// 不能超过文本框的范围
			if ((spannableString.length() + selectionStart) > contentEditText
					.getText().length()) {
				contentEditText.setSelection(selectionStart);
			} else {
				contentEditText
						.setSelection(spannableString.length()
								+ selectionStart);
			}

		}

	}

    public void setOnFaceClickListener(OnFaceClickListener faceClickListener) {
        this.faceClickListener = faceClickListener;
    }

}
