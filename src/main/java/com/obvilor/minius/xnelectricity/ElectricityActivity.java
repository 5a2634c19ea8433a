/*
 * Hosts the shop's fragments in one frame and moves among six screens chosen by byte flags. Static
 * setStart* calls pick startFlag before launch; onCreate then registers the message handler, sets
 * up the bars and the image loader, and opens that screen through startFragment. Each later
 * startFragment adds a fragment over the current one, hides the screen named by currentFlag, and
 * records the new fragment both on the fragment back stack and on fragmentStack. Back first lets
 * an HTML page step back, then pops a fragment, and finishes once currentFlag equals startFlag.
 * The public bar methods restyle the navigation and status bars.
 */
package com.obvilor.minius.xnelectricity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.brarano.lovershouse.R;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.service.ebusiness.EBusinessService;
import com.obvilor.utils.XNTimerManager;
import com.obvilor.utils.XnImageLoaderUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ElectricityActivity extends MyBaseFragmentActivity {
    public static final byte FRAGMENT_FLAG_HOME = 0;
    public static final byte FRAGMENT_FLAG_LIST = 1;
    public static final byte FRAGMENT_FLAG_DETAIL = 2;
    public static final byte FRAGMENT_FLAG_HTML = 3;
    public static final byte FRAGMENT_FLAG_SUBJECT_LIST = 4;
    public static final byte FRAGMENT_FLAG_SUBJECT_DETAIL = 5;


    /**
     * Screen opened by onCreate; it is static so that setStart* can set it before the activity
     * exists, and onDestroy resets it to home.
     */
    private static byte startFlag = 0;
    /**
     * Screen shown now; startFragment and refreshTitle write it, and back compares it with
     * startFlag to decide whether to finish.
     */
    private static byte currentFlag = 0;
    /**
     * Fragments opened through startFragment, newest on top; only popFragmentFromStack removes
     * entries, separately from the fragment manager's own back stack.
     */
    private Stack<ElectricityBaseFragment> fragmentStack = new Stack<>();

    private Handler handler;
    private RelativeLayout navigationBar;
    private View divider;
    TextView titleView;

    /**
     * Latest instance of each screen, kept so that startFragment can hide the screen being left.
     */
    ElectricityBaseFragment homeFragment;
    ElectricityBaseFragment listFragment;
    ElectricityBaseFragment detailFragment;
    ElectricityBaseFragment subjectListFragment;
    private ElectricityBaseFragment htmlFragment;
    ElectricityBaseFragment subjectDetailFragment;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        // Passing null means the superclass restores no saved fragments, and onSaveInstanceState
        // saves nothing, so the screen is always rebuilt from startFlag.
        super.onCreate(null);
        setContentView(R.layout.electricity_layout);

        // initHandler must run before initViews, because initStatusBar posts onto handler.
        initHandler();
        initViews();
        initAlibabaSDK(this);
        ElectricityImageLoaderUtils.initLoader(this);
        startFragment(startFlag);

        EBusinessService.statisticUv();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * If the shown screen is not the launch screen, the superclass pops the fragment back stack;
     * otherwise the activity closes with a fade. For example, after launching on LIST and opening
     * DETAIL, the first back pops DETAIL, and the activity finishes only once currentFlag is LIST
     * again.
     */
    public void onBackBtnPressed() {
        if (currentFlag != startFlag) {
            super.onBackPressed();
        }
        else {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onBackPressed() {

        // On the HTML screen, page history is used up first; back leaves the fragment only when
        // the web view cannot go back.
        if (currentFlag == FRAGMENT_FLAG_HTML && htmlFragment != null) {
            WebView webView = ((ElectricityHtmlFragment)htmlFragment).getWebView();
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }

        onBackBtnPressed();
    }

    @Override
    public void onDestroy() {
        // Only startFlag is reset, so the next launch opens home unless a setStart* call comes
        // first; currentFlag is rewritten by that launch's startFragment.
        startFlag = 0;
        ElectricityImageLoaderUtils.clearMemoryCache2();
        // The key must be handler.toString(), the same key initHandler registered with.
        PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
        PresenterDispatcher.getInstance().unFollowEvent(EBusinessService.class.getCanonicalName(), handler);

        overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
        XnImageLoaderUtils.reset();
        super.onDestroy();
    }

    private void initHandler() {
        handler = new ElectricityMessageHandler(this);
        // The handler is registered under its own toString as the key and also follows
        // EBusinessService events; onDestroy undoes both.
        PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
        PresenterDispatcher.getInstance().followEvent(EBusinessService.class.getCanonicalName(), handler);
    }

    /**
     * Gives other classes this activity's handler; it returns null for a null activity or for any
     * other activity type.
     */
    static Handler getActivityHandler(Activity activity) {
        return (activity != null && activity instanceof ElectricityActivity) ? ((ElectricityActivity)activity).handler : null;
    }

    private void initViews() {
        initNavigationBar();
        initStatusBar();
    }

    private void initStatusBar() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Runs only from Lollipop on, like applyStatusBarColor; the margin task is queued on
            // handler rather than run inline.
            handler.post(new ElectricityNavBarMarginTask(this));
        }
    }

    private void initNavigationBar() {
        navigationBar = (RelativeLayout)findViewById(R.id.electricity_navigationbar);
        findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new ElectricityBackBtnListener(this));
        findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);

        titleView = (TextView)findViewById(R.id.common_navigationbar_title);
        titleView.setText("恋爱商城");
        divider = findViewById(R.id.electricity_navigationbar_divider_view);
        // An alpha of 00 keeps the divider invisible at the start.
        divider.setBackgroundColor(Color.parseColor("#00c8c8c8"));
    }

    public void initDetailNavigationBar() {
        // Detail look: a transparent bar and title, a dim 0x44 black status bar, and the back
        // button with its own background in place of the plain one. resetNavigationBar brings back
        // the opaque pink look.
        navigationBar.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        applyStatusBarColor(0x44000000);
        findViewById(R.id.common_navigationbar_leftImageView).setVisibility(View.GONE);
        findViewById(R.id.common_navigationbar_back_with_bg_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.common_navigationbar_back_with_bg_iv).setOnClickListener(new ElectricityBackBtnSecondListener(this));
        findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.common_navigationbar_title)).setTextColor(Color.parseColor("#00f96282"));
        divider.setBackgroundColor(Color.parseColor("#00c8c8c8"));
    }

    private void pushFragment(ElectricityBaseFragment fragment) {
        fragmentStack.push(fragment);
    }

    /**
     * Drops the newest entry and lets the one below restore its title. An empty stack is left
     * alone, and popping the last entry sets no title.
     */
    public void popFragmentFromStack() {
        if (!fragmentStack.empty()) {
            fragmentStack.pop();
            if (!fragmentStack.empty())
                fragmentStack.peek().setNavigationBarTitle();
        }
    }

    public void resetNavigationBar() {
        navigationBar.setBackgroundColor(Color.parseColor("#FFf96282"));
        applyStatusBarColor(getResources().getColor(com.ixdetec.bqmmsdk.R.color.deep_pink));
        findViewById(R.id.common_navigationbar_leftImageView).setVisibility(View.VISIBLE);
        findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new ElectricityBackBtnThirdListener(this));
        findViewById(R.id.common_navigationbar_back_with_bg_iv).setVisibility(View.GONE);
        findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.common_navigationbar_title)).setTextColor(Color.parseColor("#FFFFFFFF"));
        divider.setBackgroundColor(Color.parseColor("#00c8c8c8"));
    }

    public static void setStartListFragment(String requestType, String requestId, String itemTitle) {
        // All three values must be non-empty; otherwise nothing is stored and startFlag keeps its
        // value.
        if (!TextUtils.isEmpty(requestType) && !TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(itemTitle)) {
            ElectricityListFragment.setRequestParams(requestType, requestId, itemTitle);
            startFlag = FRAGMENT_FLAG_LIST;
        }
    }

    public static void setStartDetailFragment(String itemId) {
        if (!TextUtils.isEmpty(itemId)) {
            ElectricityDetailFragment.setItemId(itemId);
            startFlag = FRAGMENT_FLAG_DETAIL;
        }
    }

    public static void setStartHtmlFragment(String sharedId, String loadUrl) {
        // Only sharedId is checked; loadUrl is passed on even when it is empty.
        if (!TextUtils.isEmpty(sharedId)) {
            ElectricityHtmlFragment.setUrlAndTitle(loadUrl, sharedId);
            startFlag = FRAGMENT_FLAG_HTML;
        }
    }

    public static void setStartSubjectListFragment(String requestId, String itemTitle) {
        if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(itemTitle)) {
            ElectricitySubjectListFragment.setSubjectListInfo(requestId, itemTitle);
            startFlag = FRAGMENT_FLAG_SUBJECT_LIST;
        }
    }

    public static void setStartSubjectDetailFragment(String subjectId) {
        if (!TextUtils.isEmpty(subjectId)) {
            // The single id becomes a one-element list that is opened at index 0.
            List<String> idList = new ArrayList<>();
            idList.add(subjectId);
            ElectricitySubjectDetailFragment.setSubjectDetailInfo(null, idList, 0);
            startFlag = FRAGMENT_FLAG_SUBJECT_DETAIL;
        }
    }

    /**
     * Home replaces the frame's content and stays off the back stack. Every other screen is added
     * on top with slide animations, hides the screen named by the old currentFlag, and goes on the
     * back stack so back can undo it. For example, with currentFlag LIST, opening DETAIL hides
     * listFragment; SUBJECT_LIST is hidden only when SUBJECT_DETAIL is opened.
     */
    public void startFragment(byte fragmentFlag) {
        ElectricityBaseFragment fragment = null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (fragmentFlag) {
            case FRAGMENT_FLAG_HOME:
                applyStatusBarColor(getResources().getColor(com.ixdetec.bqmmsdk.R.color.deep_pink));
                homeFragment = new ElectricityHomeFragment();
                transaction.replace(R.id.electricity_frame, homeFragment);
                fragment = homeFragment;
                break;

            case FRAGMENT_FLAG_LIST:
                listFragment = new ElectricityListFragment();
                transaction.setCustomAnimations(R.anim.enter_screen_in_from_right, R.anim.exit_screen_out_to_left,
                        R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
                transaction.add(R.id.electricity_frame, listFragment);

                if (homeFragment != null)
                    transaction.hide(homeFragment);
                transaction.addToBackStack(null);
                fragment = listFragment;
                break;

            case FRAGMENT_FLAG_DETAIL:
                detailFragment = new ElectricityDetailFragment();
                transaction.setCustomAnimations(R.anim.enter_screen_in_from_right, R.anim.exit_screen_out_to_left,
                        R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
                transaction.add(R.id.electricity_frame, detailFragment);

                if (currentFlag == FRAGMENT_FLAG_HOME && homeFragment != null)
                    transaction.hide(homeFragment);
                else if (FRAGMENT_FLAG_LIST == currentFlag && listFragment != null)
                    transaction.hide(listFragment);
                else if (FRAGMENT_FLAG_SUBJECT_DETAIL == currentFlag && subjectDetailFragment != null)
                    transaction.hide(subjectDetailFragment);

                transaction.addToBackStack(null);
                fragment = detailFragment;
                break;

            case FRAGMENT_FLAG_HTML:
                htmlFragment = new ElectricityHtmlFragment();
                transaction.setCustomAnimations(R.anim.enter_screen_in_from_right, R.anim.exit_screen_out_to_left,
                        R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
                transaction.add(R.id.electricity_frame, htmlFragment);

                if (currentFlag == FRAGMENT_FLAG_HOME && homeFragment != null)
                    transaction.hide(homeFragment);
                else if (FRAGMENT_FLAG_LIST == currentFlag && listFragment != null)
                    transaction.hide(listFragment);
                else if (FRAGMENT_FLAG_DETAIL == currentFlag && detailFragment != null)
                    transaction.hide(detailFragment);

                transaction.addToBackStack(null);
                fragment = htmlFragment;
                break;

            case FRAGMENT_FLAG_SUBJECT_LIST:
                subjectListFragment = new ElectricitySubjectListFragment();
                transaction.setCustomAnimations(R.anim.enter_screen_in_from_right, R.anim.exit_screen_out_to_left,
                        R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
                transaction.add(R.id.electricity_frame, subjectListFragment);

                if (currentFlag == FRAGMENT_FLAG_HOME && homeFragment != null)
                    transaction.hide(homeFragment);

                transaction.addToBackStack(null);
                fragment = subjectListFragment;
                break;

            case FRAGMENT_FLAG_SUBJECT_DETAIL:
                subjectDetailFragment = new ElectricitySubjectDetailFragment();
                transaction.setCustomAnimations(R.anim.enter_screen_in_from_right, R.anim.exit_screen_out_to_left,
                        R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
                transaction.add(R.id.electricity_frame, subjectDetailFragment);

                if (currentFlag == FRAGMENT_FLAG_HOME && homeFragment != null)
                    transaction.hide(homeFragment);
                else if (FRAGMENT_FLAG_SUBJECT_LIST == currentFlag && subjectListFragment != null)
                    transaction.hide(subjectListFragment);

                transaction.addToBackStack(null);
                fragment = subjectDetailFragment;
                break;

            default:
                break;
        }
        transaction.commit();
        // This is set after the switch, because each case reads currentFlag as the screen being
        // left.
        setCurrentFlag(fragmentFlag);
        pushFragment(fragment);
    }

    private void applyStatusBarColor(int rgbColor) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect with the translucent status flag cleared and
            // system bar backgrounds drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(rgbColor);
        }
    }

    private void setCurrentFlag(byte current) {
        ElectricityActivity.currentFlag = current;
    }

    public void hideNavigationBar() {
        navigationBar.setBackgroundColor(Color.parseColor("#00000000"));
        divider.setBackgroundColor(Color.parseColor("#00000000"));
        applyStatusBarColor(0x44000000);
    }

    /**
     * Expects alpha from 0 to 255, turned into the two hex alpha digits of each color: for
     * example, 10 gives "0a" and a bar of #0aFFFFFF. Negative values return at once, and values
     * above 255 give three digits, which Color.parseColor rejects.
     */
    public void showNavigationBar(int alpha) {
        if(alpha < 0) {
            return;
        }

        String alphaHexString = Integer.toHexString(alpha);
        String rgbAlphaPart = alphaHexString.length() < 2 ? "0" + alphaHexString : alphaHexString;
        navigationBar.setBackgroundColor(Color.parseColor("#" + rgbAlphaPart + "FFFFFF"));
        divider.setBackgroundColor(Color.parseColor("#" + rgbAlphaPart + "c8c8c8"));

        // 68 is 0x44, so the status bar alpha never drops below the #44a0a0a0 floor; for example,
        // alpha 200 gives #c8a0a0a0.
        if(68 < alpha) {
            applyStatusBarColor(Color.parseColor("#" + rgbAlphaPart + "a0a0a0"));
        } else {
            applyStatusBarColor(Color.parseColor("#44a0a0a0"));
        }

        // The title shows only when the bar is fully opaque; any lower alpha keeps it transparent.
        if (255 == alpha) {
            ((TextView) findViewById(R.id.common_navigationbar_title)).setTextColor(Color.parseColor("#" + rgbAlphaPart + "f96282"));
        } else {
            ((TextView) findViewById(R.id.common_navigationbar_title)).setTextColor(Color.parseColor("#00f96282"));
        }
    }

    /**
     * Updates the shown-screen flag as well as the title, so the back logic sees the screen named
     * here.
     */
    public void refreshTitle(byte fragmentFlag, String fragmentTitle) {
        setCurrentFlag(fragmentFlag);
        titleView.setText(fragmentTitle);
    }

    public static void initAlibabaSDK(Context context) {
        // Posts ElectricityDelayedInitTask through XNTimerManager with zero delay, so the setup
        // runs later instead of inside onCreate.
        XNTimerManager.getInstance().postDelay(new ElectricityDelayedInitTask(context), 0);
    }

    static void initAlibabaAsync(Context context) {
        // A null context skips setup; the result arrives in ElectricityInitResultCallback.
        if (context != null) {
            AlibabaSDK.asyncInit(context, new ElectricityInitResultCallback());
        }
    }
}
