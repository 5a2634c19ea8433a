/*
 * Keeps the pet's state, location, furniture tag, owner id and treasure-hunt timer, and mirrors
 * each change into per-user preferences and the Pet scene. Requests go to ServiceDispatcher tagged
 * with the handler's string key, and replies and pushed events come back through PetActionHandler
 * into the handle methods. After a change the code compares the stored owner id with the current
 * user to decide whether the pet is shown as the user's own, and applyPetStatus passes the state
 * along with the remaining hunt seconds. The handler exists only after the startup runnable has
 * run on the UI thread; until then, request methods that check it do nothing.
 */
package com.obvilor.minius.petcat.petaction;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.pet.Pet;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.petcat.PetCatViewPreference;
import com.obvilor.minius.petcat.petcattask.PetCatTaskManager;
import com.obvilor.minius.petcat.pettalking.PetCatTalkingManager;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.service.Transaction;
import com.obvilor.service.petcat.PetCatService;
import com.obvilor.service.task.TaskDataStruct;
import com.obvilor.utils.dateUtils.PiggyDate;
import com.obvilor.utils.umengsocial.UmengStatistics;

import org.json.JSONArray;

public class PetActionManager {
    private static PetActionManager instance = null;
    /**
     * Created by registerEventHandler, and null until startup has run. Its toString() is the key
     * that links requests to their replies.
     */
    private Handler handler = null;

    /**
     * Compared with the current user's id: equal means the pet is shown as the user's own. The
     * default "0" and the suffixed id saved for a received state change both differ from it.
     */
    private String masterId = "0";		//主人ID
    private String state = "free";
    private String location = "house";
    private String furnitureTag = "";

    /**
     * With this default start time and an interval of 0, calculateRemainingSeconds yields 0.
     */
    private String geocacheStartTime = PiggyDate.getDefaultMinDate();
    private int geocacheIntervalSeconds = 0;

    private PetActionManager(){
        //在界面线程中注册回调并恢复数据
        MyActivityManager.getInstance().getTop().runOnUiThread(new PetActionInitRunnable(this));
    }

    /**
     * Synchronized so that two threads cannot each create an instance and post startup twice.
     */
    public static synchronized PetActionManager getInstance()
    {
        if(instance == null){
            instance = new PetActionManager();
        }

        return instance;
    }

    final void registerEventHandler(){
        handler = new PetActionHandler(this);
        // Registered under its own string so that replies to requests tagged with that string
        // reach it. followEvent also subscribes it under PetCatService's canonical class name.
        PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
        PresenterDispatcher.getInstance().followEvent(PetCatService.class.getCanonicalName(),handler);
    }

    /**
     * Fields are left unchanged when a preference returns null, so defaults and the values set by
     * resetData survive. The furniture tag and the interval are taken exactly as returned.
     */
    final void restoreLastState (){
        Activity activity = MyActivityManager.getInstance().getTop();

        //恢复最后保存的宠物状态
        String localCocosState = PetCatViewPreference.getLastState(activity, GlobalApp.getUserProfile().getPersonId());
        if(localCocosState != null){
            state = localCocosState;
        }

        //恢复最后保存的宠物位置
        String localLocation = PetCatViewPreference.getLastLocation(activity,GlobalApp.getUserProfile().getPersonId());
        if(localLocation != null)
        {
            location = localLocation;
        }

        //恢复最后保存的宠物家具tag
        furnitureTag = PetCatViewPreference.getLastFurnitureTag(activity,GlobalApp.getUserProfile().getPersonId());

        //恢复主人的数据
        String localMasterId = PetCatViewPreference.getLastMasterId(activity,GlobalApp.getUserProfile().getPersonId());
        if(localMasterId != null)
        {
            masterId = localMasterId;
        }

        String localGeocacheStartTime = PetCatViewPreference.getGeocacheStartTime(activity,GlobalApp.getUserProfile().getPersonId());
        if (localGeocacheStartTime != null)
        {
            geocacheStartTime = localGeocacheStartTime;
        }

        geocacheIntervalSeconds = PetCatViewPreference.getGeocacheIntervalSeconds(activity,GlobalApp.getUserProfile().getPersonId());

        // Restored values are pushed to the scene and the status is recomputed, so the remaining
        // hunt seconds reflect the time passed since the saved start.
        Pet.petSetScene(this.location);
        if (TextUtils.equals(this.masterId, GlobalApp.getUserProfile().getPersonId())){
            applyPetStatus(true,this.state, this.furnitureTag,calculateRemainingSeconds(geocacheStartTime,geocacheIntervalSeconds));
        }else{
            applyPetStatus(false ,this.state, this.furnitureTag,calculateRemainingSeconds(geocacheStartTime,geocacheIntervalSeconds));
        }
    }

