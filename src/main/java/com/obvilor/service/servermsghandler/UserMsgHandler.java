/*
 * Handles user-type server pushes by mapping each "operCode" to a LoginService or ProfileService
 * event. Most events go to the ServiceDispatcher; a "matchLogin" event goes to the
 * PresenterDispatcher instead, and "matchModifyEstate" is handed straight to a static
 * ProfileService method. Events whose consumers need packet fields get the raw packet attached:
 * decoration, figure, location and name. Logout, password, account and login events are sent
 * empty. Unknown codes are logged only.
 */
package com.obvilor.service.servermsghandler;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.login.LoginService;
import com.obvilor.service.profile.ProfileService;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMsgHandler implements MsgHandler{
    private static final String FORCE_LOGOUT = "forceLogout";
    private static final String MATCH_MODIFY_DECORATION = "matchModifyDecoration";
    private static final String MATCH_MODIFY_PASS = "matchModifyPass";
    private static final String MATCH_MODIFY_FIGURE = "matchModifyFigure";
    private static final String MATCH_MODIFY_LOCATION = "matchModifyLocation";
    private static final String MATCH_MODIFY_NAME = "matchModifyName";
    private static final String MATCH_MODIFY_ACCOUNT = "matchModifyAccount";
    private static final String MATCH_LOGIN = "matchLogin";
    private static final String MATCH_MODIFY_ESTATE = "matchModifyEstate";

    private static UserMsgHandler instance = null;

    private UserMsgHandler(){

    }

    public static UserMsgHandler getInstance(){
        if (instance == null){
            instance = new UserMsgHandler();
        }

        return instance;
    }

    @Override
    public void handleMsg(final JSONObject mReceivedPacket){
        // If the key is missing, the JSONException is printed and operCode stays null.
        String operCode = null;
        try {
            operCode = mReceivedPacket.getString(MsgHandler.OPERATION_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A forced logout is dispatched without logging and without the packet.
        if(operCode.equals(FORCE_LOGOUT)){
            LoginService.ServerForceLogout serverForceLogout = new LoginService.ServerForceLogout();
            ServiceDispatcher.getInstance().serverPushEvent(serverForceLogout.toJSONObject());
        } else if(operCode.equals(MATCH_MODIFY_DECORATION)){
            LogConfig.i("UserMsgHandler Msg: ", mReceivedPacket);
            ProfileService.ReceiveMatchModifyDecoration receiveMatchModifyDecoration = new ProfileService.ReceiveMatchModifyDecoration();
            // The decoration event stores the packet in mReceivedPacket, while the figure,
            // location and name events use a field named mReceived_packet.
            receiveMatchModifyDecoration.mReceivedPacket = mReceivedPacket;
            ServiceDispatcher.getInstance().serverPushEvent(receiveMatchModifyDecoration.toJSONObject());
        } else if(operCode.equals(MATCH_MODIFY_PASS)){
            LogConfig.i("UserMsgHandler Msg: ", mReceivedPacket);
            ProfileService.ReceiveMatchModifyPassword receiveMatchModifyPassword = new ProfileService.ReceiveMatchModifyPassword();
            // The password event is sent without the packet, so consumers learn only that a change
            // happened.
            ServiceDispatcher.getInstance().serverPushEvent(receiveMatchModifyPassword.toJSONObject());
        } else if(operCode.equals(MATCH_MODIFY_FIGURE)){
            LogConfig.i("UserMsgHandler Msg: ", mReceivedPacket);
            ProfileService.ReceiveMatchModifyFigure receiveMatchModifyFigure = new ProfileService.ReceiveMatchModifyFigure();
            receiveMatchModifyFigure.mReceived_packet = mReceivedPacket;
            ServiceDispatcher.getInstance().serverPushEvent(receiveMatchModifyFigure.toJSONObject());
        } else if( TextUtils.equals(MATCH_MODIFY_LOCATION, operCode) ) { //服务器广播：接收到改变位置请求应答
            ProfileService.ReceiveMatchModifyLocation event = new ProfileService.ReceiveMatchModifyLocation();
            event.mReceived_packet = mReceivedPacket;
            ServiceDispatcher.getInstance().serverPushEvent(event.toJSONObject());
        } else if( TextUtils.equals(MATCH_MODIFY_NAME, operCode) ) { //服务器广播：接收到改变名称请求应答
            ProfileService.ReceiveMatchModifyName event = new ProfileService.ReceiveMatchModifyName();
            event.mReceived_packet = mReceivedPacket;
            ServiceDispatcher.getInstance().serverPushEvent(event.toJSONObject());
        } else if( TextUtils.equals(MATCH_MODIFY_ACCOUNT, operCode) ) { //服务器广播：接收到改变账户号请求应答
            ProfileService.ReceiveMatchModifyAccount event = new ProfileService.ReceiveMatchModifyAccount();
            ServiceDispatcher.getInstance().serverPushEvent(event.toJSONObject());
        } else if( TextUtils.equals(MATCH_LOGIN, operCode) ) { //服务器广播：登陆成功送回用户信息
            ProfileService.ReceivedMatchLogin event = new ProfileService.ReceivedMatchLogin();
            // The login event goes to the PresenterDispatcher, unlike the other user events, and
            // carries no packet data.
            PresenterDispatcher.getInstance().serverPushEvent(event.toJSONObject());
        } else if( TextUtils.equals(MATCH_MODIFY_ESTATE, operCode) ) {
            // Estate changes skip the event objects and pass the packet to ProfileService
            // directly.
            ProfileService.receivedMatchModifyEstate(mReceivedPacket);
        }else{
            LogConfig.i("UserMsgHandler unknown Msg: ", mReceivedPacket);
        }
    }
}
