/*
 * An edit text for passwords that shows a right-hand eye icon only while it has focus and holds
 * text, and flips the text between masked and plain when that icon is tapped. The view listens to
 * its own focus and text changes. onFocusChange records focus, onTextChanged reads it, and both
 * call setIconVisible. onTouchEvent hit-tests the release point against the right padding, then
 * switches the transformation method and swaps the icon drawable, which setIconVisible keeps using
 * from then on. It also offers a one-second horizontal shake animation.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AutoCompleteTextView;

import com.brarano.lovershouse.R;

public class CustomPasswordEditText extends AutoCompleteTextView implements TextWatcher, View.OnFocusChangeListener {

    /**
     * The right-hand drawable that setIconVisible shows or hides; the two use*Icon methods replace
     * it, so after a toggle the icon that reappears on focus is the latest one.
     */
    private Drawable passwordIcon = null;
    /**
     * Mirrors focus from onFocusChange; starting true means text changes before any focus event
     * still update the icon.
     */
    private boolean focusedState = true;
    private boolean passwordVisible = false;

    public CustomPasswordEditText(Context context) {
        this(context, null);
    }

    public CustomPasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomPasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Index 2 of getCompoundDrawables is the right drawable, so an icon set in the layout XML
        // wins over the default resource.
        passwordIcon = getCompoundDrawables()[2];
        if (passwordIcon == null) {
            passwordIcon = getResources().getDrawable(R.drawable.launch_register_edit_text_password_visible);
        }
        // Hidden at start; focus plus typed text shows it later.
        setIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    protected void setIconVisible(boolean visible) {
        Drawable icon = visible ? passwordIcon : null;
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set to
        // the intrinsic size here; passing null for the right slot hides the icon while
        // passwordIcon keeps it for later.
        passwordIcon.setBounds(0, 0, passwordIcon.getIntrinsicWidth(), passwordIcon.getIntrinsicHeight());
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], icon, getCompoundDrawables()[3]);
    }

    private void useVisibleIcon() {
        passwordIcon = getResources().getDrawable(R.drawable.launch_register_edit_text_password_visible);
        passwordIcon.setBounds(0, 0, passwordIcon.getIntrinsicWidth(), passwordIcon.getIntrinsicHeight());
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], passwordIcon, getCompoundDrawables()[3]);
    }

    private void useInvisibleIcon() {
        passwordIcon = getResources().getDrawable(R.drawable.launch_register_edit_text_password_invisible);
        passwordIcon.setBounds(0, 0, passwordIcon.getIntrinsicWidth(), passwordIcon.getIntrinsicHeight());
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], passwordIcon, getCompoundDrawables()[3]);
    }

    /**
     * The toggle fires once per tap, on release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 检测触摸位置 是否 点在了图标上
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A hidden icon leaves the right slot null, so taps there toggle nothing while the
            // field is empty or unfocused.
            if (getCompoundDrawables()[2] != null) {
                // The hit zone is the band between the start of the total right padding and the
                // inner right padding, where the icon sits; e.g. width 500, total right padding
                // 80, plain right padding 20 gives 420 < x < 480.
                boolean tappedX = event.getX() > getWidth() - getTotalPaddingRight() && event.getX() <
                        (getWidth() - getPaddingRight());
                if (tappedX) {
                    // Each branch flips passwordVisible, the transformation method and the icon
                    // together: masked text gets the _visible drawable, plain text the _invisible
                    // one.
                    if (passwordVisible) {
                        // hide pass text
                        passwordVisible = false;
                        setTransformationMethod(PasswordTransformationMethod.getInstance());
                        useVisibleIcon();
                    } else {
                        // visible
                        passwordVisible = true;
                        setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        useInvisibleIcon();
                    }
                }
            }
        }
        // Always calls through, so cursor placement, focus and selection still work on every
        // touch, icon taps included.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 判断 控件是否是获取焦点状态
        this.focusedState = hasFocus;
        // Gaining focus shows the icon only if there is text; losing focus always hides it.
        if (true == hasFocus) {
            setIconVisible(getText().length() > 0);
        } else {
            setIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes while unfocused, such as text set from code, leave the icon as it is.
        if (true == focusedState) {
            setIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.startAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        // Moves from 0 to 10 px on x; CycleInterpolator runs its sine counts times across the 1000
        // ms, so counts 5 gives five back-and-forth shakes in one second.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * 隐藏小图标
     */
    public void hideClearIcon() {
        setIconVisible(false);
    }

    /**
     * 显示小图标
     */
    public void showClearIcon() {
        // Shows the current passwordIcon whatever the focus or text; the next focus change or text
        // edit can hide it again.
        setIconVisible(true);
    }
}
