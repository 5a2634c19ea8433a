/*
 * Carries avatar pose actions between the UI dispatcher and the TCP server. Outgoing single and
 * couple actions arrive as JSON transactions in processUsrTransaction. They are converted from the
 * local enums to protocol codes and queued on TcpMsgResendManager with a callback that receives
 * this service and the transaction. Server pushes enter through processServicePushEvent, are
 * sorted into couple, match or single actions by their operCode, and are passed on as presenter
 * events, ServiceDispatcher notifications and chat database rows. A GetLastActions pull splits the
 * returned history into own, spouse and couple lists, replays them and answers the transaction,
 * with ActionPreference holding the last known pose, furniture tag and point for both partners.
 */
package com.obvilor.service.action;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.model.chat.ChatDAO;
import com.obvilor.network.TcpManager;
import com.obvilor.network.TcpMsg;
import com.obvilor.network.TcpMsgResendManager;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.service.action.ActionProtocol.ActionMessage;
import com.obvilor.service.action.ActionProtocol.ActionRequest;
import com.obvilor.service.action.ActionProtocol.ActionType;
import com.obvilor.service.action.ActionProtocol.DoubleActionType;
import com.obvilor.service.action.ActionProtocol.MatchActionType;
import com.obvilor.service.action.ActionProtocol.PoseAction;
import com.obvilor.service.action.ActionProtocol.SingleActionOperType;
import com.obvilor.service.chat.ChatService;
import com.obvilor.service.global.GlobalService;
import com.obvilor.storage.GlobalContext;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both PiggyService entry points catch every exception, log and assert it, and return 0 whatever
 * happens.
 */
public class ActionService implements PiggyService {



	/**
	 * Tags every serialized event and transaction from this service (see ActionEvent and
	 * ActionTransaction), so all of them carry the service's name rather than the nested class's
	 * name.
	 */
	private static final String CANONICAL_NAME 							= ActionService.class.getCanonicalName();

	/**
	 * Both values are passed unchanged with every queued request to
	 * TcpMsgResendManager.putTcpMsgSendDataToQueue; what they mean is decided by that manager.
	 */
	private final static int RESEND_FLAG 									= 1;
	private final static int RESEND_TIMEOUT 								= 5;

	//单人动作类型
	public enum SingleActionType {
		/**
		 * Local mirror of PoseAction: toSingleActionType and singleActionToCode pair each constant
		 * with the one of the same name, and name() of a constant is what ActionPreference stores
		 * under MY_LAST_SINGLE_ACTION and SPOUSE_LAST_SINGLE_ACTION.
		 */
		STAND,
		ANGRY,
		SORRY,
		DOG,
		SAD,
		SIT_EAT,
		SIT_READ,
		SLEEP,
		CAT,
		WASHBOARD,
		SHAKE_LEG_SIT,
		SHOWER,
		WORK,
		ENTERTAINMENT
	}
	/**
	 * Reads the spouse pose stored by handleReceivedSingleAction or applySpouseLastAction; with
	 * nothing stored, the default name STAND parses to STAND.
	 */
	public static SingleActionType getSpouseLocalState()
	{
		SingleActionType spousePoseAction = SingleActionType.STAND;
		String spousePoseActionName = ActionPreference.getInstance().getString("SPOUSE_LAST_SINGLE_ACTION", SingleActionType.STAND.name());
		// valueOf throws IllegalArgumentException for a name that matches no constant, so this
		// catch is what turns an unknown stored name into STAND.
		try
		{
			spousePoseAction = SingleActionType.valueOf(spousePoseActionName);
			if (spousePoseAction == null)
				spousePoseAction = SingleActionType.STAND;
		}
		catch(Exception ex)
		{
			spousePoseAction = SingleActionType.STAND;
		}

		return spousePoseAction;
	}
	/**
	 * This getter and the next return an empty string until a value is stored; both keys are
	 * written together with SPOUSE_LAST_SINGLE_ACTION by the same two methods.
	 */
	public static String getSpouseLocalFurnitureTag()
	{
		return ActionPreference.getInstance().getString("SPOUSE_FURNITURE_TAG", "");
	}
	public static String getSpouseLocalFurniturePoint()
	{
		return ActionPreference.getInstance().getString("SPOUSE_FURNITURE_POINT", "");
	}

	/**
	 * Same parsing and STAND fallback as getSpouseLocalState, but over the MY_ keys, which only
	 * applyMyLastAction writes in this class.
	 */
	public static SingleActionType getMyLocalState()
	{
		SingleActionType poseAction = SingleActionType.STAND;
		String poseActionName = ActionPreference.getInstance().getString("MY_LAST_SINGLE_ACTION", SingleActionType.STAND.name());
		try
		{
			poseAction = SingleActionType.valueOf(poseActionName);
			if (poseAction == null)
				poseAction = SingleActionType.STAND;
		}
		catch(Exception ex)
		{
			poseAction = SingleActionType.STAND;
		}

		return poseAction;
	}
	/**
	 * Own furniture tag and point, written by applyMyLastAction; an empty string when never
	 * stored.
	 */
	public static String getMyLocalFurnitureTag()
	{
		return ActionPreference.getInstance().getString("MY_FURNITURE_TAG", "");
	}
	public static String getMyLocalFurniturePoint()
	{
		return ActionPreference.getInstance().getString("MY_FURNITURE_POINT", "");
	}

	//双人动作类型
	public enum CoupleActionType {
		/**
		 * Local mirror of ActionProtocol.ActionType for two-person actions; toCoupleActionType and
		 * coupleActionToCode translate between constants of the same name in both directions.
		 */
		WAKEUP,
		MISS, 						// 思念
		KISS,
		HUG,
		TOUCH, 						// 抚摸
		HURT,
		BAD,
		HAPPY,
		SICK,
		HAND_IN_HAND, 				// 牵手
		SHAMELESS, 					// 无耻
		STAND_HUG, 					// 站起拥抱
	}

