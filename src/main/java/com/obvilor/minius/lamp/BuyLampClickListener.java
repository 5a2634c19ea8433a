/*
 * Handles the buy-lamp tap. If the device has a browser, it opens the purchase web page with a
 * VIEW intent; otherwise it shows a toast. Either way, it then records a buy-light statistics
 * event.
 */
package com.obvilor.minius.lamp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.utils.phoneutils.PhoneUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;

class BuyLampClickListener implements View.OnClickListener {

	final LampIntroductionFragment fragment;

	BuyLampClickListener(LampIntroductionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// 未安装浏览器
		if (!PhoneUtils.hasBrowser(fragment.getActivity())){
			CustomToast.getInstance(fragment.getActivity()).show("您的手机无浏览器，无法查看详情噢", CustomToast.ToastType.NULL);
		} else {
			// jump to web
			Intent jumpToWeb = new Intent("android.intent.action.VIEW");
			jumpToWeb.setData(Uri.parse("http://www.lampshop.example/light/buy.html"));
			fragment.getActivity().startActivity(jumpToWeb);
		}

		//umeng统计
		UmengStatistics.getInstance().uploadPetCatSkillEvent(fragment.getActivity(),
		UmengStatistics.PetCatSkillEvent.PET_CAT_SKILL_EVENT_BUY_LIGHT);
	}

}
