/*
 * Shows whether the lamp is online and holds the do-not-disturb switch, and talks to the rest of
 * the lamp screen only through the default EventBus. On view creation it registers on the bus,
 * fills in the saved state, then posts a title event and a lamp-info request. Info replies update
 * the view. While the lamp is offline, an 8-second timer keeps posting info requests, and an
 * online reply stops it.
 */
package com.obvilor.minius.lamp;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.eventbus.lamp.BusLampGetInfoRequestEvent;
import com.obvilor.eventbus.lamp.BusLampGetInfoSuccEvent;
import com.obvilor.eventbus.lamp.BusLampSetReceiveEvent;
import com.obvilor.eventbus.lamp.BusLampSetTitleEvent;
import com.obvilor.eventbus.lamp.BusLampTransToHelpEvent;
import com.obvilor.eventbus.lamp.BusLampTransToNetSetEvent;
import com.obvilor.utils.ScreenUtils;
import com.sevenheaven.iosswitch.ShSwitchView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Timer;
import java.util.TimerTask;

@TargetApi(11)
public class LampStateFragment extends Fragment implements View.OnClickListener {

	private ImageView catImage = null;

	private TextView statusText = null;

	private TextView disturbText = null;

	private ShSwitchView disturbSwitch = null;

	private RelativeLayout netSetLayout = null;

	private RelativeLayout helpLayout = null;

	private View rootView = null;

	/**
	 * Created lazily in startTimer and discarded in onDestroyView. Its tasks run on the Timer's
	 * own background thread.
	 */
	private Timer timer = null;

	/**
	 * Current refresh task. startTimer cancels it before scheduling a new one, so at most one task
	 * is ever scheduled.
	 */
	private TimerTask timerTask = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.lamp_state_layout, container, false);

		// Unregistered in onDestroyView, so bus events reach this fragment only while its views
		// exist.
		EventBus.getDefault().register(this);

		initViews();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Cancelling the Timer also drops its scheduled task. The field is cleared because a
		// cancelled Timer cannot schedule again, so the next view needs a fresh one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		EventBus.getDefault().unregister(this);

		super.onDestroyView();
	}

	private void initViews() {
		catImage = (ImageView) rootView.findViewById(R.id.lamp_state_cat_iv);
		statusText = (TextView) rootView.findViewById(R.id.lamp_state_tv);
		disturbText = (TextView) rootView.findViewById(R.id.lamp_state_disturb_tv);
		setDisturbHint();
		disturbSwitch = (ShSwitchView) rootView.findViewById(R.id.lamp_state_disturb_toggle);
		netSetLayout = (RelativeLayout) rootView.findViewById(R.id.lamp_state_net_set_rl);
		netSetLayout.setOnClickListener(this);
		helpLayout = (RelativeLayout) rootView.findViewById(R.id.lamp_state_help_rl);
		helpLayout.setOnClickListener(this);

		// Preferences keyed by the current person ID give the last known state before any reply
		// arrives. If that state is offline, polling already starts here.
		updateState(LampPreference.getIsOnline(getActivity(), GlobalApp.getUserProfile().getPersonId()), LampPreference.getIsDisturb(getActivity(), GlobalApp.getUserProfile().getPersonId()));

		disturbSwitch.setOnSwitchStateChangeListener(new ReceiveSwitchListener(this));

		// 设置标题
		EventBus.getDefault().post(new BusLampSetTitleEvent((byte) 2));
		// reqeust get lamp info
		EventBus.getDefault().post(new BusLampGetInfoRequestEvent());
	}

	/**
	 * 设置lamp disturb的提示，修改颜色
	 */
	private void setDisturbHint() {
		String disturbTitle = "免打扰";
		String disturbHint = "\n" + "(开启后将不再收到对方的灯光消息)";
		String disturbAll = disturbTitle + disturbHint;
		// The spans split at the title length. With the three-character title, indexes 0 to 3 get
		// dark grey 18dp text, and everything from 3 to the end, including the newline, gets light
		// grey 13dp.
		SpannableString disturbSp = new SpannableString(disturbAll);
		disturbSp.setSpan(new ForegroundColorSpan(0xFF4D4D4D), 0, disturbTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		disturbSp.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(getActivity(), 18)), 0, disturbTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		disturbSp.setSpan(new ForegroundColorSpan(0xFFB3B3B3), disturbTitle.length(), disturbAll.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		disturbSp.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(getActivity(), 13)), disturbTitle.length(), disturbAll.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		disturbText.setText(disturbSp);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lamp_state_net_set_rl:
			EventBus.getDefault().post(new BusLampTransToNetSetEvent());
			break;
		case R.id.lamp_state_help_rl:
			EventBus.getDefault().post(new BusLampTransToHelpEvent());
			break;
		default:
			break;
		}

	}

	/**
	 * Restarts polling: the first run comes after 8 s and later runs every 8 s.
	 */
	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
		timerTask = new StateRefreshTask(this);
		timer.schedule(timerTask, 8000L, 8000L);
	}

	/**
	 * Cancels only the task; the Timer thread stays alive until onDestroyView.
	 */
	private void stopTimer() {
		if (timerTask != null) {
			timerTask.cancel();
		}
	}

	/**
	 * Because each offline reply restarts the timer, the next refresh is pushed back to 8 s after
	 * that reply.
	 */
	private void updateState(boolean isOnline, boolean isDisturb) {
		if (isDisturb) {
			disturbSwitch.setOn(true);
		} else {
			disturbSwitch.setOn(false);
		}

		if (isOnline) {
			catImage.setImageResource(R.drawable.lamp_online_cat);
			statusText.setText(" 在线");
			stopTimer();
		} else {
			catImage.setImageResource(R.drawable.lamp_offline_cat);
			statusText.setText(" 离线");
			startTimer();
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(BusLampGetInfoSuccEvent event) {
		updateState(event.getIsOnline(), event.getIsDisturb());
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(BusLampSetReceiveEvent event) {
		// The switch shows do-not-disturb, so its state is the inverse of the receive flag.
		if (event.isReceive()) {
			disturbSwitch.setOn(false);
		} else {
			disturbSwitch.setOn(true);
		}
	}

}
