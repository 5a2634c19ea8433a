/*
 * Lists lamp message types, each constant carrying the string used on the wire, which toString
 * returns. findEnumByStr maps such a string back to its constant through XNEnumUtils.
 */
package com.obvilor.service.lamp;

import com.obvilor.utils.XNEnumUtils;

public class LampDataStruct {
	public enum LampTypesEnum {
		//收到状态类型
		STATE_SAD("state_sad"),
		STATE_ANGRY("state_angry"),
		
		//收到语音类型
		ACTION_HAPPY("action_happy"),
		ACTION_MISS("action_miss"),
		ACTION_KISS("action_kiss"),
		ACTION_HUG("action_hug"),
		
		//收到表情类型
		ACTION_BAD("action_bad"),
		ACTION_SAD("action_sad"),
		ACTION_ANGRY("action_angry"),
		
		//开启呼吸灯广播
		OPEN_BREATH("openBreath"),
		
		//关闭呼吸灯广播
		CLOSE_BREATH("closeBreath");
		
		private String value = "";
		
		private LampTypesEnum(String value) {
			this.value = value;
		}
		
		/**
		 * Returns the wire value rather than the constant name, e.g. OPEN_BREATH gives
		 * "openBreath".
		 */
		@Override
		public String toString() {
			return this.value;
		}
		
		public static LampTypesEnum findEnumByStr(String value) {
			return (LampTypesEnum) XNEnumUtils.findEnumByStr(LampTypesEnum.values(), value);
		}
	};
}
