/*
 * Edit form for an existing memorial day, inflated into this RelativeLayout. The constructor
 * inflates and finds the views, then calls onInitExtraViews for subclasses. setMemorialDay stores
 * a day and binds it into the widgets; getMemorialDay writes the widget state back into that same
 * object. The owner supplies the Handler that the popup timer tasks post through, and attaches the
 * back and commit listeners. A date selector is placed below the screen and slides in or out under
 * the isShowing and isHiding guards.
 */
package com.obvilor.minius.memorial;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.minius.layoututils.MaxLengthWatcher;
import com.obvilor.minius.layoututils.dateselect.DateSelectLayout;
import com.obvilor.service.memorial.MemorialDay;
import com.obvilor.service.memorial.MenstruationDay;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.util.Timer;
import java.util.TimerTask;

public class MemorialDayEditView extends RelativeLayout {
    protected LinearLayout notMenstruationRoot;
    protected LinearLayout menstruationRoot;

    protected TextView navigationTitle;
    protected ImageView backButton;
    protected ImageView commitButton;

    protected EditText titleEdit;
    protected TextView dateText;
    /**
     * Working copy of the date, loaded from the day in bindMemorialDay and written back to it in
     * getMemorialDay.
     */
    String memorialDate;
    protected View dateRow; //点击日期那一行
    protected TextView promptContent;
    protected Spinner promptSpinner;
    protected TableRow promptRow;
    protected TableRow promptSpinnerRow;

    protected View dividerView;
    protected TextView titleView;

    protected LinearLayout mainContent;
    protected DateSelectLayout dateSelectLayout;
    /**
     * Supplied by the owner; the timer tasks post their animation runnables through it, so those
     * run on the thread of this handler's looper.
     */
    protected Handler handler;
    /**
     * Must be an Activity: bindMemorialDay casts it to Activity to read the screen height.
     */
    protected Context context;
    protected MemorialDay memorialDay; //数据来源对象
    protected MemorialDay.CalendarType calendarType;

    private int popupDistanceDp = 305; //slide动画的距离dp
    private DatePickerDialog datePickerDialog;
    protected Timer popupTimer;

    /**
     * While either flag is true, startShowAnimation and startHideAnimation return at once.
     */
    boolean isShowing = false;
    boolean isHiding = false;
    /**
     * Both are set in bindMemorialDay: currentOffset to 0, and maxOffset to 305 dp in pixels.
     */
    int currentOffset;
    int maxOffset;

    /**
     * onInitExtraViews runs inside this constructor after the views are found, so an override can
     * use them. In Java, though, a subclass's own field initializers have not run yet at that
     * point.
     */
    public MemorialDayEditView(Context context, Handler handler){
        super(context);
        this.context = context;
        this.handler = handler;
        initViews();
        onInitExtraViews();
    }

    //返回对象前，捕获所有的属性编辑
    public MemorialDay getMemorialDay() {
        memorialDay.setTitle(this.titleEdit.getText().toString());
        memorialDay.setMemorialDate(memorialDate);
        memorialDay.setNotifyType(EnumUtils.intToNotifyType(this.promptSpinner.getSelectedItemPosition()));
        memorialDay.setLastModifyTime(PiggyDate.getDateInMillisecond());
        memorialDay.setCalendarType(this.calendarType);
        return memorialDay;
    }

    /**
     * Null is accepted; bindMemorialDay then only updates the title bar.
     */
    public void setMemorialDay(MemorialDay memorialDay){
        this.memorialDay =  memorialDay;
        bindMemorialDay();
    }

    public void setOnClickListenerForBackButton(OnClickListener l){
        this.backButton.setOnClickListener(l);
    }

    public void setOnClickListenerForCommitButton(OnClickListener l){
        this.commitButton.setOnClickListener(l);
    }

    /**
     * All lookups depend on ids in memorialday_edit_view_new; a missing id leaves its field null.
     * The navigation views are looked up inside the navigation bar container.
     */
    protected void initViews(){
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.memorialday_edit_view_new, this);

        //初始化Navigation bar
        View navigationBarContainer = findViewById(R.id.memorialday_edit_navigationbar);
        this.navigationTitle = (TextView) navigationBarContainer.findViewById(R.id.common_navigationbar_title);
        this.backButton = (ImageView) navigationBarContainer.findViewById(R.id.common_navigationbar_leftImageView);
        this.commitButton = (ImageView) navigationBarContainer.findViewById(R.id.common_navigationbar_rightImageView);

        //---------------------------


        this.mainContent = (LinearLayout)findViewById(R.id.memorial_main_content_ll);

