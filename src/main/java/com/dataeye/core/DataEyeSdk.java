/*
 * Keeps SDK-wide static state: the app id, the channel id, the app version and a device snapshot.
 * initSdk settles the app id and channel id in a fixed order: explicit arguments first, then a
 * channel source chosen by SdkConfig.channelMode, then manifest meta-data. It then posts an
 * InitTask to ThreadHelper's handler and sets sdkInitialized. collectDeviceInfo builds a fresh
 * DeviceInfo, blanking the identifiers in privacy mode and adding a location only when the
 * fine-location permission is granted.
 */
package com.dataeye.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dataeye.model.DeviceInfo;

import java.util.List;

public class DataEyeSdk {

	/**
	 * Set true only after initSdk posts its InitTask; every failing path in initSdk sets it false
	 * and returns early.
	 */
	public static boolean sdkInitialized = false;
	
	public static String appVersion = "";
	public static String appId = "";
	public static String channelId = "";
	public static DeviceInfo deviceInfo = null;
	
	/**
	 * Permissions that collectDeviceInfo checks before it reads a location.
	 */
	private static final String[] requiredPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};
	
	/**
	 * Returns the trimmed string form of the named application meta-data value, or null when the
	 * key is absent; any exception, including a missing meta-data bundle, is swallowed and also
	 * yields null.
	 */
	private static String readMetaData(Context context, String metaDataName )
	{
		String value = null;
		try {
			String pkg = context.getPackageName();
			Object data = context.getPackageManager()
					.getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData
					.get(metaDataName);
			if (data != null) {
				value = data.toString();
				value = value.trim();
			}
		} catch (Exception e) { }
		
		return value;
	}
	
	public static void collectDeviceInfo(Context context) {
		deviceInfo = new DeviceInfo();
        // In privacy mode the identifiers become empty strings rather than null, so downstream
        // code always sees non-null values.
        if (SdkConfig.privacyMode) {
			deviceInfo.deviceId = "";
			deviceInfo.imei = "";
            deviceInfo.imei2 = "";
		} else {
			deviceInfo.deviceId = DeviceUtils.getDeviceId(context);

			List<String> imeis = SimInfo.getImeis(context);
			// imei is taken when the list has at least one entry, but imei2 only when exactly two
			// are present, so a three-entry list leaves imei2 blank.
			deviceInfo.imei = imeis != null && imeis.size() > 0 ? ""+imeis.get(0) : "";
            deviceInfo.imei2 = imeis != null && imeis.size() == 2 ? ""+imeis.get(1) : "";
		}

		deviceInfo.platform = Platform.getName();
		deviceInfo.osVersion = DeviceUtils.getOsVersion();
		deviceInfo.model = DeviceUtils.getModel();
		deviceInfo.brand = DeviceUtils.getBrand();
		deviceInfo.manufacturer = DeviceUtils.getManufacturer();
		deviceInfo.cpuInfo = DeviceUtils.getCpuInfo();
		deviceInfo.resolution = DeviceUtils.getResolution(context);
		deviceInfo.networkType = DeviceUtils.getNetworkType(context);
		deviceInfo.language = DeviceUtils.getLanguage();
        deviceInfo.operator = DeviceUtils.getOperator(context);
		// array[0] is stored as longitude and array[1] as latitude; a null array leaves both
		// fields unset.
		if (DeviceUtils.hasPermissions(context, requiredPermissions) && !"ADR".equals("U3D")) {
			String[] array = PhoneInfo.getLocation(context);//仅在动态申请权限场景中获取，且限定ADR平台
			if (array != null) {
                deviceInfo.longitude = array[0];
				deviceInfo.latitude = array[1];

			}
		}
		
		
	}

	/**
	 * 初始化SDK方法
	 * 
	 * @param context
	 * @param aId
	 * @param cId
	 */
	public static void initSdk(final Context context, String aId, String cId){
		// 允许动态设置，跟xml保持一致----优先级高于xml
        if (!TextUtils.isEmpty(aId) && !TextUtils.isEmpty(cId)) {
            // Both arguments must be non-empty to override; passing only aId changes neither
            // field.
            appId = aId;
            channelId = cId;
        }
		
        // 按配置的渠道模式读取CHANNELID
        if (SdkConfig.channelMode != 0) {
            // Mode 2 reads the alternate channel and mode 1 the regular one, while any other
            // nonzero mode leaves curChl empty; a null or empty result keeps the current
            // channelId.
            String curChl = "";
            if (SdkConfig.channelMode == 2) {
                curChl = NetworkInfo.readAlternateChannel(context);
            } else if (SdkConfig.channelMode == 1) {
                curChl = NetworkInfo.readChannel(context);
            }
            if (curChl != null && !curChl.isEmpty()) {
                channelId = curChl;
            }
        }

		// Manifest values are loaded only when no appId is set yet, and loadChannelId here
		// runs only when no channel was chosen above.
		if(appId == null || appId.length() == 0){
			// loadAppId overwrites appId with the meta-data value, which may be null; the check
			// below covers that.
			loadAppId(context);
			if (channelId == null || channelId.length() == 0) {
				loadChannelId(context);
			}
			
			//检查appid的长度,仅做提示之用
			if(appId == null || appId.length() == 0){
				sdkInitialized = false;
                Logger.warn("DataEye SDK init fail , Please check APPID in AndroidManifest.xml. ");
                return;
			}

            // Any non-empty id whose length is not 32 only logs a warning, and initialization
            // continues.
            if (appId.length() != 32) {
                Logger.warn("Warning: maybe APPID configuration error , please check it!");
            }
		}

		//加载XML中的CHANNELID。
        if (channelId == null || channelId.length() == 0) {
			// Reached when appId was already set but no channel was found; a still-empty channel
			// makes init fail.
			loadChannelId(context);
			if(channelId == null || channelId.length() == 0){
				sdkInitialized = false;
                Logger.warn("DataEye SDK init fail , Please check CHANNELID in AndroidManifest.xml. ");
                return;
			}
		}

		//启动初化任务
		ThreadHelper.getHandler().post(new InitTask(context));
		// The task is only posted here, and initSdk returns without waiting for it to run.
		sdkInitialized = true;
		Logger.info("DCProject init successful!");
	}

    /**
     * 设置应用版本
     * @param version 版本
     */
    public static void setAppVersion(String version) {
		try {
	        Logger.debug("Invoke DCProject.setVersionFromUser setVersion = " + version);
	        if (!TextUtils.isEmpty(version)) {
	            // An empty version skips storing but still refreshes appVersion, which reads
	            // through SdkConfig's context; on an exception appVersion keeps its prior value.
	            Preferences.putString("DC_APPVERSION", version);
	        }
			appVersion = DeviceUtils.getAppVersion(SdkConfig.getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	public static void loadChannelId(Context context){
		String temp = DataEyeSdk.readMetaData(context,"DC_CHANNEL");
		if(TextUtils.isEmpty(temp)){
			// Normalizes a null or empty meta-data value to "".
			channelId = "";
		}else{
			channelId = temp;
		}
	}

	public static void loadAppId(Context context){
		// Unlike loadChannelId, a missing key leaves appId null rather than "".
		appId = DataEyeSdk.readMetaData(context,"DC_APPID");
	}
}
