/*
 * Runs a draw-and-guess screen: a PaintView canvas with pen, colour, eraser, undo, redo and clear
 * tools, and a title showing a question that can be rerolled. Tool clicks arrive at onClick by
 * view id and write the stroke colour and width into the PaintConfig singleton. The size panels
 * and the fading colour strip are tracked by boolean flags, so show and hide calls are safe to
 * repeat. The volatile questions list is checked for null before each use, so rerolling and
 * finishWithCapture do nothing until it is set. finishWithCapture hands the drawing and the
 * current question's tip to paintView.capture and closes the screen.
 */
package com.obvilor.minius.chat.drawboard;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.layoututils.ColorSettableImageView;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;

import java.util.List;
import java.util.Map;

public class DrawBoardActivity extends MyBaseActivity implements View.OnClickListener {
    private ColorSettableImageView paintSizeIcon;
    private ColorSettableImageView paintColorIcon;
    private ColorSettableImageView eraseIcon;
    private ColorSettableImageView undoIcon;
    private ColorSettableImageView redoIcon;
    ColorSettableImageView cleanIcon;
    private LinearLayout paintSizeLayout;
    HorizontalScrollView paintColorScroll;
    private RelativeLayout paintColorContainer;
    private LinearLayout eraserSizeLayout;
    PaintView paintView;
    /**
     * Size codes kept in paintSize and eraserSize; shapeWidth maps them to stroke widths, and any
     * value other than 3 or 2 gets the small width.
     */
    private final int bigSize = 3;
    private final int middleSize = 2;
    private final int smallSize = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draw_board);
		initViews();
	}

	private void initViews() {
        paintSizeIcon = (ColorSettableImageView) findViewById(R.id.chat_drawboard_paintSize_iv);
        paintColorIcon = (ColorSettableImageView) findViewById(R.id.chat_drawboard_paintColor_iv);
        eraseIcon = (ColorSettableImageView) findViewById(R.id.chat_drawboard_erase_iv);
        undoIcon = (ColorSettableImageView) findViewById(R.id.chat_drawboard_undo_iv);
        redoIcon = (ColorSettableImageView) findViewById(R.id.chat_drawboard_redo_iv);
        cleanIcon = (ColorSettableImageView) findViewById(R.id.chat_drawboard_clean_iv);

        paintSizeLayout = (LinearLayout) findViewById(R.id.chat_drawboard_paintSize_ll);
        paintColorScroll = (HorizontalScrollView) findViewById(R.id.chat_drawboard_paintcolor_hsv);
        paintColorContainer = (RelativeLayout) findViewById(R.id.chat_drawboard_paintcolor_rl);
        eraserSizeLayout = (LinearLayout) findViewById(R.id.chat_drawboard_eraserSize_ll);
        paintView = (PaintView) findViewById(R.id.chat_drawboard_pv);

        titleText= (TextView) findViewById(R.id.chat_draw_guess_title_tv);
        // All tools start grey and the colour icon black, which matches the initial currentColor.
        resetToolColors();
        // Only these three icons get pressed-state feedback; their clicks are still delivered
        // because the listener returns false.
        paintColorIcon.setOnTouchListener(new DrawBoardMenuOnTouchListener());
        undoIcon.setOnTouchListener(new DrawBoardMenuOnTouchListener());
        redoIcon.setOnTouchListener(new DrawBoardMenuOnTouchListener());
        initPaintColorItems();
		// The default stroke is black, the same as currentColor, so the stroke and the colour icon
		// agree before any palette pick.
		PaintConfig.getInstance().setCurrentShapeColor(Color.parseColor("#000000"));
        initNavigationBar();

        // The loader runs off the UI thread; the code that reads questions treats null as not
        // loaded yet.
        new Thread(new QuestionLoader(this)).start();
	}
    private void initNavigationBar() {
        findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new BackClickListener(this));
        TextView sendBtn = (TextView) findViewById(R.id.common_navigationbar_rightBtn_tv);
        sendBtn.setOnClickListener(new SendClickListener(this));

        TextView customTitleView = (TextView) findViewById(R.id.common_navigationbar_title);
        customTitleView.setText("我画你猜");
    }

    private void initPaintColorItems() {
        // Each swatch is a 40x30 dp cell placed by left margin, so swatch i sits at i*40 dp and
        // the 20 colours span 800 dp inside the horizontal scroller.
        int itemWidth = ScreenUtils.dip2px(this, 40.0F);
        int itemHeight = ScreenUtils.dip2px(this, 30.0F);
        int leftPadding = ScreenUtils.dip2px(this, 15.0F);
        int rightPadding = ScreenUtils.dip2px(this, 5.0F);
        int bottomPadding = ScreenUtils.dip2px(this, 10.0F);
        showItemAnimators = new ObjectAnimator[paletteColors.length];
        hideItemAnimators = new ObjectAnimator[paletteColors.length];
        for(int i=0; i<paletteColors.length; i++) {
            ColorSettableImageView subMenuIcon = new ColorSettableImageView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            params.leftMargin = i * itemWidth;
            subMenuIcon.setLayoutParams(params);
            subMenuIcon.setPadding(leftPadding, 0, rightPadding, bottomPadding);
            subMenuIcon.setImageResource(R.drawable.chat_drawboard_paintcolor);
            subMenuIcon.setOnClickListener(new PaintColorSubMenuItemOnClickListener());
            subMenuIcon.setColor(paletteColors[i]);
            subMenuIcon.setTag(paletteColors[i]);

            // Swatches start invisible and are faded in by the animators; View.setAlpha only
            // exists from API 11, so older devices just get a transparent background.
            if(Build.VERSION.SDK_INT >= 11)
                subMenuIcon.setAlpha(0f);
            else
                subMenuIcon.setBackgroundColor(Color.parseColor("#00000000"));
            paintColorContainer.addView(subMenuIcon);

            // One 20 ms fade per swatch, stored at the same index as paletteColors so the delayed
            // runnables can start them by position.
            showItemAnimators[i] = ObjectAnimator.ofFloat(subMenuIcon, "alpha", new float[] { 0f, 1f }).setDuration(20);
            hideItemAnimators[i] = ObjectAnimator.ofFloat(subMenuIcon, "alpha", new float[] { 1f, 0f }).setDuration(20);
        }

    }
    private ObjectAnimator[] showItemAnimators;
    private ObjectAnimator[] hideItemAnimators;

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each size button stores its size code, resets the other two icons before showing itself
		// as selected, closes its panel and sets the stroke width directly.
		case R.id.chat_drawboard_paintSize_big_iv:
			paintSize = bigSize;
			resetPaintSizeIcons();
			((ImageView)view).setImageResource(R.drawable.chat_drawboard_big_click);
			hidePaintSizeLayout();
            PaintConfig.getInstance().setCurrentShapeWidth(20);
			break;
		case R.id.chat_drawboard_paintSize_middle_iv:
			paintSize = middleSize;
			resetPaintSizeIcons();
			((ImageView)view).setImageResource(R.drawable.chat_drawboard_middle_click);
			hidePaintSizeLayout();
            PaintConfig.getInstance().setCurrentShapeWidth(13);
			break;
		case R.id.chat_drawboard_paintSize_small_iv:
			paintSize = smallSize;
			resetPaintSizeIcons();
			((ImageView)view).setImageResource(R.drawable.chat_drawboard_small_click);
			hidePaintSizeLayout();
            PaintConfig.getInstance().setCurrentShapeWidth(6);
			break;
		case R.id.chat_drawboard_eraserSize_big_iv:
			eraserSize = bigSize;
			resetEraserSizeIcons();
			((ImageView)view).setImageResource(R.drawable.chat_drawboard_big_click);
			hideEraserSizeLayout();
            PaintConfig.getInstance().setCurrentShapeWidth(20);
			break;
		case R.id.chat_drawboard_eraserSize_middle_iv:
			eraserSize = middleSize;
			resetEraserSizeIcons();
			((ImageView)view).setImageResource(R.drawable.chat_drawboard_middle_click);
			hideEraserSizeLayout();
            PaintConfig.getInstance().setCurrentShapeWidth(13);
			break;
		case R.id.chat_drawboard_eraserSize_small_iv:
			eraserSize = smallSize;
			resetEraserSizeIcons();
			((ImageView)view).setImageResource(R.drawable.chat_drawboard_small_click);
			hideEraserSizeLayout();
            PaintConfig.getInstance().setCurrentShapeWidth(6);
			break;
		// The first pen tap after another tool only selects the pen, because paintUseCount is 0; a
		// later tap toggles the size panel. Clearing eraseUseCount makes the next eraser tap a
		// plain select too. Colour and width are rebuilt from currentColor and paintSize, which
		// replaces the eraser's white stroke.
		case R.id.chat_drawboard_paintSize_iv:
			resetToolColors();
            paintSizeIcon.setColor("#f96282");
			hidePaintColorMenu();
			hideEraserSizeLayout();
			eraseUseCount=0;
			if(paintUseCount > 0) {
				togglePaintSizeLayout();
			}
			paintUseCount++;
            PaintConfig.getInstance().setCurrentShapeColor((Color.parseColor(currentColor)));
            PaintConfig.getInstance().setCurrentShapeWidth(shapeWidth(paintSize));

			break;
        // The colour tool does not change the selected tool; it only opens or closes the palette.
        case R.id.chat_drawboard_paintColor_iv:
            hidePaintSizeLayout();
            hideEraserSizeLayout();
            togglePaintColorMenu();
            break;
		// The eraser draws in white at the eraser's own size and follows the same rule as the pen:
		// the first tap selects it, a later tap toggles its panel.
		case R.id.chat_drawboard_erase_iv:
			resetToolColors();
            eraseIcon.setColor("#f96282");
			hidePaintSizeLayout();
			hidePaintColorMenu();
			paintUseCount = 0;
			if(eraseUseCount > 0) {
				toggleEraserSizeLayout();
			}
			eraseUseCount++;
            PaintConfig.getInstance().setCurrentShapeColor((Color.parseColor("#FFFFFF")));
            PaintConfig.getInstance().setCurrentShapeWidth(shapeWidth(eraserSize));

			break;
		case R.id.chat_drawboard_undo_iv:
			hideAllMenus();
			paintView.undo();
			break;
		case R.id.chat_drawboard_redo_iv:
			hideAllMenus();
            paintView.redo();
			break;
		// This branch only asks for confirmation; the clear itself is left to the listener on the
		// dialog's positive button.
		case R.id.chat_drawboard_clean_iv:
            resetToolColors();
            cleanIcon.setColor("#f96282");

			hideAllMenus();
			showClearDialog();
			break;
        case R.id.chat_drawboard_switchSubject_tv:
            UmengStatistics.getInstance().uploadChatDrawPicEvent(this, UmengStatistics.ChatDrawPicEvent.ChatDrawPicEvent_duudlechange);
            hideAllMenus();
            if(questions==null){
                break;
            }
            // Draws a random index in [0, size) and draws again while it equals the current one;
            // with 5 questions and index 2, any draw of 2 is retried.
            int nextRandomIndex=(int)(Math.random()*questions.size());
            while(nextRandomIndex==questionIndex){
                nextRandomIndex=(int)(Math.random()*questions.size());
            }
            questionIndex=nextRandomIndex;
            String question=questions.get(questionIndex).get("question");
            titleText.setText("题目："+question);

            break;
		}
	}

    /**
     * Grey marks an idle tool; the colour icon is set to black here whatever currentColor holds.
     */
    private void resetToolColors(){
        paintSizeIcon.setColor("#808080");
        paintColorIcon.setColor("#000000");
        eraseIcon.setColor("#808080");
        undoIcon.setColor("#808080");
        redoIcon.setColor("#808080");
        cleanIcon.setColor("#808080");
    }
	/**
	 * paintUseCount counts pen taps since another tool was chosen; paintSizeExpanded records
	 * whether the panel is slid up.
	 */
	private int paintSize = middleSize;
	private int paintUseCount = 0;
	private boolean paintSizeExpanded = false;
	private void togglePaintSizeLayout() {
		if(!paintSizeExpanded) {
			showPaintSizeLayout();
		}else {
			hidePaintSizeLayout();
		}
	}
	private boolean paintColorMenuOpen = false;
    private void togglePaintColorMenu() {
		if(!paintColorMenuOpen) {
			showPaintColorMenu();
		}else {
			hidePaintColorMenu();
		}
	}

    /**
     * Eraser versions of the pen fields; the pen and eraser branches each reset the other's tap
     * count.
     */
    private int eraserSize = middleSize;
    private int eraseUseCount = 0;
    private boolean eraserSizeExpanded = false;
    private void toggleEraserSizeLayout() {
        if(!eraserSizeExpanded) {
            showEraserSizeLayout();
        }else {
            hideEraserSizeLayout();
        }
    }
	private void hideAllMenus() {
		hidePaintSizeLayout();
		hidePaintColorMenu();
        hideEraserSizeLayout();
	}

	/**
	 * Slides the panel up 110 dp over 300 ms; the flag check makes a second call do nothing, so
	 * callers need not know the current state.
	 */
	private void showPaintSizeLayout() {
		if(!paintSizeExpanded) {
			paintSizeExpanded = true;
			int bigMargin = ScreenUtils.dip2px(this, 110);
		    ObjectAnimator anim = ObjectAnimator.ofFloat(paintSizeLayout, "translationY",
		    		new float[]{0, bigMargin*-1}).setDuration(300);
		    anim.setInterpolator(new DecelerateInterpolator());
		    anim.start();
		}
	}
	/**
	 * Slides back from -110 dp to 0 with acceleration; the start value assumes the show animation
	 * has finished.
	 */
	private void hidePaintSizeLayout() {
		if(paintSizeExpanded) {
			paintSizeExpanded = false;
			int bigMargin = ScreenUtils.dip2px(this, 110);
		    ObjectAnimator anim = ObjectAnimator.ofFloat(paintSizeLayout, "translationY",
		    		new float[]{bigMargin*-1, 0}).setDuration(300);
		    anim.setInterpolator(new AccelerateInterpolator());
		    anim.start();
		}
	}
	private void resetPaintSizeIcons() {
		ImageView bigIcon = ((ImageView)findViewById(R.id.chat_drawboard_paintSize_big_iv));
		ImageView middleIcon = ((ImageView)findViewById(R.id.chat_drawboard_paintSize_middle_iv));
		ImageView smallIcon = ((ImageView)findViewById(R.id.chat_drawboard_paintSize_small_iv));
		bigIcon.setImageResource(R.drawable.chat_drawboard_big_normal);
		middleIcon.setImageResource(R.drawable.chat_drawboard_middle_normal);
		smallIcon.setImageResource(R.drawable.chat_drawboard_small_normal);
	}

    private void showEraserSizeLayout() {
        if(!eraserSizeExpanded) {
            eraserSizeExpanded = true;
            int bigMargin = ScreenUtils.dip2px(this, 110);
            ObjectAnimator anim = ObjectAnimator.ofFloat(eraserSizeLayout, "translationY",
                    new float[]{0, bigMargin*-1}).setDuration(300);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.start();
        }
    }
    private void hideEraserSizeLayout() {
        if(eraserSizeExpanded) {
            eraserSizeExpanded = false;
            int bigMargin = ScreenUtils.dip2px(this, 110);
            ObjectAnimator anim = ObjectAnimator.ofFloat(eraserSizeLayout, "translationY",
                    new float[]{bigMargin*-1, 0}).setDuration(300);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.start();
        }
    }
    private void resetEraserSizeIcons() {
        ImageView bigIcon = ((ImageView)findViewById(R.id.chat_drawboard_eraserSize_big_iv));
        ImageView middleIcon = ((ImageView)findViewById(R.id.chat_drawboard_eraserSize_middle_iv));
        ImageView smallIcon = ((ImageView)findViewById(R.id.chat_drawboard_eraserSize_small_iv));
        bigIcon.setImageResource(R.drawable.chat_drawboard_big_normal);
        middleIcon.setImageResource(R.drawable.chat_drawboard_middle_normal);
        smallIcon.setImageResource(R.drawable.chat_drawboard_small_normal);
    }

	/**
	 * The order here sets both each swatch's position in the strip and its animator index.
	 */
	private final String[] paletteColors = {
	        "#fe0000", "#f26522", "#ff9934", "#fff692",
            "#fff200", "#75d900", "#029834", "#0df1c9",
            "#69ddff", "#bbbbff", "#3659d2", "#000080",
            "#784ba7", "#d200ff", "#ff2a8e", "#ff99cc",
            "#b1ada2", "#8c4614", "#573116", "#000000"
    };
    /**
     * Hex of the last palette pick; the pen branch reapplies it, and ColorUpdater uses it to
     * retint the colour icon.
     */
    String currentColor="#000000";
	/**
	 * Lifts the strip to 50 dp above the bottom, scrolls it back to the left and fades the
	 * swatches in from left to right. Swatch i starts after i*30 ms, so the 20th starts at 570 ms.
	 */
	private void showPaintColorMenu() {
		if(!paintColorMenuOpen) {
			paintColorMenuOpen = true;

		    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) paintColorScroll.getLayoutParams();
		    params.bottomMargin = ScreenUtils.dip2px(this, 50);
		    paintColorScroll.setLayoutParams(params);

		    //reset the ScrollView position
		    paintColorScroll.smoothScrollTo(0, 0);
		    //show the color item one by one
		    for(int i=0; i<showItemAnimators.length; i++ ) {
		    	try {
                    paintColorContainer.postDelayed(new ShowPaintColorItemRunnable(i), i*30);
                } catch (Exception e) {
                    e.printStackTrace();
                }

		    }

		}
	}
	/**
	 * Holds the swatch index for the delayed post, because an anonymous class cannot capture the
	 * changing loop variable.
	 */
	protected class ShowPaintColorItemRunnable implements Runnable {
	    private int itemIndex;
	    public ShowPaintColorItemRunnable(int itemIndex) {
	        this.itemIndex = itemIndex;
	    }
	    @Override
	    public void run() {
            showItemAnimators[itemIndex].start();
	    }
	}

	private void hidePaintColorMenu() {
		if(paintColorMenuOpen) {
			paintColorMenuOpen = false;

			// Both counts use integer division by the 40 dp swatch width; a 360 dp screen fits 9
			// swatches, and a 100 dp scroll skips 2.
			int itemsFullInScreen = ScreenUtils.getScreenWidthInDip(this) / 40;
		    int scrollItemCount = ScreenUtils.px2dip(this, paintColorScroll.getScrollX()) / 40;

		    // i is 1-based. Swatches outside the visible window vanish at once, and visible ones
		    // fade from right to left, starting with the rightmost at 0 ms. With 9 visible
		    // swatches and no scroll, swatch 9 starts at 0 ms and swatch 1 at 240 ms.
		    for(int i=hideItemAnimators.length; i>0; i--) {
		        if(i <= scrollItemCount || i > itemsFullInScreen+scrollItemCount) {
                    try {
                        paintColorContainer.postDelayed(new HidePaintColorItemRunnable(i-1), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else {
                    try {
                        paintColorContainer.postDelayed(new HidePaintColorItemRunnable(i-1),(scrollItemCount+itemsFullInScreen-i)*30);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
		        }
		    }

		    // After (9+1)*30 = 300 ms in that example, once every visible fade has started, the
		    // strip is moved to -40 dp, below where it is shown.
		    paintColorScroll.postDelayed(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) paintColorScroll.getLayoutParams();
                    params.bottomMargin = ScreenUtils.dip2px(DrawBoardActivity.this, -40);
                    paintColorScroll.setLayoutParams(params);
				}
            },(itemsFullInScreen+1)*30);

		}
	}

	protected class HidePaintColorItemRunnable implements Runnable {
	    private int itemIndex;
	    public HidePaintColorItemRunnable(int itemIndex) {
	        this.itemIndex = itemIndex;
	    }
	    @Override
	    public void run() {
            hideItemAnimators[itemIndex].start();
	    }
	}

	/**
	 * Touch feedback for the menu icons.
	 */
	protected class DrawBoardMenuOnTouchListener implements View.OnTouchListener {

		/**
		 * Returning false lets the view's normal click handling run after this feedback.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ColorSettableImageView menuIcon = (ColorSettableImageView) v;

			switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            // Show the button pressed state.
                if(menuIcon.getId()==R.id.chat_drawboard_paintColor_iv){
                    menuIcon.setColor("#808080");
                }else{
                    menuIcon.setColor("#f96282");

                }

	            break;
	        case MotionEvent.ACTION_UP:
	            // Reset to the default state
                menuIcon.postDelayed(new ColorUpdater(this,menuIcon), 200);
	            break;
	        }
			return false;
		}
        /**
         * Reads currentColor when it runs, not when it is posted, so a colour picked during the
         * delay is what the icon shows.
         */
        protected class ColorUpdater implements Runnable {
            private DrawBoardMenuOnTouchListener menuOnTouchListener;
            ColorSettableImageView menuIcon ;
            public ColorUpdater(DrawBoardMenuOnTouchListener menuOnTouchListener,ColorSettableImageView menuIcon) {
                this.menuOnTouchListener = menuOnTouchListener;
                this.menuIcon =menuIcon;
            }

            @Override
            public void run() {
                if(menuIcon.getId()==R.id.chat_drawboard_paintColor_iv){
                    menuIcon.setColor(currentColor);
                }else{
                    menuIcon.setColor("#808080");//未点击时的颜色
                }
            }
        }
	}

	protected class PaintColorSubMenuItemOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Hidden swatches have alpha 0 but can still be clicked, so a pick counts only while
			// the strip is open; each swatch's tag holds its hex string.
			if(paintColorMenuOpen) {
					String currentColor_new = (String) v.getTag();
                currentColor=currentColor_new;
					paintColorIcon.setColor(currentColor);
					PaintConfig.getInstance().setCurrentShapeColor(Color.parseColor(currentColor));
				hidePaintColorMenu();
			}
		}
	}

    /**
     * The dialog has no title, and each button listener is given the builder.
     */
    private void showClearDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(DrawBoardActivity.this);
        builder.setTitle(null);
        builder.setMessage("确定清空画板？");
        builder.setPositiveButton("清空", new ClearDialogClickListener(this,builder));
        builder.setNegativeButton("取消", new DismissDialogClickListener(this, builder));
        builder.create().show();
    }
    /**
     * Volatile because the loader thread is started before the UI thread reads this field; each
     * map is read for its question and tip entries.
     */
    volatile List<Map<String,String>> questions;
    /** The stroke width of a size button: 20, 13 or 6. */
    private int shapeWidth(int size){
        return size==bigSize ? 20 : size==middleSize ? 13 : 6;
    }

    /**
     * Position in questions of the question shown in the title; starts at 0.
     */
    int questionIndex=0;
    TextView titleText;

    /**
     * While questions is null it returns without closing the screen. Otherwise it passes the
     * current tip, after an instruction line, to paintView.capture, then closes with a slide-out
     * to the right.
     */
    final void finishWithCapture(){

        if(questions==null){
            return;
        }
        String tip="请看图回答出正确答案\r\n"+questions.get(questionIndex).get("tip");
        paintView.capture(tip, Color.BLACK,30,30,25);
        finish();
        overridePendingTransition(R.anim.enter_screen_in_from_left,
                R.anim.exit_screen_out_to_right);
    }

}
