/*
 * Screen for creating a new memorial day. onCreate registers a MemorialHandler with
 * PresenterDispatcher under the handler's string, then wires the title field, date row, reminder
 * spinner and an out-of-view DateSelectLayout. Saving checks the title and chosen date, then sends
 * an AddMemorialDay transaction keyed by that same string and logs a statistics event. It also
 * schedules a local repeating alarm. The screen closes only when the response reports success. The
 * date selector slides via Timer tasks that post their steps through the handler, and two flags
 * keep only one slide running at a time.
 */
package com.obvilor.minius.memorial;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.alarm.MyAlarmManager;
import com.obvilor.minius.alarm.MyAlarmStruct;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.layoututils.MaxLengthWatcher;
import com.obvilor.minius.layoututils.dateselect.DateSelectLayout;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.memorial.MemorialDay;
import com.obvilor.service.memorial.MemorialService;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.umengsocial.UmengStatistics;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MemorialDayAddActivity extends MyBaseActivity {
    /**
     * Created in initHandler and registered by its toString; that same string keys outgoing
     * transactions and the unregister in onDestroy, so it must stay one instance for the
     * activity's life.
     */
    private Handler handler;

    private LinearLayout mainContent;
    DateSelectLayout dateSelectLayout;

    EditText titleEdit;
    TextView dateText;
    private View dateRow;
    Spinner promptSpinner;
    TextView promptTitle; //通知提醒的标签
    private View promptRow;
    /**
     * Set to GREGORIAN in initViews and passed into the new MemorialDay on save.
     */
    protected MemorialDay.CalendarType calendarType;
    /**
     * Starts as today's value from PiggyDate.getDateInMillisecond. On save it is both the new
     * day's date and the base for the alarm trigger time.
     */
    String createdDate;

    /**
     * Converted to pixels once in initViews and stored in slideDistancePx.
     */
    private int slideDistanceDp = 305; //slide动画的距离dp
    int slideDistancePx;
    //view的slide动画
    Timer slideTimer;

    /**
     * While either flag is true, startSlideIn and startSlideOut return at once, so a new slide
     * cannot start over a running one.
     */
    boolean isSlidingIn = false;
    boolean isSlidingOut = false;
    /**
     * Slide offset of the date selector, reset to 0 in initViews.
     */
    int dateSlideOffset;

    /**
     * Receives responses for this screen. Only JSONObject messages are read; the BaseEvent under
     * "BaseEvent.OBJECT" is acted on only when it is an AddMemorialDay result.
     */
    class MemorialHandler extends Handler {
        private MemorialDayAddActivity activity = null;

        public MemorialHandler(MemorialDayAddActivity context) {
            this.activity = context;
        }

        @Override
        public void handleMessage(Message msg) {
            if (!(msg.obj instanceof JSONObject)) {
                return;
            }

            try {
                JSONObject obj = (JSONObject) msg.obj;
                LogConfig.i(obj.toString());
                // A missing key throws JSONException, which is printed and trips the assertion
                // below.
                BaseEvent event = (BaseEvent) obj.get("BaseEvent.OBJECT");
                if (event instanceof MemorialService.AddMemorialDay) {
                    activity.onAddMemorialDayResult((MemorialService.AddMemorialDay) event);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is registered before the views are wired, so its key exists before any save
        // action can use it.
        setContentView(R.layout.memorialday_add_activity);

        initHandler();
        initViews();
    }

    private void initHandler() {
        handler = new MemorialHandler(this);
        PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering with the same key the handler was registered under stops responses
        // reaching a destroyed activity.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
        // Zero animations make the screen close without the default window transition;
        // onBackPressed does the same.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }


    private void initViews() {
        initNavigationBar(findViewById(R.id.memorialday_add_navigationbar));
        titleEdit = (EditText) findViewById(R.id.memorialday_add_title);

        dateText = (TextView) findViewById(R.id.memorialday_add_date);
        dateRow = findViewById(R.id.memorialday_add_date_table_row);
        promptSpinner = (Spinner) findViewById(R.id.memorialday_add_promptSpinner);
        promptTitle = (TextView) findViewById(R.id.memorialday_add_prompt_title);
        promptRow = findViewById(R.id.memorialday_add_prompt_table_row);

        mainContent = (LinearLayout) findViewById(R.id.memorial_add_main_content_ll);
        dateSelectLayout = (DateSelectLayout) findViewById(R.id.memorial_add_date_select_layout);
        // The selector is made visible but given a top margin equal to the screen height, so it
        // starts below the visible area.
        dateSelectLayout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dateSelectLayout.getLayoutParams();
        params.topMargin = ScreenUtils.getScreenHeightInPixels(this);
        this.dateSelectLayout.setLayoutParams(params);
        //初始化datepicker的offset
        this.dateSlideOffset = 0;
        this.slideDistancePx = ScreenUtils.dip2px(this, this.slideDistanceDp);

        // Setting any click listener makes the selector clickable, so taps on it are taken by it
        // and do not reach the content underneath.
        this.dateSelectLayout.setOnClickListener(new MemorialDayAddNoopClickListener(this));

        dateRow.setOnClickListener(new TodayDateClickListener(this));
        mainContent.setOnClickListener(new MemorialDayAddHideKeyboardListener(this));

        //限制标题字符长度
        titleEdit.addTextChangedListener(new MaxLengthWatcher(16, titleEdit));

        // setup prompt Spinner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.memorialday_prompt_policy, R.layout.memorial_spinner_item);//data for spinner
        adapter.setDropDownViewResource(R.layout.memorial_spinner_dropdown_item);
        promptSpinner.setAdapter(adapter);

        promptRow.setOnClickListener(new DelegateClickListener(this)); //点击这一行也能弹出spinner

        promptSpinner.setOnItemSelectedListener(new PromptPolicySelectedListener(this));

        //默认为阳历
        this.calendarType = MemorialDay.CalendarType.GREGORIAN;
        //拿到今天的日期
        this.createdDate = PiggyDate.getDateInMillisecond();
        //显示"选择日期"
        dateText.setText("选择日期");
        this.dateSelectLayout.setOnDateSelectListener(new AddDateSelectListener(this));
    }


    /**
     * Checks in this order: empty title, title containing a space, date still at the placeholder.
     * The first failure shows a toast, and nothing is sent or scheduled.
     */
    final void saveMemorialDay() {
        String title = titleEdit.getText().toString();
        if(title.length()==0){
            CustomToast.getInstance(this).show("请输入标题",CustomToast.ToastType.FAIL);
        }else if(title.contains(" ")){
            CustomToast.getInstance(this).show("标题不能包含空格",CustomToast.ToastType.FAIL);
        }else if (TextUtils.equals( "选择日期",dateText.getText().toString()) ) {
            CustomToast.getInstance(this).show("请选择日期",CustomToast.ToastType.FAIL);
        } else {
            // Spinner position equals NotifyType ordinal, e.g. position 0 becomes the first
            // constant; an invalid position fails the assertion in EnumUtils.
            MemorialDay.NotifyType type = EnumUtils.intToNotifyType(promptSpinner.getSelectedItemPosition());

            //传输数据
            MemorialService.AddMemorialDay addMemorialDay = new MemorialService.AddMemorialDay();
            addMemorialDay.mMemorialDay = new MemorialDay(title, createdDate, type, calendarType);
            // Keyed with the handler's string, the same key the handler was registered under,
            // which ties the response to MemorialHandler.
            ServiceDispatcher.getInstance().
                    userRequestTransaction(addMemorialDay.toJSONObject(handler.toString()));

            //上传事件到友盟
            UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp,
                    UmengStatistics.Event_3_8_0.CalendarEvent_saveNewCalendar);

            //在本地进行闹钟提醒设置
            String alarmId = addMemorialDay.mMemorialDay.getCreateTime();
            // NEVER still creates an alarm, only in CLOSED status; every other type gets OPENED.
            MyAlarmStruct.Status alarmStatus = (type==MemorialDay.NotifyType.NEVER) ?
                    MyAlarmStruct.Status.CLOSED: MyAlarmStruct.Status.OPENED;
            MyAlarmStruct.PeriodType alarmPeriodType = MemorialDayUtils.getAlarmPeriodType(type);
            String alarmContent="今天是纪念" + title +"的日子哦";
            long alarmTriggerAtMillis= MemorialDayUtils.getAlarmTriggerAtMillis(createdDate, type);
            MyAlarmStruct alarmStruct=new MyAlarmStruct();
            alarmStruct.configRepeatAlarm(alarmId,alarmStatus,
                    alarmPeriodType,alarmContent, MyAlarmStruct.Category.MEMORIAL_ALARM, alarmTriggerAtMillis);

            // The alarm is added locally right after the request is sent, without waiting for
            // onAddMemorialDayResult.
            MyAlarmManager.getInstance(this).addAlarm(alarmStruct);

        }
    }


    /**
     * Finishes only when the status is SUCCESS and mAddSuccess is true; any other result leaves
     * the screen open with no message.
     */
    private void onAddMemorialDayResult(MemorialService.AddMemorialDay addMemorialDay) {
        if (addMemorialDay.mStatus == Transaction.Status.SUCCESS) {
            if (addMemorialDay.mAddSuccess == true) {
                finish();
                overridePendingTransition(0, 0);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.memorial_add_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed with no action; any other item goes to the superclass.
        if (id == com.ixdetec.bqmmsdk.R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The left icon closes the screen, the title is a fixed text, and the right icon saves.
     */
    private void initNavigationBar(View view) {
        ImageView leftImageView = (ImageView) view.findViewById(R.id.common_navigationbar_leftImageView);
        TextView middleText = (TextView) view.findViewById(R.id.common_navigationbar_title);
        ImageView rightImageView = (ImageView) view.findViewById(R.id.common_navigationbar_rightImageView);

        leftImageView.setOnClickListener(new FinishClickListener(this));

        middleText.setText("新建日子");//set title name

        rightImageView.setImageResource(R.drawable.common_ic_commit_selector);//save button
        rightImageView.setOnClickListener(new SaveClickListener(this));//save button click listener
    }

    ///------------for date picker slide----------
    final void startSlideIn(){
        if(this.isSlidingOut==true||this.isSlidingIn==true){
            return;
        }
        this.isSlidingIn=true;
        this.slideTimer=new Timer();
        this.slideTimer.schedule(new SlideInTask(), 0, 50);

    }

    /**
     * Same guard as startSlideIn; runs SlideOutTask on a new Timer at once, then every 50 ms.
     */
    final void startSlideOut(){
        if(this.isSlidingOut==true||this.isSlidingIn==true){
            return;
        }
        this.isSlidingOut=true;
        this.slideTimer=new Timer();
        this.slideTimer.schedule(new SlideOutTask(), 0, 50);
    }
    ///------DateSlide动画--Start-

    class SlideInTask extends TimerTask {
        final MemorialDayAddActivity activity = MemorialDayAddActivity.this;
        /**
         * One fifth of the slide distance per step, e.g. 610 px gives 122 px, fixed when the task
         * is created.
         */
        int stepPx = ScreenUtils.dip2px(MemorialDayAddActivity.this, slideDistanceDp) / 5;
        /**
         * The selector's own LayoutParams object, read once when the task is created, not a copy.
         */
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dateSelectLayout.getLayoutParams();
        @Override
        public void run() {
            handler.post(new ExpandAnimationRunnable2(this));
        }

    }

    /**
     * Mirror of SlideInTask that posts CollapseAnimationRunnable2 on each tick.
     */
    class SlideOutTask extends TimerTask {
        final MemorialDayAddActivity activity = MemorialDayAddActivity.this;
        int stepPx = ScreenUtils.dip2px(MemorialDayAddActivity.this, slideDistanceDp) / 5;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dateSelectLayout.getLayoutParams();
        @Override
        public void run() {
            handler.post(new CollapseAnimationRunnable2(this));
        }
    }



    /**
     * Date picker dialog that forces the soft keyboard into the hidden state when it is created.
     */
    class AddDatePickerDialog extends DatePickerDialog {
        public AddDatePickerDialog(Context context,
                                       OnDateSetListener callBack, int year, int monthOfYear,
                                       int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 强制为键盘隐藏状态
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        @Override
        protected void onStop() {
            super.onStop();
        }
    }


}
