/*
 * Routes profile work. Transactions are matched by their BaseEvent.ID against the canonical names
 * of the nested transaction classes. They are then either queued as Runnables on HttpManager or
 * sent as a TCP message with resends. Server pushes about the match are unpacked into event
 * objects and forwarded to PresenterDispatcher. Each one travels as a JSONObject whose
 * BaseEvent.OBJECT entry holds the Java object, and its fields are filled in place before it is
 * handed back. The head photo downloads use ProfilePreference to skip a URL that was already
 * fetched.
 */
package com.obvilor.service.profile;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.network.TcpMsg;
import com.obvilor.network.TcpMsgResendManager;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileService implements PiggyService {
    /**
     * This service's canonical name, stamped on every transaction and event built by the nested
     * base classes.
     */
    private static final String TAG = ProfileService.class.getCanonicalName();

    /**
     * Handed to TcpMsgResendManager with every estate message; how the start value and the limit
     * are applied is decided there.
     */
    private static final int RESEND_START = 0;
    private static final int RESEND_LIMIT = 5;

    /**
     * An unknown ID falls through and does nothing. Upload, photo download and match photo
     * download are queued on HttpManager to run later, while ModifyEstate is built and queued for
     * TCP sending at once. The result is 1 in every case, even after an exception.
     */
    @Override
    public int processUsrTransaction(JSONObject transJsonObj) {
        try {
            String transId = null;

            try {
                // A missing ID is only printed here and leaves transId null for the assert below.
                transId = (String) transJsonObj.get("BaseEvent.ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LogConfig.Assert(transId != null);
            if (transId.equals(UploadHeadPhoto.class.getCanonicalName())) {
                HttpManager.getInstance().putTransaction(new UploadHeadPhotoTask(this, transJsonObj));
            } else if (transId.equals(DownloadHeadPhoto.class.getCanonicalName())) {
                HttpManager.getInstance().putTransaction(new DownloadHeadPhotoTask(this, transJsonObj));
            } else if (transId.equals(DownloadMatchHeadPhoto.class.getCanonicalName())) {
                HttpManager.getInstance().putTransaction(new ProfileResponseTask(this, transJsonObj));
            } else if (transId.equals(ModifyEstate.class.getCanonicalName())) {
                modifyEstate(transJsonObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return 1;
    }

    /**
     * Fills each event's derived fields from its raw packet, then forwards the whole event JSON to
     * PresenterDispatcher. Password and account changes are forwarded unchanged. A JSONException,
     * such as a missing key, is only printed, and that push is then not forwarded. Unknown IDs are
     * ignored, and the result is always 0.
     */
    @Override
    public int processServicePushEvent(JSONObject evtObj) {
        try {
            try {
                String eventObjId = evtObj.getString("BaseEvent.ID");
                if (eventObjId.equals(ReceiveMatchModifyPassword.class.getCanonicalName())) {
                    PresenterDispatcher.getInstance().serverPushEvent(evtObj);
                } else if (eventObjId.equals(ReceiveMatchModifyFigure.class.getCanonicalName())) {
                    ReceiveMatchModifyFigure evt = (ReceiveMatchModifyFigure) evtObj.get("BaseEvent.OBJECT");

                    // The event carries the array's JSON text rather than the array itself.
                    JSONArray figureArr = evt.mReceived_packet.getJSONArray(ProfileProtocol.MatchModifyFigureProtocol.FIGURE_KEY);
                    evt.mReceived_figure = figureArr.toString();

                    PresenterDispatcher.getInstance().serverPushEvent(evtObj);
                } else if (eventObjId.equals(ReceiveMatchModifyLocation.class.getCanonicalName())) {
                    ReceiveMatchModifyLocation evt = (ReceiveMatchModifyLocation) evtObj.get("BaseEvent.OBJECT");

                    String location = evt.mReceived_packet.getString(ProfileProtocol.MatchModifyLocationProtocol.LOCATION_KEY);
                    evt.mReceived_location = location;

                    PresenterDispatcher.getInstance().serverPushEvent(evtObj);
                } else if (eventObjId.equals(ReceiveMatchModifyName.class.getCanonicalName())) {
                    ReceiveMatchModifyName evt = (ReceiveMatchModifyName) evtObj.get("BaseEvent.OBJECT");

                    String name = evt.mReceived_packet.getString(ProfileProtocol.MatchModifyNameProtocol.NAME_KEY);
                    evt.mReceived_name = name;

                    PresenterDispatcher.getInstance().serverPushEvent(evtObj);
                } else if (eventObjId.equals(ReceiveMatchModifyDecoration.class.getCanonicalName())) {
                    handleReceivedDecoration(evtObj);
                } else if (eventObjId.equals(ReceiveMatchModifyAccount.class.getCanonicalName())) {
                    PresenterDispatcher.getInstance().serverPushEvent(evtObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return 0;
    }

    /**
     * Copies the house and roof arrays from the packet into the event before forwarding it. If
     * either key is missing, nothing is forwarded and the assert fires. Note that the packet field
     * here is mReceivedPacket, not mReceived_packet.
     */
    private void handleReceivedDecoration(JSONObject evtObj) {
        try{
            ReceiveMatchModifyDecoration evt = (ReceiveMatchModifyDecoration)evtObj.get("BaseEvent.OBJECT");
            JSONObject receivedPacket = evt.mReceivedPacket;

            JSONArray houseArr = receivedPacket.getJSONArray(ProfileProtocol.MatchModifyDecorationProtocol.HOUSE_KEY);
            evt.mReceived_houseArr = houseArr;

            JSONArray roofArr = receivedPacket.getJSONArray(ProfileProtocol.MatchModifyDecorationProtocol.ROOF_KEY);
            evt.mReceived_roofArr = roofArr;

            PresenterDispatcher.getInstance().serverPushEvent(evtObj);
        }

        catch(JSONException e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Reached through UploadHeadPhotoTask. A missing file or a failed exchange sets FAIL;
     * otherwise the status is SUCCESS and the server's verdict goes into mResult. The failure
     * branch responds and returns early, so it is not answered twice; the success branch falls
     * through to the final respond.
     */
    final void uploadHeadPhoto(JSONObject transJsonObject) {
        try {
            UploadHeadPhoto transObj = (UploadHeadPhoto) transJsonObject.get("BaseEvent.OBJECT");

            LogConfig.Assert(transObj.mDirectory != null);
            LogConfig.Assert(transObj.mFileName != null);

            //http exchange
            ProfileProtocol.UploadHeadPhotoProtocol uploadHeadPhotoProtocol = new ProfileProtocol.UploadHeadPhotoProtocol();
            uploadHeadPhotoProtocol.mDirectory = transObj.mDirectory;
            uploadHeadPhotoProtocol.mFileName = transObj.mFileName;
            boolean result = ProfileProtocolImpl.uploadHeadPhoto(uploadHeadPhotoProtocol);
            if (!result) {
                transObj.mStatus = Transaction.Status.FAIL;
                PresenterDispatcher.getInstance().respondTransaction(transJsonObject);
                return;
            } else {
                transObj.mStatus = Transaction.Status.SUCCESS;

                transObj.mResult = uploadHeadPhotoProtocol.mResult;
            }
        } catch (JSONException e) {
            // The transaction is still answered below, with mStatus left as it was.
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        PresenterDispatcher.getInstance().respondTransaction(transJsonObject);
    }

    /**
     * Reached through DownloadHeadPhotoTask. It looks up the current photo URL and skips the
     * download when it equals the saved one; otherwise it downloads into the transaction's
     * directory and file name. A response is sent only after a successful download. A failed
     * lookup, an unchanged URL or a failed download returns silently.
     */
    final void downloadHeadPhoto(JSONObject transJsonObject) {
        try {
            DownloadHeadPhoto transObj = (DownloadHeadPhoto) transJsonObject.get("BaseEvent.OBJECT");

            ProfileProtocol.GetHeadPhotoProtocol getHeadPhotoProtocol = new ProfileProtocol.GetHeadPhotoProtocol();
            boolean result = ProfileProtocolImpl.getHeadPhoto(getHeadPhotoProtocol);
            if (!result) {
                return;
            }

            String url = ProfilePreference.getMyHeadPhotoUrl();
            // On first use the saved URL is the empty default, so it differs and the download
            // runs.
            if (TextUtils.equals(url, getHeadPhotoProtocol.mUrl)) {
                return;
            }

            //download
            ProfileProtocol.DownloadFileProtocol downloadFileProtocol = new ProfileProtocol.DownloadFileProtocol();
            downloadFileProtocol.mDirectory = transObj.mDirectory;
            downloadFileProtocol.mFileName = transObj.mFileName;
            downloadFileProtocol.mUrl = getHeadPhotoProtocol.mUrl;

            if(ProfileProtocolImpl.downloadFile(downloadFileProtocol)){
                ProfilePreference.setMyHeadPhotoUrl(downloadFileProtocol.mUrl);

                transObj.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(transJsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Same flow as downloadHeadPhoto, but it uses the match lookup and the spouse URL preference,
     * so the two photos are tracked separately.
     */
    final void downloadMatchHeadPhoto(JSONObject transJsonObject) {
        try {
            DownloadMatchHeadPhoto transObj = (DownloadMatchHeadPhoto) transJsonObject.get("BaseEvent.OBJECT");

            //Get Download Url
            ProfileProtocol.GetMatchHeadPhotoProtocol getMatchHeadPhotoProtocol = new ProfileProtocol.GetMatchHeadPhotoProtocol();
            boolean result = ProfileProtocolImpl.getMatchHeadPhoto(getMatchHeadPhotoProtocol);
            if (!result) {
                return;
            }

            String url = ProfilePreference.getSpouseHeadPhotoUrl();
            if (TextUtils.equals(url, getMatchHeadPhotoProtocol.mUrl)) {
                return;
            }

            //download
            ProfileProtocol.DownloadFileProtocol downloadFileProtocol = new ProfileProtocol.DownloadFileProtocol();
            downloadFileProtocol.mDirectory = transObj.mDirectory;
            downloadFileProtocol.mFileName = transObj.mFileName;
            downloadFileProtocol.mUrl = getMatchHeadPhotoProtocol.mUrl;

            if(ProfileProtocolImpl.downloadFile(downloadFileProtocol)){
                ProfilePreference.setSpouseHeadPhotoUrl(downloadFileProtocol.mUrl);

                transObj.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(transJsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Sends the estate array over TCP through TcpMsgResendManager. The outcome is handed to
     * ModifyEstateCallback along with this service, the transaction object and its JSON.
     */
    private void modifyEstate(JSONObject transJsonObj) {

        try{
            ModifyEstate transObj = (ModifyEstate) transJsonObj.get("BaseEvent.OBJECT");

            ProfileProtocol.ModifyEstateProtocol modifyEstateProtocol = new ProfileProtocol.ModifyEstateProtocol();
            modifyEstateProtocol.mReq_estate = transObj.mReq_estate;

            // One id is used both inside the message and for its entry in the resend queue.
            int tcpmsgid = TcpMsg.generateMsgId();
            JSONObject req_actualDataJsonObj = ProfileProtocolImpl.buildModifyEstateMessage(modifyEstateProtocol, tcpmsgid);

            // A null message means building failed; nothing is queued and the transaction is not
            // answered here.
            if (null != req_actualDataJsonObj) {
                TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(tcpmsgid,RESEND_START,RESEND_LIMIT,req_actualDataJsonObj,new ModifyEstateCallback(this,transObj,transJsonObj));
            }
        }catch(Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Handles an estate change pushed by the server. It wraps the packet's estate array in a new
     * ReceivedMatchModifyEstate and forwards that event's JSON. A packet without the estate key is
     * printed and asserted, and nothing is forwarded.
     */
    public static void receivedMatchModifyEstate(JSONObject received_packet) {
        try {
            JSONArray received_estateArr;
            received_estateArr = received_packet.getJSONArray(ProfileProtocol.MatchModifyEstateProtocol.ESTATE_KEY);

            ReceivedMatchModifyEstate receivedMatchModifyEstateEvt = new ReceivedMatchModifyEstate();
            receivedMatchModifyEstateEvt.mRes_estate = received_estateArr;

            PresenterDispatcher.getInstance().serverPushEvent(receivedMatchModifyEstateEvt.toJSONObject());
        }
        catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Base for the transactions below; each one is serialized under TAG with the class id the
     * caller gives.
     */
    private static class ProfileTransaction extends Transaction {
        @Override
        public JSONObject toJSONObject(final String classId) {
            return Transaction.buildJSONObject(TAG, classId, this);
        }
    }

    private static class ProfileEvent extends PiggyEvent {
        @Override
        public JSONObject toJSONObject() {
            return PiggyEvent.buildJSONObject(TAG, this);
        }
    }

    /**
     * mDirectory and mFileName must be set and name an existing file. mResult is only filled when
     * mStatus is SUCCESS.
     */
    public static class UploadHeadPhoto extends ProfileTransaction {
        public String mDirectory;
        public String mFileName;
        public boolean mResult;
    }

    public static class DownloadHeadPhoto extends ProfileTransaction {
        public String mDirectory;
        public String mFileName;
    }

    public static class DownloadMatchHeadPhoto extends ProfileTransaction {
        public String mDirectory;
        public String mFileName;
    }

    public static class ModifyEstate extends ProfileTransaction {
        public JSONArray mReq_estate;
        public boolean mResult;
    }


////////////////////////////////////// EVENT //////////////////////////////////////
    public static class ReceiveMatchModifyPassword extends ProfileEvent{

    }

    public static class ReceiveMatchModifyFigure extends ProfileEvent{

        public JSONObject mReceived_packet;

        public String mReceived_figure;

    }

    public static class ReceiveMatchModifyLocation extends ProfileEvent{

        public JSONObject mReceived_packet;

        public String mReceived_location;

    }

    public static class ReceiveMatchModifyName extends ProfileEvent{

        public JSONObject mReceived_packet;

        public String mReceived_name;

    }
    
    /**
     * mReceivedPacket is the input. The two arrays are filled from its house and roof keys before
     * the event is forwarded.
     */
    public static class ReceiveMatchModifyDecoration extends ProfileEvent{

        public JSONObject mReceivedPacket;

        public JSONArray mReceived_houseArr;
        public JSONArray mReceived_roofArr;
    }

    public static class ReceiveMatchModifyAccount extends ProfileEvent{

    }

    public static class ReceivedMatchModifyEstate extends ProfileEvent{

        public JSONArray mRes_estate;
    }

    public static class ReceivedMatchLogin extends ProfileEvent{

    }

}