	//RequestCode, accept/refuse
	public enum HandleCoupleAction {
		/**
		 * What one partner does with a couple action; toHandleCoupleAction folds the protocol's
		 * plain and MATCH_ accept and refuse codes into these three values.
		 */
		REQUEST, 					// 对方要做什么动作
		ACCEPT, 					// 接受对方动作
		REFUSE, 					// 拒绝对方动作
	}

	//抽出关键字眼
	private String handleCoupleActionToCode(HandleCoupleAction coupleAction, boolean source) {

		// Turns a local decision into the DoubleActionType text sent as mRequest_code. With source
		// true, ACCEPT and REFUSE map to ACCEPT_ and REFUSE_DOUBLE_ACTION; with false they map to
		// the MATCH_ variants. REQUEST gives SEND_DOUBLE_ACTION either way. In this class only
		// sendCoupleAction calls it, always with true.
		String opercode = null;
		if (source) {
			switch (coupleAction) {
				case REQUEST:
					opercode = DoubleActionType.SEND_DOUBLE_ACTION.getText();
					break;
				case ACCEPT:
					opercode = DoubleActionType.ACCEPT_DOUBLE_ACTION.getText();
					break;
				case REFUSE:
					opercode = DoubleActionType.REFUSE_DOUBLE_ACTION.getText();
					break;
				default:
					opercode = DoubleActionType.SEND_DOUBLE_ACTION.getText();
					break;
			}
		}
		else {
			switch (coupleAction) {
				case REQUEST:
					opercode = DoubleActionType.SEND_DOUBLE_ACTION.getText();
					break;
				case ACCEPT:
					opercode = DoubleActionType.MATCH_ACCEPT_DOUBLE_ACTION.getText();
					break;
				case REFUSE:
					opercode = DoubleActionType.MATCH_REFUSE_DOUBLE_ACTION.getText();
					break;
				default:
					opercode = DoubleActionType.SEND_DOUBLE_ACTION.getText();
					break;
			}
		}
		return opercode;
	}

	//抽出关键字眼
	private CoupleActionType toCoupleActionType(String coupleAction) {

		// Resolves the wire string with ActionType.findFirstByValue, then picks the
		// CoupleActionType of the same name. Returns null when the string matches no ActionType or
		// the match has no case here, so callers must accept a null mCoupleActionType;
		// handleReceivedCoupleAction only compares it with WAKEUP.
		CoupleActionType coupleActionType = null;
		ActionType actionType = ActionProtocol.ActionType.findFirstByValue(coupleAction);
		if (actionType != null) {
			switch (actionType) {
				case WAKEUP:
					coupleActionType = CoupleActionType.WAKEUP;
					break;
				case MISS:
					coupleActionType = CoupleActionType.MISS;
					break;
				case KISS:
					coupleActionType = CoupleActionType.KISS;
					break;
				case HUG:
					coupleActionType = CoupleActionType.HUG;
					break;
				case TOUCH:
					coupleActionType = CoupleActionType.TOUCH;
					break;
				case HURT:
					coupleActionType = CoupleActionType.HURT;
					break;
				case BAD:
					coupleActionType = CoupleActionType.BAD;
					break;
				case HAPPY:
					coupleActionType = CoupleActionType.HAPPY;
					break;
				case SICK:
					coupleActionType = CoupleActionType.SICK;
					break;
				case HAND_IN_HAND:
					coupleActionType = CoupleActionType.HAND_IN_HAND;
					break;
				case SHAMELESS:
					coupleActionType = CoupleActionType.SHAMELESS;
					break;
				case STAND_HUG:
					coupleActionType = CoupleActionType.STAND_HUG;
					break;
				default:
					break;
			}
		}
		return coupleActionType;
	}

	//抽出关键字眼
	private SingleActionType toSingleActionType(String singleAction) {

		// Same pattern for poses: PoseAction.findFirstByValue, then the SingleActionType of the
		// same name, or null on no match. A null result makes handleReceivedSingleAction drop the
		// event, and keeps the apply methods from overwriting the stored pose.
		SingleActionType singleActionType = null;
		PoseAction poseAction = ActionProtocol.PoseAction.findFirstByValue(singleAction);
		if (poseAction != null) {
            switch (poseAction) {
                case STAND:
                    singleActionType = SingleActionType.STAND;
                    break;
                case ANGRY:
                    singleActionType = SingleActionType.ANGRY;
                    break;
                case SORRY:
                    singleActionType = SingleActionType.SORRY;
                    break;
                case DOG:
                    singleActionType = SingleActionType.DOG;
                    break;
                case SAD:
                    singleActionType = SingleActionType.SAD;
                    break;
                case SIT_EAT:
                    singleActionType = SingleActionType.SIT_EAT;
                    break;
                case SIT_READ:
                    singleActionType = SingleActionType.SIT_READ;
                    break;
                case SLEEP:
                    singleActionType = SingleActionType.SLEEP;
                    break;
                case CAT:
                    singleActionType = SingleActionType.CAT;
                    break;
                case WASHBOARD:
                    singleActionType = SingleActionType.WASHBOARD;
                    break;
                case SHAKE_LEG_SIT:
                    singleActionType = SingleActionType.SHAKE_LEG_SIT;
                    break;
                case SHOWER:
                    singleActionType = SingleActionType.SHOWER;
                    break;
                case WORK:
                    singleActionType = SingleActionType.WORK;
                    break;
                case ENTERTAINMENT:
                    singleActionType = SingleActionType.ENTERTAINMENT;
                    break;
                default:
                    break;
            }
		}
		return singleActionType;
	}

