/*
 * Turns scene requests for the user's avatar into solo poses (single actions) and two-person
 * actions (couple actions), sends them to ActionService through ServiceDispatcher, and keeps both
 * partners' last pose and furniture spot in memory. A locally sent action is drawn at once. The
 * ActionHandler registered in the constructor then routes the service's replies and pushed partner
 * events back into the handle methods. Those methods confirm or roll back the pose, ack the Cocos
 * request by its sequence id, update lamps, tasks and statistics, or queue dialogs. Every drawing
 * goes through applySingleAction or performCoupleAction, which turn the enum into the animation
 * name that Role plays.
 */
package com.obvilor.minius.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.common.UserProfile;
import com.obvilor.common.UserProfile.NetworkStatus;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.CommonVal;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.ModuleEnum;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.role.Role;
import com.obvilor.minius.lamp.LampManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.layoututils.CustomToast.ToastType;
import com.obvilor.minius.petcat.petaction.PetActionManager;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.minius.userguidetask.UGTaskManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.action.ActionService;
import com.obvilor.service.action.ActionService.CoupleActionType;
import com.obvilor.service.action.ActionService.SingleActionType;
import com.obvilor.service.lamp.LampDataStruct.LampTypesEnum;
import com.obvilor.service.levelsystem.LevelSysService;
import com.obvilor.service.task.TaskDataStruct.TaskTypeList;
import com.obvilor.utils.CommonUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;
import com.obvilor.utils.umengsocial.UmengStatistics.ActionEvent;
import com.obvilor.utils.umengsocial.UmengStatistics.Event_3_9_0;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through getInstance(), so every caller shares one copy of both partners' pose state
 * and one registered handler.
 */
public class ActionManager {
    // 单例
    private static ActionManager instance = null;
    /**
     * Registration happens once here, so the dispatcher holds the handler before any request can
     * be sent with its key.
     */
    private ActionManager() {
        registerHandlers();
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still build and register only
     * one instance.
     */
    public static synchronized ActionManager getInstance() {
        if (instance == null) {
            instance = new ActionManager();
        }
        return instance;
    }
    /**
     * Reads the gender flag from the current profile on each call instead of caching it, so a
     * changed profile applies to the next action.
     */
    final boolean isMale2() {
        final UserProfile userProfile = GlobalApp.getUserProfile();
        return userProfile.isMale();
    }
    /**
     * Unregisters the handler when the instance is collected; a failure in super.finalize() is
     * only printed, so unregistering still runs.
     */
    @Override
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        unregisterHandlers();
    }
    
    /**
     * Maps the scene's state string to a SingleActionType. Gendered poses are filtered: "dog" and
     * "washboard" map only for a male profile, and "cat" only for a female one. For the other
     * gender, or for any unknown string, sat stays null and nothing is sent or counted. The
     * furniture tag and point pass through unchanged.
     */
    public void handleState(int cocosRequestSeqId, String state, String furnitureTag, String furniturePoint) {
    	if (null == state) {
    		return;
    	}
    	
    	ActionService.SingleActionType sat = null;
    	switch (state) {
    	case "stand":
    		sat = ActionService.SingleActionType.STAND;
    		break;
    	case "read":
    		sat = ActionService.SingleActionType.SIT_READ;
    		break;
    	case "eat":
    		sat = ActionService.SingleActionType.SIT_EAT;
    		break;
		case "shower":
			sat = ActionService.SingleActionType.SHOWER;
			break;
		case "shakeLegSit":
			sat = ActionService.SingleActionType.SHAKE_LEG_SIT;
			break;
		case "sleep":
			sat = ActionService.SingleActionType.SLEEP;
			break;
		case "angry":
			sat = ActionService.SingleActionType.ANGRY;
			break;
		case "sorry":
			sat = ActionService.SingleActionType.SORRY;
			break;
		case "sad":
			sat = ActionService.SingleActionType.SAD;
			break;
		case "dog":
			if (GlobalApp.getUserProfile().isMale())
				sat = ActionService.SingleActionType.DOG;
			break;
		case "cat":
			if (!GlobalApp.getUserProfile().isMale())
				sat = ActionService.SingleActionType.CAT;
			break;
		case "washboard":
			if (GlobalApp.getUserProfile().isMale())
				sat = ActionService.SingleActionType.WASHBOARD;
			break;
		case "work":
			sat = ActionService.SingleActionType.WORK;
			break;
		case "entertainment":
			sat = ActionService.SingleActionType.ENTERTAINMENT;
			break;
    	}
    	// The pose is drawn inside sendSingleAction before any reply, and the statistics upload
    	// also happens here, before the server confirms.
    	if (sat != null) {
	    	sendSingleAction(cocosRequestSeqId, sat, furnitureTag, furniturePoint);
	    	uploadSingleEvent(sat);
    	}
    }
    
