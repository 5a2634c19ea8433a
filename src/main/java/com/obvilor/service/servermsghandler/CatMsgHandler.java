/*
 * Routes cat-type server pushes by their "operCode" string to PetCatService. The feed reminder
 * becomes an event for the PresenterDispatcher, and each other known code passes the whole packet
 * to a static PetCatService method. Unknown codes trip an assertion and are logged.
 * MATCH_MODIFY_NAME and MATCH_MODIFY_FIGURE share their strings with UserMsgHandler;
 * MsgHandlerManager keeps them apart because it picks the handler by content type first.
 */
package com.obvilor.service.servermsghandler;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.petcat.PetCatService;

import org.json.JSONException;
import org.json.JSONObject;

public class CatMsgHandler implements MsgHandler {
    private static CatMsgHandler instance = null;

    private static final String MATCH_REMIND_YOU_FEED = "matchRemindYouFeed";
    private static final String MATCH_SEND_ACTION = "matchSendAction";
    private static final String MATCH_CHANGE_STATE = "matchChangeState";
    private static final String MATCH_CHANGE_LOCATION = "matchChangeLocation";
    private static final String MATCH_MODIFY_SPECIES = "matchModifySpecies";
    private static final String MATCH_MODIFY_STATUS = "matchModifyStatus";
    private static final String MATCH_MODIFY_NAME = "matchModifyName";
    private static final String MATCH_MODIFY_FIGURE = "matchModifyFigure";
    private static final String MATCH_END_GEOCACHE = "matchEndGeocache";


    private CatMsgHandler(){

    }

    public static CatMsgHandler getInstance(){
        if (instance == null){
            instance = new CatMsgHandler();
        }

        return instance;
    }

    @Override
    public void handleMsg(final JSONObject jObject) {
        // If "operCode" is missing, getString throws and operCode stays null. TextUtils.equals
        // then matches no constant, so control reaches the unknown-message branch.
        String operCode = null;
        try {
            operCode = jObject.getString(MsgHandler.OPERATION_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogConfig.i("------- " + operCode + " " + jObject.toString());
        // This is the only branch that builds an event instead of calling a service method. The
        // event gets no packet fields, and it goes to the PresenterDispatcher rather than the
        // ServiceDispatcher.
        if( TextUtils.equals(MATCH_REMIND_YOU_FEED, operCode) ) { //“广播”某宠物的喂养状态发生改变
            PetCatService.ReceivedMatchNotifyFeedCat event = new PetCatService.ReceivedMatchNotifyFeedCat();
            PresenterDispatcher.getInstance().serverPushEvent(event.toJSONObject());
        } else if( TextUtils.equals(MATCH_SEND_ACTION, operCode) ) { //收到动作信息
            // From here on, each branch passes the raw packet unchanged, so each PetCatService
            // method does its own field parsing.
            PetCatService.receiveMatchSendAction(jObject);
        } else if( TextUtils.equals(MATCH_CHANGE_STATE, operCode) ) {
            PetCatService.receiveMatchChangeState(jObject);
        } else if( TextUtils.equals(MATCH_CHANGE_LOCATION, operCode) ) {
            PetCatService.receiveMatchModifyLocation(jObject);
        } else if( TextUtils.equals(MATCH_MODIFY_SPECIES, operCode) ) {
            PetCatService.receiveMatchModifySpecies(jObject);
        } else if( TextUtils.equals(MATCH_MODIFY_STATUS, operCode) ) {
            PetCatService.receiveMatchModifyStatus(jObject);
        } else if( TextUtils.equals(MATCH_MODIFY_NAME, operCode) ) {
            PetCatService.receiveMatchModifyName(jObject);
        } else if( TextUtils.equals(MATCH_MODIFY_FIGURE, operCode) ) {
            PetCatService.receiveMatchModifyFigure(jObject);
        } else if( TextUtils.equals(MATCH_END_GEOCACHE, operCode) ) {
            PetCatService.receivedMatchEndGeocache(jObject);
        } else {
            // The assertion runs before the log call, so the log line is only reached when
            // LogConfig.Assert does not stop execution.
            LogConfig.Assert(false);
            LogConfig.i("CatMsgHandler unknown Msg: ", jObject);
        }
    }
}
