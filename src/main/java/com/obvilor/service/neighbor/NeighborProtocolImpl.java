/*
 * Sends neighbor-feature requests to one server endpoint and copies the replies into holder
 * objects from NeighborProtocol. Each method starts from HttpManager's default JSON body, adds a
 * "code" naming the operation plus the holder's mReq_ values, posts it through a new
 * HttpConnection, and, when the transport result is "success", fills the holder's mRes_ fields or
 * mResult. The boolean return only means the exchange and its parsing finished; whether the server
 * accepted an action is reported separately in mResult, where a method sets it. Any exception is
 * printed and ends in a false return.
 */
package com.obvilor.service.neighbor;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import org.json.JSONObject;

/**
 * Has only static package-private methods and no mutable state, so calls share nothing but the
 * constant endpoint; each call builds its own body and connection.
 */
public class NeighborProtocolImpl {

	/**
	 * Every POST in this class goes to this single address, and operations are told apart only by
	 * the "code" value in the body; downloadFileWithoutEncode is the one method that uses a
	 * caller-supplied URL instead.
	 */
	private final static String neighborUrl	= HttpManager.HTTP_SERVER + "neighborHandler";
	
	/**
	 * Sends the caller's mReq_lastModifyTime and reads back a new time and the neighbor list.
	 */
	static boolean getNeighborList(NeighborProtocol.NeighborListProtocol protocol){
		boolean bRet = false;
		try {
			JSONObject httpJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			httpJsonObject.put("code","getNeighborList");
			httpJsonObject.put("lastModifyTime",protocol.mReq_lastModifyTime);
			
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult			= httpConnection.execPost(neighborUrl, httpJsonObject);	
			
			if(!isResultFailed(httpResult)){
				// Fields are assigned in order, and org.json getters throw on a missing key, so a
				// reply with "lastModifyTime" but no "list" leaves the new time in the holder
				// while the method returns false.
				protocol.mRes_lastModifyTime	= httpResult.jsonObject.getInt	("lastModifyTime");
				protocol.mRes_list				= httpResult.jsonObject.getJSONArray("list");				
				bRet							= true;
			}
		} catch (Exception e) {
			e.printStackTrace();			
			LogConfig.Assert(false);		
		}
		return bRet;
	}
	
	/**
	 * Posts mReq_list unchanged under "list" and keeps the reply's "list" array; this reply
	 * carries no modify time.
	 */
	static boolean getNeighborInfoList(NeighborProtocol.NeighborInfoListProtocol protocol){
		boolean bRet = false;
		try {
			JSONObject httpJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();			
			httpJsonObject.put("code","getNeighborInfoList");
			httpJsonObject.put("list",protocol.mReq_list);
			
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult			= httpConnection.execPost(neighborUrl, httpJsonObject);	
			
			if(!isResultFailed(httpResult)){				
				protocol.mRes_list	= httpResult.jsonObject.getJSONArray("list");				
				bRet				= true;
			}
		} catch (Exception e) {
			e.printStackTrace();		
			LogConfig.Assert(false);	
		}
		return bRet;
	}
	
	/**
	 * Same request and reply shape as getNeighborInfoList; only the operation code sent differs.
	 */
	static boolean getNeighborInfoListById(NeighborProtocol.NeighborInfoByIdProtocol protocol){
		boolean bRet = false;
		try {
			JSONObject httpJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();			
			httpJsonObject.put("code","getNeighborInfoListById");
			httpJsonObject.put("list",protocol.mReq_list);
			
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult			= httpConnection.execPost(neighborUrl, httpJsonObject);	
			
			if(!isResultFailed(httpResult)){				
				protocol.mRes_list	= httpResult.jsonObject.getJSONArray("list");				
				bRet				= true;
			}
		} catch (Exception e) {
			e.printStackTrace();	
			LogConfig.Assert(false);	
		}
		return bRet;
	}
	
    /**
     * Posts mReq_sortList under "list" and reports acceptance through mResult rather than through
     * the return value.
     */
    static boolean sortNeighbors(NeighborProtocol.SortNeighborsProtocol protocol){
    	boolean bRet = false;
		try {
			JSONObject httpJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();			
			httpJsonObject.put("code","sortNeighbors");
			httpJsonObject.put("list",protocol.mReq_sortList);
			
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult			= httpConnection.execPost(neighborUrl, httpJsonObject);	
			
			if(!isResultFailed(httpResult)){				
				// A true return with mResult false is possible: a "success" transport result whose
				// own code is anything but "sortNeighborsSucc", for example "sortNeighborsFail",
				// sets mResult false while bRet still becomes true.
				protocol.mResult		= TextUtils.equals(httpResult.jsonObject.getString("code"), "sortNeighborsSucc");								
				bRet					= true;
			}
		} catch (Exception e) {
			e.printStackTrace();		
			LogConfig.Assert(false);
		}
		return bRet;
    }
    