    /**
     * Same mapping for couple actions; "hurt" maps only for a female profile. Every mapped action
     * is sent as REQUEST. "wakeup" is accepted even though it is in neither the simple nor the
     * intimate set below.
     */
    public void handleAction(int cocosRequestSeqId, String action) {
    	if (null == action) {
    		return;
    	}
    	
    	ActionService.CoupleActionType cat = null;
    	switch (action) {
    	case "touch":
    		cat = ActionService.CoupleActionType.TOUCH;
    		break;
    	case "happy":
    		cat = ActionService.CoupleActionType.HAPPY;
    		break;
    	case "hug":
    		cat = ActionService.CoupleActionType.HUG;
    		break;
    	case "wakeup":
    		cat = ActionService.CoupleActionType.WAKEUP;
    		break;
    	case "miss":
    		cat = ActionService.CoupleActionType.MISS;
    		break;
    	case "hurt":
    		if (!GlobalApp.getUserProfile().isMale())
    			cat = ActionService.CoupleActionType.HURT;
    		break;
    	case "standHug":
    		cat = ActionService.CoupleActionType.STAND_HUG;
    		break;
    	case "bad":
    		cat = ActionService.CoupleActionType.BAD;
    		break;
    	case "kiss":
    		cat = ActionService.CoupleActionType.KISS;
    		break;
    	case "sick":
    		cat = ActionService.CoupleActionType.SICK;
    		break;
    	case "handInHand":
    		cat = ActionService.CoupleActionType.HAND_IN_HAND;
    		break;
    	case "shameless":
    		cat = ActionService.CoupleActionType.SHAMELESS;
    		break;
    	}
    	if (cat != null) {
	    	sendCoupleAction(cocosRequestSeqId, ActionService.HandleCoupleAction.REQUEST, cat);
	    	uploadCoupleEvent(cat);
    	}
    }
    
    // ActionHandler
    private Handler handler;
    /**
     * Two registrations: the respond handler receives replies to this manager's own transactions,
     * and following ActionService's canonical name delivers events the service pushes, such as the
     * partner's actions.
     */
    private void registerHandlers() {
        handler = new ActionHandler(this);
        PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
        PresenterDispatcher.getInstance().followEvent(ActionService.class.getCanonicalName(), handler);
    }
    /**
     * Uses the same key and class name as registerHandlers; a null handler means nothing was
     * registered, so there is nothing to remove.
     */
    private void unregisterHandlers() {
        if (handler != null) {
            PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
            PresenterDispatcher.getInstance().unFollowEvent(ActionService.class.getCanonicalName(), handler);
        }
    }
    /**
     * Handles only messages whose obj is a JSONObject. The event sits under the key
     * "BaseEvent.OBJECT", and its runtime type picks the manager method. Other obj types and
     * unlisted event types fall through. Both catch blocks print the trace and trip a false
     * assert, so an exception stays inside handleMessage.
     */
    class ActionHandler extends Handler {
        private ActionManager manager = null;
        public ActionHandler(ActionManager inManager) {
            manager = inManager;
        }
        @Override
        public void handleMessage(Message inMsg) {
            try {
                if (inMsg.obj instanceof JSONObject) {
                    try {
                        JSONObject jsonObject = (JSONObject) inMsg.obj;
                        LogConfig.i(jsonObject);
                        BaseEvent evt = (BaseEvent) jsonObject.get("BaseEvent.OBJECT");
                        if (evt instanceof ActionService.GetLastActions) {
                            manager.handleLastActions((ActionService.GetLastActions) evt);
                        } else if (evt instanceof ActionService.ReceivedSingleAction) {
                            manager.handleReceivedSingleAction((ActionService.ReceivedSingleAction) evt);
                        } else if (evt instanceof ActionService.ReceivedCoupleAction) {
                            manager.handleReceivedCoupleAction((ActionService.ReceivedCoupleAction) evt);
                        } else if (evt instanceof ActionService.SendSingleAction) {
                            manager.handleSendSingleResult((ActionService.SendSingleAction) evt);
                        } else if (evt instanceof ActionService.SendCoupleAction) {
                            manager.handleSendCoupleResult((ActionService.SendCoupleAction) evt);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogConfig.Assert(false);
                    }
                }
            } catch(Exception e) {
            	e.printStackTrace();
            	LogConfig.Assert(false);
            }
        }
    };
    
    // SingleAction
    private ActionService.SingleActionType currentSingleState = ActionService.SingleActionType.STAND;
    /**
     * Package-visible. The parameters of sendSingleAction and applySingleAction use the same names
     * and hide these fields inside those methods.
     */
    String furnitureTag = "";
    String furniturePoint = "";
    /**
     * Partner's pose and spot, set from pushed ReceivedSingleAction events, the last-actions reply
     * or local storage. The SLEEP case of getSingleActionName also reads it.
     */
    private ActionService.SingleActionType spouseSingleState = ActionService.SingleActionType.STAND;
    private String spouseFurnitureTag = "";
    private String spouseFurniturePoint = "";

