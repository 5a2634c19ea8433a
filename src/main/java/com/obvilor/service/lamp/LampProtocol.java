/*
 * Groups the string constants of the lamp server protocol. For each operation a nested class holds
 * the operCode request value, the success and failure reply codes, and any JSON keys. Some nested
 * classes also carry the request fields that the LampProtocolImpl builders read into the message
 * body.
 */
package com.obvilor.service.lamp;

public class LampProtocol {
	static class LampConstants {
		/**
		 * Names this protocol module as "lamp".
		 */
		static final String MODULE_NAME = "lamp";
	}
	
	/**
	 * 绑定设备
	 */
	static class BindEquipment {
		static final String BIND_EQUIPMENT = "bindEquipment";
		
		/**
		 * Key under which buildBindEquipment sends mRequest_account.
		 */
		static final String KEY_ACCOUNT = "account";
		
		static final String BIND_EQUIPMENT_SUCC = "bindEquipmentSucc";
		
		static final String BIND_EQUIPMENT_FAIL = "bindEquipmentFail";
		
		/**
		 * Left null unless set; org.json's put drops a key whose value is null, so the account key
		 * is then missing from the message.
		 */
		public String mRequest_account = null;
	}

	/**
	 * 请求灯的信息
	 */
	static class GetLampInfo {
		/**
		 * buildGetLampInfo sends only this operCode; the KEY_ and VALUE_ constants below are not
		 * written by that builder.
		 */
		static final String GET_LAMP_INFO = "getLampInfo";
		
		static final String RETURN_LAMP_INFO_SUCC = "returnLampInfoSucc";
		
		static final String RETURN_LAMP_INFO_FAIL = "returnLampInfoFail";
		
		static final String KEY_VERSION = "version";
		
		static final String KEY_IS_ONLINE = "isOnline";
		
		static final String KEY_IS_RECEIVE= "isReceive";
		
		static final String KEY_NEED_UPGRADE = "needUpgrade";
		
		static final String VALUE_YES = "yes";
		
		static final String VALUE_NO = "no";
	}

	/**
	 * 升级灯
	 */
	static class UpgradeLamp {
		static final String UPGRADE_LAMP = "upgradeLamp";
		
		static final String UPGRADE_LAMP_SUCC = "upgradeLampSucc";
		
		static final String UPGRADE_LAMP_FAIL = "upgradeLampFail";
	}
	
	/**
	 * 看不见我指令
	 */
	static class TransLight {
		static final String TRANS_LIGHT = "transLight";
		
		/**
		 * Key under which buildTransLight sends mRequest_type.
		 */
		static final String KEY_TYPE = "type";
		
		static final String TRANS_LIGHT_SUCC = "transLightSucc";
		
		static final String TRANS_LIGHT_FAIL = "transLightFail";
		
		public String mRequest_type;
	}
	
	/**
	 * 复位灯
	 */
	static class ResetLight {
		/**
		 * The open, close and reset operations below carry no request fields; their builders send
		 * only the operCode.
		 */
		static final String RESET_LIGHT = "resetLight";
		
		static final String RESET_LIGHT_SUCC = "resetLightSucc";
		
		static final String RESET_LIGHT_FAIL = "resetLightFail";
	}
	
	/**
	 * 打开主灯
	 */
	static class OpenMainLamp {
		static final String OPEN_MAIN_LAMP = "openMainLamp";
		
		static final String OPEN_MAIN_LAMP_SUCC = "openMainLampSucc";
		
		static final String OPEN_MAIN_LAMP_FAIL = "openMainLampFail";
	}
	
	/**
	 * 关闭主灯
	 */
	static class CloseMainLamp {
		static final String CLOSE_MAIN_LAMP = "closeMainLamp";
		
		static final String CLOSE_MAIN_LAMP_SUCC = "closeMainLampSucc";
		
		static final String CLOSE_MAIN_LAMP_FAIL = "closeMainLampFail";
	}
	
	/**
	 * 打开水月镜
	 */
	static class OpenViceLamp {
		static final String OPEN_VICE_LAMP = "openViceLamp";
		
		static final String OPEN_VICE_LAMP_SUCC = "openViceLampSucc";
		
		static final String OPEN_VICE_LAMP_FAIL = "openViceLampFail";
	}
	
	/**
	 * 关闭水月镜
	 */
	static class CloseViceLamp {
		static final String CLOSE_VICE_LAMP = "closeViceLamp";
		
		static final String CLOSE_VICE_LAMP_SUCC = "closeViceLampSucc";
		
		static final String CLOSE_VICE_LAMP_FAIL = "closeViceLampFail";
	}
	
	/**
	 * 打开抢红包功能
	 */
	static class OpenReceive {
		static final String OPEN_RECEIVE = "openReceive";
		
		static final String OPEN_RECEIVE_SUCC = "openReceiveSucc";
		
		static final String OPEN_RECEIVE_FAIL = "openReceiveFail";
	}
	
	/**
	 * 关闭抢红包功能
	 */
	static class CloseReceive {
		static final String CLOSE_RECEIVE = "closeReceive";
		
		static final String CLOSE_RECEIVE_SUCC = "closeReceiveSucc";
		
		static final String CLOSE_RECEIVE_FAIL = "closeReceiveFail";
	}
	
	/**
	 * 上传路由器的mac地址
	 */
	static class UploadRouterMac {
		static final String UPLOAD_ROUTER_MAC = "uploadRouterMac";
		
		/**
		 * Key under which buildUploadRouterMac sends mReq_routerMac.
		 */
		static final String KEY_MAC = "mac";
		
		static final String UPLOAD_ROUTER_MAC_SUCC = "uploadRouterMacSucc";
		
		static final String UPLOAD_ROUTER_MAC_FAIL = "uploadRouterMacFail";
		
		public String mReq_routerMac;
		public boolean mResult;    //如果成功，为true; 失败，为false
	}

}
