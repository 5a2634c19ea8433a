/*
 * Uploads a picture drawn by the Cocos2d-x layer once that layer reports success; the picture type
 * given at construction decides which upload is sent. A "lovers" picture becomes a
 * HomeUploadPhotoIcon request built from the role effect picture path and name in
 * EstateFileManager. An "estate" picture becomes a HomeUploadHouseIcon request built from the
 * estate picture path and name. Either request is serialized to JSON and handed to
 * ServiceDispatcher as a user transaction; any other type sends nothing.
 */
package com.obvilor.minius.cocos2dx.role;

import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.cocos2dx.cocosmanager.A2CMsgCallback;
import com.obvilor.service.estate.EstateFileManager;
import com.obvilor.service.home.HomeService;
import com.obvilor.utils.xnviewpreferenceutils.XNViewPreferenceManager;

final class RoleEffectPictureCallback implements A2CMsgCallback {

    /**
     * Fixed at construction and compared with TextUtils.equals, so a null or unknown type matches
     * neither branch in succ and nothing is uploaded.
     */
    final String pictureType;

    RoleEffectPictureCallback(String pictureType) {
        this.pictureType = pictureType;
    }

    @Override
    public void succ() {
        XNViewPreferenceManager userViewPreferenceManager = XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId());
        userViewPreferenceManager.getBoolean("ESTATE_EFFECT_PICTURE_HAS_MADE", true);
        // The two branches use the same steps; only the request class and the EstateFileManager
        // path and name getters differ.
        if (TextUtils.equals(RoleProtocol.CocProDrawEffectPictureType_lovers, pictureType)) {
            HomeService.HomeUploadPhotoIcon uploadRequest = new HomeService.HomeUploadPhotoIcon();
            uploadRequest.mReq_path = EstateFileManager.getRoleEffectPicturePath();
            uploadRequest.mReq_name = EstateFileManager.getRoleEffectPictureName();
            // The request's path and name are filled in before it is serialized, so the JSON sent
            // carries the current file location.
            ServiceDispatcher.getInstance().userRequestTransaction(uploadRequest.toJSONObject(""));
        } else if (TextUtils.equals(RoleProtocol.CocProDrawEffectPictureType_estate, pictureType)) {
            HomeService.HomeUploadHouseIcon uploadRequest = new HomeService.HomeUploadHouseIcon();
            uploadRequest.mReq_path = EstateFileManager.getEstateEffectPicturePath();
            uploadRequest.mReq_name = EstateFileManager.getEstateEffectPictureName();
            ServiceDispatcher.getInstance().userRequestTransaction(uploadRequest.toJSONObject(""));
        }
    }

    @Override
    public void fail() {
    }

}