    /**
     * Puts owner, state, location and tag back to their defaults, then re-reads preferences, so
     * any stored values still win.
     */
    public void resetData(){
        this.masterId = "0";
        this.state = "free";
        this.location = "house";
        this.furnitureTag = "";

        restoreLastState();
    }

    /**
     * Re-applies the in-memory values without reading preferences. Only the remaining seconds are
     * recalculated against the current time.
     */
    public void refreshData(){
        Pet.petSetScene(this.location);
        if (TextUtils.equals(this.masterId, GlobalApp.getUserProfile().getPersonId())){
            applyPetStatus(true,this.state, this.furnitureTag,calculateRemainingSeconds(geocacheStartTime,geocacheIntervalSeconds));
        }else{
            applyPetStatus(false ,this.state, this.furnitureTag,calculateRemainingSeconds(geocacheStartTime,geocacheIntervalSeconds));
        }
    }

    public String getLastState(){
        return this.state;
    }
    /**
     * 保存宠物的状态
     */
    private void saveState(String _state){
        // Each save method ignores null, which keeps both the field and the preference. Each one
        // writes under the current user's id, so every user keeps separate data.
        if(_state != null){
            this.state = _state;
            PetCatViewPreference.setLastState(MyActivityManager.getInstance().getTop(), GlobalApp.getUserProfile().getPersonId(), _state);
        }
    }

    /**
     * 保存宠物位置
     */
    private void saveLocation(String _location){
        if(_location != null){
            this.location = _location;
            PetCatViewPreference.setLastLocation(MyActivityManager.getInstance().getTop(), GlobalApp.getUserProfile().getPersonId(), _location);
        }
    }

    private void saveFurnitureTag(String _furnitureTag){
        if(_furnitureTag != null){
            this.furnitureTag = _furnitureTag;
            PetCatViewPreference.setLastFurnitureTag(MyActivityManager.getInstance().getTop(), GlobalApp.getUserProfile().getPersonId(), _furnitureTag);
        }
    }

    private void saveMasterId(String _masterId){
        if(_masterId != null){
            this.masterId = _masterId;
            PetCatViewPreference.setLastMasterId(MyActivityManager.getInstance().getTop(), GlobalApp.getUserProfile().getPersonId(), _masterId);
        }
    }

    private void saveGeocacheStartTime(String _geocacheStartTime){
        if (_geocacheStartTime != null){
            this.geocacheStartTime = _geocacheStartTime;
            PetCatViewPreference.setGeocacheStartTime(MyActivityManager.getInstance().getTop(), GlobalApp.getUserProfile().getPersonId(),_geocacheStartTime);
        }
    }

    /**
     * Unlike the other save methods there is no null case: every int, including 0, is stored.
     */
    private void saveGeocacheIntervalSeconds(int _geocacheIntervalSeconds){
        geocacheIntervalSeconds = _geocacheIntervalSeconds;
        PetCatViewPreference.setGeocacheIntervalSeconds(MyActivityManager.getInstance().getTop(), GlobalApp.getUserProfile().getPersonId(),_geocacheIntervalSeconds);
    }

