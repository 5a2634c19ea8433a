/*
 * One app-wide toast with a custom layout: a message with an optional success or error icon,
 * centred on screen. Each show path sets the duration, then passes the text and type to
 * applyMessage. applyMessage calls applyType to lay out the icon row and padding, and then the
 * same Toast object is shown. Since one instance is shared, each call overwrites the previous
 * text, icon and duration.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;

public class CustomToast extends Toast {

    private static CustomToast instance;
    private Context context;

    private TextView messageView;
    private LinearLayout stateLayout;
    private ImageView stateView;

    public enum ToastType {
        SUCCESS, FAIL, NULL
    }

    public enum ToastTime {
        LONG, SHORT
    }

    private CustomToast(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Stores the application context so the singleton holds no activity; only the first call's
     * context is used and later ones are ignored.
     */
    public static CustomToast getInstance(Context context) {
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (CustomToast.class) {
                if (instance == null) {
                    instance = new CustomToast(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化Toast属性
     */
    private void initView() {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        messageView = (TextView) toastRoot.findViewById(R.id.custom_toast_message);
        stateView = (ImageView) toastRoot.findViewById(R.id.custom_toast_state);
        stateLayout = (LinearLayout) toastRoot.findViewById(R.id.custom_toast_state_layout);
        setView(toastRoot);
        setDuration(Toast.LENGTH_SHORT);
        setGravity(Gravity.CENTER, 0, 0);

    }

    /**
     * 根据类型改变图标
     */
    private CustomToast applyType(ToastType type) {
        // A null type throws NullPointerException in this switch. SUCCESS and FAIL show the icon
        // row above the text, so the top padding is 0; NULL hides the row and pads all four sides.
        switch (type) {
            case SUCCESS:
                // 10 dp becomes 20 px at density 2.0 and 15 px at density 1.5 after rounding.
                int padding = dpToPx(context, 10);
                messageView.setPadding(padding, 0, padding, padding);
                stateLayout.setVisibility(View.VISIBLE);
                stateView.setImageResource(R.drawable.custom_toast_success);
                break;
            case FAIL:
                padding = dpToPx(context, 10);
                messageView.setPadding(padding, 0, padding, padding);
                stateLayout.setVisibility(View.VISIBLE);
                stateView.setImageResource(R.drawable.custom_toast_error);
                break;
            case NULL:
                padding = dpToPx(context, 10);
                messageView.setPadding(padding, padding, padding, padding);
                stateLayout.setVisibility(View.GONE);
                break;
        }
        return instance;
    }

    /**
     * 应用消息
     */
    private CustomToast applyMessage(CharSequence s, ToastType type) {
        // Null or empty text returns before the type or text change, so the following show()
        // displays whatever message and icon were set last.
        if (TextUtils.isEmpty(s)) {
            return instance;
        }
        applyType(type);
        messageView.setText(s);
        return instance;
    }

    /**
     * 设置消息
     */
    @Override
    public void setText(CharSequence s) {
        // A plain setText always routes through NULL and removes the icon.
        applyMessage(s, ToastType.NULL);
    }

    /**
     * 显示自定义Toast,默认显示短时长
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * 显示带图标的自定义Toast,默认显示短时长
     */
    public void show(String s, ToastType type) {
        show(s, type, ToastTime.SHORT);
    }

    /**
     * 显示带图标的自定义Toast,默认显示短时长
     */
    public void show(CharSequence s, ToastType type) {
        show(s, type, ToastTime.SHORT);
    }

    /**
     * 显示带图标的自定义Toast
     */
    public void show(String s, ToastType type, ToastTime time) {
        // Any value other than SHORT, null included, gives LENGTH_LONG; the duration is set before
        // show() runs.
        if (ToastTime.SHORT == time) {
            setDuration(Toast.LENGTH_SHORT);
        } else {
            setDuration(Toast.LENGTH_LONG);
        }
        applyMessage(s, type);
        show();
    }

    /**
     * 显示带图标的自定义Toast
     */
    public void show(CharSequence s, ToastType type, ToastTime time) {
        if (ToastTime.SHORT == time) {
            setDuration(Toast.LENGTH_SHORT);
        } else {
            setDuration(Toast.LENGTH_LONG);
        }
        applyMessage(s, type);
        show();
    }

    /**
     * Convert pixels to sp
     */
    private int pxToSp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds half up: 31 px at scaledDensity 2.0 gives 15.5 + 0.5 =
        // 16.
        return (int) (px / scale + 0.5f);
    }

    /**
     * Convert dp to pixels
     */
    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 设置字符大小
     */
    public void setTextSize(int size) {
        // TextView.setTextSize(float) treats the value as sp.
        messageView.setTextSize(size);
    }
}
