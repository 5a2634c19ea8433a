/*
 * Cells are TextViews built in code. getView fills them from the SignInDay list, which the adapter
 * uses directly without a copy.
 */
package com.obvilor.minius.signin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid adapter of the sign-in days: one cell per day with its number and reward, the last day of
 * the cycle on another colour.
 */
public class SignInAdapter extends BaseAdapter {
	
	private Context context;
	private List<SignInDay> days;
	
	public SignInAdapter(Context context, List<SignInDay> days)
	{
		this.context = context;
		this.days = days;
	}
	
	@Override
	public int getCount()
	{
		return days.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return days.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// The position doubles as the item id.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled cell is reused. The centring, colour and padding are set only when a new cell
		// is built.
		TextView cell = (TextView) convertView;
		if (cell == null)
		{
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(Color.BLACK);
			cell.setPadding(0, 16, 0, 16);
		}
		SignInDay day = days.get(position);
		// Text and background are set on every call because a recycled cell still shows the
		// previous day.
		cell.setText("\u7b2c" + day.dayNumber + "\u5929\n+" + day.amount);
		cell.setBackgroundColor(day.isLastDay ? 0xFFFFD54F : 0xFFFFF3E0);
		return cell;
	}
}