    /**
     * Sends the request, then draws the pose at once without waiting for the reply. Here
     * furnitureTag and furniturePoint are the parameters. The fields keep the previous spot until
     * a confirmed reply, which lets handleSendSingleResult restore it. The scene sequence id
     * travels on the event so the reply acks the same request.
     */
    void sendSingleAction(int cocosRequestSeqId, ActionService.SingleActionType singleAction, String furnitureTag,
            String furniturePoint) {
        // A null type sends nothing, draws nothing and changes no state.
        if (null == singleAction) {
            return;
        }
        LogConfig.i("CocosSendSingleAction " + cocosRequestSeqId, singleAction);
        final ActionService.SendSingleAction evt = new ActionService.SendSingleAction();
        evt.mCocosRequestSeqId = cocosRequestSeqId;
        evt.mSingleActionType = singleAction;
        evt.mFurnitureTag = furnitureTag;
        evt.mFurniturePoint = furniturePoint;
        ServiceDispatcher.getInstance().userRequestTransaction(evt.toJSONObject(handler.toString()));
        // With isMale2() as fromSpouse, applySingleAction puts the pose on its true role for
        // either gender (traced there), so this always draws the local avatar.
        applySingleAction(evt.mSingleActionType, isMale2(), furnitureTag, furniturePoint);
    }
    /**
     * Three outcomes. Transport success with mRes_isSucc true: lamps update, the ack is true, and
     * the sent pose becomes the confirmed one. Transport success but refused (the spot is taken):
     * the ack is false and the confirmed pose is drawn over the one just applied. Transport
     * failure: the profile is marked offline, a relogin check runs if the main activity exists,
     * then the ack is false and the same rollback runs.
     */
    private void handleSendSingleResult(ActionService.SendSingleAction evt) {
        if (Transaction.Status.SUCCESS == evt.mStatus) {
            if (evt.mRes_isSucc) {
            	lampForSingle(evt.mSingleActionType);
            	// Compares against currentSingleState before it is overwritten below, so a move
            	// from SAD or ANGRY to STAND resets the lamp that lampForSingle set for that mood.
            	// Assigning the state first would hide the old mood.
            	if (ActionService.SingleActionType.STAND == evt.mSingleActionType && 
            		(ActionService.SingleActionType.SAD == currentSingleState || ActionService.SingleActionType.ANGRY == currentSingleState)) {
            		LampManager.lampResetLight();
            	}
                Android2CocosMsgManager.getInstance().sendAck(evt.mCocosRequestSeqId, CommonVal.LEVEL_SCENE,
                        ModuleEnum.MODULE_house, true, "");
                // Only here does a sent pose become the confirmed state used for later rollbacks
                // and redraws.
                currentSingleState = evt.mSingleActionType;
                furnitureTag = evt.mFurnitureTag;
                furniturePoint = evt.mFurniturePoint;
                // 成功做出某一动作，上传数据到友盟
                if(ActionService.SingleActionType.WORK == evt.mSingleActionType){
                    // uploadSingleEvent has no ActionEvent for work and entertainment, so these
                    // two are counted here, and only after a confirmed success.
                    UmengStatistics.getInstance().uploadEvent_3_9_0(GlobalApp.gGlobalApp, Event_3_9_0.ActionEvent_work);
                }else if(ActionService.SingleActionType.ENTERTAINMENT == evt.mSingleActionType){
                    UmengStatistics.getInstance().uploadEvent_3_9_0(GlobalApp.gGlobalApp, Event_3_9_0.ActionEvent_entertainment);
                }
            } else {
                CustomToast.getInstance(GlobalApp.gGlobalApp).show("位置被TA抢占啦~", ToastType.FAIL);
                Android2CocosMsgManager.getInstance().sendAck(evt.mCocosRequestSeqId, CommonVal.LEVEL_SCENE,
                        ModuleEnum.MODULE_house, false, "");
                // Draws the confirmed pose and spot from the fields, undoing what sendSingleAction
                // applied.
                applySingleAction(currentSingleState, isMale2(), furnitureTag, furniturePoint);
            }
        } else {
            // 刷新网络状态
            GlobalApp.getUserProfile().setNetworkStatus(NetworkStatus.LOGIN_OFFLINE);
            // 重登录
            if (GlobalApp.gMainActivity != null) {
                ((MiniusMainActivity) GlobalApp.gMainActivity).checkReLogin();
            }
            // The toast and negative ack follow the relogin check; the rollback below is the same
            // as for a refused spot.
            CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不好，刚刚做的动作失效啦", ToastType.FAIL);
            Android2CocosMsgManager.getInstance().sendAck(evt.mCocosRequestSeqId, CommonVal.LEVEL_SCENE,
                    ModuleEnum.MODULE_house, false, "");
            applySingleAction(currentSingleState, isMale2(), furnitureTag, furniturePoint);
        }
    }

