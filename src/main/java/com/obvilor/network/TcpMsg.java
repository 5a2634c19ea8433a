/*
 * Builds and reads the JSON envelope of TCP messages. constructTcpMsg wraps a body with the id,
 * the app version, clientType "android" and the handler type text. destructTcpMsg returns the body
 * of a server message, and isContentType checks the handler type. Message ids are classified by
 * range: 0 means started by the server, 1 and up by the client, -1 and below invalid.
 */
package com.obvilor.network;

import com.obvilor.config.LogConfig;
import com.obvilor.service.servermsghandler.MsgHandlerManager;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.VersionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TcpMsg 
{
	public final static int CLIENT_START_MIN_MSG_ID = 1;
	public final static int SEVER_START_MSG_ID = 0;

	public final static int INVALID_MSG_ID = -1;
	
    public enum ClientType
    {
        ANDROID("android"),
        IOS("ios"),
        LAMP("lamp"),
        SERVER("server");

        private String text;
        public final static String TEXT = "clientType";
        
        ClientType(String text)
        {
            this.text = text;
        }
        public String getText()
        {
            return this.text;
        }
        @Override
        public String toString()
        {
            return getText();
        }
    }
    
	public final static String MSG_VERSION = "version";
	public final static String MSG_ID = "pckId";
	public final static String MSG_HANDLER_TEXT = "pckType";
	public final static String MSG_BODY = "body";
	
	/**
	 * Starts at 1 and generateMsgId pre-increments, so the first generated id is 2. Past
	 * Integer.MAX_VALUE the counter wraps to negative values, which msgIsInvalid reports as
	 * invalid.
	 */
	private static int msgIdCounter = CLIENT_START_MIN_MSG_ID;
	
	public static synchronized int generateMsgId()
	{
		return ++msgIdCounter;
	}
	
	public static boolean msgStartByClient(int msgId)
	{
		return msgId >= CLIENT_START_MIN_MSG_ID;
	}
	
	public static boolean msgStartByServer(int msgId)
	{
		return msgId == SEVER_START_MSG_ID;
	}
	
	public static boolean msgIsInvalid(int msgId)
	{
		return msgId <= INVALID_MSG_ID;
	}
	
	//jsonObject是发包的body内容
	public static JSONObject constructTcpMsg(JSONObject jsonObject, MsgHandlerManager.MsgHandlerType msgHandlerType, int msgId)
	{
		JSONObject result = null;
			try 
			{
				result = new JSONObject();
                // The id is stored as a string, not as a number.
                result.put(MSG_ID, String.valueOf(msgId));
                result.put(MSG_VERSION, MSG_VERSION_VALUE);
                result.put(ClientType.TEXT, ClientType.ANDROID.getText());
                result.put(MSG_HANDLER_TEXT, msgHandlerType.getText());
                result.put(MSG_BODY, jsonObject);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				LogConfig.Assert(false);
				// Any JSONException yields null rather than a partly built envelope.
				result = null;
			}
        
		return result;
	}
	
	public static boolean isContentType(JSONObject jsonObject, MsgHandlerManager.MsgHandlerType msgHandlerType)
	{
		boolean result = false;
		try 
		{
			// A missing pckType throws JSONException, which is caught, so the result is false.
			result = jsonObject.getString(MSG_HANDLER_TEXT).equals(msgHandlerType.getText());
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return result;
	}
	
	public static JSONObject destructTcpMsg(JSONObject jsonObject)
	{
		JSONObject result = null;
		try 
		{
			LogConfig.Assert(jsonObject.getString(ClientType.TEXT).equals(TcpMsg.ClientType.SERVER.getText()));
			result = jsonObject.getJSONObject(MSG_BODY);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return result;
	}
	
	/**
	 * Computed once, when the class is initialized, from the context GlobalContext holds at that
	 * moment.
	 */
	public static final String MSG_VERSION_VALUE = VersionUtils.getVersionName(GlobalContext.getContext());
}
