/*
 * Talks to the pet-cat backend in two ways. The request* and uploadTask methods each send one HTTP
 * POST to a single endpoint, copy fields from the JSON reply into the request object they were
 * given, and return whether the exchange completed. The build*Msg methods send nothing: they each
 * put an "operCode" and the request's fields into a JSON object and wrap it with
 * TcpMsg.constructTcpMsg for the CAT handler and a caller-supplied handle. The only shared state
 * is the constant endpoint URL, so the calls do not depend on one another or on order.
 */
package com.obvilor.service.petcat;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.network.TcpMsg;
import com.obvilor.service.servermsghandler.MsgHandlerManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetCatProtocolImpl {

	/**
	 * Every HTTP call here posts to this one URL. The server chooses the operation from the "code"
	 * field in the body, not from the path.
	 */
	private static final String catHandlerUrl = HttpManager.HTTP_SERVER
			+ "catHandler";
	/**
	 * Returns true only when the HTTP result is "success" and all five keys parse. A missing key
	 * throws partway through, so the fields read before it stay written on request while the
	 * method returns false.
	 */
	static boolean requestInfo(PetCatProtocol.GetInfoRequest request) {
		boolean result = false;
		try {
			// The body starts from HttpManager's default object, and only the operation code is
			// added to it.
			JSONObject jsonRequest = HttpManager.getInstance()
					.getDefaultHttpJSONObject();
			jsonRequest.put("code", "getInfo");
			HttpConnection conn = new HttpConnection();
			HttpResult httpResult = conn.execPost(catHandlerUrl,jsonRequest);
			// TextUtils.equals tolerates null, so a null result counts as failure instead of
			// throwing.
			if (TextUtils.equals(httpResult.result, "success")) {
				request.mResult_lev = httpResult.jsonObject.getInt("level");
				request.mResult_currentExp = httpResult.jsonObject
						.getInt("currentExp");
				request.mResult_currentLevMaxExp = httpResult.jsonObject
						.getInt("currentMaxExp");
				request.mResult_totalExp = httpResult.jsonObject
						.getInt("totalExp");
				request.mRes_lastModifyTime = httpResult.jsonObject
						.getInt("lastModifyTime");
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// After logging, the failure is flagged through LogConfig.Assert(false). Execution
			// still falls through to return false.
			LogConfig.Assert(false);
		}

		return result;
	}

	/**
	 * Stores the raw "list" array without looking at its entries. On failure mResult_taskList is
	 * left as it was.
	 */
	static boolean requestTaskList(PetCatProtocol.GetTaskListRequest request) {
		boolean result = false;
		try {
			JSONObject jsonRequest = HttpManager.getInstance()
					.getDefaultHttpJSONObject();
			jsonRequest.put("code", "getTaskList");
			HttpConnection conn = new HttpConnection();
			HttpResult httpResult = conn.execPost(catHandlerUrl, jsonRequest);
			if (TextUtils.equals(httpResult.result, "success")) {
				request.mResult_taskList = httpResult.jsonObject
						.getJSONArray("list");
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return result;
	}

	/**
	 * A true return means the exchange and parsing completed, not that the server accepted the
	 * task; acceptance is in mResult. For example, a reply whose code is anything other than
	 * "uploadTaskSucc" sets mResult to false and stores reason, and the method still returns true.
	 */
	static boolean uploadTask(PetCatProtocol.UploadTaskRequest request) {
		boolean result = false;
		try {
			JSONObject jsonRequest = HttpManager.getInstance()
					.getDefaultHttpJSONObject();
			jsonRequest.put("code", "uploadTask");
			jsonRequest.put("type", request.mRequest_type);
			HttpConnection conn = new HttpConnection();
			HttpResult httpResult = conn.execPost(catHandlerUrl, jsonRequest);
			if (TextUtils.equals(httpResult.result, "success")) {
				request.mResult = TextUtils.equals(
						httpResult.jsonObject.getString("code"),
						"uploadTaskSucc");
				if (request.mResult) {
					request.mResult_lev = httpResult.jsonObject
							.getInt("level");
					request.mResult_currentExp = httpResult.jsonObject
							.getInt("currentExp");
					request.mResult_currentLevMaxExp = httpResult.jsonObject
							.getInt("currentMaxExp");
					request.mResult_totalExp = httpResult.jsonObject
							.getInt("totalExp");
					request.mResult_isLevelUp = TextUtils.equals(
							httpResult.jsonObject.getString("isLevelup"),
							"yes");

					// 猫币和钻石数量
					request.mRes_costCandy = httpResult.jsonObject
							.getInt("costCandy");
					request.mRes_candy = httpResult.jsonObject
							.getInt("candy");
					request.mRes_costDiamond = httpResult.jsonObject
							.getInt("costDiamond");
					request.mRes_diamond = httpResult.jsonObject
							.getInt("diamond");
				} else {
					request.mRes_reason = httpResult.jsonObject
							.getString("reason");
				}
				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		return result;
	}
	
	/**
	 * Follows the same pattern as uploadTask. request.success holds the server's verdict, set only
	 * by the code "returnTreasureSucc", while the return value reports only whether the exchange
	 * and parsing completed.
	 */
	static boolean requestTreasure(PetCatProtocol.GetTreasureRequest request) {
		boolean result = false;
		try {
			JSONObject jsonRequest = HttpManager.getInstance()
					.getDefaultHttpJSONObject();
			jsonRequest.put("code", "getTreasure");
			HttpConnection conn = new HttpConnection();
			HttpResult httpResult = conn.execPost(catHandlerUrl, jsonRequest);
			if (TextUtils.equals(httpResult.result, "success")) {
				request.success = TextUtils.equals(
						httpResult.jsonObject.getString("code"),
						"returnTreasureSucc");
				if (request.success) {
					// Fields are filled only for a "money" treasure. Any other type leaves all
					// reward fields untouched even though success is true and the method returns
					// true.
					if (TextUtils.equals(httpResult.jsonObject.getString("type"), "money")) {
						JSONArray jsonArray = httpResult.jsonObject.getJSONArray("goods");
						// Only the first entry of "goods" is read. An empty array skips candy and
						// diamond, but the top-level reads below still run.
						if (jsonArray != null && jsonArray.length() > 0) {
							JSONObject object = jsonArray.getJSONObject(0);
							request.candy = object.getInt("candy");
							request.diamond = object.getInt("diamond");
						}
						
						request.gainCandy = httpResult.jsonObject.getInt("candy");
						request.gainDiamond = httpResult.jsonObject.getInt("diamond");
						request.goods = httpResult.jsonObject.getInt("gainCandy");
						request.goodsCount = httpResult.jsonObject.getInt("gainDiamond");
					}
				} else {
					request.reason = httpResult.jsonObject
							.getString("reason");
				}
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return result;
	}
	
	/**
	 * Performs no network I/O. On any exception it returns null, so callers must check for null
	 * before sending. Only the operation code goes into the payload.
	 */
	static JSONObject buildRemindMatchFeedMsg(PetCatProtocol.RemindMatchFeedRequest request, int handle) {
		JSONObject json = new JSONObject();
		try {
			json.put("operCode", "remindMatchFeed");
			return TcpMsg
					.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.CAT, handle);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return null;
	}
	
	/**
	 * Like the other builders, the payload carries only the operation code plus the request
	 * fields; the handle goes into the TcpMsg envelope.
	 */
	static JSONObject buildGetStateMsg(PetCatProtocol.GetStateRequest request, int handle) {
		JSONObject json = new JSONObject();
		try {
			json.put("operCode", "getState");
			return TcpMsg
					.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.CAT, handle);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return null;
	}

	/**
	 * actionCode and date are copied as given, with no range or format check.
	 */
	static JSONObject buildSendActionMsg(PetCatProtocol.SendActionRequest request, int handle) {
		JSONObject json = new JSONObject();
		try {
			json.put("operCode", "sendAction");
			json.put("actionCode", request.mRequest_actionCode);
			json.put("date", request.mRequest_date);
			return TcpMsg
					.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.CAT, handle);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return null;
	}
	
	/**
	 * The state code and the furniture tag location travel together in one message under "state"
	 * and "furnitureTag".
	 */
	static JSONObject buildChangeStateMsg(PetCatProtocol.ChangeStateRequest request, int handle) {
		JSONObject json = new JSONObject();
		try {
			json.put("operCode", "changeState");
			json.put("state", request.mRequest_stateCode);
			json.put("furnitureTag", request.mRequest_tagLoc);
			return TcpMsg
					.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.CAT, handle);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return null;
	}
	
	/**
	 * Sends only the new location value from mRequest_location.
	 */
	static JSONObject buildChangeLocationMsg(PetCatProtocol.ChangeLocationRequest request, int handle) {
		JSONObject json = new JSONObject();
		try {
			json.put("operCode", "changeLocation");
			json.put("location", request.mRequest_location);
			return TcpMsg
					.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.CAT, handle);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return null;
	}
	
	/**
	 * Sends the name and species together in one message, whereas buildModifyNameMsg sends the
	 * name alone.
	 */
	static JSONObject buildModifySpeciesMsg(PetCatProtocol.ModifySpeciesRequest request, int handle) {
		JSONObject json = new JSONObject();
		try {
			json.put("operCode", "modifySpecies");
			json.put("name", request.mReq_name);
			json.put("species", request.mReq_species);
			return TcpMsg
					.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.CAT, handle);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return null;
	}
	
	/**
	 * Sends mReq_status under the key "status".
	 */
	static JSONObject buildModifyStatusMsg(PetCatProtocol.ModifyStatusRequest request, int handle) {
		JSONObject json = new JSONObject();
		try {
			json.put("operCode", "modifyStatus");
			json.put("status", request.mReq_status);
			return TcpMsg
					.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.CAT, handle);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return null;
	}
	
	static JSONObject buildModifyNameMsg(PetCatProtocol.ModifyNameRequest request, int handle) {
		JSONObject json = new JSONObject();
		try {
			json.put("operCode", "modifyName");
			json.put("name", request.mReq_name);
			return TcpMsg
					.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.CAT, handle);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return null;
	}
	
	/**
	 * The request's mReq_dress value goes out under the key "figure".
	 */
	static JSONObject buildModifyFigureMsg(PetCatProtocol.ModifyFigureRequest request, int handle) {
		JSONObject json = new JSONObject();
		try {
			json.put("operCode", "modifyFigure");
			json.put("figure", request.mReq_dress);
			return TcpMsg
					.constructTcpMsg(json, MsgHandlerManager.MsgHandlerType.CAT, handle);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return null;
	}
}
