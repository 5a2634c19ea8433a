/*
 * Holds one app's and device's attributes as a serializable bean, where each stored field has a
 * setter that keeps its argument as given and a getter that returns it unchanged. The fields share
 * no state and need no call order; a getter called before its setter returns the field's
 * initializer shown below.
 */
package com.jalnotra.model;

import java.io.Serializable;

public final class AppInfo implements Serializable {

  /**
   * String fields initialized to null here make their getters return null until the matching
   * setter runs, so callers reading appId through locale must handle null.
   */
  private String appId = null;
  private String appName = null;
  /**
   * Numeric attributes use boxed Integer, so a setter can store null and the getter then returns
   * null; unboxing that into an int throws NullPointerException. sdkType and networkType start at
   * 0.
   */
  private Integer sdkType = 0;
  private String deviceId = null;
  private Integer networkType = 0;
  private String imei = null;
  private String imsi = null;
  private String mac = null;
  private String androidId = null;
  private String token = null;
  /**
   * errorCode starts at -1 rather than 0, so a fresh instance can be told apart from one where
   * setErrorCode(0) was called.
   */
  private Integer errorCode = -1;
  private Integer sdkLevel = 0;
  private Integer osType = 0;
  /**
   * apiLevel starts at 1, while sdkLevel and osType start at 0.
   */
  private Integer apiLevel = 1;
  private String osVersion = null;
  private String model = null;
  private String brand = null;
  private String manufacturer = null;
  private String resolution = null;
  private String language = null;
  private String carrier = null;
  private String country = null;
  private String locale = null;
  /**
   * Unlike the other String fields, userAgent starts as the empty string, so getUserAgent returns
   * a non-null value unless setUserAgent(null) is called.
   */
  private String userAgent = "";
  /**
   * channel has no initializer, so Java defaults it to null.
   */
  private String channel;
  /**
   * Boxed Double defaulting to 1.5; setDensity(null) replaces it with null, and getDensity then
   * returns null.
   */
  private Double density = 1.5;

  /**
   * appVersion defaults to the string "0", not null, so getAppVersion is non-null until a null is
   * set.
   */
  private String appVersion = "0";

  /**
   * sessionCount and batchSize are primitive ints, so their getters never return null; they start
   * at 0 and 100, and their setters store any int, zero or negative included, without checking.
   */
  private int sessionCount = 0;

  private int batchSize = 100;

  public void setImei(final String imei) {
    this.imei = imei;
  }

  public void setImsi(final String imsi) {
    this.imsi = imsi;
  }

  public void setDeviceId(final String deviceId) {
    this.deviceId = deviceId;
  }

  public Double getDensity() {
    return density;
  }

  public void setDensity(final Double density) {
    this.density = density;
  }

  public int getBatchSize() {
    return batchSize;
  }

  public Integer getSdkType() {
    return sdkType;
  }

  public String getChannel() {
    return channel;
  }

  public int getSessionCount() {
    return sessionCount;
  }

  public Integer getErrorCode() {
    return errorCode;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public void setBatchSize(final int batchSize) {
    this.batchSize = batchSize;
  }

  public Integer getNetworkType() {
    return networkType;
  }

  public String getUserAgent() {
    return userAgent;
  }

  public void setSessionCount(final int sessionCount) {
    this.sessionCount = sessionCount;
  }

  public Integer getSdkLevel() {
    return sdkLevel;
  }

  public String getLocale() {
    return locale;
  }

  public void setSdkType(final Integer sdkType) {
    this.sdkType = sdkType;
  }

  public Integer getOsType() {
    return osType;
  }

  public String getCarrier() {
    return carrier;
  }

  public void setErrorCode(final Integer errorCode) {
    this.errorCode = errorCode;
  }

  public void setSerial(final String serial) {

  }

  public Integer getApiLevel() {
    return apiLevel;
  }

  public String getCountry() {
    return country;
  }

  public void setNetworkType(final Integer networkType) {
    this.networkType = networkType;
  }

  public void setChannel(final String channel) {
    this.channel = channel;
  }

  public String getModel() {
    return model;
  }

  public void setSdkLevel(final Integer sdkLevel) {
    this.sdkLevel = sdkLevel;
  }

  public String getImsi() {
    return imsi;
  }

  public void setOsType(final Integer osType) {
    this.osType = osType;
  }

  public String getManufacturer() {
    return manufacturer;
  }

  public void setApiLevel(final Integer apiLevel) {
    this.apiLevel = apiLevel;
  }

  public String getResolution() {
    return resolution;
  }

  public String getLanguage() {
    return language;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public String getAndroidId() {
    return androidId;
  }

  public void setUserAgent(final String userAgent) {
    this.userAgent = userAgent;
  }

  public String getMac() {
    return mac;
  }

  public void setLocale(final String locale) {
    this.locale = locale;
  }

  public String getImei() {
    return imei;
  }

  public void setCarrier(final String carrier) {
    this.carrier = carrier;
  }

  public String getBrand() {
    return brand;
  }

  public void setCountry(final String country) {
    this.country = country;
  }

  public String getAppName() {
    return appName;
  }

  public void setModel(final String model) {
    this.model = model;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public void setBrand(final String brand) {
    this.brand = brand;
  }

  public String getAppId() {
    return appId;
  }

  public void setManufacturer(final String manufacturer) {
    this.manufacturer = manufacturer;
  }

  public void setResolution(final String resolution) {
    this.resolution = resolution;
  }

  public void setLanguage(final String language) {
    this.language = language;
  }

  public void setOsVersion(final String osVersion) {
    this.osVersion = osVersion;
  }

  public void setAndroidId(final String andoridId) {
    this.androidId = andoridId;
  }

  public void setIpAddress(final String ipAddress) {

  }

  public void setBssid(final String bssid) {

  }

  public void setCellId(final String cellId) {

  }

  public void setTimezone(final String timezone) {

  }

  public void setOperator(final String operator) {

  }

  public String getToken() {
    return token;
  }

  /**
   * @param appId the appId to set
   */
  public void setAppId(final String appId) {
    // new String(appId) makes a separate String with the same characters; a null appId throws
    // NullPointerException here, whereas the other setters store null as it is.
    this.appId = new String(appId);
  }

  /**
   * @param appName the appName to set
   */
  public void setAppName(final String appName) {
    this.appName = appName;
  }

  /**
   * @param appVersion the appVersion to set
   */
  public void setAppVersion(final String appVersion) {
    this.appVersion = appVersion;
  }

  /**
   * @param token the token to set
   */
  public void setToken(final String token) {
    this.token = token;
  }

  /**
   * @param mac the mac to set
   */
  public void setMac(final String mac) {
    this.mac = mac;
  }
}
