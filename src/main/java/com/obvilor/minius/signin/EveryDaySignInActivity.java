/*
 * Shows a fifteen-day sign-in grid: onCreate inflates the layout, finds the grid, then builds
 * fifteen SignInDay entries and binds them to the grid through a SignInAdapter.
 */
package com.obvilor.minius.signin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.brarano.lovershouse.R;

import java.util.ArrayList;
import java.util.List;

public class EveryDaySignInActivity extends Activity{
	
	GridView signInGrid;
	SignInAdapter adapter;
	/**
	 * Filled only by initSignInDays; calling that method again would append another fifteen
	 * entries rather than replace them.
	 */
	List<SignInDay> signInDays = new ArrayList<SignInDay>();
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signin_activity);
		
		// initGridView must run first, because initSignInDays calls setAdapter on signInGrid,
		// which is still null until the lookup runs.
		initGridView();
		initSignInDays();
	}
	
	void initGridView()
	{
		signInGrid = (GridView)findViewById(R.id.signin_activity_gv);
	}
	
	void initSignInDays()
	{
		// i runs from 0 to 13, giving dayNumber 1 through 14; day 15 is built separately below so
		// that it alone has isLastDay true.
		for (int i = 0; i < 14; i++)
		{
			SignInDay day = new SignInDay();
			day.isLastDay = false;
			day.dayNumber = i + 1;
			day.status = SignInDay.DEFAULT_STATUS;
			day.amount = 40;
			day.kind = SignInDay.DEFAULT_KIND;
			signInDays.add(day);
		}
		
		// the 15th day is the last one of the cycle
		SignInDay day = new SignInDay();
		day.isLastDay = true;
		day.dayNumber = 15;
		day.status = SignInDay.DEFAULT_STATUS;
		day.amount = 40;
		day.kind = SignInDay.DEFAULT_KIND;
		signInDays.add(day);
		
		adapter = new SignInAdapter(this, signInDays);
		signInGrid.setAdapter(adapter);
	}

}