	//抽出关键字眼
	private String singleActionToCode(SingleActionType singleAction) {

		// Inverse of toSingleActionType: emits PoseAction.X.toString() for SingleActionType.X, and
		// null for a null input. sendSingleAction treats a null result as nothing to send.
		String opercode = null;
		if (singleAction != null) {
			switch (singleAction) {
				case STAND:
					opercode = PoseAction.STAND.toString();
					break;
				case ANGRY:
					opercode = PoseAction.ANGRY.toString();
					break;
				case SORRY:
					opercode = PoseAction.SORRY.toString();
					break;
				case DOG:
					opercode = PoseAction.DOG.toString();
					break;
				case SAD:
					opercode = PoseAction.SAD.toString();
					break;
				case SIT_EAT:
					opercode = PoseAction.SIT_EAT.toString();
					break;
				case SIT_READ:
					opercode = PoseAction.SIT_READ.toString();
					break;
				case SLEEP:
					opercode = PoseAction.SLEEP.toString();
					break;
				case CAT:
					opercode = PoseAction.CAT.toString();
					break;
				case WASHBOARD:
					opercode = PoseAction.WASHBOARD.toString();
					break;
				case SHAKE_LEG_SIT:
					opercode = PoseAction.SHAKE_LEG_SIT.toString();
					break;
				case SHOWER:
					opercode = PoseAction.SHOWER.toString();
					break;
				case WORK:
					opercode = PoseAction.WORK.toString();
					break;
				case ENTERTAINMENT:
					opercode = PoseAction.ENTERTAINMENT.toString();
					break;
				default:
					break;
			}
		}
		return opercode;
	}

	//抽出关键字眼
	private String coupleActionToCode(CoupleActionType coupleAction) {

		// Couple counterpart of singleActionToCode, emitting ActionType.X.toString(). A null input
		// gives null, and sendCoupleAction still places that in mActionCode and sends it.
		String opercode = null;
		if (coupleAction != null) {
			switch (coupleAction) {
				case WAKEUP:
					opercode = ActionType.WAKEUP.toString();
					break;
				case MISS:
					opercode = ActionType.MISS.toString();
					break;
				case KISS:
					opercode = ActionType.KISS.toString();
					break;
				case HUG:
					opercode = ActionType.HUG.toString();
					break;
				case TOUCH:
					opercode = ActionType.TOUCH.toString();
					break;
				case HURT:
					opercode = ActionType.HURT.toString();
					break;
				case BAD:
					opercode = ActionType.BAD.toString();
					break;
				case HAPPY:
					opercode = ActionType.HAPPY.toString();
					break;
				case SICK:
					opercode = ActionType.SICK.toString();
					break;
				case HAND_IN_HAND:
					opercode = ActionType.HAND_IN_HAND.toString();
					break;
				case SHAMELESS:
					opercode = ActionType.SHAMELESS.toString();
					break;
				case STAND_HUG:
					opercode = ActionType.STAND_HUG.toString();
					break;
				default:
					break;
			}
		}
		return opercode;
	}

	//抽出关键字眼
	private HandleCoupleAction toHandleCoupleAction(String coupleAction) {

		// Both ACCEPT_DOUBLE_ACTION and MATCH_ACCEPT_DOUBLE_ACTION become ACCEPT, and both refuse
		// codes become REFUSE; any other DoubleActionType falls through to REFUSE. Its only caller
		// reaches it after findFirstByValue has already matched operCode in
		// processServicePushEvent.
		HandleCoupleAction handleCoupleAction = null;
		DoubleActionType doubleActionType = DoubleActionType.findFirstByValue(coupleAction);
		switch (doubleActionType) {
			case SEND_DOUBLE_ACTION:
				handleCoupleAction = HandleCoupleAction.REQUEST;
				break;
			case ACCEPT_DOUBLE_ACTION:
			case MATCH_ACCEPT_DOUBLE_ACTION:
				handleCoupleAction = HandleCoupleAction.ACCEPT;
				break;
			case REFUSE_DOUBLE_ACTION:
			case MATCH_REFUSE_DOUBLE_ACTION:
				handleCoupleAction = HandleCoupleAction.REFUSE;
				break;
			default:
				handleCoupleAction = HandleCoupleAction.REFUSE;
				break;
		}

		return handleCoupleAction;
	}



	/**
	 * Single-action request from the presenter layer. sendSingleAction reads mSingleActionType,
	 * mFurnitureTag and mFurniturePoint, and sets mStatus itself only when the message cannot be
	 * built.
	 */
	public static class SendSingleAction extends ActionTransaction {

		public int mCocosRequestSeqId 														= 0;

		public SingleActionType mSingleActionType 											= null;
		public String mFurnitureTag 														= "";
		public String mFurniturePoint 														= "";

		public boolean mRes_isSucc 															= true;
	}

	/**
	 * Couple-action request: mMeHandleCoupleAction becomes mRequest_code through
	 * handleCoupleActionToCode(..., true), and mCoupleActionType becomes mActionCode.
	 */
	public static class SendCoupleAction extends ActionTransaction {
		public int mCocosRequestSeqId 														= 0;

		public HandleCoupleAction mMeHandleCoupleAction 									= null;
		public CoupleActionType mCoupleActionType 											= null;
	}

	/**
	 * Filled in by handleLastActionsResponse: the mMe fields by applyMyLastAction and the mSpouse
	 * fields by applySpouseLastAction. A side with no records keeps its initial values.
	 */
	public static class GetLastActions extends ActionTransaction {
		public SingleActionType mMeLastSingleAction 										= null;
		public String mMeFurnitureTag;
		public String mMeFurniturePoint;

		public SingleActionType mSpouseLastSingleAction 									= null;
		public String mSpouseFurnitureTag;
		public String mSpouseFurniturePoint;
	}

	/**
	 * Pushed to the presenter for each incoming single or match action. mSingleActionType is
	 * forced to STAND for MATCH_STOP_SINGLE_ACTION and otherwise parsed from actionCode.
	 */
	public static class ReceivedSingleAction extends ActionEvent {
		public SingleActionType mSingleActionType 											= null;
		public String mFurnitureTag;
		public String mFurniturePoint;
	}

	/**
	 * Built both for live pushes and for history replayed in handleCoupleActions;
	 * mSpouseHandleCoupleAction says whether the partner requested, accepted or refused.
	 */
	public static class ReceivedCoupleAction extends ActionEvent {
		public HandleCoupleAction mSpouseHandleCoupleAction 								= null;
		public CoupleActionType mCoupleActionType 											= null;
	}

