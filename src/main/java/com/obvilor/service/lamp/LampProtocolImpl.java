/*
 * Builds outgoing lamp TCP messages. Each static builder creates a JSONObject, sets "operCode"
 * from the matching LampProtocol class and adds any request fields. It then wraps the object with
 * TcpMsg.constructTcpMsg using the LAMP handler type and the caller's substanceID. A failure
 * prints a trace and the builder returns null, so callers must handle a null message.
 */
package com.obvilor.service.lamp;

import com.obvilor.config.LogConfig;
import com.obvilor.network.TcpMsg;
import com.obvilor.service.servermsghandler.MsgHandlerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LampProtocolImpl {
	
	/**
	 * Sends "bindEquipment" plus the account; a JSONException is only printed, while any other
	 * exception also fires LogConfig.Assert(false), and both return null.
	 */
	static JSONObject buildBindEquipment(LampProtocol.BindEquipment request, int substanceID) {
		JSONObject json = null;
		
		try {
			json = new JSONObject();
			json.put("operCode", LampProtocol.BindEquipment.BIND_EQUIPMENT);
			// If mRequest_account is null, org.json's put removes the key instead of storing null.
			json.put(LampProtocol.BindEquipment.KEY_ACCOUNT, request.mRequest_account);
			// substanceID is passed through unchanged; the wrapping and routing are done by
			// TcpMsg.
			return TcpMsg.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.LAMP, substanceID);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return null;
	}
	
	/**
	 * Sends only operCode "getLampInfo".
	 */
	static JSONObject buildGetLampInfo(LampProtocol.GetLampInfo request, int substanceID) {
		JSONObject json = null;
		
		try {
			json = new JSONObject();;
			json.put("operCode", LampProtocol.GetLampInfo.GET_LAMP_INFO);
			return TcpMsg.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.LAMP, substanceID);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return null;
	}
	
	/**
	 * Sends only operCode "upgradeLamp".
	 */
	static JSONObject buildUpgradeLamp(LampProtocol.UpgradeLamp request, int substanceID) {
		JSONObject json = null;
		
		try {
			json = new JSONObject();
			json.put("operCode", LampProtocol.UpgradeLamp.UPGRADE_LAMP);
			return TcpMsg.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.LAMP, substanceID);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return null;
	}
	
	/**
	 * The only builder besides bind and router-MAC that reads a request field.
	 */
	static JSONObject buildTransLight(LampProtocol.TransLight request, int substanceID) {
		JSONObject json = null;
		
		try {
			json = new JSONObject();;
			json.put("operCode", LampProtocol.TransLight.TRANS_LIGHT);
			// A null mRequest_type leaves the "type" key out, because put with a null value
			// removes it.
			json.put(LampProtocol.TransLight.KEY_TYPE, request.mRequest_type);
			return TcpMsg.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.LAMP, substanceID);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return null;
	}
	
	/**
	 * Sends only operCode "resetLight".
	 */
	static JSONObject buildResetLight(LampProtocol.ResetLight request, int substanceID) {
		JSONObject json = null;
		
		try {
			json = new JSONObject();
			json.put("operCode", LampProtocol.ResetLight.RESET_LIGHT);
			return TcpMsg.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.LAMP, substanceID);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return null;
	}
	
	/**
	 * Sends only operCode "openMainLamp".
	 */
	static JSONObject buildOpenMainLamp(LampProtocol.OpenMainLamp request, int substanceID) {
		JSONObject json = null;
		
		try {
			json = new JSONObject();;
			json.put("operCode", LampProtocol.OpenMainLamp.OPEN_MAIN_LAMP);
			return TcpMsg.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.LAMP, substanceID);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return null;
	}
	
	/**
	 * Sends only operCode "closeMainLamp".
	 */
	static JSONObject buildCloseMainLamp(LampProtocol.CloseMainLamp request, int substanceID) {
		JSONObject json = null;
		
		try {
			json = new JSONObject();
			json.put("operCode", LampProtocol.CloseMainLamp.CLOSE_MAIN_LAMP);
			return TcpMsg.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.LAMP, substanceID);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return null;
	}
	
	/**
	 * Sends only operCode "openViceLamp".
	 */
	static JSONObject buildOpenViceLamp(LampProtocol.OpenViceLamp request, int substanceID) {
		JSONObject json = null;
		
		try {
			json = new JSONObject();;
			json.put("operCode", LampProtocol.OpenViceLamp.OPEN_VICE_LAMP);
			return TcpMsg.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.LAMP, substanceID);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return null;
	}
	
	/**
	 * Sends only operCode "closeViceLamp".
	 */
	static JSONObject buildCloseViceLamp(LampProtocol.CloseViceLamp request, int substanceID) {
		JSONObject json = null;
		
		try {
			json = new JSONObject();;
			json.put("operCode", LampProtocol.CloseViceLamp.CLOSE_VICE_LAMP);
			return TcpMsg.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.LAMP, substanceID);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return null;
	}
	
	/**
	 * Sends only operCode "openReceive".
	 */
	static JSONObject buildOpenReceive(LampProtocol.OpenReceive request, int substanceID) {
		JSONObject json = null;
		
		try {
			json = new JSONObject();
			json.put("operCode", LampProtocol.OpenReceive.OPEN_RECEIVE);
			return TcpMsg.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.LAMP, substanceID);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return null;
	}
	
	/**
	 * Sends only operCode "closeReceive".
	 */
	static JSONObject buildCloseReceive(LampProtocol.CloseReceive request, int substanceID) {
		JSONObject json = null;
		
		try {
			json = new JSONObject();;
			json.put("operCode", LampProtocol.CloseReceive.CLOSE_RECEIVE);
			return TcpMsg.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.LAMP, substanceID);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return null;
	}
	
	/**
	 * Unlike the other builders, this one has a single catch, so a JSONException here also fires
	 * LogConfig.Assert(false) before returning null.
	 */
	static JSONObject buildUploadRouterMac(LampProtocol.UploadRouterMac request, int substanceID) {
		JSONObject json = null;
		
		try {
			json = new JSONObject();;
			json.put("operCode", LampProtocol.UploadRouterMac.UPLOAD_ROUTER_MAC);
			// A null mReq_routerMac means the "mac" key is absent from the message.
			json.put(LampProtocol.UploadRouterMac.KEY_MAC, request.mReq_routerMac);
			return TcpMsg.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.LAMP, substanceID);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return null;
	}
}
