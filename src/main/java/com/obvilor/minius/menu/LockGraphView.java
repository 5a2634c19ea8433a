/*
 * Compound view that inflates the graph-lock layout into itself and exposes its tips text and
 * pattern view. Callers set, animate or hide the tip, and take the pattern view through getPattern
 * to attach listeners.
 */
package com.obvilor.minius.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;

public class LockGraphView extends RelativeLayout{
	
	private LockPatternView patternView;
	private TextView tipsView;
	private Context context;
	
	public LockGraphView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public LockGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	/**
	 * Both constructors call this; inflating with this view as the root attaches the layout's
	 * children directly, so the lookups below find them.
	 */
	private void initViews(){
		LayoutInflater.from(context).inflate(R.layout.menu_lock_graph_view, this);
		tipsView = (TextView) findViewById(R.id.menu_tv_graph_password_tips);
		patternView = (LockPatternView) findViewById(R.id.menu_lock_pattern);
	}
	
	public void setTips(int resId){
		tipsView.setText(resId);
	}
	
	public void setTips(String s){
		tipsView.setText(s);
	}
	
	/**
	 * The animation is optional; passing null only sets the text.
	 */
	public void setTips(int resId, Animation animation){
		tipsView.setText(resId);
		if(null != animation)
			tipsView.startAnimation(animation);
	}
	
	public void setShowTips(boolean show){
		if(show){
			tipsView.setVisibility(View.VISIBLE);
		} else {
			tipsView.setVisibility(View.GONE);
		}
	}
	
	public LockPatternView getPattern(){
		return patternView;
	}

}