    /**
     * Same exchange as getNeighborList with a different operation code.
     */
    static boolean getInviteList(NeighborProtocol.InviteListProtocol protocol){
    	boolean bRet = false;
		try {
			JSONObject httpJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();			
			httpJsonObject.put("code","getInviteList");
			httpJsonObject.put("lastModifyTime",protocol.mReq_lastModifyTime);
			
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult			= httpConnection.execPost(neighborUrl, httpJsonObject);	
			
			if(!isResultFailed(httpResult)){
				// Here the list is read before the time, so a reply missing "lastModifyTime"
				// leaves the new list assigned while the method returns false.
				protocol.mRes_list				= httpResult.jsonObject.getJSONArray("list");
				protocol.mRes_lastModifyTime	= httpResult.jsonObject.getInt("lastModifyTime");
				bRet							= true;				
			}
		} catch (Exception e) {
			e.printStackTrace();		
			LogConfig.Assert(false);
		}
		return bRet;
    }
    
    /**
     * Looks up one user by mReq_cid and, only when the reply code is "searchNeighborSucc", copies
     * that user's profile into the holder.
     */
    static boolean searchNeighbor(NeighborProtocol.SearchNeighborProtocol protocol){
		boolean bRet = false;
		try {
			JSONObject httpJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			httpJsonObject.put("code","searchNeighbor");
			httpJsonObject.put("cid",protocol.mReq_cid);
			
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult			= httpConnection.execPost(neighborUrl, httpJsonObject);	
			
			if(!isResultFailed(httpResult)){									
				protocol.mResult			= TextUtils.equals(httpResult.jsonObject.getString("code"), "searchNeighborSucc");
				// When mResult is false none of the mRes_ detail fields are touched, so they keep
				// whatever values they held before, yet the method still returns true.
				if(protocol.mResult){
					// Only the exact string "yes" gives true; "YES", "no" or any other text gives
					// false, and a missing key throws and ends in a false return.
					protocol.mRes_isNeighbor	= TextUtils.equals("yes",httpResult.jsonObject.getString("isNeighbor"));		
					protocol.mRes_name			= httpResult.jsonObject.getString ("name");
					protocol.mRes_charm 		= httpResult.jsonObject.getInt    ("charm");
					protocol.mRes_neighborNum	= httpResult.jsonObject.getInt	  ("neighborNumber");
					protocol.mRes_invitable		= TextUtils.equals("yes",httpResult.jsonObject.getString("invitable"));
					protocol.mRes_visitState	= httpResult.jsonObject.getString ("visitState");
					
					JSONObject jsonObject		= httpResult.jsonObject.getJSONObject("homeGroupPhoto");
					String host 				= jsonObject.getString("host");
					String name 				= jsonObject.getString("name");
					// Plain concatenation with no separator inserted: host "H/" and name "a.jpg"
					// give "H/a.jpg". If either part is empty the URL field is left unchanged.
					if(!TextUtils.isEmpty(host) && !TextUtils.isEmpty(name))
						protocol.mRes_groupPhotoUrl = host + name;
					
					jsonObject					= httpResult.jsonObject.getJSONObject("homeHousePhoto");
					host						= jsonObject.getString("host");
					name						= jsonObject.getString("name");
					if(!TextUtils.isEmpty(host) && !TextUtils.isEmpty(name))
						protocol.mRes_housePhotoUrl = host + name;
					
					// Both "male" and "female" must be present with a "name"; otherwise the throw
					// comes after the photo URLs are already set, so the holder is partly filled
					// while the method returns false.
					jsonObject					= httpResult.jsonObject.getJSONObject("person");
					protocol.mRes_maleName		= jsonObject.getJSONObject("male").getString("name");
					protocol.mRes_femaleName 	= jsonObject.getJSONObject("female").getString("name");					
				}
				bRet						= true;
			}
		} catch (Exception e) {
			e.printStackTrace();		
			LogConfig.Assert(false);
		}
		return bRet;
	}
    