	/**
	 * processServicePushEvent expects mMsgPacket to hold operCode, actionCode and date, and for
	 * single and match actions also furnitureTag and furniturePoint; a missing key throws
	 * JSONException there.
	 */
	public static class ReceiveMsgPacket extends ActionEvent {
		public JSONObject mMsgPacket 														= null;
	}

	/**
	 * Carries the user-facing notice that handleInvalidAction pushes when ActionTextHelper does
	 * not recognize an actionCode.
	 */
	public static class ReceivedInvalidAction extends ActionEvent {
		public String mContent;
	}

	/**
	 * Base for pushed events. The object itself ends up under BaseEvent.OBJECT in the built JSON,
	 * which is what handleReceivedSingleAction and handleReceivedCoupleAction rely on when they
	 * cast it back.
	 */
	private static class ActionEvent extends PiggyEvent {
		@Override
		public JSONObject toJSONObject() {
			return PiggyEvent.buildJSONObject(CANONICAL_NAME, this);
		}
	}

	/**
	 * Base for incoming transactions; same encoding under the service name, plus the transaction
	 * id.
	 */
	private static class ActionTransaction extends Transaction {
		@Override
		public JSONObject toJSONObject(String id) {
			return Transaction.buildJSONObject(CANONICAL_NAME, id, this);
		}
	}

	/**
	 * Routes a presenter transaction by comparing its BaseEvent.ID with the canonical names of the
	 * three transaction classes; each handler casts BaseEvent.OBJECT back to its own class. A
	 * missing ID or an unknown name ends in LogConfig.Assert(false) rather than an exception
	 * thrown to the caller.
	 */
	@Override
	public int processUsrTransaction(JSONObject request) {
		try {
			String transactionName 															= null;
			try {
				transactionName 															= request.getString("BaseEvent.ID");
			} catch (JSONException e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}

			LogConfig.Assert(transactionName != null);

			if (transactionName.equals(GetLastActions.class.getCanonicalName())) {
				LogConfig.i("拉取动作aaa");
				requestLastActions(request);
			} else if (transactionName.equals(SendSingleAction.class.getCanonicalName())) {
				sendSingleAction(request);
			} else if (transactionName.equals(SendCoupleAction.class.getCanonicalName())) {
				sendCoupleAction(request);
			} else {
				LogConfig.Assert(false);
			}
		}
		catch(Exception ex)
		{
			LogConfig.i("ActionService catch exception " + ex.toString());

			LogConfig.Assert(false);
		}

		return 0;
	}

