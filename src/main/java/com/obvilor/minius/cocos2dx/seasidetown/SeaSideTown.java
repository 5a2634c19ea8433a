/*
 * Static bridge that turns seaside-town scene events on the Android side into JSON messages and
 * pushes them to the Cocos scene through Android2CocosMsgManager. Each sender fills a protocol
 * object with a fresh sequence id, the scene level and the seasideTown module, sets its own
 * fields, and sends the result of toJSONObject(). Neighbor data comes from NeighborService or from
 * the caller. convertNeighborListToCocos reshapes it into uppercase-keyed JSON with the help of
 * convertFigureJsonArrToCocos and the estate and role converters. The class holds no fields, so
 * calls share no state and need no order.
 */
package com.obvilor.minius.cocos2dx.seasidetown;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.CommonKey;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.CommonVal;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.ModuleEnum;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.estate.EstateViewController;
import com.obvilor.minius.cocos2dx.role.Role;
import com.obvilor.minius.cocos2dx.seasidetown.SeaSideTownProtocol.SetChatMode;
import com.obvilor.minius.cocos2dx.seasidetown.SeaSideTownProtocol.PickupTreasureBoxResult;
import com.obvilor.minius.cocos2dx.seasidetown.SeaSideTownProtocol.SetComponentAttrs;
import com.obvilor.minius.cocos2dx.seasidetown.SeaSideTownProtocol.SetNeighborInfo;
import com.obvilor.minius.cocos2dx.seasidetown.SeaSideTownProtocol.SetNewMessage;
import com.obvilor.minius.cocos2dx.seasidetown.SeaSideTownProtocol.SetTreasureBoxActivity;
import com.obvilor.minius.cocos2dx.seasidetown.SeaSideTownProtocol.ShowActivityView;
import com.obvilor.minius.cocos2dx.seasidetown.SeaSideTownProtocol.ShowGuideView;
import com.obvilor.service.neighbor.NeighborDataStruct;
import com.obvilor.service.neighbor.NeighborDataStruct.NeighborDressData;
import com.obvilor.service.neighbor.NeighborService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeaSideTown
{
	/**
	 * The result holds at most one element. If the neighbor object cannot be built, the array is
	 * empty rather than null, so callers can always iterate it.
	 */
	public static JSONArray getInitData()
	{
		JSONArray rtnArr = new JSONArray();
		JSONObject handleTheNeighbors = buildNeighborInitJson();
		if(handleTheNeighbors != null)
			rtnArr.put(handleTheNeighbors);
		
		return rtnArr;
	}
	
	public static void setBalloonStatus(boolean isVisible,boolean isNewBalloon)
	{
		// Every sender in this class repeats this header: a new sequence id is taken for each
		// message, with the scene level and the seasideTown module.
		SeaSideTownProtocol.SetComponentAttrs jsonReq = new SetComponentAttrs();
		jsonReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		jsonReq.mRequest_level = CommonVal.LEVEL_SCENE;
		jsonReq.mRequest_module = ModuleEnum.MODULE_seasideTown;
		
		// The two flags map to three states. Visible and new gives "shaking", visible and not new
		// gives "normal", and not visible gives "invisible" whatever isNewBalloon is.
		if(isVisible){
			if(isNewBalloon){
				jsonReq.mStatus = "shaking";
			}else{
				jsonReq.mStatus = "normal";
			}
		}else{
			jsonReq.mStatus = "invisible";
		}
		
		Android2CocosMsgManager.getInstance().sendMsg(jsonReq.toJSONObject());
	}
	
    public static void seasideTownChangeChatMode(boolean isChat){//告诉Cocos是否打开了聊天栏
		SetChatMode jsonReq = new SetChatMode();
		jsonReq.mReq_isInChat = isChat;
		jsonReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		jsonReq.mRequest_level = CommonVal.LEVEL_SCENE;
		jsonReq.mRequest_module = ModuleEnum.MODULE_seasideTown;
		// Unlike the other senders, this one passes an extra true argument to sendMsg.
		Android2CocosMsgManager.getInstance().sendMsg(jsonReq.toJSONObject(),true);
    }
	
	public static void seasideTownSetMailboxNewMsg(){
		// The mailbox always gets a count of 1, so it acts as a flag rather than a real count.
		setNewMsgCount("mailbox",1);
	}
	
    public static void seasideTownSetChatNewMsg(int numOfNewMsg){
    	setNewMsgCount("chat",numOfNewMsg);
    }
    
    public static void seasideTownSetMenuNewMsg(int totalNum){
		setNewMsgCount("menu",totalNum);
    }
    
    /**
     * This is shared by the mailbox, chat and menu methods. The component string picks which badge
     * the scene updates, and num is passed on unchanged, with no check for zero or negative
     * values.
     */
    private static void setNewMsgCount(String component,int num){
    	SetNewMessage jsonReq = new SetNewMessage();
    	jsonReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
    	jsonReq.mRequest_level = CommonVal.LEVEL_SCENE;
    	jsonReq.mRequest_module = ModuleEnum.MODULE_seasideTown;
    	jsonReq.mRequest_component = component;
    	jsonReq.mRequest_num = num;
    	
    	Android2CocosMsgManager.getInstance().sendMsg(jsonReq.toJSONObject());
    }
    
    public static void seasideTownShowGuideView(boolean isOldUser){
    	ShowGuideView jsonReq = new ShowGuideView();
    	jsonReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
    	jsonReq.mRequest_level = CommonVal.LEVEL_SCENE;
    	jsonReq.mRequest_module = ModuleEnum.MODULE_seasideTown;
    	// The boolean becomes the string "old" or "new" for the guide view.
    	if(isOldUser){
    		jsonReq.mRequest_userType = "old";
    	}else{
    		jsonReq.mRequest_userType = "new";
    	}
    	
    	Android2CocosMsgManager.getInstance().sendMsg(jsonReq.toJSONObject());
    }
    
    public static void seasideTownShowSpecialEventView(String absPicPath,boolean canClick){
    	ShowActivityView rtnData = new ShowActivityView();
    	rtnData.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
    	rtnData.mRequest_level = CommonVal.LEVEL_SCENE;
    	rtnData.mRequest_module = ModuleEnum.MODULE_seasideTown;
    	// The path is forwarded as given; nothing here checks that the file exists.
    	rtnData.mRequest_filePath = absPicPath;
    	rtnData.mRequest_canClick = canClick;
    	Android2CocosMsgManager.getInstance().sendMsg(rtnData.toJSONObject());    	
    }
     
    public static void seasideTownSetNeighborInfo(List<NeighborDataStruct.NeighborDressData> newTop10Neighbors){//让cocos更新邻居的信息
    	SetNeighborInfo jsonReq = new SetNeighborInfo();
    	jsonReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
    	jsonReq.mRequest_level = CommonVal.LEVEL_SCENE;
    	jsonReq.mRequest_module = ModuleEnum.MODULE_seasideTown;
    	// This uses the same conversion as the initial data, so a null list is sent as an empty
    	// NEIGHBORS array.
    	jsonReq.mReq_neighborInfo = convertNeighborListToCocos(newTop10Neighbors);
    	Android2CocosMsgManager.getInstance().sendMsg(jsonReq.toJSONObject());
    }
    
    public static void setTreasureBoxActivity(boolean hasActivity)
    {
    	SetTreasureBoxActivity jsonReq = new SetTreasureBoxActivity();
    	jsonReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
    	jsonReq.mRequest_level = CommonVal.LEVEL_SCENE;
    	jsonReq.mRequest_module = ModuleEnum.MODULE_seasideTown;
    	jsonReq.mHasActivity = hasActivity;
    	Android2CocosMsgManager.getInstance().sendMsg(jsonReq.toJSONObject());
    }
    
    public static void pickupTreasureBoxResult(boolean isSuccess, String reason, String text, String absPath)
    {
    	PickupTreasureBoxResult jsonReq = new PickupTreasureBoxResult();
    	jsonReq.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
    	jsonReq.mRequest_level = CommonVal.LEVEL_SCENE;
    	jsonReq.mRequest_module = ModuleEnum.MODULE_seasideTown;
    	jsonReq.mIsSucc = isSuccess;
    	jsonReq.mReason = reason;
    	jsonReq.mText = text;
    	jsonReq.mAbsPath = absPath;
    	Android2CocosMsgManager.getInstance().sendMsg(jsonReq.toJSONObject());
    }
     
    /**
     * This builds {OPERATION: "setNeighborInfo", NEIGHBORS: [...]} from the top neighbors held by
     * NeighborService. Any exception is printed, trips LogConfig.Assert(false), and makes the
     * method return null, which getInitData then leaves out.
     */
    static JSONObject buildNeighborInitJson()
    {
        List<NeighborDressData> top10NeighborDressInfo = NeighborService.getTop10NeighborDressInfo();
    	
        JSONObject json = null;
        try
        {
	        json = new JSONObject();
	        json.put(CommonKey.OPERATION.toString(), "setNeighborInfo");
	        
	        JSONArray neighborArr = convertNeighborListToCocos(top10NeighborDressInfo);
	        json.put("NEIGHBORS", neighborArr);
        }catch(Exception e)
        {
        	e.printStackTrace();
        	LogConfig.Assert(false);
        	// The reference is reset so that a half-filled object is never returned after a
        	// failure.
        	json = null;
        }
    	
    	return json;
    }
     
    /**
     * A null list gives an empty array. Each neighbor becomes an object with a string id, a
     * 1-based SERIAL_NUM, converted estates, and BOY and GIRL sub-objects of the same shape.
     */
    static JSONArray convertNeighborListToCocos(List<NeighborDressData> top10NeighborDressInfo)
    {
    	JSONArray neighborArray = new JSONArray();
    	if(top10NeighborDressInfo != null)
    	{
	        for(int i =0;i<top10NeighborDressInfo.size(); i++)
	        {
	        	NeighborDressData neighborData = top10NeighborDressInfo.get(i);
	        	
	        	// Each entry has its own try, so a neighbor that fails to convert is dropped while
	        	// the loop goes on. SERIAL_NUM still comes from the list index, so if index 1
	        	// fails the output holds serials "1" and "3".
	        	try
	        	{
		        	JSONObject nObj = new JSONObject();
		        	nObj.put("NEIGHBOR_ID", String.valueOf(neighborData.mCid));
		        	// The index is shifted to start at one: the element at index 2 gets "3".
		        	nObj.put("SERIAL_NUM", String.valueOf(i+1));
		        	nObj.put("ESTATES", EstateViewController.convertSerArrToCocArr(neighborData.mEstate));
		        	
		        	JSONObject boyObj = new JSONObject();
		        	// Both roles use the same keys, SCENE, NAME and FIGURES, and only the source
		        	// fields differ.
		        	boyObj.put("SCENE", Role.convertSerLocationToCoc(neighborData.mMaleLocation));
		        	boyObj.put("NAME", neighborData.mMaleName);
		        	boyObj.put("FIGURES", convertFigureJsonArrToCocos(neighborData.mMaleFigure));
		        	nObj.put("BOY", boyObj);
		        	
		        	JSONObject girlObj = new JSONObject();
		        	girlObj.put("SCENE", Role.convertSerLocationToCoc(neighborData.mFemaleLocation));
		        	girlObj.put("NAME", neighborData.mFemaleName);
		        	girlObj.put("FIGURES", convertFigureJsonArrToCocos(neighborData.mFemaleFigure));
		        	nObj.put("GIRL", girlObj);
		        	
		        	neighborArray.put(nObj);
	        	}catch(Exception e)
	        	{
	        		e.printStackTrace();
	        		LogConfig.Assert(false);
	        	}
	        }
    	}
    	
    	return neighborArray;
    }
    
    /**
     * A null or empty input gives an empty array. Otherwise elements are copied in reverse, so [a,
     * b, c] comes out as [c', b', a']. Keys are renamed sex to SEX, type to TYPE and name to ID.
     */
    public static JSONArray convertFigureJsonArrToCocos(JSONArray androidFigure)
    {
    	JSONArray rtnVal = new JSONArray();
    	
    	if(androidFigure != null)
    	{
    		if(androidFigure.length() >0)
    		{
    			// walk the figure list in reverse order
    			for(int i = androidFigure.length()-1;i>=0;i--)
    			{
    				// A JSONException, such as a missing key or an element that is not an object,
    				// only prints and skips that element. Any other exception also trips the
    				// assert; in both cases the loop continues.
    				try
    				{
	    				JSONObject androidJson = androidFigure.getJSONObject(i);
	    				
	    				JSONObject cocosObj = new JSONObject();
	    				cocosObj.put("SEX", androidJson.getString("sex"));
	    				cocosObj.put("TYPE", androidJson.getString("type"));
	    				cocosObj.put("ID", androidJson.getString("name"));
	    				
	    				rtnVal.put(cocosObj);
    				}catch(JSONException e)
    				{
    					e.printStackTrace();
    				}catch(Exception e)
    				{
    					e.printStackTrace();
    					LogConfig.Assert(false);;
    				}
    			}
    		}
    	}
    	
    	return rtnVal;
    }
}