    /**
     * Invites the user given by mReq_cid; mResult is true only for the reply code
     * "sendInviteSucc".
     */
    static boolean sendInvite(NeighborProtocol.SendInviteProtocol protocol){
    	boolean bRet = false;
		try {
			JSONObject httpJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			httpJsonObject.put("code","sendInvite");
			httpJsonObject.put("cid",protocol.mReq_cid);
			
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult			= httpConnection.execPost(neighborUrl, httpJsonObject);	
			
			if(!isResultFailed(httpResult)){									
				protocol.mResult			= TextUtils.equals(httpResult.jsonObject.getString("code"), "sendInviteSucc");												
				bRet						= true;
			}
		} catch (Exception e) {
			e.printStackTrace();	
			LogConfig.Assert(false);
		}
		return bRet;
    }
    
    /**
     * Accepts the invite from the user given by mReq_cid; mResult is true only for
     * "acceptInviteSucc".
     */
    static boolean acceptInvite(NeighborProtocol.AcceptInviteProtocol protocol){
		boolean bRet = false;
		try {
			JSONObject httpJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			httpJsonObject.put("code","acceptInvite");
			httpJsonObject.put("cid",protocol.mReq_cid);
			
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult			= httpConnection.execPost(neighborUrl, httpJsonObject);	
			
			if(!isResultFailed(httpResult)){									
				protocol.mResult			= TextUtils.equals(httpResult.jsonObject.getString("code"), "acceptInviteSucc");												
				bRet						= true;
			}
		} catch (Exception e) {
			e.printStackTrace();	
			LogConfig.Assert(false);
		}
		return bRet;
	}
    
    /**
     * Same exchange as acceptInvite; mResult is true only for "ignoreInviteSucc".
     */
    static boolean ignoreInvite(NeighborProtocol.IgnoreInviteProtocol protocol){
		boolean bRet = false;
		try {
			JSONObject httpJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			httpJsonObject.put("code","ignoreInvite");
			httpJsonObject.put("cid",protocol.mReq_cid);
			
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult			= httpConnection.execPost(neighborUrl, httpJsonObject);	
			
			if(!isResultFailed(httpResult)){									
				protocol.mResult			= TextUtils.equals(httpResult.jsonObject.getString("code"), "ignoreInviteSucc");												
				bRet						= true;
			}
		} catch (Exception e) {
			e.printStackTrace();	
			LogConfig.Assert(false);
		}
		return bRet;
	}
    
