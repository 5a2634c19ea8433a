/*
 * Static lamp helpers: a bound check from the stored MAC, and light commands sent without a result
 * handler, tagged NOT_CARE_RESPOND.
 */
package com.obvilor.minius.lamp;

import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.lamp.LampDataStruct;
import com.obvilor.service.lamp.LampService;
import com.obvilor.service.petcat.PetCatService;

public class LampManager {
	/**
	 * Only a MAC equal to the empty string means unbound; because TextUtils.equals is null-safe, a
	 * null MAC counts as bound.
	 */
	public static boolean lampHasBind(){
		String mac = GlobalApp.getUserProfile().getLampMac();
		return !TextUtils.equals(mac, "");
	}

	public static void lampTransLight(LampDataStruct.LampTypesEnum enumType){
		if(enumType != null){
			// ACTION_BAD needs pet cat level 5 or more, every other type level 3; at level 4
			// ACTION_BAD is dropped while other types are sent.
			switch(enumType){
			case ACTION_BAD:
				if(5 > PetCatService.getPetCatCurLev()){
					return;
				}
				break;
			default:
				if(3 > PetCatService.getPetCatCurLev()){
					return;
				}
			}

			LampService.LampTransLight transLight = new LampService.LampTransLight();
			transLight.mRequest_type = enumType.toString();
			ServiceDispatcher.getInstance().userRequestTransaction(transLight.toJSONObject("NOT_CARE_RESPOND"));
		}
	}

	public static void lampResetLight(){
		LampService.LampResetLight resetLight = new LampService.LampResetLight();
		ServiceDispatcher.getInstance().userRequestTransaction(resetLight.toJSONObject("NOT_CARE_RESPOND"));
	}
}
