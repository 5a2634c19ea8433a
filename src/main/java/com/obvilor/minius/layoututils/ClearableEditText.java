/*
 * Extends EditText so that a clear icon appears in the right compound drawable slot only while the
 * field has focus and holds text, and a tap on that icon empties the field. The widget registers
 * itself as its own focus and text listener in initClearIcon. The focused flag stops text changes
 * from showing the icon while the field is unfocused. It also offers a horizontal shake animation.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.brarano.lovershouse.R;

public class ClearableEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
	
	private Drawable clearIcon = null;
	/**
	 * Starts true so that text changes made before any focus event still toggle the icon.
	 */
	private boolean focused = true;

	public ClearableEditText(Context context) {
		this(context, null);
	}
	
	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.editTextStyle);
		initClearIcon();
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClearIcon();
	}
	
	private void initClearIcon() {
		// Reuses a right drawable set in XML if there is one, otherwise loads the resource, and
		// shrinks either to 75% of its intrinsic size.
		clearIcon = getCompoundDrawables()[2];
		if (null == clearIcon) {
			clearIcon = getResources().getDrawable(R.drawable.edit_text_clearable);
		}
		clearIcon.setBounds(0, 0, (int)(clearIcon.getIntrinsicWidth()*0.75), (int)(clearIcon.getIntrinsicHeight()*0.75));
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	public void setClearIconVisible(boolean visible) {
		Drawable right = (visible) ? clearIcon : null;
		// Keeps the left, top and bottom drawables so that only the right slot changes.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
			if ((getCompoundDrawables()[2] != null)) {
				// Horizontal hit test only, over the strip between the inner padding edge and the
				// right padding; with width 300, total right padding 60 and padding 10, x must
				// fall between 240 and 290.
				boolean touchable = (motionEvent.getX() > (getWidth()-getTotalPaddingRight())) 
						&& (motionEvent.getX() < (getWidth()-getPaddingRight()));
				if (touchable) {
					// While focused, this fires onTextChanged with length 0, which hides the icon;
					// the event still reaches super afterwards.
					this.setText("");
				}
			}
		}
		return super.onTouchEvent(motionEvent);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		this.focused = hasFocus;
		if (true == hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (true == focused) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	public void hideClearIcon() {
		setClearIconVisible(false);
	}
	
	public void showClearIcon() {
		setClearIconVisible(true);
	}

	public void setShakeAnimation() {
        this.startAnimation(shakeAnimation(5));
    }

    public static Animation shakeAnimation(int counts) {
        // CycleInterpolator swings the 10px offset through a sine, so counts 5 gives five
        // left-right cycles within the 1000 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);  
        translateAnimation.setInterpolator(new CycleInterpolator(counts));  
        translateAnimation.setDuration(1000);  
        return translateAnimation;  
    }
}