    // CoupleAction
    final void sendCoupleAction(int cocosRequestSeqId, ActionService.HandleCoupleAction meHandleCoupleAction,
            ActionService.CoupleActionType coupleAction) {
        // Both arguments are required; if either is null, nothing is sent or drawn.
        if ((null == meHandleCoupleAction) || (null == coupleAction)) {
            return;
        }
        LogConfig.i("CocosSendCoupleAction " + cocosRequestSeqId, coupleAction);
        // The handle value says whether this side requests or answers; handleAction always passes
        // REQUEST, and the reply branches on it in handleSendCoupleResult.
        final ActionService.SendCoupleAction evt = new ActionService.SendCoupleAction();
        evt.mCocosRequestSeqId = cocosRequestSeqId;
        evt.mMeHandleCoupleAction = meHandleCoupleAction;
        evt.mCoupleActionType = coupleAction;
        ServiceDispatcher.getInstance().userRequestTransaction(evt.toJSONObject(handler.toString()));
        // Simple actions play at once on the local role through performCoupleAction, without
        // waiting for consent. The others go to GuestManager.performCoupleAction with the same
        // arguments.
        if (isSimpleCoupleAction(evt.mCoupleActionType)) {
            performCoupleAction(evt.mCoupleActionType, isMale2());
        } else {
            GuestManager.performCoupleAction(coupleAction, isMale2());
        }
    }
    /**
     * isRealAction is true only for REQUEST. On success, simple actions resolve their task (touch,
     * hurt for a female profile, miss), other requests show a waiting toast, and every success is
     * acked true. On failure the profile is marked offline and relogin is checked for any handle
     * value, but the toast and negative ack go out only for REQUEST. No drawing is undone here,
     * unlike the single-action path.
     */
    private void handleSendCoupleResult(ActionService.SendCoupleAction evt) {
        boolean isRealAction = (ActionService.HandleCoupleAction.REQUEST == evt.mMeHandleCoupleAction);
        if (Transaction.Status.SUCCESS == evt.mStatus) {
            if (isSimpleCoupleAction(evt.mCoupleActionType)) {
                boolean isMale = isMale2();
                if (ActionService.CoupleActionType.TOUCH == evt.mCoupleActionType) {
                    TaskManager.getInstance().resolveTask(TaskTypeList.TASK_EVENT_TOUCH_HEAD);
                } else if (ActionService.CoupleActionType.HURT == evt.mCoupleActionType && (!isMale)) {
                    TaskManager.getInstance().resolveTask(TaskTypeList.TASK_EVENT_BEAT);
                }  else if (ActionService.CoupleActionType.MISS == evt.mCoupleActionType) {
                	TaskManager.getInstance().resolveTask(TaskTypeList.TASK_EVENT_MISS);
                }
            } else {
                if (isRealAction) {
                    CustomToast.getInstance(GlobalApp.gGlobalApp).show("请求已发出，请等待回应噢", ToastType.SUCCESS);
                }
            }
            Android2CocosMsgManager.getInstance().sendAck(evt.mCocosRequestSeqId, CommonVal.LEVEL_SCENE,
                    ModuleEnum.MODULE_house, true, "");
        } else {
            // 刷新网络状态
            GlobalApp.getUserProfile().setNetworkStatus(NetworkStatus.LOGIN_OFFLINE);
            // 重登录
            if (GlobalApp.gMainActivity != null) {
                ((MiniusMainActivity) GlobalApp.gMainActivity).checkReLogin();
            }
            if (isRealAction) {
                CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不好，刚刚做的动作失效啦", ToastType.FAIL);
                Android2CocosMsgManager.getInstance().sendAck(evt.mCocosRequestSeqId, CommonVal.LEVEL_SCENE,
                        ModuleEnum.MODULE_house, false, "");
            }
        }
    }

    // 置回原动作的UI界面
    public void setLocalActionState() {
        // In guest mode storage is not read, and the in-memory state is redrawn as it is.
        // Otherwise both partners' state is reloaded from ActionService's local storage first.
        // Either way both avatars are then redrawn.
        if (!GuestManager.isGuestMode()) {
            // 查询本人本地存储的数据
            currentSingleState = ActionService.getMyLocalState();
            furnitureTag = ActionService.getMyLocalFurnitureTag();
            furniturePoint = ActionService.getMyLocalFurniturePoint();
            // 查询对方本地存储的数据
            spouseSingleState = ActionService.getSpouseLocalState();
            spouseFurnitureTag = ActionService.getSpouseLocalFurnitureTag();
            spouseFurniturePoint = ActionService.getSpouseLocalFurniturePoint();
        }
        // 更新UI
        applyLocalState();
        setSpouseStatus();
    }
    /**
     * Asks the service for both partners' last actions; the reply comes back through the handler
     * as GetLastActions and lands in handleLastActions.
     */
    public void getLastActionsRequest() {
        final ActionService.GetLastActions evt = new ActionService.GetLastActions();
        ServiceDispatcher.getInstance().userRequestTransaction(evt.toJSONObject(handler.toString()));
    }
    /**
     * Only a successful reply changes anything. Each side is overwritten only when its action is
     * non-null, so a null action keeps that side's cached pose and spot. Both avatars are redrawn
     * even if neither changed.
     */
    private void handleLastActions(ActionService.GetLastActions evt) {
        if (evt.mStatus == Transaction.Status.SUCCESS) {
            // 更新自己的动作
            if (evt.mMeLastSingleAction != null) {
                currentSingleState = evt.mMeLastSingleAction;
                furnitureTag = evt.mMeFurnitureTag;
                furniturePoint = evt.mMeFurniturePoint;
            }
            // 更新对方的动作状态
            if (evt.mSpouseLastSingleAction != null) {
                spouseSingleState = evt.mSpouseLastSingleAction;
                spouseFurnitureTag = evt.mSpouseFurnitureTag;
                spouseFurniturePoint = evt.mSpouseFurniturePoint;
            }
            applyLocalState();
            setSpouseStatus();
        }
    }

