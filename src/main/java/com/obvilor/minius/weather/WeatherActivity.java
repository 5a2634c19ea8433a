/*
 * Shows two weather panels, one for the user and one for the partner. onCreate registers a
 * WeatherHandler with PresenterDispatcher, starts one AMap location fix, builds both
 * WeatherFragment panels and posts CheckWeatherTask one second later. Result messages reach
 * WeatherHandler, which copies values from weatherUtils.weatherDataStruct into WeatherPreference
 * and into the matching panel. For the partner side, an upload reply goes through handleEvent to
 * handleUploadResult, which reverse-geocodes the returned point with GeocodeSearch.
 * onRegeocodeSearched then starts the partner weather query, or falls back to RegeocodeThread.
 */
package com.obvilor.minius.weather;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.layoututils.SyncProgress;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.weather.WeatherService;
import com.obvilor.utils.XNDecimalFormatUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气
 */
public class WeatherActivity extends MyBaseFragmentActivity implements GeocodeSearch.OnGeocodeSearchListener {
    /**
     * WeatherHandler treats each retry code exactly like its first-try code, so both only mean
     * that a result is ready.
     */
    static final int MSG_MY_WEATHER = 10;
    static final int MSG_MY_WEATHER_RETRY = 11;
    static final int MSG_PAIR_WEATHER = 20;
    static final int MSG_PAIR_WEATHER_RETRY = 21;

    /**
     * Both are created once in initViews; myFragment shows the user's weather and pairFragment the
     * partner's.
     */
    private WeatherFragment myFragment;
    private WeatherFragment pairFragment;

    /**
     * Set up for a single fix in initLocation and released in stopLocation when the activity is
     * destroyed.
     */
    AMapLocationClient locationClient = null;
    private AMapLocationListener locationListener = null;
    private GeocodeSearch geocodeSearch = null;

    private TextView titleView = null;

    /**
     * Its weatherDataStruct holds every value that the two handleGet...Succ methods read.
     */
    WeatherUtils weatherUtils = null;

    /**
     * Last location string accepted by updateMyLocation; it starts null, so the first call always
     * counts as a change.
     */
    private String myLocation = null;

    /**
     * Package-visible so code outside this class can set them; uploadPosition treats 0.0 in either
     * one as not yet known.
     */
    double latitude = 0.0, longitude = 0.0;
    /**
     * handleUploadResult writes this in "longitude,latitude" order.
     */
    private String lastAddress = null;

    /**
     * Cached city names, written into the preference batches together with the weather values.
     */
    private String myCity = "";
    private String pairCity = "";

