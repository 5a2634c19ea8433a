/*
 * Shows the achievement list screen. onCreate registers a ResponseHandler with PresenterDispatcher
 * under the handler's toString() key, builds the navigation bar and the list, and then requests
 * the achievement list behind a progress HUD. Replies arrive as Messages whose obj is a JSONObject
 * holding a BaseEvent under "BaseEvent.OBJECT". The handler passes each event through
 * AchievementRequestUtils.runSafely and an AchievementEventRunnable, and onEventArrived sends it
 * to list or award handling. The handler must exist before any request, because sendTransaction is
 * given it; it is unregistered in onDestroy. Award claims enter through getAwardRequest, which the
 * adapter calls.
 */
package com.obvilor.minius.achievement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.achievement.AchievementService;
import com.obvilor.service.achievement.AchievementService.GetAchievementList;
import com.obvilor.service.achievement.AchievementService.GetAward;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AchievementActivity extends MyBaseActivity {

    private ListView listView;
    /**
     * Starts empty and is handed to the adapter, which copies it; later results replace this field
     * and are pushed to the adapter through setList.
     */
    private List<AchievementItemHolder.AchievementItemDataHolder> achievements = new ArrayList<AchievementItemHolder.AchievementItemDataHolder>();
    //适配器
    private AchievementAdapter adapter = null;
    //消息处理器
    private ResponseHandler responseHandler = null;

    //加载成就
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achievement_layout);
        //注册消息处理器
        registerResponseHandler();
        //生成顶部导航栏
        initNavigationBar();
        //初始化成就列表并显示
        initListView();
        //加载成就
        loadAchievements();
    }
    //销毁消息处理器
    @Override
    protected void onDestroy() {
        // Uses the same toString() key as registerResponseHandler; responseHandler is non-null
        // here because onCreate creates it before anything else.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(responseHandler.toString());
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the slide-out transition applies to this activity's
        // exit.
        overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
    }
    //生成顶部导航栏
    private void initNavigationBar() {
        findViewById(R.id.common_navigationbar_leftImageView)
                .setOnClickListener(new AchievementBackClickListener(this));
        // Only the left back button is used on this screen, so the right image is removed from
        // layout.
        findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.common_navigationbar_title)).setText("成就");
    }

    private void registerResponseHandler() {
        responseHandler = new ResponseHandler();
        // The key must match the one used in onDestroy, or the handler stays registered after the
        // activity is gone.
        PresenterDispatcher.getInstance().registerRespondHandler(
                responseHandler.toString(), responseHandler);
    }

    private void initListView() {
        //生成成就列表并显示
        listView = (ListView) findViewById(R.id.achievement_show_list_lv);
        // The adapter copies the list, which is still empty here, so rows appear only after
        // setList.
        adapter = new AchievementAdapter(AchievementActivity.this, achievements);
        listView.setAdapter(adapter);
    }
    //加载成就
    private void loadAchievements() {
        // The request goes out before the HUD is shown; handleAchievementList dismisses the HUD
        // when the list reply arrives.
        requestAchievementList();
        CustomProgressHUDManager.getInstance().show(this, "加载中...",
                5);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so share flows started from this screen
        // receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    //消息处理类
    class ResponseHandler extends Handler {
        final AchievementActivity outer = AchievementActivity.this;

        private ResponseHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Messages whose obj is not a JSONObject are silently ignored.
                if (msg.obj instanceof JSONObject) {
                    JSONObject jObj = (JSONObject) msg.obj;
                    LogConfig.i(jObj);
                    try {
                        // A missing key throws JSONException, which is only printed; a value that
                        // is not a BaseEvent throws ClassCastException, which the outer catch logs
                        // and asserts on.
                        BaseEvent event = (BaseEvent) jObj.get("BaseEvent.OBJECT");
                        AchievementRequestUtils.runSafely(event,
                                new AchievementEventRunnable(this, event));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }

    }

    /**
     * Event types other than the list and award replies are ignored; any exception from handling
     * is printed and triggers a failed assertion rather than crashing.
     */
    void onEventArrived(BaseEvent event) {
        try {
            if (event instanceof GetAchievementList) {
                handleAchievementList((GetAchievementList) event);
            } else if (event instanceof GetAward) {
                handleAward((GetAward) event);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    //请求成就列表
    private void requestAchievementList() {
        AchievementService.GetAchievementList request =
                new AchievementService.GetAchievementList();
        AchievementRequestUtils.sendTransaction(request,
                responseHandler);
    }
    //处理成就请求
    private void handleAchievementList(GetAchievementList event) {
        // The HUD is dismissed on every list reply; when mResult_list is null the current rows
        // stay unchanged.
        CustomProgressHUDManager.getInstance().dismiss();

        if (null != event.mResult_list) {
            achievements = AchievementUtils.convertToAchievementList(
                    this, event.mResult_list);
            adapter.setList(achievements);
        }
    }

    /**
     * 获取 奖励 请求
     * @param type
     */
    public void getAwardRequest(String type) {
        // Called by AchievementAdapter when a finished, unclaimed row is tapped; the reply comes
        // back to responseHandler as a GetAward event.
        AchievementService.GetAward request = new AchievementService.GetAward();
        request.mRequest_type = type;
        AchievementRequestUtils.sendTransaction(request,
                responseHandler);
    }
    //处理 奖励 请求
    private void handleAward(GetAward event) {
        // Gains are reported only when the status is SUCCESS and mResult is true, and each
        // currency only when its gain is above zero; e.g. gainCandy 10 and gainDiamond 0 logs one
        // candy entry.
        if (Transaction.Status.SUCCESS.equals(event.mStatus)) {
            if (event.mResult) {
                if (event.mRes_gainCandy > 0) {
                    DataEyeManager.gain("成就达成获得", "糖果", event.mRes_gainCandy, event.mRes_candy);
                }
                if (event.mRes_gainDiamond > 0) {
                    DataEyeManager.gain("成就达成获得", "钻石", event.mRes_gainDiamond, event.mRes_diamond);
                }
            }
        }
    }

}