    /**
     * Redraws the own avatar from the confirmed fields, not from any pose still waiting for a
     * reply.
     */
    private void applyLocalState() {
        applySingleAction(currentSingleState, isMale2(), furnitureTag, furniturePoint);
    }
    /**
     * With !isMale2() as fromSpouse, applySingleAction computes a false role flag for either
     * gender, so the partner's pose goes to that role.
     */
    public void setSpouseStatus() {
        applySingleAction(spouseSingleState, !isMale2(), spouseFurnitureTag, spouseFurniturePoint);
    }
    /**
     * Pushed when the partner changes pose: it is cached as the partner's state and drawn at once.
     * A null type trips the assert and is then ignored without touching state.
     */
    private void handleReceivedSingleAction(ActionService.ReceivedSingleAction evt) {
        LogConfig.Assert(evt.mSingleActionType != null);
        if (null == evt.mSingleActionType) {
            return;
        }

        LogConfig.i("CocosReceiveSingleAction ", evt.mSingleActionType);
        spouseSingleState = evt.mSingleActionType;
        spouseFurnitureTag = evt.mFurnitureTag;
        spouseFurniturePoint = evt.mFurniturePoint;
        // isMale2() ? false : true is the same as !isMale2(), so this matches setSpouseStatus.
        applySingleAction(spouseSingleState, isMale2() ? false : true, spouseFurnitureTag, spouseFurniturePoint);
    }

    /**
     * A couple action pushed from the partner, branched on the partner's handle value. REQUEST:
     * simple actions play at once on the false role, and others queue a consent dialog. ACCEPT:
     * the matching task is resolved and the action plays; WAKEUP resolves its task and returns
     * without any animation. Any other handle value queues a one-button notice built by
     * getCoupleConfirm.
     */
    private void handleReceivedCoupleAction(ActionService.ReceivedCoupleAction evt) {
        LogConfig.Assert(evt.mSpouseHandleCoupleAction != null);
        LogConfig.Assert(evt.mCoupleActionType != null);
        if ((null == evt) || (evt.mCoupleActionType == null) || (evt.mSpouseHandleCoupleAction == null)) {
            return;
        }

        LogConfig.i("CocosReceiveCoupleAction ", evt.mSpouseHandleCoupleAction, evt.mCoupleActionType);
        if (evt.mSpouseHandleCoupleAction == ActionService.HandleCoupleAction.REQUEST) {
            if (true == isSimpleCoupleAction(evt.mCoupleActionType)) {
                performCoupleAction(evt.mCoupleActionType, isMale2() ? false : true);
            } else {
                CoupleDialogData coupleDialog = getCoupleDialog(evt.mCoupleActionType);
                if (coupleDialog != null) {
                    // The 3500 ms delay applies only when MiniusMainActivity is the top activity;
                    // under any other top activity the task is posted at once. Types that
                    // getCoupleDialog does not cover show nothing.
                    int delay = (MyActivityManager.getInstance().getTop() instanceof MiniusMainActivity) ? 3500 : 0;
                    handler.postDelayed(new CoupleActionDialogTask(this, coupleDialog, evt), delay);
                }
            }
        } else if (evt.mSpouseHandleCoupleAction == ActionService.HandleCoupleAction.ACCEPT) {
            switch (evt.mCoupleActionType) {
            case HUG:
                TaskManager.getInstance().resolveTask(TaskTypeList.TASK_EVENT_HUG);
                break;
            case KISS:
                TaskManager.getInstance().resolveTask(TaskTypeList.TASK_EVENT_KISS);
                break;
            case WAKEUP:
                TaskManager.getInstance().resolveTask(TaskTypeList.TASK_EVENT_WAKEUP);
                return;
            default:
                break;
            }
            // Played with isMale2() as fromSpouse, the same argument the sender uses for simple
            // actions, so it lands on the true role.
            performCoupleAction(evt.mCoupleActionType, isMale2());
        } else {
            ConfirmDialogData confirmDialog = getCoupleConfirm(evt.mCoupleActionType);
            if (confirmDialog != null) {
                // Same top-activity rule as the consent dialog: 3500 ms only under
                // MiniusMainActivity, otherwise immediate; uncovered types show nothing.
                int delay = (MyActivityManager.getInstance().getTop() instanceof MiniusMainActivity) ? 3500 : 0;
                handler.postDelayed(new SingleActionDialogTask(this, confirmDialog), delay);
            }
        }
    }
    
    /**
     * Simple actions need no consent: sender and receiver both play them immediately. null and
     * types not listed here, such as HUG, KISS, BAD, STAND_HUG and WAKEUP, return false and take
     * the dialog path.
     */
    private boolean isSimpleCoupleAction(ActionService.CoupleActionType coupleAction) {
        if (coupleAction != null) {
            switch (coupleAction) {
            case TOUCH:
            case MISS:
            case HURT:
            case HAPPY:
            case SICK:
            case HAND_IN_HAND:
            case SHAMELESS:
                return true;
            default:
                return false;
            }
        }
        return false;
    }
    /**
     * Each time performCoupleAction plays an intimate action, it sends an addSweetness request;
     * WAKEUP is in neither this set nor the simple one.
     */
    private boolean isIntimateAction(ActionService.CoupleActionType coupleAction) {
        if (coupleAction != null) {
            switch (coupleAction) {
            case HUG:
            case KISS:
            case BAD:
            case STAND_HUG:
                return true;
            default:
                return false;
            }
        }
        return false;
    }
    
