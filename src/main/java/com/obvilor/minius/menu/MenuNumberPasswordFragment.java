/*
 * A number-pad fragment: a GridView of twelve image cells (digits 1 to 9, a blank, 0 and delete)
 * whose taps build a digit list. Four indicator images light up to match the list's length. On the
 * fourth digit the list is handed to the host activity through PasswordSetListener. The prompt
 * text arrives as an argument via newInstance. onAttach makes sure the host implements the
 * listener.
 */
package com.obvilor.minius.menu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;

import java.util.LinkedList;
import java.util.List;

public class MenuNumberPasswordFragment extends Fragment implements
		View.OnClickListener {
	private static final String TIPS_KEY = "tips";

	/**
	 * Set in onAttach from the host activity; onClick relies on it being present by the time a
	 * fourth digit is entered.
	 */
	private PasswordSetListener listener;

	private String tips;

	private GridView numberGrid;
	private ImageView firstIndicator;
	private ImageView secondIndicator;
	private ImageView thirdIndicator;
	private ImageView fourthIndicator;
	private TextView tipsText;

	/**
	 * Cell order drives onClick: positions 0 to 8 are digits 1 to 9, 9 is a blank cell with no
	 * image (resource 0), 10 is digit 0 and 11 is delete.
	 */
	private int buttonImages[] = { R.drawable.menu_selector_password_button1,
			R.drawable.menu_selector_password_button2,
			R.drawable.menu_selector_password_button3,
			R.drawable.menu_selector_password_button4,
			R.drawable.menu_selector_password_button5,
			R.drawable.menu_selector_password_button6,
			R.drawable.menu_selector_password_button7,
			R.drawable.menu_selector_password_button8,
			R.drawable.menu_selector_password_button9, 0,
			R.drawable.menu_selector_password_button0,
			R.drawable.menu_password_cancel };

	/**
	 * Created on the first tap and handed to the listener by reference.
	 */
	private LinkedList<Integer> input;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param tips
	 *            the tips showed at the top of the page
	 * @return A new instance of fragment MenuNumberPasswordFragment.
	 */
	public static MenuNumberPasswordFragment newInstance(String tips) {
		// Arguments set here survive the framework recreating the fragment, unlike constructor
		// parameters.
		MenuNumberPasswordFragment fragment = new MenuNumberPasswordFragment();
		Bundle args = new Bundle();
		args.putString(TIPS_KEY, tips);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The framework recreates fragments through this no-argument constructor, so it must stay
	 * public and empty.
	 */
	public MenuNumberPasswordFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments tips stays null, and initViews leaves the layout's own text in place.
		if (getArguments() != null) {
			tips = getArguments().getString(TIPS_KEY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.menu_number_password_fragment,
				container, false);
		initViews(root);
		return root;
	}

	private void initViews(View root) {
		numberGrid = (GridView) root.findViewById(R.id.menu_gv_number);
		numberGrid.setAdapter(new PasswordGridAdapter());
		numberGrid.setSelector(new ColorDrawable(0)); // 去掉点击阴影

		firstIndicator = (ImageView) root
				.findViewById(R.id.menu_iv_number_first_select);
		secondIndicator = (ImageView) root
				.findViewById(R.id.menu_iv_number_second_select);
		thirdIndicator = (ImageView) root
				.findViewById(R.id.menu_iv_number_third_select);
		fourthIndicator = (ImageView) root
				.findViewById(R.id.menu_iv_number_fourth_select);
		tipsText = (TextView) root.findViewById(R.id.menu_tv_number_tips);
		if (!TextUtils.isEmpty(tips)) {
			tipsText.setText(tips);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Rethrows the failed cast with a message naming the host activity that lacks the
			// interface.
			listener = (PasswordSetListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("the activity "
					+ activity.getLocalClassName()
					+ " must implements PasswordSetFinishListener");
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the cell position set in getView. For example, tapping position 4 adds digit
		// 5, position 10 adds 0, position 9 does nothing and position 11 removes the last digit if
		// there is one.
		int index = Integer.valueOf(v.getTag().toString());
		if (input == null) {
			input = new LinkedList<Integer>();
		}
		if (index == 9) {
			//do nothing
		} else if (index == 10) {
			input.add(0);
		} else if (index == 11) {
			if (input.size() > 0) {
				input.removeLast();
			}
		} else {
			input.add(index + 1);
		}
		// Runs on every tap, including blank and delete, so the indicators always match the list's
		// length.
		updateIndicators();
	}

	private void updateIndicators() {
		// Once any digit is entered the prompt is cleared; deleting back to none shows the
		// set-password prompt, not the original tips.
		if (input.size() ==0) {
			tipsText.setText("请设置密码");
		} else {
			tipsText.setText("");
		}
		resetIndicators();
		// All four are reset first, then the first N are lit. A size above four falls to default,
		// leaving all four unfocused and making no callback.
		switch (input.size()) {
		case 1:
			firstIndicator
					.setImageResource(R.drawable.menu_number_page_indicator_focused);
			break;

		case 2:
			firstIndicator
					.setImageResource(R.drawable.menu_number_page_indicator_focused);
			secondIndicator
					.setImageResource(R.drawable.menu_number_page_indicator_focused);
			break;

		case 3:
			firstIndicator
					.setImageResource(R.drawable.menu_number_page_indicator_focused);
			secondIndicator
					.setImageResource(R.drawable.menu_number_page_indicator_focused);
			thirdIndicator
					.setImageResource(R.drawable.menu_number_page_indicator_focused);
			break;

		case 4:
			firstIndicator
					.setImageResource(R.drawable.menu_number_page_indicator_focused);
			secondIndicator
					.setImageResource(R.drawable.menu_number_page_indicator_focused);
			thirdIndicator
					.setImageResource(R.drawable.menu_number_page_indicator_focused);
			fourthIndicator
					.setImageResource(R.drawable.menu_number_page_indicator_focused);
			// Passes the live list, so later taps on this fragment would change what the host
			// stored.
			listener.onPasswordSet(input);
			break;
		default:
			break;
		}
	}

	private void resetIndicators() {
		firstIndicator
				.setImageResource(R.drawable.menu_number_page_indicator_unfocused);
		secondIndicator
				.setImageResource(R.drawable.menu_number_page_indicator_unfocused);
		thirdIndicator
				.setImageResource(R.drawable.menu_number_page_indicator_unfocused);
		fourthIndicator
				.setImageResource(R.drawable.menu_number_page_indicator_unfocused);
	}

	private class PasswordGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return buttonImages.length;
		}

		@Override
		public Object getItem(int position) {
			return buttonImages[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder = null; 
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.menu_common_password_layout, parent, false);
				holder.image = (ImageView) convertView
						.findViewById(R.id.menu_iv_common_password_item);
				convertView.setTag(holder);
			} else { // 利用ViewHolder优化convertView
				holder = (ItemHolder) convertView.getTag();
			}
			
			holder.image.setImageResource(buttonImages[position]);
			// The listener and tag are reset on each bind, because a recycled view may now sit at
			// a different position.
			holder.image.setOnClickListener(MenuNumberPasswordFragment.this);
			holder.image.setTag(position);
			return convertView;
		}

	}

	private class ItemHolder {
		ImageView image;
	}
	
	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated to
	 * the activity.
	 */
	public interface PasswordSetListener {
		/**
		 * Called only when exactly four digits have been entered.
		 */
		public void onPasswordSet(List<Integer> integers);

	}
}
