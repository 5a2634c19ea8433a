/*
 * Handles location fixes for the map screen. Every callback first dismisses the sync progress
 * dialog. For a non-null fix, it forwards the fix to the activity's own locationChangedListener if
 * one is set. A fix with error code 0 aligns the marker rotation with the camera bearing and
 * stores the coordinates on the activity and in MapPreference. It then moves the camera there at
 * zoom 15, uploads the position and stops the location client. A nonzero error code is logged and
 * shown as a toast.
 */
package com.obvilor.minius.map;

import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.layoututils.SyncProgress;

class MapLocationListener implements AMapLocationListener {
    final MapActivity activity;

    MapLocationListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation apsAMapLocation) {
        SyncProgress.dismissSyncProgress();
        if (apsAMapLocation != null) {
            if (this.activity.locationChangedListener != null) {
                this.activity.locationChangedListener.onLocationChanged(apsAMapLocation);
            }
            if (apsAMapLocation.getErrorCode() == 0) {
                // The marker rotation follows the current camera bearing, so the location arrow
                // keeps pointing the same way as the rotated map.
                float mCurrentRotate = this.activity.aMap.getCameraPosition().bearing;
                this.activity.aMap.setMyLocationRotateAngle(mCurrentRotate);

                this.activity.selfLatitude = apsAMapLocation.getLatitude();
                this.activity.selfLongitude = apsAMapLocation.getLongitude();
                MapPreference.setSelfLatitude(this.activity.selfLatitude);
                MapPreference.setSelfLongitude(this.activity.selfLongitude);
                //移动地图到现在位置
                LatLng latlng = new LatLng(this.activity.selfLatitude, this.activity.selfLongitude);
                this.activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
                this.activity.uploadPosition();

                // Stopping the client after the first good fix makes each location run one-shot; a
                // failed fix leaves the client running.
                this.activity.locationClient.stopLocation();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                LogConfig.i("AMapError: locationErrorCode:" + apsAMapLocation.getErrorCode() + ", errorInfo:" + apsAMapLocation.getErrorInfo());
                CustomToast.getInstance(this.activity).show(apsAMapLocation.getErrorCode() + ":" + apsAMapLocation.getErrorInfo(), CustomToast.ToastType.NULL);
            }
        } else {
            // A null fix skips the forwarded listener entirely and shows only a fixed permission
            // hint.
            Toast.makeText(this.activity, "定位失败，请检查是否有定位权限哦", Toast.LENGTH_SHORT).show();
        }
    }


}