        //调整姨妈经与其他纪念日揍按抽view
        this.notMenstruationRoot = (LinearLayout)findViewById(R.id.memorial_not_menstruation_root_ll);
        this.menstruationRoot = (LinearLayout)findViewById(R.id.memorial_menstruation_root_ll);
        this.titleEdit = (EditText) findViewById(R.id.memorialday_edit_title);

        this.dateText = (TextView) findViewById(R.id.memorialday_edit_date);
        this.dateRow = findViewById(R.id.memorialday_edit_date_table_row);

        this.promptContent = (TextView) findViewById(R.id.memorialday_edit_prompt_content);
        this.promptSpinner = (Spinner) findViewById(R.id.memorialday_edit_prompt_Spinner);
        this.promptRow = (TableRow) findViewById(R.id.memorialday_edit_prompt_table_row);
        this.promptSpinnerRow = (TableRow) findViewById(R.id.memorialday_edit_prompt_spinner_table_row);
        this.dividerView = findViewById(R.id.memorial_edit_divider_view_under_edit_date);
        this.titleView = (TextView)findViewById(R.id.memorial_edit_view_tv);
        this.dateSelectLayout = (DateSelectLayout)findViewById(R.id.memorial_edit_date_select_layout);
    }

    /**
     * 如果子类要初始化更多的View，可以重写这个方法
     */
    protected void onInitExtraViews(){

    }

    /***
     * bind UI&&data
     */
    protected void bindMemorialDay(){
        // The title bar is updated even when no day is set; everything after the null check needs
        // one.
        updateTitleBar();
        if (this.memorialDay == null) {
            return;
        }

        // The non-menstruation layout is shown and the menstruation one hidden for any day. Only
        // the field setup below is skipped for a MenstruationDay.
        this.notMenstruationRoot.setVisibility(View.VISIBLE);
        this.menstruationRoot.setVisibility(View.GONE);

        // Visible, but pushed down by a top margin equal to the screen height, so it starts out of
        // view.
        this.dateSelectLayout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.dateSelectLayout.getLayoutParams();
        params.topMargin = ScreenUtils.getScreenHeightInPixels((Activity) this.context);
        this.dateSelectLayout.setLayoutParams(params);

        this.currentOffset = 0;
        // The full popup distance in pixels, i.e. 305 dp converted for this context.
        maxOffset = ScreenUtils.dip2px(context, popupDistanceDp);
        //确保点了日选框，不会传到title
        this.dateSelectLayout.setOnClickListener(new MemorialDayEditNoopClickListener(this));

        this.mainContent.setOnClickListener(new EditHidePopupClickListener(this));
        // The calendar type and date are copied into fields, so the edit works on these until
        // getMemorialDay writes them back.
        this.calendarType = memorialDay.getCalendarType();
        memorialDate=memorialDay.getMemorialDate();
        //如果不是姨妈日记，就加载其他日子的布局
        if ((this.memorialDay instanceof MenstruationDay)==false) {
            this.titleEdit.setText(memorialDay.getTitle());
            //限制标题字符长度
            if (GlobalApp.gMainActivity != null) {
                titleEdit.addTextChangedListener(new MaxLengthWatcher(GlobalApp.gMainActivity, 16, titleEdit,"不能超过8个字喔"));
            }
            String dateInMillis =  memorialDay.getMemorialDate();
            this.dateSelectLayout.setOnDateSelectListener(new EditDateSelectListener(this));
            // Shows the stored date converted for the day's calendar type.
            this.dateText.setText(MemorialDayUtils.piggyDateToUiDate(dateInMillis, memorialDay.getCalendarType()));
            //点击日期Layout隐藏键盘
            dateRow.setOnClickListener(new EditHideKeyboardListener(this));

            //初始化currentDate
            if(memorialDate == null){
                String[] dateArr = MemorialDayUtils.getDateArrFromPiggyDate(PiggyDate.getDateInMillisecond());
                this.dateSelectLayout.setCurrentDate(dateArr, false);
            }
            else{
                String[] dateArr = MemorialDayUtils.parsePiggyDate(memorialDate,calendarType);
                this.dateSelectLayout.setCurrentDate(dateArr,calendarType==MemorialDay.CalendarType.LUNAR);
            }

            /*---日子Start---*/
            // setup prompt Spinner
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                    context, R.array.memorialday_prompt_policy, R.layout.memorial_spinner_item);//data for spinner
            adapter.setDropDownViewResource(R.layout.memorial_spinner_dropdown_item);
            this.promptSpinner.setAdapter(adapter);

            promptRow.setOnClickListener(new EditFocusClickListener(this)); //点击这一行也能弹出spinner

            promptSpinner.setOnItemSelectedListener(new EditSpinnerSelectListener(this));
            /*---日子End---*/

            //用闹钟对象来初始化选中的节日项目
            promptSpinner.setSelection(EnumUtils.NotifyTypeToInt(memorialDay.getNotifyType()));
        }
    }

    /**
     * A negative calcDaysFrom result leaves the text as it was. Otherwise the UI date is shown and
     * the prompt text refreshed for the current spinner position. Only the displayed text changes
     * here, not memorialDate.
     */
    protected void onDateSelected(int year, int month, int day){
        int daysFrom = MemorialDayUtils.calcDaysFrom(year, month, day);
        if (daysFrom < 0) {
            return;
        }
        this.dateText.setText(MemorialDayUtils.createUiDate(year, month, day));
        int currentSelectedPosition = promptSpinner.getSelectedItemPosition();
        updatePromptText(currentSelectedPosition);
    }

    //根据内容，更新闹钟提醒说明
    protected void updatePromptText(int currentSelectedPosition) {
        String[] prompt = getContext().getResources().getStringArray(R.array.memorialday_prompt_policy);
        this.promptContent.setText(prompt[currentSelectedPosition]);
    }

    //update the content of title bar.
    protected void updateTitleBar(){
        // The fixed title is set only when all three navigation views were found.
        if(this.navigationTitle!=null&&this.backButton!=null&&this.commitButton!=null){
            this.navigationTitle.setText("设置");//set title name
        }
    }

    public void hideMemorialTitleView(){
        this.titleView.setVisibility(View.GONE);
    }

    /**
     * Hides and unfocuses the title editor, then gives the title label 18 dp top and bottom
     * margins. The cast needs titleView's parent to be a LinearLayout.
     */
    public void hideMemorialEditTitleView(){
        this.titleEdit.setVisibility(View.GONE);
        this.titleEdit.setFocusable(false);
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams)this.titleView.getLayoutParams();
        params.topMargin= ScreenUtils.dip2px(this.context,18.0F);
        params.bottomMargin=ScreenUtils.dip2px(this.context,18.0F);
        this.titleView.setLayoutParams(params);
    }

    public void showMemorialTitleView(){
        this.titleView.setVisibility(View.VISIBLE);
    }


    /**
     * Date picker dialog that forces the soft keyboard into the hidden state when it is created.
     */
    class EditDatePickerDialog extends DatePickerDialog {
        public EditDatePickerDialog(Context context,
                                    OnDateSetListener callBack, int year, int monthOfYear,
                                    int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 强制为键盘隐藏状态
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        @Override
        protected void onStop() {
            super.onStop();
        }
    }

    //------------------DateSlide动画--Start----------


    protected void startShowAnimation(){
        // Does nothing while either animation is running. Otherwise it sets the flag before
        // scheduling and runs showDateSelectPopupTimerTask on a new Timer at once, then every 50
        // ms.
        if(this.isHiding==true||this.isShowing==true){
            return;
        }
        this.isShowing = true;

        this.popupTimer = new Timer();
        this.popupTimer.schedule(new showDateSelectPopupTimerTask(), 0, 50);
    }

    protected void startHideAnimation(){
        // Same guard as startShowAnimation; runs hideDateSelectPopupTimerTask on a new Timer at
        // once, then every 50 ms.
        if(this.isHiding==true||this.isShowing==true){
            return;
        }
        this.isHiding=true;
        this.popupTimer=new Timer();
        this.popupTimer.schedule(new hideDateSelectPopupTimerTask(), 0, 50);

    }

    //------------------DateSlide动画--End----------

    protected class showDateSelectPopupTimerTask extends TimerTask {
        final MemorialDayEditView view = MemorialDayEditView.this;
        /**
         * One fifth of the popup distance per step, e.g. 610 px gives 122 px, fixed when the task
         * is created.
         */
        int stepPx = ScreenUtils.dip2px(context, popupDistanceDp) / 5;
        /**
         * The selector's own LayoutParams object, read once when the task is created.
         */
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dateSelectLayout.getLayoutParams();

        public showDateSelectPopupTimerTask() {
        }

        @Override
        public void run () {
            handler.post(new ShowDateSelectPopupRunnable(this));
        }

    }

    /**
     * Mirror of the show task that posts HideDateSelectPopupRunnable on each tick, with the same
     * one-fifth step size.
     */
    protected class hideDateSelectPopupTimerTask extends TimerTask {
        final MemorialDayEditView view = MemorialDayEditView.this;
        int stepPx = ScreenUtils.dip2px(context,popupDistanceDp)/5;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dateSelectLayout.getLayoutParams();

        public hideDateSelectPopupTimerTask() {
        }

        @Override
        public void run() {
            handler.post(new HideDateSelectPopupRunnable(this));
        }

    }
}
