/*
 * Shows the lamp's introduction image, or in help mode a Q&A image as well, both sized to the
 * screen width. The mode comes from a static flag the activity sets just before creating the
 * fragment, and the fragment posts its page flag on the EventBus so the activity updates title and
 * buttons.
 */
package com.obvilor.minius.lamp;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarano.lovershouse.R;
import com.obvilor.eventbus.lamp.BusLampSetTitleEvent;
import com.obvilor.utils.ScreenUtils;

import de.greenrobot.event.EventBus;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LampIntroductionFragment extends Fragment {
	/**
	 * Static so it can be set before the instance exists; every instance created afterward reads
	 * the last value set.
	 */
	private static boolean isHelp = false;

	private ImageView picView = null;
	private ImageView qaView = null;
	private ImageView detailsButton = null;
	private View rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.lamp_introduction_layout, container, false);

		initViews();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public static void setIsHelp(boolean isFromMenu){
		isHelp = isFromMenu;
	}

	private void initViews(){
		picView = (ImageView)rootView.findViewById(R.id.lamp_introduction_pic_iv);
		qaView = (ImageView)rootView.findViewById(R.id.lamp_help_qa_iv);
		detailsButton = (ImageView)rootView.findViewById(R.id.lamp_introduction_details_btn);
		detailsButton.setOnClickListener(new BuyLampClickListener(this));

		// Each image takes the full screen width with its height held to a fixed ratio;
		// multiplying before dividing keeps precision, e.g. width 1080 gives 1080*1695/720 = 2542
		// for the picture and 1080*479/720 = 718 for the Q&A image.
		int allWidth = ScreenUtils.getScreenWidthInPixels(getActivity());
		int picWidth = allWidth / 1;
		LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		picParams.width = picWidth;
		picParams.height = picParams.width * 1695 / 720;
		picView.setLayoutParams(picParams);

		LinearLayout.LayoutParams qaParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		qaParams.width = picWidth;
		qaParams.height = qaParams.width * 479 / 720;
		qaView.setLayoutParams(qaParams);

		// The details button stays hidden in both modes; only the Q&A image visibility and the
		// posted flag differ.
		if(isHelp){
			EventBus.getDefault().post(new BusLampSetTitleEvent(LampActivity.mLampHelpPageFlag));
			qaView.setVisibility(View.VISIBLE);
			detailsButton.setVisibility(View.GONE);
		}else{
			EventBus.getDefault().post(new BusLampSetTitleEvent(LampActivity.mLampIntroductionFlag));
			qaView.setVisibility(View.GONE);
			detailsButton.setVisibility(View.GONE);
		}
	}
}