    /**
     * 获取宠物全部动作
     */
    public void getAllActionRequest(){
        // Silently does nothing before startup has created the handler.
        if(handler != null){
            PetCatService.PetGetAllAction request = new PetCatService.PetGetAllAction();
            ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject(handler.toString()));
        }
    }

    void handleGetAllActionResponse(PetCatService.PetGetAllAction response){
        // Any status other than SUCCESS leaves all stored data as it was.
        if(Transaction.Status.SUCCESS == response.mStatus){
            saveState(response.mResult_cocosState);
            saveFurnitureTag(response.mResult_cocosTagLoc);
            saveLocation(response.mResult_cocosLocation);
            // saveMasterId must run before the owner check below, because that check reads the
            // field rather than the response.
            saveMasterId(response.mResult_masterId);
            saveGeocacheStartTime(response.mResult_geocacheStartTime);
            saveGeocacheIntervalSeconds(response.mResult_geocacheIntervalSeconds);

            Pet.petSetScene(response.mResult_cocosLocation);
            if (TextUtils.equals(this.masterId, GlobalApp.getUserProfile().getPersonId()))
            {
                applyPetStatus(true, response.mResult_cocosState,this.furnitureTag ,calculateRemainingSeconds(geocacheStartTime,geocacheIntervalSeconds));
            }else{
                applyPetStatus(false ,response.mResult_cocosState,this.furnitureTag,calculateRemainingSeconds(geocacheStartTime,geocacheIntervalSeconds));
            }

            PetCatViewPreference.setPetName(GlobalApp.gMainActivity,GlobalApp.getUserProfile().getPersonId(),response.mResult_name);

            // Only "cat" and "dog" are accepted. Any other species leaves the stored species and
            // the scene unchanged.
            if(TextUtils.equals("cat",response.mResult_species) || TextUtils.equals("dog", response.mResult_species)){
                PetCatViewPreference.setPetSpecies(GlobalApp.gMainActivity,GlobalApp.getUserProfile().getPersonId(),response.mResult_species);
                Pet.petSetSpecies(response.mResult_species);
            }

            // Adopt statuses outside these three values are ignored in the same way.
            if(TextUtils.equals("never", response.mResult_adoptStatus) || TextUtils.equals("keeping", response.mResult_adoptStatus) || TextUtils.equals("abandoned", response.mResult_adoptStatus)){
                PetCatViewPreference.setPetAdoptStatus(GlobalApp.gMainActivity,GlobalApp.getUserProfile().getPersonId(),response.mResult_adoptStatus);
                Pet.petSetAdoptStatus(response.mResult_adoptStatus);
            }

            JSONArray jsonArray=null;
            try
            {
                // Parsing and then re-serialising stores the figure in JSONArray's own text form.
                // If the text is not a JSON array, nothing is stored and the debug assertion
                // fires.
                jsonArray = new JSONArray(response.mResult_figure);
                PetCatViewPreference.setPetCloakInfo(GlobalApp.gMainActivity, GlobalApp.getUserProfile().getPersonId(),jsonArray.toString());
                Pet.petSetFigure(jsonArray.toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }

    /**
     * 发送cocosType
     */
    public void sendActionToSerRequest(String cocosType){
        if(cocosType != null && handler != null){
            PetCatService.PetSendAction request = new PetCatService.PetSendAction();
            request.mRequest_cocosType = cocosType;
            // Stamped on the client with the current time in milliseconds.
            request.mRequest_date= PiggyDate.getDateInMillisecond();

            ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject(handler.toString()));
            //发送自己
            Pet.petSetAction(cocosType, true);

            if(TextUtils.equals(cocosType, "pestle")){
                TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_KID_CAT);
            }
        }
    }

    void handleSendActionResponse(PetCatService.PetSendAction response){
        if(Transaction.Status.SUCCESS == response.mStatus){
            // Shows a random line for the action type that the request carried.
            PetCatTalkingManager.showRandomTalking(response.mRequest_cocosType);
        }
    }

    /**
     * 改变宠物状态操作
     */
    public void changeStateToSerRequest(String cocosState,String cocosTagLoc){
        if(cocosState != null && handler != null){
            PetCatService.PetChangeState request = new PetCatService.PetChangeState();
            request.mRequest_cocosState = cocosState;
            request.mRequest_cocosTagLoc = cocosTagLoc;

            // In guest mode no request is sent. A successful reply is built locally, with the hunt
            // starting now and lasting 60*60 = 3600 seconds, and is passed straight to the
            // response handler.
            if(GuestManager.isGuestMode()){
                request.mResult = true;
                request.mStatus = Transaction.Status.SUCCESS;
                request.mRes_geocacheStartTime = PiggyDate.getDateInMillisecond();
                request.mRes_geocacheIntervalSeconds = 60 * 60;
                handleChangeStateResponse(request);
            }else{
                ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject(handler.toString()));
            }
        }
    }

    void handleChangeStateResponse(PetCatService.PetChangeState response){
        // Both the transport status and the server's result flag must be positive; anything else
        // only shows a failure toast.
        if(Transaction.Status.SUCCESS == response.mStatus && true == response.mResult){
            // The current user becomes the owner, so later refreshes treat the pet as the user's
            // own.
            saveMasterId(GlobalApp.getUserProfile().getPersonId());
            saveState(response.mRequest_cocosState);
            saveFurnitureTag(response.mRequest_cocosTagLoc);
            saveGeocacheStartTime(response.mRes_geocacheStartTime);
            saveGeocacheIntervalSeconds(response.mRes_geocacheIntervalSeconds);
            // Remaining seconds come from the fields just saved, so the saves must come first. For
            // example, a start one minute ago with 3600 seconds gives 3540.
            applyPetStatus(true, response.mRequest_cocosState,response.mRequest_cocosTagLoc, calculateRemainingSeconds(geocacheStartTime,geocacheIntervalSeconds));
        }else{
            CustomToast.getInstance(MyActivityManager.getInstance().getTop()).show("网络不给力哦", CustomToast.ToastType.FAIL);
        }
    }

    /**
     * 改变宠物位置
     */
    public void modifyLocationRequest(String cocosLocation){
        // The location is stored before the checks, so it changes locally even when no request is
        // sent because startup has not run. A null location is ignored by saveLocation.
        saveLocation(cocosLocation);

        if(cocosLocation != null && handler != null){
            PetCatService.PetModifyLocation request = new PetCatService.PetModifyLocation();
            request.mRequest_cocosLocation = cocosLocation;

            ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject(handler.toString()));
        }
    }

    void handleModifyLocationResponse(PetCatService.PetModifyLocation response){
    }

    /**
     * 收到发送请求
     */
    void handleReceivedSendAction(PetCatService.PetReceivedMatchSendAction response){
        String cocosType = response.mReceived_cocosType;
        // Plays the received action as not the user's own; a null type is ignored.
        if(cocosType != null){
            Pet.petSetAction(cocosType, false);
        }
    }

    /**
     * 收到改变状态请求
     */
    void handleReceivedChangeState(PetCatService.PetReceivedMatchChangeState response){
        String cocosState = response.mReceived_cocosState;
        String cocosTagLoc = response.mReceived_cocosTagLoc;

        // Remaining seconds use the received start and interval, not the stored ones.
        int remainingSeconds = calculateRemainingSeconds(response.mReceived_geocacheStartTime,response.mReceived_geocacheIntervalSeconds);

        //状态为空时忽略
        if(cocosState != null){
            // The status is shown before anything is saved, so it uses the received values
            // directly.
            applyPetStatus(false ,cocosState,cocosTagLoc ,remainingSeconds);
            // Appending "0" gives an id that can never equal the user's own, so later refreshes
            // show the pet as not the user's.
            saveMasterId(GlobalApp.getUserProfile().getPersonId()+"0");
            saveState(cocosState);
            saveFurnitureTag(cocosTagLoc);
            saveGeocacheStartTime(response.mReceived_geocacheStartTime);
            saveGeocacheIntervalSeconds(response.mReceived_geocacheIntervalSeconds);
        }
    }

    /**
     * 收到改变位置请求
     */
    void handleReceivedModifyLocation(PetCatService.PetReceivedMatchModifyLocation response){
        //位置为空时忽略
        String cocosLocation = response.mReceived_cocosLocation;

        if(cocosLocation != null){
            // Both the scene and the stored location follow the received value.
            Pet.petSetScene(cocosLocation);
            saveLocation(cocosLocation);
        }
    }

    /**
     * 获取geocache 宝藏
     */
    public void getGeocacheTreasureRequest(){
        // The request sets no fields of its own; its reply is matched through the handler key.
        PetCatService.PetGetGeocacheTreasure request = new PetCatService.PetGetGeocacheTreasure();

        ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject(handler.toString()));
    }
    void handleGeocacheTreasureResponse(PetCatService.PetGetGeocacheTreasure response){
        if(Transaction.Status.SUCCESS == response.mStatus)
        {
            if (true == response.mResult){
                Activity activity = MyActivityManager.getInstance().getTop();
                // Without a top activity, no dialog or toast is shown and no state reset is
                // requested, but the analytics below still run.
                if (activity != null){
                    // A successful claim sends the pet back to "free" with no furniture tag.
                    changeStateToSerRequest("free","");

                    // Candy takes priority: if both candy and diamond are positive, only the candy
                    // dialog appears. If neither is positive, a plain success toast is shown
                    // instead.
                    if(response.mRes_candy > 0){
                        PetGeocacheReceivedSuccDialog dialog = new PetGeocacheReceivedSuccDialog(activity,true,response.mRes_candy);
                        dialog.show();
                    }else if(response.mRes_diamond > 0){
                        PetGeocacheReceivedSuccDialog dialog = new PetGeocacheReceivedSuccDialog(activity,false,response.mRes_diamond);
                        dialog.show();
                    }else{
                        CustomToast.getInstance(MyActivityManager.getInstance().getTop()).show("领取成功",CustomToast.ToastType.SUCCESS);
                    }
                }

                // Each gain is recorded only when positive, together with its running total.
                if(response.mRes_gainCandy > 0){
                    DataEyeManager.gain("宠物献宝获得","糖果",response.mRes_gainCandy,response.mRes_totalCandy);
                }

                if(response.mRes_gainDiamond > 0){
                    DataEyeManager.gain("宠物献宝获得","钻石",response.mRes_gainDiamond,response.mRes_totalDiamond);
                }

                UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_7_0.PetEvent_SuccessHuntTreasure);
            }
            else
            {
                // On "end" the pet is reset to "free", as after a successful claim. On "unreached"
                // and any other reason, only a toast is shown and the state stays.
                if(TextUtils.equals(response.mRes_reason,"end"))
                {
                    changeStateToSerRequest("free","");
                    CustomToast.getInstance(MyActivityManager.getInstance().getTop()).show("对方已经领取了哦",CustomToast.ToastType.NULL);
                }
                else if(TextUtils.equals(response.mRes_reason,"unreached"))
                {
                    CustomToast.getInstance(MyActivityManager.getInstance().getTop()).show("时间还没有到哦",CustomToast.ToastType.NULL);
                }
                else {
                    CustomToast.getInstance(MyActivityManager.getInstance().getTop()).show("领取失败",CustomToast.ToastType.NULL);
                }
            }
        }
        else
        {
            CustomToast.getInstance(MyActivityManager.getInstance().getTop()).show("网络不给力",CustomToast.ToastType.FAIL);
        }
    }

    /**
     * Subtracts the elapsed whole seconds from the interval and clamps at zero. With 3600 and an
     * elapsed 1,500,000 ms the result is 3600 - 1500 = 2100; with 4,000,000 ms it is max(0, -400)
     * = 0.
     */
    private int calculateRemainingSeconds(String serverStartTime, int intervalSeconds){
        //单位是毫秒，需要除以1000
        long diffTime = PiggyDate.calculateDiffByServerDate(serverStartTime);

        // Integer division drops the partial second before the cast.
        return Math.max(0,intervalSeconds - (int)(diffTime/1000));
    }

    /**
     * The scene and the hunt alarm notification are given the same state and the same remaining
     * seconds.
     */
    private void applyPetStatus(boolean isMyPet , String state , String petCatTagLocation , int remainingSeconds){
        Pet.petSetStatus(isMyPet, state ,petCatTagLocation ,remainingSeconds);

        PetCatTaskManager.setPetGeocacheAlarmNotification(state, remainingSeconds);
    }
}