    /**
     * Draws a pose on one of two roles. The role flag is true when fromSpouse equals the profile's
     * male flag. For a male user, fromSpouse true gives true; for a female user, fromSpouse false
     * gives true. So callers passing isMale2() always get true, and callers passing !isMale2()
     * always get false, whatever the gender. The furniture arguments are the parameters, not the
     * fields.
     */
    private void applySingleAction(ActionService.SingleActionType singleAction, boolean fromSpouse, String furnitureTag,
            String furniturePoint) {
        if (null == singleAction) {
            return;
        }

        if ((ActionService.SingleActionType.SLEEP == singleAction)) {
            if (fromSpouse && GlobalApp.getUserProfile().isMale()) {
            } else if (!fromSpouse && GlobalApp.getUserProfile().isMale()) {
            } else if (fromSpouse && (!GlobalApp.getUserProfile().isMale())) {
            } else if (!fromSpouse && (!GlobalApp.getUserProfile().isMale())) {
            }
        }

        // Role
        boolean isMale = false;
        if ((fromSpouse && GlobalApp.getUserProfile().isMale()) || (!fromSpouse && !GlobalApp.getUserProfile().isMale())) {
            isMale = true;
        }
        // getSingleActionName can resolve tasks as a side effect, so that also happens on every
        // redraw, including setLocalActionState, handleLastActions and rollbacks.
        String role = getSingleActionName(singleAction, isMale);
        if (role != null) {
            Role.setRoleStatus(isMale, role, furnitureTag, furniturePoint);
            // Pet data is refreshed after any role change that has an animation name.
            PetActionManager.getInstance().refreshData();
        }

        // The eat guide task fires only on the true role, which by the trace above is a locally
        // sent or locally redrawn pose.
        if ((isMale) && (ActionService.SingleActionType.SIT_EAT == singleAction)) {
            UGTaskManager.getInstance().resolveTask("actionEat");
        }
    }
    /**
     * Returns the Role animation name for a pose, or null for unlisted types, in which case
     * applySingleAction draws nothing. When isMale is true, SIT_EAT resolves the eat task, and
     * both DOG and CAT resolve TASK_EVENT_DOG.
     */
    private String getSingleActionName(ActionService.SingleActionType actionType, boolean isMale) {
        String actionName = null;
        switch (actionType) {
        case STAND:
            actionName = "stand";
            break;
        case SIT_EAT:
            actionName = "eat";
            if (isMale) {
                TaskManager.getInstance().resolveTask(TaskTypeList.TASK_EVENT_EAT);
            }
            break;
        case SIT_READ:
        	actionName = "read";
        	break;
        case SORRY:
            actionName = "sorry";
            break;
        case ANGRY:
            actionName = "angry";
            break;
        case SAD:
            actionName = "sad";
            break;
        case CAT:
        	actionName = "cat";
        	if (isMale) {
        		TaskManager.getInstance().resolveTask(TaskTypeList.TASK_EVENT_DOG);
        	}
        	break;
        case SHOWER:
            actionName = "shower";
            break;
        case DOG:
        	actionName = "dog";
        	if (isMale) {
        		TaskManager.getInstance().resolveTask(TaskTypeList.TASK_EVENT_DOG);
        	}
        	break;
        case WASHBOARD:
        	actionName = "washboard";
        	break;
        // On the true role, SLEEP resolves the sleep task, and also sleep-together when the
        // partner's cached pose is SLEEP. On the false role it checks currentSingleState instead.
        // For example, if the partner pushes SLEEP while the own confirmed pose is SLEEP, the task
        // resolves; an own SLEEP still awaiting its reply is not yet in currentSingleState.
        case SLEEP:
            actionName = "sleep";
            if (isMale) {
                TaskManager.getInstance().resolveTask(TaskTypeList.TASK_EVENT_SLEEP);
                if (ActionService.SingleActionType.SLEEP == spouseSingleState) {
                    TaskManager.getInstance().resolveTask(TaskTypeList.TASK_EVENT_SLEEP_TOGETHER);
                }
            } else {
                if (ActionService.SingleActionType.SLEEP == currentSingleState) {
                    TaskManager.getInstance().resolveTask(TaskTypeList.TASK_EVENT_SLEEP_TOGETHER);
                }
            }
            break;
        case SHAKE_LEG_SIT:
        	actionName = "shakeLegSit";
        	break;
        case WORK:
        	actionName = "work";
        	break;
        case ENTERTAINMENT:
        	actionName = "entertainment";
        	break;
        default:
            break;
        }
        return actionName;
    }
    /**
     * Plays a couple action. Intimate actions add sweetness, some actions change the lamp, and
     * then the role flag is derived as in applySingleAction: isMale2() gives true and !isMale2()
     * gives false. The action then maps to its Role animation name; unlisted types get none and
     * play nothing.
     */
    public void performCoupleAction(ActionService.CoupleActionType action, boolean fromSpouse) {
        if (null == action) {
            return;
        }
        if (isIntimateAction(action)) {
            addSweetness();
        }
        lampForCouple(action);

        // Role
        boolean isMale = false;
        if ((true == fromSpouse && GlobalApp.getUserProfile().isMale()) || 
            (false == fromSpouse && !GlobalApp.getUserProfile().isMale())) {
            isMale = true;
        }
        String actionName = null;
        switch (action) {
        case HUG:
            actionName = "hug";
            break;
        case KISS:
            actionName = "kiss";
            break;
        case MISS:
            actionName = "miss";
            break;
        case TOUCH:
            actionName = "touch";
            break;
        case HURT:
            actionName = "hurt";
            break;
        case HAPPY:
            actionName = "happy";
            break;
        case SICK:
        	actionName = "sick";
        	break;
        case HAND_IN_HAND:
        	actionName = "handInHand";
        	break;
        case SHAMELESS:
        	actionName = "shameless";
        	break;
        case BAD:
            actionName = "bad";
            break;
        case STAND_HUG:
            actionName = "standHug";
            break;
        default:
            break;
        }
        if (actionName != null) {
        	// The two empty branches let the animation play when the role flag differs from the
        	// profile's male flag, e.g. a female user's own action (flag true) or an action
        	// received by a male user (flag false). Otherwise "hurt" returns early, skipping the
        	// animation and the task checks below; other names still play.
        	if (isMale &&  (!GlobalApp.getUserProfile().isMale()));
        	else if ((!isMale) && (true == GlobalApp.getUserProfile().isMale()));
        	else if (TextUtils.equals("hurt", actionName)) {
        		return;
        	}
            Role.performAction(isMale, actionName.toString());
        }
        // 当两人达成kiss action时，就实现三个吻任务目标
        if (TextUtils.equals("kiss", actionName)) {
            // Kiss and bad count toward their tasks each time they play, on either role; both
            // reach this method only as simple plays or on ACCEPT.
            TaskManager.getInstance().resolveTask(TaskTypeList.TASK_EVENT_KISS_THREE_TIMES);
        } else if (TextUtils.equals("bad", actionName)) {
            TaskManager.getInstance().resolveTask(TaskTypeList.TASK_EVENT_SEVEN_TIMES_ONE_NIGHT);
        }

        // The happy guide task fires only on the true role, i.e. the local side's play.
        if (isMale && TextUtils.equals("happy", actionName)) {
            UGTaskManager.getInstance().resolveTask("actionHappy");
        }
    }
   