    /**
     * Created in initHandler and registered with PresenterDispatcher under its toString() key.
     */
    WeatherHandler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_activity);
        // initHandler must run first because the postDelayed call below and onDestroy use handler.
        // The delayed task is posted only after weatherUtils exists, because the handler cases
        // read from it.
        initHandler();
        initLocation();
        initViews();
        weatherUtils = new WeatherUtils(this);
        handler.postDelayed(new CheckWeatherTask(this), 1000);
        SyncProgress.showSyncProgress(this, titleView);
    }

    private void initLocation(){
        locationClient = new AMapLocationClient(getApplicationContext());
        locationListener = new WeatherLocationListener(this);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // Asks for a single high-accuracy fix that includes address data; WeatherLocationListener
        // receives the result.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        locationOption.setInterval(2000);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        // This activity is the listener, so reverse-geocode answers arrive in onRegeocodeSearched.
        geocodeSearch = new GeocodeSearch(this.getApplicationContext());
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    private void stopLocation(){
        // The client is stopped before onDestroy() releases it.
        if (null != locationClient){
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears pending callbacks and messages, including the delayed CheckWeatherTask. The
        // unregister key matches the one used in initHandler because handler is the same instance.
        handler.removeCallbacksAndMessages(null);
        stopLocation();
        PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so that the slide animation replaces the default closing transition.
        overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
    }

    private void initHandler(){
        handler = new WeatherHandler(this);
        PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
    }

    private void initViews() {
        ImageView backView = (ImageView)findViewById(R.id.common_navigationbar_leftImageView);
        ImageView rightImageView = (ImageView)findViewById(R.id.common_navigationbar_rightImageView);
        rightImageView.setVisibility(View.INVISIBLE);

        titleView = (TextView)findViewById(R.id.common_navigationbar_title);
        titleView.setText("天气");

        // Each panel gets the gender flag of the person it shows. Both replacements go in one
        // transaction, and commit() schedules it rather than attaching the fragments at once.
        myFragment = WeatherFragment.newInstance(GlobalApp.getUserProfile().getIsMale());
        pairFragment = WeatherFragment.newInstance(GlobalApp.getUserProfile().getMatchIsMale());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.weather_me_layout, myFragment);
        transaction.replace(R.id.weather_pair_layout, pairFragment);
        transaction.commit();

        backView.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Called from WeatherHandler for MSG_MY_WEATHER or its retry. It saves the user's values in
     * one WeatherPreference batch, then pushes temperatures and icons to myFragment. A
     * JSONException only skips the saving; the panel is still updated.
     */
    public void handleGetMyWeatherSucc(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("MY_CURRENT_TEMP", weatherUtils.weatherDataStruct.getMyCurrentTemp());
            jsonObject.put("MY_TODAY_TEMPER", weatherUtils.weatherDataStruct.getMyTodayTemp());
            jsonObject.put("MY_NEXT_DAY_TEMPER", weatherUtils.weatherDataStruct.getMyNextDayTemp());
            jsonObject.put("MY_NEXT2_DAY_TEMPER", weatherUtils.weatherDataStruct.getMyNext2DayTemp());
            jsonObject.put("MY_TODAY_DATE", weatherUtils.weatherDataStruct.getMyTodayDate());
            jsonObject.put("MY_NEXT_DAY_DATE", weatherUtils.weatherDataStruct.getMyNextDayDate());
            jsonObject.put("MY_NEXT2_DAY_DATE", weatherUtils.weatherDataStruct.getMyNext2DayDate());
            jsonObject.put("MY_TODAY_CODE",weatherUtils.weatherDataStruct.getMyTodayCode());
            jsonObject.put("MY_NEXT_DAY_CODE", weatherUtils.weatherDataStruct.getMyNextDayCode());
            jsonObject.put("MY_NEXT2_DAY_CODE", weatherUtils.weatherDataStruct.getMyNext2DayCode());
            jsonObject.put("MY_TODAY_CITY", myCity);
            WeatherPreference.setBatch(jsonObject);
        }
        catch (JSONException e){
            e.printStackTrace();
        }


        myFragment.setCurrentTemperature(weatherUtils.weatherDataStruct.getMyCurrentTemp());
        myFragment.setTodayTemperature(weatherUtils.weatherDataStruct.getMyTodayTemp());
        myFragment.setTomorrowTemperature(weatherUtils.weatherDataStruct.getMyNextDayTemp());
        myFragment.setAfterTomorrowTemperature(weatherUtils.weatherDataStruct.getMyNext2DayTemp());
        // Each code becomes an icon through imageViewChange with the "my" variant; the partner
        // side passes "pair".
        myFragment.setTodayWeatherIcon(weatherUtils.imageViewChange(weatherUtils.weatherDataStruct.getMyTodayCode(), "my"));
        myFragment.setTomorrowWeatherIcon(weatherUtils.imageViewChange(weatherUtils.weatherDataStruct.getMyNextDayCode(), "my"));
        myFragment.setAfterTomorrowWeatherIcon(weatherUtils.imageViewChange(weatherUtils.weatherDataStruct.getMyNext2DayCode(), "my"));
    }

    /**
     * Partner version of handleGetMyWeatherSucc under PAIR_ keys. The day value is stored under
     * both PAIR_TODAY_DAY and PAIR_TODAY_WEEK.
     */
    public void handleGetPairWeatherSucc(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("PAIR_CURRENT_TEMP", weatherUtils.weatherDataStruct.getPairCurrentTemp());
            jsonObject.put("PAIR_TODAY_TEMPER", weatherUtils.weatherDataStruct.getPairTodayTemp());
            jsonObject.put("PAIR_NEXT_DAY_TEMPER", weatherUtils.weatherDataStruct.getPairNextDayTemp());
            jsonObject.put("PAIR_NEXT2_DAY_TEMPER", weatherUtils.weatherDataStruct.getPairNext2DayTemp());
            jsonObject.put("PAIR_TODAY_DAY", weatherUtils.weatherDataStruct.getPairTodayDay());
            jsonObject.put("PAIR_TODAY_DATE", weatherUtils.weatherDataStruct.getPairTodayDate());
            jsonObject.put("PAIR_NEXT_DAY_DATE", weatherUtils.weatherDataStruct.getPairNextDayDate());
            jsonObject.put("PAIR_NEXT2_DAY_DATE", weatherUtils.weatherDataStruct.getPairNext2DayDate());
            jsonObject.put("PAIR_TODAY_CODE",weatherUtils.weatherDataStruct.getPairTodayCode());
            jsonObject.put("PAIR_NEXT_DAY_CODE", weatherUtils.weatherDataStruct.getPairNextDayCode());
            jsonObject.put("PAIR_NEXT2_DAY_CODE", weatherUtils.weatherDataStruct.getPairNext2DayCode());
            jsonObject.put("PAIR_TODAY_WEEK", weatherUtils.weatherDataStruct.getPairTodayDay());
            jsonObject.put("PAIR_CITY", pairCity);
            WeatherPreference.setBatch(jsonObject);
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        pairFragment.setCurrentTemperature(weatherUtils.weatherDataStruct.getPairCurrentTemp());
        pairFragment.setTodayTemperature(weatherUtils.weatherDataStruct.getPairTodayTemp());
        pairFragment.setTomorrowTemperature(weatherUtils.weatherDataStruct.getPairNextDayTemp());
        pairFragment.setAfterTomorrowTemperature(weatherUtils.weatherDataStruct.getPairNext2DayTemp());
        pairFragment.setTodayWeatherIcon(weatherUtils.imageViewChange(weatherUtils.weatherDataStruct.getPairTodayCode(), "pair"));
        pairFragment.setTomorrowWeatherIcon(weatherUtils.imageViewChange(weatherUtils.weatherDataStruct.getPairNextDayCode(), "pair"));
        pairFragment.setAfterTomorrowWeatherIcon(weatherUtils.imageViewChange(weatherUtils.weatherDataStruct.getPairNext2DayCode(), "pair"));
    }

    final void updateMyLocation(String newLocation, String city) {
        // newLocation must not be null. A repeated location is ignored, so the label and the
        // stored city change only when the location string changes.
        if (!newLocation.equals(myLocation)) {
            myLocation = newLocation;
            myCity = city;
            myFragment.setLocation(city);
            WeatherPreference.setString("MY_TODAY_CITY", city);
        }
    }

    private void setLastAddress(String address){
        lastAddress = address;
    }

    final void refreshMyWeather(String city) {
        // A null or empty city does nothing and shows no progress indicator. Otherwise
        // WeatherHandler dismisses the indicator when a result message arrives.
        if (!TextUtils.isEmpty(city)){
            SyncProgress.showSyncProgress(this, titleView);
            new CityWeatherQueryThread(this, city).start();
        }
    }

    private void refreshPairWeather(String location) {
        // Same guard as refreshMyWeather; callers pass either a city name or a formatted address.
        if (!TextUtils.isEmpty(location)){
            SyncProgress.showSyncProgress(this, titleView);
            new PairWeatherQueryThread(this, location).start();
        }
    }

    private void fetchCityByPoint(LatLonPoint latLonPoint){
        // Fallback used by onRegeocodeSearched when the geocoder result has no province, city or
        // district.
        new RegeocodeThread(this, latLonPoint).start();
    }

    final void updatePairLocation(String city) {
        // Shows and stores the partner's city first, then starts a weather query with that same
        // string.
        pairFragment.setLocation(city);
        pairCity = city;
        WeatherPreference.setString("PAIR_CITY", city);
        refreshPairWeather(city);
    }

    // Joins province and city without their 省/市 suffixes; falls back to the city alone when too long
    final String buildCityName(String country, String province, String city, String district) {
        String ret = "";
        // Both of these checks have empty bodies, so country and district never affect the result.
        if (TextUtils.isEmpty(country)) {
        }
        if (TextUtils.isEmpty(district)) {
        }
        if (!TextUtils.isEmpty(province)) {
            // Example: province "广东省" and city "深圳市" become "广东", then "广东,深圳".
            if (province.endsWith("省")) {
                province = province.substring(0, province.length() - 1);
            }
            ret += province;
        }
        if (!TextUtils.isEmpty(city)) {
            // The comparison uses the province after 省 has been removed. When the two match, ret
            // is reset to the city alone, as when "北京市" is given for both.
            if (!city.equals(province)) {
                if (city.endsWith("市")) {
                    city = city.substring(0, city.length() - 1);
                }
                ret += "," + city;
            }
            else{
                ret = city;
            }
        }
        // A joined name over nine characters gives way to the city, which has already lost its 市.
        // Example: "新疆维吾尔自治区" and "乌鲁木齐市" join to 13 characters, so "乌鲁木齐" is returned. With no
        // city, the empty or null city is returned.
        if (ret.length() > 9) {
            ret = city;
        }
        return ret;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only rCode 1000 continues; any other code shows the failure toast. A result without a
        // formatted address shows the error toast instead.
        if (1000 == rCode){
            if ((null != regeocodeResult) && (null != regeocodeResult.getRegeocodeAddress()) &&
                    (null != regeocodeResult.getRegeocodeAddress().getFormatAddress())){
                String province = regeocodeResult.getRegeocodeAddress().getProvince();
                String regionCity = regeocodeResult.getRegeocodeAddress().getCity();
                String region = regeocodeResult.getRegeocodeAddress().getDistrict();
                // With all three parts empty, the point goes to fetchCityByPoint. Otherwise the
                // formatted address drives the partner query and is saved as the last search
                // location, and the shortened name goes to the panel and to the preferences.
                if (TextUtils.isEmpty(province) && TextUtils.isEmpty(regionCity) && TextUtils.isEmpty(region)){
                    fetchCityByPoint(regeocodeResult.getRegeocodeQuery().getPoint());
                }
                else {
                    refreshPairWeather(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                    WeatherPreference.setMatchLastWeatherSearchLocation(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                    String city = buildCityName("", province, regionCity, region);
                    pairFragment.setLocation(city);
                    pairCity = city;
                    WeatherPreference.setString("PAIR_CITY", city);
                }
            }
            else{
                Toast.makeText(this, "查询天气出错了", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(this, "查询天气失败了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forward geocoding is not used, so this callback does nothing.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    /**
     * Created in onCreate on the UI thread, so it handles messages there and may update the
     * fragments. As an inner class it calls the activity's methods directly.
     */
    class WeatherHandler extends Handler {
        WeakReference<WeatherActivity> activityRef = null;

        WeatherHandler(WeatherActivity activity){
            activityRef = new WeakReference<WeatherActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_MY_WEATHER:
                    case MSG_MY_WEATHER_RETRY:
                        handleGetMyWeatherSucc();
                        SyncProgress.dismissSyncProgress();
                        break;
                    case MSG_PAIR_WEATHER:
                    case MSG_PAIR_WEATHER_RETRY:
                        // The partner case dismisses the progress indicator before updating. It
                        // then maps today's partner code with the "main" variant into a
                        // WeatherTypeEnum and passes that to MsgNotifyManager.
                        SyncProgress.dismissSyncProgress();
                        handleGetPairWeatherSucc();
                        WeatherQuery.WeatherTypeEnum type = new WeatherQuery.WeatherTypeEnum();
                        weatherUtils.imageViewChange(weatherUtils.weatherDataStruct.getPairTodayCode(), "main", type);
                        MsgNotifyManager.getInstance(WeatherActivity.this).setWeatherType(type);
                        break;
                }

                // For every what value, msg.obj is checked for a JSONObject with a Transaction
                // under "BaseEvent.OBJECT", which is handed to TransactionDispatcher. An obj of
                // another type throws on the cast and ends in the outer catch.
                JSONObject jObject = (JSONObject) msg.obj;
                if (null != jObject) {
                    LogConfig.i(jObject);
                    try {
                        Transaction transaction = (Transaction) jObject.get("BaseEvent.OBJECT");
                        TransactionDispatcher.dispatchEvent(transaction, new TransactionRunnable(this, transaction));
                    }
                    catch (JSONException jsonException){
                        jsonException.printStackTrace();
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }
    }

    /**
     * Only UploadWeatherPosition events are acted on and any other BaseEvent is ignored;
     * exceptions are printed and asserted, not thrown.
     */
    void handleEvent(BaseEvent event){
        try {
            if (event instanceof WeatherService.UploadWeatherPosition){
                WeatherService.UploadWeatherPosition uploadPos = (WeatherService.UploadWeatherPosition)event;
                handleUploadResult(uploadPos);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    final void uploadPosition(){
        // Both coordinates start at 0.0, so nothing is sent until both are nonzero. A fix lying
        // exactly on the equator or the prime meridian is skipped as well.
        if ((0 != longitude) && (0 != latitude)){
            WeatherService.UploadWeatherPosition uploadPos = new WeatherService.UploadWeatherPosition();
            // The request carries the current time in milliseconds and each coordinate as a
            // Double.toString string, such as "31.2304".
            uploadPos.mReq_time = PiggyDate.getDateInMillisecond();
            uploadPos.mReq_latitude = Double.toString(latitude);
            uploadPos.mReq_longitude = Double.toString(longitude);
            TransactionDispatcher.dispatchTransaction(uploadPos, handler);
        }
    }

    private void handleUploadResult(WeatherService.UploadWeatherPosition uploadPos){
        // A success with a position starts an async reverse-geocode. A success without one means
        // the partner has not uploaded a position yet. Any other status is reported as a network
        // failure. The last two cases dismiss the progress indicator.
        if (Transaction.Status.SUCCESS == uploadPos.mStatus) {
            if (uploadPos.mResult) {
                // These locals shadow the fields of the same name, so the activity's own
                // coordinates stay unchanged. Each response string is parsed, passed through
                // formatDot2 and parsed back, and a malformed value throws into handleEvent's
                // catch.
                double latitude = Double.valueOf(XNDecimalFormatUtils.formatDot2(Double.valueOf(uploadPos.mRes_latitude)));
                double longitude = Double.valueOf(XNDecimalFormatUtils.formatDot2(Double.valueOf(uploadPos.mRes_longitude)));
                LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                // Uses a 200 m radius and the "autonavi" coordinate type; the answer arrives later
                // in onRegeocodeSearched.
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, "autonavi");
                geocodeSearch.getFromLocationAsyn(regeocodeQuery);
                setLastAddress(longitude + "," + latitude);
            } else {
                Toast.makeText(this, "对方还未上传过位置喔(进入天气才上传)", Toast.LENGTH_SHORT).show();
                SyncProgress.dismissSyncProgress();
            }
        }else {
            Toast.makeText(WeatherActivity.this, "获取信息失败，请检查网络状态", Toast.LENGTH_SHORT).show();
            SyncProgress.dismissSyncProgress();
        }
    }
}
