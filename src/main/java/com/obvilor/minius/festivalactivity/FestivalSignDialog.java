/*
 * Shows a two-tab sign-in dialog for one festival, with one grid for the current user and one for
 * the spouse, each backed by a FestivalSignAdapter. On construction it styles itself from the
 * cached extra-info JSON and fills both grids from the cached sign tables and locally stored
 * counts. It then registers a SignHandler with PresenterDispatcher under the handler's toString
 * key and sends a GetSignInfo request. The handler sends replies to handleSignInfo,
 * handleSignResult or handleRemindResult. Sign and remind requests start from the grid buttons,
 * and dismiss removes the handler registration.
 */
package com.obvilor.minius.festivalactivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.signin2.SignIn2SuccDialog;
import com.obvilor.service.Transaction;
import com.obvilor.service.notify.NotifyService;
import com.obvilor.service.specialevent.FestivalStruct;
import com.obvilor.service.specialevent.FestivalUtils;
import com.obvilor.service.specialevent.SpecialEventPreference;
import com.obvilor.service.specialevent.SpecialEventService;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.XnImageLoaderUtils;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FestivalSignDialog extends XNCustomDialog {
    private String festivalId;
    private Activity activity;

    // views
    private ImageView festivalImage;
    private TextView meTab;
    private TextView spouseTab;
    private LinearLayout gridLayout;
    private GridView meGrid;
    private GridView spouseGrid;

    private GradientDrawable meTabBackground;
    private GradientDrawable spouseTabBackground;

    private FestivalSignAdapter meAdapter;
    private FestivalSignAdapter spouseAdapter;
    /**
     * Package-visible because SignButtonListener reads the tapped cell's image url and content
     * from it. Once the adapter exists it holds this same object, so the list must be refilled in
     * place, not reassigned.
     */
    List<FestivalStruct.FestivalSignDataStruct> meSignList = new ArrayList<FestivalStruct.FestivalSignDataStruct>();
    private List<FestivalStruct.FestivalSignDataStruct> spouseSignList = new ArrayList<FestivalStruct.FestivalSignDataStruct>();

    /**
     * Its toString value is the key used to register for replies, to tag each outgoing request and
     * to unregister in dismiss.
     */
    private Handler handler;

    public FestivalSignDialog(Activity activity, String festivalId) {
        super(activity);

        setLayout(activity, R.layout.festival_sign_dialog);
        setCanceledOnTouchOutside(true);

        this.activity = activity;
        this.festivalId = festivalId;

        // Runs after setLayout because initViews looks up every view by id in that layout.
        initViews();
    }

    /**
     * 初始化函数，调用其他初始化方法
     */
    private void initViews() {
        festivalImage = (ImageView) findViewById(R.id.festival_image_iv);
        meTab = (TextView) findViewById(R.id.festival_sign_tab_me_tv);
        spouseTab = (TextView) findViewById(R.id.festival_sign_tab_spouse_tv);
        gridLayout = (LinearLayout) findViewById(R.id.festival_grid_ll);
        meGrid = (GridView) findViewById(R.id.festival_grid_me);
        spouseGrid = (GridView) findViewById(R.id.festival_grid_spouse);

        // Registered before setupAdapters sends the first request, so the reply has a handler
        // under the matching key.
        handler = new SignHandler(this);
        PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);

        applyExtraInfo();
        setupAdapters();
    }

    /**
     * 应用节日数据背景
     */
    private void applyExtraInfo(){
        // When the stored extra info is empty, the views keep their layout styling and both tab
        // drawables stay null.
        String extraInfo = SpecialEventPreference.getExtraInfo();
        if (!TextUtils.isEmpty(extraInfo)){
            // getString throws on a missing key and Color.parseColor on a malformed color, so one
            // bad field skips every styling step after it; steps already done stay applied.
            try {
                JSONObject jsonObject = new JSONObject(extraInfo);
                String backgroundUrl = jsonObject.getString("backgroundUrl");
                String textColor = jsonObject.getString("textColor");
                String focusBgColor = jsonObject.getString("focusBgColor");
                String unFocusBgColor = jsonObject.getString("unFocusBgColor");

                textColor = toColorString(textColor);
                focusBgColor = toColorString(focusBgColor);
                unFocusBgColor = toColorString(unFocusBgColor);

                // 优先使用本地缓存的图片
                Bitmap bitmap = XnImageLoaderUtils.getBmp(backgroundUrl);
                // Uses the bitmap the image loader already has when there is one; otherwise it
                // starts an asynchronous display into the view.
                if (bitmap != null){
                    festivalImage.setImageBitmap(bitmap);
                } else {
                    XnImageLoaderUtils.display(backgroundUrl ,festivalImage);
                }

                // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left.
                // The tabs get rounded top-left and bottom-left corners, and the grid gets rounded
                // top-right and bottom-right corners, 5 dp each.
                int round = ScreenUtils.dip2px(getContext(), 5);
                meTabBackground = createRoundedDrawable(Color.parseColor(focusBgColor), new float[]{round, round, 0.0f, 0.0f, 0.0f, 0.0f ,round ,round});
                spouseTabBackground = createRoundedDrawable(Color.parseColor(unFocusBgColor), new float[]{round, round, 0.0f, 0.0f, 0.0f, 0.0f ,round ,round});
                // The grid uses the focused color so it matches whichever tab currently holds the
                // focused drawable.
                GradientDrawable gridBackground = createRoundedDrawable(Color.parseColor(focusBgColor),new float[]{ 0.0f, 0.0f, round, round, round, round ,0.0f ,0.0f});

                setViewBackground(meTabBackground, meTab);
                setViewBackground(spouseTabBackground, spouseTab);
                setViewBackground(gridBackground, gridLayout);

                meTab.setTextColor(Color.parseColor(textColor));
                spouseTab.setTextColor(Color.parseColor(textColor));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 把网络中的颜色(RRGGBBAA)转换成color方法能解析的(#AARRGGBB)
     */
    private String toColorString(String color) {
        // Example: "ff000080" becomes "#80ff0000". A six-character "ff0000" is padded to
        // "ff0000ffffffff", giving "#ffff0000". Null or empty input gives opaque white,
        // "#ffffffff".
        String colorString = "#ffffffff";
        if (!TextUtils.isEmpty(color)){
            if (color.length() < 8){
                color += "ffffffff";
            }
            colorString = "#" + color.substring(6, 8) + color.substring(0, 6);
        }


        return colorString;
    }

    /**
     * 设置两个标签的adapter
     */
    private void setupAdapters() {
        // If a cached table is missing or not valid JSON, the exception is printed, and that list
        // and any list after it keep the empty field initializers.
        try {
            meSignList = FestivalUtils.convertSignArrToStructs(new JSONArray(SpecialEventPreference.getSignOwnTable()));
            spouseSignList = FestivalUtils.convertSignArrToStructs(new JSONArray(SpecialEventPreference.getSignMatchTable()));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The adapters are created after both lists are assigned, so they hold the very lists that
        // handleSignInfo later refills.
        meAdapter = new FestivalSignAdapter(meSignList, true);
        // Shows the locally stored count and flag until the server reply replaces them.
        meAdapter.setSignInfo(FestivalPreference.getMeSignDays(festivalId), FestivalPreference.getMeIsSigned(festivalId));
        spouseAdapter = new FestivalSignAdapter(spouseSignList, false);
        spouseAdapter.setSignInfo(FestivalPreference.getSpouseSignDays(festivalId), FestivalPreference.getSpouseIsSigned(festivalId));

        meAdapter.setOnBtnClickListener(new SignButtonListener(this));
        spouseAdapter.setOnBtnClickListener(new RemindClickListener(this));

        meGrid.setAdapter(meAdapter);
        spouseGrid.setAdapter(spouseAdapter);

        meTab.setOnClickListener(new MeTabClickListener(this));
        spouseTab.setOnClickListener(new SpouseTabClickListener(this));


        // Sent last, because the reply handler updates meAdapter and spouseAdapter, which must
        // exist by then.
        requestSignInfo();
    }

    private GradientDrawable createRoundedDrawable(int bgColor, float[] radius){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setCornerRadii(radius);

        return gradientDrawable;
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Uses the same toString key as the registration in initViews.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
        super.dismiss();
    }

    /**
     * 请求签到信息集合
     */
    private void requestSignInfo() {
        SpecialEventService.GetSignInfo getSignInfo = new SpecialEventService.GetSignInfo();
        // The request carries the key this dialog's handler was registered under.
        ServiceDispatcher.getInstance().userRequestTransaction(getSignInfo.toJSONObject(handler.toString()));
    }

    /**
     * 响应请求到的签到信息
     */
    void handleSignInfo(SpecialEventService.GetSignInfo getSignInfo) {
        // The reply values are stored first, so the next dialog for this festival starts from
        // them.
        FestivalPreference.setMeSigned(festivalId, getSignInfo.mRes_meIsSigned);
        FestivalPreference.setMeSignDays(festivalId, getSignInfo.mRes_meTimes);
        FestivalPreference.setSpouseSigned(festivalId, getSignInfo.mRes_spouseIsSigned);
        FestivalPreference.setSpouseSignDays(festivalId, getSignInfo.mRes_spouseTimes);
        applyExtraInfo();

        meAdapter.setSignInfo(getSignInfo.mRes_meTimes, getSignInfo.mRes_meIsSigned);
        spouseAdapter.setSignInfo(getSignInfo.mRes_spouseTimes, getSignInfo.mRes_spouseIsSigned);

        // Cleared and refilled in place, not reassigned, because each adapter holds these same
        // list objects.
        meSignList.clear();
        meSignList.addAll(getSignInfo.mRes_meTable);
        spouseSignList.clear();
        spouseSignList.addAll(getSignInfo.mRes_spouseTable);
        meAdapter.notifyDataSetChanged();
        spouseAdapter.notifyDataSetChanged();
    }

    /**
     * 发送签到请求
     */
    void requestSign(String imageUrl, String message){
        // The progress overlay stays up until handleSignResult dismisses it.
        CustomProgressHUDManager.getInstance().show(activity, "", 30);

        SpecialEventService.SignIn signIn = new SpecialEventService.SignIn();
        signIn.mReq_imageUrl = imageUrl;
        signIn.mReq_content = message;
        ServiceDispatcher.getInstance().userRequestTransaction(signIn.toJSONObject(handler.toString()));
    }

    /**
     * 响应签到的结果
     */
    void handleSignResult(SpecialEventService.SignIn signIn){
        CustomProgressHUDManager.getInstance().dismiss();
        // There are three outcomes: a failed transport shows a network toast, a successful call
        // with a false result shows a retry toast, and a true result leads to the reward flow.
        if (Transaction.Status.SUCCESS == signIn.mStatus){
            // Dismissing first also unregisters the handler. The reward dialog then opens with the
            // image and text of the sign request.
            if (signIn.mResult){
                // 签到成功
                dismiss();
                // 弹出奖励提示页面
                SignIn2SuccDialog succDialog = new SignIn2SuccDialog(activity, signIn.mReq_imageUrl, signIn.mReq_content);
                succDialog.setTitle("领取奖励");
                succDialog.show();

                // Each currency is reported only when the gained amount is positive, together with
                // the matching mRes_candy or mRes_diamond value.
                if (signIn.mRes_gainCandy > 0){
                    DataEyeManager.gain("活动签到获得", "糖果", signIn.mRes_gainCandy, signIn.mRes_candy);
                }
                if (signIn.mRes_gainDiamond > 0){
                    DataEyeManager.gain("活动签到获得", "钻石", signIn.mRes_gainDiamond, signIn.mRes_diamond);
                }

            } else {
                // 签到失败
                CustomToast.getInstance(activity).show("领取失败，请稍后再试", CustomToast.ToastType.FAIL);
            }
        } else {
            // 处理提示
            CustomToast.getInstance(activity).show("网络不给力哦~", CustomToast.ToastType.FAIL);
        }

    }

    /**
     * 发送提醒配偶签到的请求
     */
    final void requestRemind(){
        CustomProgressHUDManager.getInstance().show(activity, "", 30);

        // The handler is passed directly, so the reply reaches SignHandler as a NotifyServicePush
        // and then handleRemindResult.
        NotifyService.notifyPush("remindActivitySignIn", handler);
    }

    /**
     * 响应提醒配偶签到的结果
     */
    void handleRemindResult(NotifyService.NotifyServicePush notifyServicePush){
        CustomProgressHUDManager.getInstance().dismiss();
        if (Transaction.Status.SUCCESS == notifyServicePush.mStatus){
            if (notifyServicePush.mResult){
                // 提醒成功
                CustomToast.getInstance(activity).show("提醒消息已发送", CustomToast.ToastType.SUCCESS);
            } else {
                // 提醒失败了
                CustomToast.getInstance(activity).show("提醒TA失败了，稍后再试吧~", CustomToast.ToastType.NULL);
            }
        } else {
            CustomToast.getInstance(activity).show("网络不给力，稍后再试吧~", CustomToast.ToastType.NULL);
        }
    }

    /**
     * 切换两个标签
     */
    void switchTab(boolean isMe){
        // 区分两个标签
        if (isMe){
            // Nothing happens if the requested grid is already visible. Otherwise the two
            // drawables swap between the tab views, so the focused one moves to the chosen tab,
            // and the grids swap visibility.
            if (meGrid.getVisibility() != View.VISIBLE){
                setViewBackground(meTabBackground, meTab);
                setViewBackground(spouseTabBackground, spouseTab);

                meGrid.setVisibility(View.VISIBLE);
                spouseGrid.setVisibility(View.GONE);
            }
        } else{
            if (spouseGrid.getVisibility() != View.VISIBLE){
                setViewBackground(meTabBackground, spouseTab);
                setViewBackground(spouseTabBackground, meTab);

                spouseGrid.setVisibility(View.VISIBLE);
                meGrid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置View的background
     */
    private void setViewBackground(Drawable background, View v){
        // View.setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16){
            v.setBackground(background);
        } else {
            v.setBackgroundDrawable(background);
        }
    }
}