   /**
    * Text for the consent dialog shown to the receiver of a non-simple request: the prompt and the
    * agree and reject button labels.
    */
   static class CoupleDialogData {
        public String mShowText;
        public String mAgreeText;
        public String mRejectText;

        private CoupleDialogData() {}
    }
    /**
     * Builds dialog text for HUG, WAKEUP, STAND_HUG, KISS and BAD; any other type returns null,
     * and the caller then shows nothing. WAKEUP's prompt embeds the name returned by
     * getMatchName() when the dialog is built.
     */
    private static CoupleDialogData getCoupleDialog(ActionService.CoupleActionType coupleAction) {
        CoupleDialogData coupleDialog = new CoupleDialogData();
        switch (coupleAction) {
        case HUG:
            coupleDialog.mShowText = "我想抱抱你。";
            coupleDialog.mAgreeText = "抱抱";
            coupleDialog.mRejectText = "拒绝";
            break;
        case WAKEUP:
            coupleDialog.mShowText = GlobalApp.getUserProfile().getMatchName() + "叫你起床，起来吗？";
            coupleDialog.mAgreeText = "好的";
            coupleDialog.mRejectText = "再眯会儿";
            break;
        case STAND_HUG:
            coupleDialog.mShowText = "亲爱的，抱抱~";
            coupleDialog.mAgreeText = "抱抱";
            coupleDialog.mRejectText = "不给";
            break;
        case KISS:
            coupleDialog.mShowText = "亲爱的亲亲我好咩？";
            coupleDialog.mAgreeText = "亲亲";
            coupleDialog.mRejectText = "拒绝";
            break;
        case BAD:
            coupleDialog.mShowText = "来啊，快活啊...\u0285\uff08\u00b4\u25d4\u0c6a\u25d4\uff09\u0283";
            coupleDialog.mAgreeText = "爱爱";
            coupleDialog.mRejectText = "拒绝";
            break;
        default: {
            coupleDialog = null;
        }
            break;
        }
        return coupleDialog;
    }

    /**
     * Text for the one-button notice queued when the partner's handle value is neither REQUEST nor
     * ACCEPT.
     */
    static class ConfirmDialogData {
        public String mShowText;
        public String mConfirmText;

        private ConfirmDialogData() {}
    }
    /**
     * Covers the same five types as getCoupleDialog; a null input or any other type returns null,
     * and no notice is shown.
     */
    private static ConfirmDialogData getCoupleConfirm(ActionService.CoupleActionType coupleAction) {
        ConfirmDialogData confirmDialog = null;
        if (coupleAction != null) {
            confirmDialog = new ConfirmDialogData();
            switch (coupleAction) {
            case HUG:
                confirmDialog.mShowText = "你的表现不足以打动我￣ 3￣";
                confirmDialog.mConfirmText = "好吧我自己抱自己";
                break;
            case WAKEUP:
                confirmDialog.mShowText = "我想再眯会儿！";
                confirmDialog.mConfirmText = "好吧";
                break;
            case KISS:
                confirmDialog.mShowText = "哼！不给亲";
                confirmDialog.mConfirmText = "好吧";
                break;
            case STAND_HUG:
                confirmDialog.mShowText = "哼，不给抱";
                confirmDialog.mConfirmText = "好吧";
                break;
            case BAD: {
                confirmDialog.mShowText = "色！！！";
                confirmDialog.mConfirmText = "好吧";
            }
            break;
            default:
                confirmDialog = null;
                break;
            }
        }
        return (confirmDialog);
    }
    