	/**
	 * Handles only ReceiveMsgPacket. The operCode picks the branch: a DoubleActionType match wins,
	 * then a MatchActionType match, and anything else is treated as a plain single action from the
	 * partner. Every branch ends in handleInvalidAction with the packet date.
	 */
	@Override
	public int processServicePushEvent(JSONObject event) {
		try {

			String eventName 																= null;
			try {
				eventName 																	= event.getString("BaseEvent.ID");
				LogConfig.Assert(eventName != null);
				if (eventName.equals(ReceiveMsgPacket.class.getCanonicalName())) {
					// The packet arrives as the Java object itself under BaseEvent.OBJECT, not as
					// nested JSON.
					ReceiveMsgPacket receiveMsgPacket 										= (ReceiveMsgPacket)event.get("BaseEvent.OBJECT");
					JSONObject msgObject 													= receiveMsgPacket.mMsgPacket;

					String operCode 														= msgObject.getString("operCode");
					String actionCode 														= msgObject.getString("actionCode");
					String date 															= msgObject.getString("date");

					// Both lookups run first, and the first non-null result picks the branch
					// below; a code that matched both would be handled as a couple action.
					DoubleActionType doubleActionType 										= ActionProtocol.DoubleActionType.findFirstByValue(operCode);
					MatchActionType matchActionType 										= ActionProtocol.MatchActionType.findFirstByValue(operCode);
					if (doubleActionType != null) { //双人动作
						//接受对方邀请、或者对方拒绝我的邀请

						ReceivedCoupleAction receivedCoupleAction 							= new ReceivedCoupleAction();
						receivedCoupleAction.mSpouseHandleCoupleAction 						= toHandleCoupleAction(operCode);
						receivedCoupleAction.mCoupleActionType 								= toCoupleActionType(actionCode);

						String content 														= getCoupleActionText(operCode, actionCode);
						handleReceivedCoupleAction(receivedCoupleAction.toJSONObject(), date, content);
						// The partner's acceptance is written to chat with the current time rather
						// than the packet date. A request is written only when ActionTextHelper
						// says the action can be force-executed, and a refusal is announced but
						// never written.
						if (receivedCoupleAction.mSpouseHandleCoupleAction == HandleCoupleAction.ACCEPT) 						//如果对方接受了，需要记录数据库
						{
							if (!TextUtils.equals(content, ""))
							{
								// The owner argument is the own person id with "1" appended, the
								// same form every chat write in this class uses.
								ChatService.writeActionMsgToDB(content, PiggyDate.getDateInMillisecond(), GlobalContext.getPersonId() + "1");
							}
						} else if (receivedCoupleAction.mSpouseHandleCoupleAction == HandleCoupleAction.REQUEST) 				//如果可强制执行，需要写数据库
                        {
							if (ActionTextHelper.canDoubleActionForceExec(actionCode))
							{
								if (!TextUtils.equals(content, ""))
								{
									ChatService.writeActionMsgToDB(content, PiggyDate.getDateInMillisecond(), GlobalContext.getPersonId() + "1");
								}
							}
						}
					} else if (matchActionType != null) { //配合动作
						// A partner's match stop is shown as STAND whatever actionCode says. The
						// chat text still comes from actionCode through the end-text branch, so
						// the line names the action that ended.
						if (MatchActionType.MATCH_STOP_SINGLE_ACTION == matchActionType) {
							ReceivedSingleAction receivedSingleAction 						= new ReceivedSingleAction();
							receivedSingleAction.mSingleActionType 							= SingleActionType.STAND;
							receivedSingleAction.mFurnitureTag 								= msgObject.getString("furnitureTag");
							receivedSingleAction.mFurniturePoint 							= msgObject.getString("furniturePoint");
							handleReceivedSingleAction(receivedSingleAction.toJSONObject(), operCode, actionCode);

							String text = getSingleActionText(operCode, actionCode);
							if (!text.equals("")) {
								ChatService.writeActionMsgToDB(text, date,
										GlobalContext.getPersonId() + "1");
							}
						} else {
							// Other match codes parse the pose from actionCode, just like a plain
							// single action.
							ReceivedSingleAction receivedSingleAction 						= new ReceivedSingleAction();
							receivedSingleAction.mSingleActionType 							= toSingleActionType(actionCode);
							receivedSingleAction.mFurnitureTag 								= msgObject.getString("furnitureTag");
							receivedSingleAction.mFurniturePoint 							= msgObject.getString("furniturePoint");
							handleReceivedSingleAction(receivedSingleAction.toJSONObject(), operCode, actionCode);

							String text = getSingleActionText(operCode, actionCode);
							if (!text.equals("")) {
								ChatService.writeActionMsgToDB(text, date,
										GlobalContext.getPersonId() + "1");
							}
						}
					} else { //单人动作

						// handleReceivedSingleAction gets the raw operCode here, so its
						// notification uses start wording only when the code is
						// START_SINGLE_ACTION.
						ReceivedSingleAction receivedSingleAction 							= new ReceivedSingleAction();
						receivedSingleAction.mSingleActionType 								= toSingleActionType(actionCode);
						receivedSingleAction.mFurnitureTag 									= msgObject.getString("furnitureTag");
						receivedSingleAction.mFurniturePoint 								= msgObject.getString("furniturePoint");
						handleReceivedSingleAction(receivedSingleAction.toJSONObject(), operCode, actionCode);

						String text = getSingleActionText(operCode, actionCode);
						if (!text.equals("")) {
							ChatService.writeActionMsgToDB(text, date,
									GlobalContext.getPersonId() + "1");
						}
					}

					// Runs after the normal handling, so an unrecognized actionCode still gets its
					// placeholder chat line. The packet date is what ChatDAO is searched by.
					handleInvalidAction(date, actionCode);
				} else {
					LogConfig.Assert(false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
		catch(Exception ex)
		{
			LogConfig.i("ActionService catch exception " + ex.toString());

			LogConfig.Assert(false);
		}

		return 0;
	}

	/* pkg */
	class ActionRecord {
		/**
		 * One parsed history entry. furnitureTag and furniturePoint are filled only for
		 * single-action types, and the apply methods may rewrite actionCode to STAND.
		 */
		public String type;
		public String actionCode;
		public String date;
		public String furnitureTag;
		public String furniturePoint;
	}

	/**
	 * Queues a fetch of the whole action history. The id from TcpMsg.generateMsgId is given both
	 * to the request builder and to the resend queue, and ActionListCallback receives this service
	 * and the transaction. Nothing is queued when TcpManager reports no server connection.
	 */
	private void requestLastActions(JSONObject transaction) {
		try {
			GetLastActions getLastActions 											= (GetLastActions) (transaction.get("BaseEvent.OBJECT"));
			if (TcpManager.getInstance().isServerConnected()) {
				final ActionMessage actionMessageSend 								= new ActionMessage();
				int date 															= TcpMsg.generateMsgId();
				final JSONObject requestJson 										= ActionProtocolImpl.buildGetAllActionMessage(actionMessageSend, date);
				// A null build result answers the transaction at once with FAIL.
				if (requestJson != null) {
					TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(date, RESEND_FLAG, RESEND_TIMEOUT, requestJson, new ActionListCallback(this, transaction));
				} else {
					getLastActions.mStatus = Transaction.Status.FAIL;
					PresenterDispatcher.getInstance().respondTransaction(transaction);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	/**
	 * Parses the history array into three lists. The loop runs from the last index down to 0, so
	 * each list holds records in reverse array order: with own records at indexes 0 and 1, index 1
	 * is first and is the one applyMyLastAction reads. A record missing a field throws
	 * JSONException and only that record is skipped.
	 */
	void handleLastActionsResponse(JSONArray actionListArray, JSONObject transaction) {

		List<ActionRecord> meActionRecord 												= new ArrayList<ActionRecord>();
		List<ActionRecord> spouseActionRecord 											= new ArrayList<ActionRecord>();
		List<ActionRecord> coupleActionRecord 											= new ArrayList<ActionRecord>();
		for (int i = actionListArray.length() - 1; i >= 0; i--) {
			try {
				ActionRecord actionRecord 												= new ActionRecord();
				JSONObject actionJson 													= actionListArray.getJSONObject(i);
				actionRecord.type 														= actionJson.getString("type");
				actionRecord.actionCode 												= actionJson.getString("actionCode");
				actionRecord.date 														= actionJson.getString("date");
				String id 																= actionJson.getString("id");
				if (actionRecord.type == null || actionRecord.actionCode == null) {
					continue;
				}

				// Single records also need furniture fields. A null id or one equal to the own
				// person id marks the record as the user's own, and any other id marks it as the
				// spouse's. Types outside the five listed are dropped.
				if (actionRecord.type.equals("singleActionStart") || actionRecord.type.equals("singleActionEnd")) {
					actionRecord.furnitureTag 											= actionJson.getString("furnitureTag");
					actionRecord.furniturePoint 										= actionJson.getString("furniturePoint");
					if (id == null || id.equals(GlobalContext.getPersonId())) {
						meActionRecord.add(actionRecord);
					} else {
						spouseActionRecord.add(actionRecord);
					}
				} else if (actionRecord.type.equals("doubleActionAccepted") || actionRecord.type.equals("doubleActionRefused") || actionRecord.type.equals("doubleActionRequest")) {
					coupleActionRecord.add(actionRecord);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Own state, spouse state and couple replays are applied before the transaction is
		// answered with SUCCESS, so the preferences are already updated when the presenter gets
		// the answer.
		try {
			GetLastActions getLastActions 												= (GetLastActions) (transaction.get("BaseEvent.OBJECT"));
			applyMyLastAction(meActionRecord, getLastActions);
			applySpouseLastAction(spouseActionRecord, getLastActions);
			handleCoupleActions(coupleActionRecord);
			getLastActions.mStatus 														= Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(transaction);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes element 0 without sorting, the record from the highest array index. An end record is
	 * turned into STAND before storing: after singleActionEnd with code SLEEP the stored pose is
	 * STAND. The pose key is overwritten only when the code parses, but both furniture keys always
	 * are.
	 */
	private void applyMyLastAction(List<ActionRecord> meActionRecord, GetLastActions getLastActions) {
		if (meActionRecord != null && meActionRecord.size() > 0) {
			ActionRecord lastRecord											= meActionRecord.get(0);

			if (lastRecord.type.equals("singleActionStart"))
			{
				String content = getSingleActionText(SingleActionOperType.START_SINGLE_ACTION.toString(), lastRecord.actionCode);
			}
			else if (lastRecord.type.equals("singleActionEnd"))
			{
				String content = getSingleActionText(SingleActionOperType.STOP_SINGLE_ACTION.toString(), lastRecord.actionCode);
			}

			if (lastRecord.type.equals("singleActionEnd"))
			{
				// Rewriting the record itself means the store, the returned value and the log line
				// below all see STAND.
				lastRecord.actionCode = PoseAction.STAND.toString();
			}
			if (toSingleActionType(lastRecord.actionCode) != null) {
				ActionPreference.getInstance().setString("MY_LAST_SINGLE_ACTION", toSingleActionType(lastRecord.actionCode).name());
			}
			ActionPreference.getInstance().setString("MY_FURNITURE_TAG", lastRecord.furnitureTag);
			ActionPreference.getInstance().setString("MY_FURNITURE_POINT", lastRecord.furniturePoint);
			getLastActions.mMeLastSingleAction 										= toSingleActionType(lastRecord.actionCode);
			getLastActions.mMeFurnitureTag 											= lastRecord.furnitureTag;
			getLastActions.mMeFurniturePoint 										= lastRecord.furniturePoint;

			LogConfig.i("GET ALL 收到自己的状态 " + getLastActions.mMeLastSingleAction);
		}
	}

	/**
	 * Unlike the own side, every spouse record is replayed in ActionDateComparator order. Each
	 * start or end writes a chat line with the record's own date and passes through
	 * handleInvalidAction. Only the last record in that order becomes the stored and returned
	 * spouse state.
	 */
	private void applySpouseLastAction(List<ActionRecord> spouseActionRecord, GetLastActions getLastActions) {

		if (spouseActionRecord == null || spouseActionRecord.size() == 0) {
			return;
		}

		sortActionsByTime(spouseActionRecord);

		int size 																	= spouseActionRecord.size();
		for (int i = 0; i < size; ++i) {
			ActionRecord actionRecord 												= spouseActionRecord.get(i);
			String content 															= "";
			if (actionRecord.type.equals("singleActionStart")) {
				content 															= getSingleActionText(MatchActionType.MATCH_START_SINGLE_ACTION.toString(), actionRecord.actionCode);
			} else if (actionRecord.type.equals("singleActionEnd")) {
				content 															= getSingleActionText(MatchActionType.MATCH_STOP_SINGLE_ACTION.toString(), actionRecord.actionCode);
			}

			if (!content.equals("")) {
				ChatService.writeActionMsgToDB(content, actionRecord.date, GlobalContext.getPersonId() + "1");
			}

			handleInvalidAction(actionRecord.date, actionRecord.actionCode);
		}

		// The last element after sorting counts as current; an end record means the spouse is
		// standing.
		ActionRecord lastRecord 												= spouseActionRecord.get(spouseActionRecord.size() - 1);

		if (lastRecord.type.equals("singleActionEnd")) {
			lastRecord.actionCode 												= PoseAction.STAND.toString();
		}
		if (toSingleActionType(lastRecord.actionCode) != null) {
			ActionPreference.getInstance().setString("SPOUSE_LAST_SINGLE_ACTION", toSingleActionType(lastRecord.actionCode).name());
		}
		ActionPreference.getInstance().setString("SPOUSE_FURNITURE_TAG", lastRecord.furnitureTag);
		ActionPreference.getInstance().setString("SPOUSE_FURNITURE_POINT", lastRecord.furniturePoint);
		getLastActions.mSpouseLastSingleAction 										= toSingleActionType(lastRecord.actionCode);
		getLastActions.mSpouseFurnitureTag 											= lastRecord.furnitureTag;
		getLastActions.mSpouseFurniturePoint 										= lastRecord.furniturePoint;

		LogConfig.i("GET ALL 收到对方状态 " + getLastActions.mSpouseLastSingleAction);
	}

	/**
	 * Replays couple history in ActionDateComparator order, pushing a ReceivedCoupleAction and a
	 * notification for each of the three known types. Only accepted actions are written to chat,
	 * using the record's date. Any other type hits continue and skips handleInvalidAction and the
	 * logging.
	 */
	private void handleCoupleActions(List<ActionRecord> coupleActionRecord) {

		if (coupleActionRecord == null || coupleActionRecord.size() == 0) {
			return;
		}

		sortActionsByTime(coupleActionRecord);

		int size 																	= coupleActionRecord.size();
		for (int i = 0; i < size; i++) {
			ReceivedCoupleAction receivedCoupleAction 								= new ReceivedCoupleAction();
			String type 															= coupleActionRecord.get(i).type;
			receivedCoupleAction.mCoupleActionType 									= toCoupleActionType(coupleActionRecord.get(i).actionCode);

			if (type.equals("doubleActionRequest")) {
				receivedCoupleAction.mSpouseHandleCoupleAction 						= HandleCoupleAction.REQUEST;
				String content 														= getCoupleActionText(DoubleActionType.SEND_DOUBLE_ACTION.toString(), coupleActionRecord.get(i).actionCode);
				handleReceivedCoupleAction(receivedCoupleAction.toJSONObject(), coupleActionRecord.get(i).date, content);
			} else if (type.equals("doubleActionRefused")) {
				receivedCoupleAction.mSpouseHandleCoupleAction 						= HandleCoupleAction.REFUSE;
				String content 														= getCoupleActionText(DoubleActionType.REFUSE_DOUBLE_ACTION.toString(), coupleActionRecord.get(i).actionCode);
				handleReceivedCoupleAction(receivedCoupleAction.toJSONObject(), coupleActionRecord.get(i).date, content);
			} else if (type.equals("doubleActionAccepted")) {
				receivedCoupleAction.mSpouseHandleCoupleAction 						= HandleCoupleAction.ACCEPT;
				String content 														= getCoupleActionText(DoubleActionType.ACCEPT_DOUBLE_ACTION.toString(), coupleActionRecord.get(i).actionCode);
				handleReceivedCoupleAction(receivedCoupleAction.toJSONObject(), coupleActionRecord.get(i).date, content);
				if (!TextUtils.equals(content, ""))
				{
					ChatService.writeActionMsgToDB(content, coupleActionRecord.get(i).date,
							GlobalContext.getPersonId() + "1");
				}
			} else {
				continue;
			}
			handleInvalidAction(coupleActionRecord.get(i).date, coupleActionRecord.get(i).actionCode);

			LogConfig.i("GET ALL 收到双人动作 " + receivedCoupleAction.mSpouseHandleCoupleAction);
			LogConfig.i("GET ALL 收到双人动作 " + receivedCoupleAction.mCoupleActionType + " ", coupleActionRecord.get(i).actionCode);
		}
	}

	/**
	 * Sorts the list in place. The order is whatever ActionDateComparator defines, and both replay
	 * methods depend on it.
	 */
	private void sortActionsByTime(List<ActionRecord> actionRecord) {
		Collections.sort(actionRecord, new ActionDateComparator(this));
	}

	/**
	 * STAND is sent as a stop of the current pose, not as a start of STAND. With
	 * MY_LAST_SINGLE_ACTION stored as SIT_READ, sending STAND gives request code
	 * STOP_SINGLE_ACTION and action code PoseAction.SIT_READ. Any other pose goes out as
	 * START_SINGLE_ACTION with its own code. A null mSingleActionType gives a null code, and
	 * nothing is sent.
	 */
	private void sendSingleAction(JSONObject transaction) {
		try {
			SendSingleAction sendSingleAction 											= (SendSingleAction) (transaction.get("BaseEvent.OBJECT"));
			final ActionRequest actionRequest 											= new ActionRequest();
			actionRequest.mActionCode 													= singleActionToCode(sendSingleAction.mSingleActionType);
			if (actionRequest.mActionCode != null) {
				actionRequest.mFurnitureTag 											= sendSingleAction.mFurnitureTag;
				actionRequest.mFurniturePoint 											= sendSingleAction.mFurniturePoint;
				if (actionRequest.mActionCode.equals(PoseAction.STAND.toString())) {												//需要转一下
					actionRequest.mRequest_code 										= SingleActionOperType.STOP_SINGLE_ACTION.getText();
					// With nothing stored, the default is the sent type itself, so the stop names
					// STAND. A stored name that is no constant makes valueOf throw
					// IllegalArgumentException; that is not a JSONException, so it leaves this
					// method and reaches the catch in processUsrTransaction.
					String poseAction 													= ActionPreference.getInstance().getString("MY_LAST_SINGLE_ACTION".toString(), sendSingleAction.mSingleActionType.toString());
					SingleActionType state 												= SingleActionType.valueOf(poseAction);
					actionRequest.mActionCode 											= singleActionToCode(state);
				} else {
					actionRequest.mRequest_code 										= SingleActionOperType.START_SINGLE_ACTION.getText();
				}

				// mDate carries wall-clock milliseconds; the generated message id is separate and
				// goes to both the builder and the resend queue.
				actionRequest.mDate 													= PiggyDate.getDateInMillisecond();
				int date 																= TcpMsg.generateMsgId();
				final JSONObject requestJson 											= ActionProtocolImpl.buildActionMessage(actionRequest, date);

				if (requestJson != null) {
					// SingleActionCallback gets the request as sent, including a rewritten stop
					// code.
					TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(date, RESEND_FLAG, RESEND_TIMEOUT, requestJson, new SingleActionCallback(this, sendSingleAction, actionRequest, transaction));
				} else {
					sendSingleAction.mStatus 											= Transaction.Status.FAIL;
					PresenterDispatcher.getInstance().respondTransaction(transaction);
					LogConfig.i("发送单人动作失败 " + actionRequest.mRequest_code + " " + actionRequest.mActionCode);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	/**
	 * Always uses source true, so a local accept or refuse goes out as ACCEPT_ or
	 * REFUSE_DOUBLE_ACTION, never as the MATCH_ variants. Unlike sendSingleAction, it queues the
	 * message even when mActionCode is null; only a null build result fails the transaction.
	 */
	private void sendCoupleAction(JSONObject transaction) {
		try {

			SendCoupleAction sendCoupleAction 											= (SendCoupleAction) (transaction.get("BaseEvent.OBJECT"));
			final ActionRequest actionRequest 											= new ActionRequest();
			actionRequest.mActionCode 													= coupleActionToCode(sendCoupleAction.mCoupleActionType);

			actionRequest.mRequest_code 												= handleCoupleActionToCode(sendCoupleAction.mMeHandleCoupleAction, true);

			actionRequest.mDate 														= PiggyDate.getDateInMillisecond();
			int date 																	= TcpMsg.generateMsgId();
			final JSONObject requestJson 												= ActionProtocolImpl.buildActionMessage(actionRequest, date);
			if (requestJson != null) {
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(date, RESEND_FLAG, RESEND_TIMEOUT, requestJson, new CoupleActionCallback(this, sendCoupleAction, transaction, actionRequest));

			} else {
				sendCoupleAction.mStatus 												= Transaction.Status.FAIL;
				PresenterDispatcher.getInstance().respondTransaction(transaction);
				LogConfig.i("发送双人动作失败 " + actionRequest.mRequest_code + " " + actionRequest.mActionCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	/**
	 * Every received single action counts as the partner's. When the pose parsed, the event goes
	 * to the presenter and the SPOUSE_ keys are overwritten, so getSpouseLocalState returns it
	 * from then on. A notification goes out through ServiceDispatcher only when ActionTextHelper
	 * gives non-empty text. A null pose drops the event entirely.
	 */
	private void handleReceivedSingleAction(JSONObject transaction, String operCode, String actionCode) {
		try {
			ReceivedSingleAction receivedSingleAction 									= (ReceivedSingleAction) (transaction.get("BaseEvent.OBJECT"));
			if (receivedSingleAction.mSingleActionType != null) {
				PresenterDispatcher.getInstance().serverPushEvent(transaction);
				ActionPreference.getInstance().setString("SPOUSE_LAST_SINGLE_ACTION", receivedSingleAction.mSingleActionType.name());				//存储最后收到的单人状态
				ActionPreference.getInstance().setString("SPOUSE_FURNITURE_TAG", receivedSingleAction.mFurnitureTag);
				ActionPreference.getInstance().setString("SPOUSE_FURNITURE_POINT", receivedSingleAction.mFurniturePoint);

				LogConfig.i("收到单人动作 " + receivedSingleAction.mSingleActionType);

				GlobalService.ReceivedNotificationFromServer receivedNotificationFromServer 			= new GlobalService.ReceivedNotificationFromServer();
				String content 															= getSingleActionText(operCode, actionCode);
				if (!content.equals(""))
				{
					receivedNotificationFromServer.mContent 							= content;
					ServiceDispatcher.getInstance().serverPushEvent(receivedNotificationFromServer.toJSONObject());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	/**
	 * Unlike the single path, the event reaches the presenter even when the couple type is null.
	 * The caller computes the notification text; an empty string suppresses the notification, and
	 * WAKEUP also sets mIsWakeUp on it.
	 */
	private void handleReceivedCoupleAction(JSONObject transaction, String operCode, String content) {
		try {
			ReceivedCoupleAction receivedCoupleAction 									= (ReceivedCoupleAction) (transaction.get("BaseEvent.OBJECT"));
			PresenterDispatcher.getInstance().serverPushEvent(transaction);				//告知UI处理对方双人动作请求

			LogConfig.i("收到双人动作 " + receivedCoupleAction.mCoupleActionType, receivedCoupleAction.mSpouseHandleCoupleAction);
			GlobalService.ReceivedNotificationFromServer receivedNotificationFromServer 				= new GlobalService.ReceivedNotificationFromServer();
			if (!content.equals(""))
			{
				receivedNotificationFromServer.mContent 								= content;
				if (CoupleActionType.WAKEUP == receivedCoupleAction.mCoupleActionType)
				{
					receivedNotificationFromServer.mIsWakeUp 							= true;
				}
				ServiceDispatcher.getInstance().serverPushEvent(receivedNotificationFromServer.toJSONObject());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}



	/**
	 * Acts only when ActionTextHelper rejects actionCode. Every caller passes a message date as
	 * the first argument, used both to look up an existing chat message and as the date of the
	 * placeholder. The presenter hears about it only when no message exists at that date, but the
	 * placeholder is written either way.
	 */
	private void handleInvalidAction(String operCode, String actionCode) {

		if (!ActionTextHelper.isActionValid(actionCode)) {
			// 如果本地没有该消息，更新最新消息为无效动作
			if (ChatDAO.getMsgByDate(operCode) == null) {
				ReceivedInvalidAction receivedInvalidAction 						= new ReceivedInvalidAction();
				receivedInvalidAction.mContent 										= "对方给你发送了一个新动作，当前版本暂不支持查看，请尽快更新软件哦~";

				PresenterDispatcher.getInstance().serverPushEvent(receivedInvalidAction.toJSONObject());
			}

			//还要写数据库
			ChatService.writeActionMsgToDB("当前版本暂不支持查看此动作。", operCode, GlobalContext.getPersonId() + "1");
		}
	}

	/* pkg */final String getCoupleActionText(String requestCode, String actionCode) {
		// Compares requestCode with the toString() of the DoubleActionType constants. SEND gets
		// request text, either accept code gets accept text, and every other value, unknown codes
		// included, falls through to refuse text. Callers treat an empty result as no text.
		String content = "";
		if (requestCode.equals(DoubleActionType.SEND_DOUBLE_ACTION.toString())) {
			content = ActionTextHelper.getRequestDoubleTextByCode(actionCode);
		}		//请求你与我双人动作
		else if (requestCode.equals(DoubleActionType.ACCEPT_DOUBLE_ACTION.toString()) || requestCode.equals(DoubleActionType.MATCH_ACCEPT_DOUBLE_ACTION.toString())) {
			content = ActionTextHelper.getAcceptDoubleTextByCode(actionCode);
		}		//接受双人动作
		else {
			content = ActionTextHelper.getRefuseDoubleTextByCode(actionCode);
		}		//拒绝双人动作

		return content;
	}

	/**
	 * START_SINGLE_ACTION or MATCH_START_SINGLE_ACTION gives start text; any other request code,
	 * stop codes included, gives end text.
	 */
	String getSingleActionText(String requestCode, String actionCode)
	{
		String content = "";
		if (requestCode.equals(SingleActionOperType.START_SINGLE_ACTION.toString()) || requestCode.equals(MatchActionType.MATCH_START_SINGLE_ACTION.toString())) {
			content = ActionTextHelper.getStartSingleTextByCode(actionCode);
		}		//开始单人动作
		else {
			content = ActionTextHelper.getEndSingleTextByCode(actionCode);
		}		//结束单人动作

		return content;
	}
}