    /**
     * Removes the neighbor given by mReq_cid; mResult is true only for "deleteNeighborSucc".
     */
    static boolean deleteNeighbor(NeighborProtocol.DeleteNeighborProtocol protocol){
		boolean bRet = false;
		try {
			JSONObject httpJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			httpJsonObject.put("code","deleteNeighbor");
			httpJsonObject.put("cid",protocol.mReq_cid);
			
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult			= httpConnection.execPost(neighborUrl, httpJsonObject);	
			
			if(!isResultFailed(httpResult)){									
				protocol.mResult			= TextUtils.equals(httpResult.jsonObject.getString("code"), "deleteNeighborSucc");												
				bRet						= true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return bRet;
	}
    
    /**
     * Sends mReq_cid and, only when the code is "supportHomeSucc", reads the four integer counters
     * below.
     */
    static boolean supportHome(NeighborProtocol.SupportHomeProtocol protocol){
		boolean bRet = false;
		try {
			JSONObject httpJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			httpJsonObject.put("code","supportHome");
			httpJsonObject.put("cid",protocol.mReq_cid);
			
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult			= httpConnection.execPost(neighborUrl, httpJsonObject);	
			
			if(!isResultFailed(httpResult)){				
				protocol.mResult			= TextUtils.equals(httpResult.jsonObject.getString("code"), "supportHomeSucc");
				if(protocol.mResult){
					// Each getInt throws on a missing or non-numeric value, so the counters read
					// before that point stay assigned while the method returns false.
					protocol.mRes_gainCandy		= httpResult.jsonObject.getInt("gainCandy");
					protocol.mRes_candy			= httpResult.jsonObject.getInt("candy");
					protocol.mRes_gainDiamond	= httpResult.jsonObject.getInt("gainDiamond");
					protocol.mRes_diamond		= httpResult.jsonObject.getInt("diamond");
				}
				bRet						= true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return bRet;
	}
    
    /**
     * Asks for moments for mReq_date; no reply code is checked, so any "success" reply must carry
     * "list" or the method returns false.
     */
    static boolean getHomeMomentList(NeighborProtocol.HomeMomentListProtocol protocol){
		boolean bRet = false;
		try {
			JSONObject httpJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			httpJsonObject.put("code","getHomeMomentList");
			httpJsonObject.put("date", protocol.mReq_date);			
			
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult			= httpConnection.execPost(neighborUrl, httpJsonObject);	
			
			if(!isResultFailed(httpResult)){													
				protocol.mRes_list			= httpResult.jsonObject.getJSONArray("list");		
				bRet						= true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return bRet;
	}
    
    /**
     * Keyed by mReq_date rather than a cid; mResult is true only for "deleteHomeMomentSucc".
     */
    static boolean deleteHomeMoment(NeighborProtocol.DeleteHomeMomentProtocol protocol){
		boolean bRet = false;
		try {
			JSONObject httpJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			httpJsonObject.put("code","deleteHomeMoment");
			httpJsonObject.put("date",protocol.mReq_date);
			
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult	= httpConnection.execPost(neighborUrl, httpJsonObject);	
			
			if(!isResultFailed(httpResult)){
				protocol.mResult			= TextUtils.equals(httpResult.jsonObject.getString("code"), "deleteHomeMomentSucc");
				bRet 						= true;
			}
		} catch (Exception e) {
			// Only prints the trace, unlike the other methods, and then returns false.
			e.printStackTrace();
		}
		return bRet;
	}
    
    /**
     * Stores the whole reply object without reading any key, so a "success" reply cannot fail here
     * on a missing field; parsing it is left to whoever reads mRes_visitInfo.
     */
    static boolean getVisitInfo(NeighborProtocol.VisitInfoProtocol protocol){
		boolean bRet = false;
		try {
			JSONObject httpJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			httpJsonObject.put("code","getVisitInfo");
			httpJsonObject.put("cid",protocol.mReq_cid);
			
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult			= httpConnection.execPost(neighborUrl, httpJsonObject);	
			
			if(!isResultFailed(httpResult)){				
				protocol.mRes_visitInfo	= httpResult.jsonObject;
				bRet					= true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return bRet;
	}
    
    /**
     * Adds nothing to the default body but the operation code; the server picks the cid and
     * returns it.
     */
    static boolean getRandomVisitInfo(NeighborProtocol.RandomVisitInfoProtocol protocol){
		boolean bRet = false;
		try {
			JSONObject httpJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			httpJsonObject.put("code","getRandomVisitInfo");
			
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult			= httpConnection.execPost(neighborUrl, httpJsonObject);	
			
			if(!isResultFailed(httpResult)){
				// "cid" is read as a long before the reply is stored, so a reply without it leaves
				// mRes_visitInfo unchanged and the method returns false.
				protocol.mRes_cid		= httpResult.jsonObject.getLong("cid");
				protocol.mRes_visitInfo	= httpResult.jsonObject;
				bRet					= true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return bRet;
	}
    
    /**
     * Posts mReq_list and keeps the reply's "list" array, like the other list lookups.
     */
    static boolean getNeighborDress(NeighborProtocol.NeighborDressProtocol protocol){
		boolean bRet = false;
		try {
			JSONObject httpJsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			
			httpJsonObject.put("code","getNeighborDress");
			httpJsonObject.put("list",protocol.mReq_list);
			
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult			= httpConnection.execPost(neighborUrl, httpJsonObject);	
			
			if(!isResultFailed(httpResult)){
				protocol.mRes_list		= httpResult.jsonObject.getJSONArray("list");
				bRet					= true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return bRet;
	}
	
	/**
	 * Skips neighborUrl and the JSON body entirely; url, filePath and myUserId go straight to
	 * execDownloadFileWithoutEncode, and success is judged only by that call's result string.
	 */
	static boolean downloadFileWithoutEncode(String url, String filePath, String myUserId){
		boolean bRet = false;
		try {
			HttpConnection httpConnection	= new HttpConnection();						
			HttpResult httpResult			= httpConnection.execDownloadFileWithoutEncode(url, filePath, myUserId);
			if(!isResultFailed(httpResult))
				bRet = true;
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return bRet;
	}
	
	//---------------------------------------------------------------
	//------------------下面为流程性共用方法-------------------------
	//---------------------------------------------------------------
	
	private static boolean isResultFailed(HttpResult httpResult){
		// Only the exact string "success" counts; a null result, different case or any other text
		// means failure. A null httpResult throws here, and each caller's catch turns that into a
		// false return.
		return !TextUtils.equals(httpResult.result, "success");
	}
}