    // 友盟统计
    private void uploadCoupleEvent(ActionService.CoupleActionType coupleAction){
    	// Counts a couple action in Umeng statistics when handleAction starts it, before any
    	// server reply; HURT maps to ABUSE and BAD to SEX. Types without a mapping are not
    	// uploaded.
    	UmengStatistics.ActionEvent actionEvent = null;
        switch (coupleAction) {
        case HUG:
        	actionEvent = ActionEvent.HUG;
            break;
        case KISS:
        	actionEvent = ActionEvent.KISS;
            break;
        case WAKEUP:
        	actionEvent = ActionEvent.WAKE_UP;
            break;
        case MISS:
        	actionEvent = ActionEvent.MISS;
            break;
        case TOUCH:
        	actionEvent = ActionEvent.TOUCH_HEAD;
            break;
        case HURT:
        	actionEvent = ActionEvent.ABUSE;
            break;
        case HAPPY:
        	actionEvent = ActionEvent.HAPPY;
            break;
        case SICK:
        	actionEvent = ActionEvent.SICK;
        	break;
        case HAND_IN_HAND:
        	actionEvent = ActionEvent.HAND_IN_HAND;
        	break;
        case SHAMELESS:
        	actionEvent = ActionEvent.SHAMELESS;
        	break;
        case BAD:
        	actionEvent = ActionEvent.SEX;
            break;
        case STAND_HUG:
        	actionEvent = ActionEvent.STAND_HUG;
            break;
        default:
            break;
        }
        if(null != actionEvent){
        	UmengStatistics.getInstance().uploadActionEvent(GlobalApp.gGlobalApp, actionEvent);
        }
    }
    
    private void uploadSingleEvent(ActionService.SingleActionType singleAction){
    	// Counterpart for single poses, also called before the reply. STAND, CAT, SHAKE_LEG_SIT,
    	// WORK and ENTERTAINMENT upload nothing here; WORK and ENTERTAINMENT are counted instead
    	// on confirmed success in handleSendSingleResult.
    	UmengStatistics.ActionEvent actionEvent = null;
        switch (singleAction) {
        case ANGRY:
        	actionEvent = ActionEvent.ANGRY;
        	break;
        case SORRY:
        	actionEvent = ActionEvent.SORRY;
        	break;
        case DOG:
        	actionEvent = ActionEvent.DOG;
        	break;
        case SAD:
        	actionEvent = ActionEvent.SAD;
        	break;
        case SIT_EAT:
        	actionEvent = ActionEvent.EAT;
        	break;
        case SIT_READ:
        	actionEvent = ActionEvent.STUDY;
        	break;
        case SLEEP:
        	actionEvent = ActionEvent.SLEEP;
        	break;
        case WASHBOARD:
        	actionEvent = ActionEvent.WASH_BOARD;
        	break;
        case SHOWER:
        	actionEvent = ActionEvent.SHOWER;
        	break;
        case STAND:
        case CAT:
        case SHAKE_LEG_SIT:
        case WORK:
        case ENTERTAINMENT:
        	break;
        }
        if(null != actionEvent){
        	UmengStatistics.getInstance().uploadActionEvent(GlobalApp.gGlobalApp, actionEvent);
        }
    }
    
    public void performBadAction(Context context, int vibrateTime) {
        // Only vibrates the device for vibrateTime through CommonUtils; it sends no action and
        // changes no state.
        CommonUtils.sendSystemVibrate(context, vibrateTime);
    }
    private void addSweetness() {
        // Asks the level system to add sweetness with request type "action", tagged with this
        // manager's handler key like the other requests.
        LevelSysService.AddSweetness evt = new LevelSysService.AddSweetness();
        evt.mRequest_type = "action";
        ServiceDispatcher.getInstance().userRequestTransaction(evt.toJSONObject(handler.toString()));
    }
    
    private void lampForCouple(CoupleActionType coupleAction) {
    	// KISS, HUG, STAND_HUG, MISS, HAPPY and BAD change the lamp, with HUG and STAND_HUG
    	// sharing ACTION_HUG; every other type leaves it as it is. This runs on every play, on
    	// either side.
    	LampTypesEnum lampType = null;
    	switch (coupleAction) {
    	case KISS:
    		lampType = LampTypesEnum.ACTION_KISS;
    		break;
    		
    	case HUG:
    	case STAND_HUG:
    		lampType = LampTypesEnum.ACTION_HUG;
    		break;
    		
    	case MISS:
    		lampType = LampTypesEnum.ACTION_MISS;
    		break;
    		
		case HAPPY:
			lampType = LampTypesEnum.ACTION_HAPPY;
			break;
    	
    	case BAD:
    		lampType = LampTypesEnum.ACTION_BAD;
    		break;
    		
    	default:
    		break;
    	}
    	if (null != lampType)
    		LampManager.lampTransLight(lampType);
    }
    
    private void lampForSingle(SingleActionType singleAction) {
    	// Only SAD and ANGRY set a mood lamp, and only on a confirmed send. It is reset in
    	// handleSendSingleResult when the next confirmed pose is STAND.
    	LampTypesEnum lampType = null; 
    	switch (singleAction) {
    	case SAD:
    		lampType = LampTypesEnum.STATE_SAD;
    		break;
    		
    	case ANGRY:
    		lampType = LampTypesEnum.STATE_ANGRY;
    		break;
    		
    	default:
    		break;
    	}
    	if (null != lampType)
    		LampManager.lampTransLight(lampType);
    }
}
