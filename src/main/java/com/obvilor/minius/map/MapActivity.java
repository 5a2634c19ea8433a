/*
 * Shows the user's own position and a matched partner's position on an AMap map, with a headline
 * giving the distance between them. onCreate starts a one-shot location client, registers a
 * ResponseHandler with PresenterDispatcher, and builds the self head bitmap before setupMap uses
 * it as the my-location icon. Service replies arrive as messages on ResponseHandler and come back
 * through handleEvent. A position reply leads to drawMarkers, which places the partner marker,
 * moves the camera and sends the rounded distance back to the service. MapPreference keeps the
 * last partner position so a failed request can still draw it, and onDestroy tears down the
 * location client, the map view and the handler registration.
 */
package com.obvilor.minius.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.common.InitFuncPreference;
import com.obvilor.common.UserProfile;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.achievement.AchievementManager;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.layoututils.RoundedImageView;
import com.obvilor.minius.layoututils.SyncProgress;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.achievement.AchievementProtocol;
import com.obvilor.service.map.MapService;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.XNDecimalFormatUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import org.json.JSONObject;

/**
 * The activity itself is the info-window adapter, the marker and map listener, and the location
 * source, so setupMap registers this for each role.
 */
public class MapActivity extends MyBaseActivity implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnMarkerDragListener, LocationSource {
	//导航条元素
	private ImageView leftNavImageView = null, rightNavImageView = null;
	private TextView titleTextView = null;

	//responder
	private NavigationClickListener navClickListener = null;
	/**
	 * Registered with PresenterDispatcher under its own toString() value, and onDestroy
	 * unregisters with the same key, so the instance must not be replaced in between.
	 */
	private ResponseHandler responseHandler = null;
	


	//高德定位
	AMapLocationClient locationClient = null;//声明AMapLocationClient类对象
	/**
	 * Receives fixes from the location client; the listener class is constructed with this
	 * activity.
	 */
	private AMapLocationListener locationListener = null;
	/**
	 * Set by activate and cleared by deactivate and onDestroy. Like locationClient, aMap and the
	 * coordinate fields it is package-private, so classes in this package can reach it.
	 */
	LocationSource.OnLocationChangedListener locationChangedListener = null;
	
	//高德地图
	AMap aMap = null;
	private MapView mapView = null;// 地图视图
	/**
	 * The partner marker. drawMarkers removes the previous one before adding a new one, so this
	 * field refers to at most one marker on the map.
	 */
	private Marker matchMarker = null;

	//默认头像
	private int[] defaultHeadIcons = {
			R.drawable.user_default_girl_photoframe,
			R.drawable.user_default_girl_photo,
			R.drawable.user_default_boy_photoframe,
			R.drawable.user_default_boy_photo,
	};
	/**
	 * Index 1 is used for a male profile and index 0 otherwise. The default head icon table is
	 * likewise read only at index 3 for male and index 1 otherwise.
	 */
	private int[] headBackgrounds = {
			R.drawable.map_head_girl_background,
			R.drawable.map_head_boy_background
	};
	/**
	 * Whatever either gender is, the boy views render the user's own head and the girl views
	 * render the partner's.
	 */
	private ImageView boyHeadBackground, girlHeadBackground;
	private RoundedImageView boyHeadImage, girlHeadImage;
	/**
	 * These views are inflated but never attached to the window. They are measured and laid out by
	 * hand only so they can be drawn into bitmaps.
	 */
	private RelativeLayout boyHeadContent, girlHeadContent;

	//类似标量
	double matchLatitude = 23.065703, matchLongitude = 113.391079;
	/**
	 * Defaults used until a position is known; uploadPosition sends nothing while either self
	 * coordinate is zero.
	 */
	double selfLatitude = 23.065702438354492, selfLongitude = 113.09107971191406;//默认坐标
	/**
	 * The partner's formatted date, used as the marker title and saved through MapPreference.
	 */
	private String matchDate = null;
	/**
	 * Scaled head bitmaps built by refreshSelfHead and refreshMatchHead; onDestroy drops these
	 * references without recycling them.
	 */
	private Bitmap headBitmap = null, matchHeadBitmap = null;

	//初始一个地图界面，开启定位以及监听等
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
		mapView = (MapView) findViewById(R.id.map_show_view);// 获取地图控件引用
		// MapView needs every lifecycle callback forwarded to it; onResume, onPause,
		// onSaveInstanceState and onDestroy below do the same.
		mapView.onCreate(savedInstanceState);
		//一秒后完成上传位置的引导任务
		mapView.postDelayed(new UploadLocationTask(this),1000);
		startLocation();
		initComponents();
		// The progress indicator stays up until one of the branches of handleMapPosition dismisses
		// it.
		SyncProgress.showSyncProgress(this, titleTextView);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		mapView.onPause();
	}

	//退出动画
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		//跳转动画
	    overridePendingTransition(R.anim.transfor_slide_in_left,R.anim.transfor_slide_out_right);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() 
	{
		// Clearing the listener first means anything that reads locationChangedListener afterwards
		// sees null instead of the map's callback.
		locationChangedListener = null;
		stopLocation();//销毁定位客户端，同时销毁本地定位服务。
		super.onDestroy();		
		if (headBitmap != null && !headBitmap.isRecycled())
			headBitmap = null;
		if (matchHeadBitmap != null && !matchHeadBitmap.isRecycled())
			matchHeadBitmap = null;
		if (null != mapView)
			mapView.onDestroy();
		
		// Drops any queued replies so none reaches handleEvent after the activity is gone, then
		// unregisters with the same toString key used at registration.
		responseHandler.removeCallbacksAndMessages(null);
		PresenterDispatcher.getInstance().unRegisterRespondHandler(
				responseHandler.toString());
	}
	
	/**
	 * Configures a single high-accuracy fix with address lookup, and its results go to
	 * MapLocationListener.
	 */
	private void startLocation(){
		//初始化定位
		locationClient = new AMapLocationClient(getApplicationContext());
		//设置定位回调监听
		locationListener = new MapLocationListener(this);
		locationClient.setLocationListener(locationListener);

		//设置定位参数
		AMapLocationClientOption locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationOption.setNeedAddress(true);
		locationOption.setOnceLocation(true);
		locationOption.setInterval(2000);
		locationClient.setLocationOption(locationOption);
		//启动定位
		locationClient.startLocation();
	}
	/**
	 * Does nothing if startLocation never created the client.
	 */
	private void stopLocation(){
		if(null != locationClient){
			/**
			 * 如果AMapLocationClient是在当前Activity实例化的，
			 * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
			 */
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
	}

	/**
	 * Order matters here: the click listener must exist before initViews attaches it, and the
	 * handler must be registered before any transaction names it as its reply target.
	 */
	private void initComponents() {
		navClickListener = new NavigationClickListener();
		responseHandler = new ResponseHandler();
		PresenterDispatcher.getInstance().registerRespondHandler(responseHandler.toString(), responseHandler);

		initViews();
		//新功能引导提示
		showGuideTips();
	}

	/**
	 * Any exception during view lookup or map setup is caught and only printed, so the activity
	 * keeps running with whatever was set up up to that point.
	 */
	private void initViews() {
		try{
			//导航条
			leftNavImageView = (ImageView)findViewById(R.id.common_navigationbar_leftImageView);
			leftNavImageView.setOnClickListener(navClickListener);
			
			rightNavImageView = (ImageView)findViewById(R.id.common_navigationbar_rightImageView);
			rightNavImageView.setImageResource(R.drawable.common_ic_refresh_selector);
			rightNavImageView.setVisibility(View.GONE);
			rightNavImageView.setOnClickListener(navClickListener);
			
			titleTextView = (TextView)findViewById(R.id.common_navigationbar_title);
			titleTextView.setText("地图");

			LayoutInflater inflater = getLayoutInflater();
			View headView = inflater.inflate(R.layout.map_layout_user_head_icon_boy, null);
			boyHeadBackground = (ImageView)headView.findViewById(R.id.map_head_icon_boy_background);
			boyHeadImage = (RoundedImageView)headView.findViewById(R.id.map_head_icon_boy_imageSrc);
			boyHeadContent = (RelativeLayout)headView.findViewById(R.id.map_head_icon_boy_content);
			
			View matchHeadView = inflater.inflate(R.layout.map_layout_user_head_icon_girl, null);
			girlHeadBackground = (ImageView)matchHeadView.findViewById(R.id.map_head_icon_girl_background);
			girlHeadImage = (RoundedImageView)matchHeadView.findViewById(R.id.map_head_icon_girl_imageSrc);
			girlHeadContent = (RelativeLayout)matchHeadView.findViewById(R.id.map_head_icon_girl_content);

			// refreshSelfHead must run before setupMap, because setupMap reads headBitmap for the
			// my-location icon.
			refreshSelfHead();//设置自己的地图头像
			// When aMap has already been obtained, the map is neither fetched nor configured
			// again.
			if (aMap == null) {//状态过滤
				aMap = mapView.getMap();
				setupMap();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 功能介绍点击效果
	 */
	private void showGuideTips(){
		// Guest users never see the guide. Otherwise a preference flag decides whether to show it,
		// and the overlay is passed to its click listener.
		if(GuestManager.isGuestMode()){// 游客模式无功能介绍
			return;
		}
		boolean isNeedShow = InitFuncPreference.getInstance().isNeedShowMapGuideTips_2_9_4();
		if(isNeedShow){// 第一次进入显示
			//页面View
			RelativeLayout mapTipsRelativeLayout = (RelativeLayout)findViewById(R.id.map_guide_view_rl);
			mapTipsRelativeLayout.setVisibility(View.VISIBLE);

			MapGuideTipsClickListener map_guideTipsClickListener = new MapGuideTipsClickListener(this, mapTipsRelativeLayout);
			mapTipsRelativeLayout.setOnClickListener(map_guideTipsClickListener);
		}
	}

	/**
	 * Builds headBitmap by rendering the off-screen self head layout. It picks the background by
	 * gender, loads a 90x90 photo or a default drawable, forces measure and layout with
	 * unspecified sizes, then snapshots the drawing cache and scales it to scale / 1.5 times 48 by
	 * 70. With a screen scale of 3.0 that gives 96 by 140 pixels.
	 */
	private void refreshSelfHead() {
		headBitmap = null;
		if (GlobalApp.getUserProfile().getIsMale()) {
			boyHeadBackground.setBackgroundResource(headBackgrounds[1]);
		} else {
			boyHeadBackground.setBackgroundResource(headBackgrounds[0]);
		}

		Bitmap headIconBitmap = UserProfile.getMyHeadPhotoBitmap(90, 90);
		if (headIconBitmap == null) {
			if (GlobalApp.getUserProfile().getIsMale()) {
				headIconBitmap = ImageUtils.drawableToBitmap(getResources()
						.getDrawable(defaultHeadIcons[3]));
			} else {
				headIconBitmap = ImageUtils.drawableToBitmap(getResources()
						.getDrawable(defaultHeadIcons[1]));
			}
		}

		boyHeadImage.setImageBitmap(headIconBitmap);

		// Without an explicit measure and layout the detached view has zero size, so its drawing
		// cache would hold nothing to scale.
		boyHeadContent.setDrawingCacheEnabled(true);
		boyHeadContent.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		boyHeadContent.layout(0, 0, boyHeadContent.getMeasuredWidth(),
				boyHeadContent.getMeasuredHeight());
		boyHeadContent.buildDrawingCache();
		headBitmap = ImageUtils.createBitmapBySize(
				boyHeadContent.getDrawingCache(),
				(int) (ScreenUtils.getScreenScale(MapActivity.this) / 1.5
						* 48.0),
				(int) (ScreenUtils.getScreenScale(MapActivity.this) / 1.5
						* 70.0));
		// The source photo is detached from the ImageView before being recycled, so the view never
		// holds a recycled bitmap once the snapshot exists.
		boyHeadImage.setImageBitmap(null);
		headIconBitmap.recycle();
	}

	/**
	 * Follows the same rendering steps as refreshSelfHead, but for the partner: gender comes from
	 * getMatchIsMale, the photo comes from getMatchHeadPhotoBitmap, and the result goes into
	 * matchHeadBitmap.
	 */
	private void refreshMatchHead() {
		matchHeadBitmap = null;

		if (GlobalApp.getUserProfile().getMatchIsMale()) {
			girlHeadBackground.setBackgroundResource(headBackgrounds[1]);
		} else {
			girlHeadBackground.setBackgroundResource(headBackgrounds[0]);
		}

		Bitmap matchHeadIconBitmap = UserProfile.getMatchHeadPhotoBitmap(90, 90);
		if (matchHeadIconBitmap == null) {
			if (GlobalApp.getUserProfile().getMatchIsMale()) {
				matchHeadIconBitmap = ImageUtils.drawableToBitmap(getResources()
						.getDrawable(defaultHeadIcons[3]));
			} else {
				matchHeadIconBitmap = ImageUtils.drawableToBitmap(getResources()
						.getDrawable(defaultHeadIcons[1]));
			}
		}

		girlHeadImage.setImageBitmap(matchHeadIconBitmap);

		girlHeadContent.setDrawingCacheEnabled(true);
		girlHeadContent.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		girlHeadContent.layout(0, 0, girlHeadContent.getMeasuredWidth(),
				girlHeadContent.getMeasuredHeight());
		girlHeadContent.buildDrawingCache();
		matchHeadBitmap = ImageUtils.createBitmapBySize(
				girlHeadContent.getDrawingCache(),
				(int) (ScreenUtils.getScreenScale(MapActivity.this) / 1.5
						* 48.0),
				(int) (ScreenUtils.getScreenScale(MapActivity.this) / 1.5
						* 70.0));
		girlHeadImage.setImageBitmap(null);
		matchHeadIconBitmap.recycle();
	}

	/**
	 * If fromBitmap runs out of memory, the error is swallowed and the style keeps the map's
	 * default location icon. The accuracy circle is made fully transparent, and enabling
	 * my-location at the end makes the map call activate on this location source.
	 */
	private void setupMap() {
		aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器  
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器  
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器  
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器 
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		//自定义定位蓝点图标
		try{
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromBitmap(headBitmap));
		}catch(OutOfMemoryError ome){
		}
		//自定义精度范围的圆形边框颜色
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
		// 自定义精度范围的圆形边框宽度
		myLocationStyle.strokeWidth(0.1f); 
		//设置圆形的填充颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
		
		// 将自定义的 myLocationStyle 对象添加到地图上  
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180);
		aMap.setLocationSource(this);// 设置定位资源
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}
	
	/**
	 * Replaces the partner marker and the headline from the given coordinates. Distance is the
	 * straight-line metres truncated to a multiple of ten, so 1234.7 m becomes 1234 and then 1230.
	 * Up to 500 m gives the "close" message, 510 to 1000 m is shown in metres, and anything above
	 * 1000 m is shown in kilometres. A distance of 100000 m or more also resolves the
	 * long-distance achievement.
	 */
	public void drawMarkers(double matchLatitude,double matchLongitude,double selfLatitude,double selfLongitude) {
		if (matchMarker != null) {
			if(matchMarker.isInfoWindowShown()){
				matchMarker.hideInfoWindow();//要先隐藏后销毁，否则横竖屏切换有问题
			}
			matchMarker.remove();// 先删除之前的覆盖点
		}

		refreshMatchHead();

		//对方消息
		StringBuilder title = new StringBuilder();
		//对方经纬度
		LatLng matchLatLng = new LatLng(matchLatitude, matchLongitude);
		//自己经纬度
		LatLng selfLatLng = new LatLng(selfLatitude, selfLongitude);
		int distance = (int)AMapUtils.calculateLineDistance(matchLatLng, selfLatLng);
		distance = distance / 10 * 10;
		if (distance > 500) {
			if(distance > 1000){
				if(distance >= 100000){
					//相距超过100公里的成就
					AchievementManager.getInstance().resolveAchievement(AchievementProtocol.AchievementType.MISS_OVER_SPACE);
				}
				title.append("我们相距").append(XNDecimalFormatUtils.formatDot2(distance / 1000.0F)).append("公里");
			}else{
				title.append("我们相距").append(distance).append("米");
			}
		} else {
			title.append("我们靠得很近，能听见彼此的心跳.");
		}

		//为地图上标记点
		try{
			// The marker uses the scaled partner head. If building it runs out of memory, a plain
			// marker is added and then given the unscaled 90x90 partner photo, or a default
			// drawable chosen by getIsMale.
			MarkerOptions options = new MarkerOptions()
			.position(matchLatLng)
			.title(matchDate).snippet(title.toString())
			.icon(BitmapDescriptorFactory.fromBitmap(matchHeadBitmap)).draggable(true);

			matchMarker = aMap.addMarker(options);
		}catch(OutOfMemoryError ome){
			MarkerOptions options = new MarkerOptions()
			.position(matchLatLng)
			.title(matchDate).snippet(title.toString()).draggable(true);

			matchMarker = aMap.addMarker(options);
			if (GlobalApp.getUserProfile().getIsMale()) {
				Bitmap me_head_bitmap = UserProfile.getMatchHeadPhotoBitmap(90, 90);
				if (me_head_bitmap == null)
					me_head_bitmap = ImageUtils.drawableToBitmap(getResources()
							.getDrawable(defaultHeadIcons[3]));
				matchMarker.setIcon(BitmapDescriptorFactory
						.fromBitmap(me_head_bitmap));
			} else {
				Bitmap me_head_bitmap = UserProfile.getMatchHeadPhotoBitmap(90, 90);
				if (me_head_bitmap == null)
					me_head_bitmap = ImageUtils.drawableToBitmap(getResources()
							.getDrawable(defaultHeadIcons[1]));
				matchMarker.setIcon(BitmapDescriptorFactory
						.fromBitmap(me_head_bitmap));
			}
		}
		// The info window is shown at once so the date and distance are visible without a tap.
		matchMarker.showInfoWindow();
		
		LatLngBounds bounds = new LatLngBounds.Builder().include(selfLatLng).include(matchLatLng).build();
		// Beyond 500 m the camera fits both points with padding of scale / 1.5 * 230 pixels, which
		// is 460 at scale 3.0. Otherwise it only zooms to level 15 and keeps the current center.
		if(distance > 500){
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,(int) (ScreenUtils.getScreenScale(MapActivity.this) / 1.5 * 230.0)));
		}else{
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15.0f));// 不大于500米则直接缩放到15级
		}
		// Every redraw reports the distance again, including one drawn from cached coordinates.
		uploadDistance(distance);
	}

	@Override
	public View getInfoContents(Marker marker) 
	{
		View infoContent = getLayoutInflater().inflate(R.layout.map_custom_info_contents, null);//暂时没转变性能
		fillInfoWindow(marker, infoContent);
		return infoContent; 
	}

	/**
	 * Both adapter methods inflate the same layout and fill it the same way, so the window looks
	 * the same whichever one the map uses.
	 */
	@Override
	public View getInfoWindow(Marker marker) 
	{
		View infoContent = getLayoutInflater().inflate(R.layout.map_custom_info_contents, null);//暂时没转变性能
		fillInfoWindow(marker, infoContent);
		return infoContent;  
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// TODO 对信息窗口的单击时间监听

	}

	@Override
	public void onMapLoaded() {
	}

	/**
	 * Only the partner marker bounces, and only once the map exists. Returning false lets the
	 * map's default click handling run as well.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {// 单击Marker时响应即让Marker跟随屏幕跳动
    	if(marker.equals(matchMarker)){
    		if(aMap != null)
    			animateMarker(marker);
    	}
		return false;
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		// TODO 拖动marker的监听器，开始拖动
		
	}

	@Override
	public void onMarkerDrag(Marker marker) {
		// TODO 拖动marker的监听器，正在拖动
		
	}	
	

	@Override
	public void onMarkerDragEnd(Marker marker) {
		// TODO 拖动marker的监听器，完成拖动
	}
	
	/**
	 * The bounce target is the screen point of the matchLatitude/matchLongitude fields moved 100
	 * pixels up and converted back to a LatLng. MarkerBounceRunnable gets the start time, a
	 * BounceInterpolator and the handler it is posted on.
	 */
	private void animateMarker(final Marker marker) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		final Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(new LatLng(matchLatitude, matchLongitude));//打开详情时，图标位置
	    startPoint.offset(0, -100);// 设置图标偏移多少个点
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);

		final BounceInterpolator interpolator = new BounceInterpolator();
		handler.post(new MarkerBounceRunnable(this, start, interpolator, startLatLng, marker, handler));
	}
	
    /**
     * A null title or snippet gives an empty line. Otherwise the text is shown in black at sizes
     * 18 and 14.
     */
    private void fillInfoWindow(Marker marker, View view) 
    {
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.map_custom_info_title));
        if (title != null) 
        {
            SpannableString	titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, titleText.length(),0);
            titleUi.setTextSize(18);
            titleUi.setText(titleText);
            
        } else 
        {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.map_custom_info_snippet));
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, snippetText.length(),0);
            snippetUi.setTextSize(14);
            snippetUi.setText(snippetText);
        } else {
        	snippetUi.setText("");
        }
    }

	/**
	 * The map calls this when the location layer is enabled. A synthetic location built from the
	 * last saved self coordinates is pushed at once so the dot appears before any fix, and the
	 * camera centers there at zoom 15.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationChangedListener = listener;
		if(locationChangedListener != null){
			AMapLocation aMapLocation = new AMapLocation("");
			aMapLocation.setLatitude(MapPreference.getSelfLatitude());
			aMapLocation.setLongitude(MapPreference.getSelfLongitude());
			locationChangedListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
		}
		
		//底图跟着动
		if (aMap != null) {
			LatLng targetLatLng = new LatLng(MapPreference.getSelfLatitude(), MapPreference.getSelfLongitude());
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, 15.0f));
		}
	}


	/**
	 * Mirrors activate by dropping the callback, so any code that forwards fixes has to check it
	 * for null.
	 */
	@Override
	public void deactivate() {
		locationChangedListener = null;
	}
	
	//处理系统消息
	class ResponseHandler extends Handler
	{
		/**
		 * TransactionRunnable is built with this handler and can reach the activity through this
		 * field.
		 */
		final MapActivity mapActivity = MapActivity.this;

		private ResponseHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// Each message must carry a JSONObject with "BaseEvent.ID" and a Transaction under
			// "BaseEvent.OBJECT". The transaction then runs through
			// MapTransactionHelper.runIfNotGuest, and any cast or lookup failure is printed and
			// asserted false.
			try{
				JSONObject recMsg = (JSONObject) msg.obj;
				LogConfig.Assert(recMsg.getString("BaseEvent.ID") != null);
				Transaction trans = (Transaction)recMsg.get("BaseEvent.OBJECT");
				MapTransactionHelper.runIfNotGuest(trans, new TransactionRunnable(this, trans));
			}catch(Exception e){
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
	}

	/**
	 * The left button clears the map and leaves with the slide transition. The right button clears
	 * the map, rebuilds any recycled head bitmap and calls setupMap again; initViews sets this
	 * button to GONE.
	 */
	private class NavigationClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.common_navigationbar_leftImageView:
				aMap.clear();
				finish();
				overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
				break;
			case R.id.common_navigationbar_rightImageView:
				aMap.clear();
				if (headBitmap.isRecycled()) {
					headBitmap = null;
					refreshSelfHead();
				}
				if (matchHeadBitmap != null && matchHeadBitmap.isRecycled()) {
					matchHeadBitmap = null;
					refreshMatchHead();
				}
				setupMap();
				break;
			default:
				break;
			}
		}	
	}

	//视图类需要处理的几个事件：
	//1. UploadMapPosition	 -- 上传自己的位置，并显示对方的位置
	//2. UploadMapDistance	 -- 距离上传完成
	void handleEvent(BaseEvent event){
		// Only the two MapService event types are acted on and any other event is ignored.
		// Exceptions, such as an unparsable number in a reply, are printed and asserted false.
		try{
			if(event instanceof MapService.UploadMapPosition){
				handleMapPosition((MapService.UploadMapPosition)event);
			}
			else if(event instanceof MapService.UploadMapDistance){
				onDistanceUploaded();
			}
		}catch(Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	//上传自己的位置
	final void uploadPosition() {
		// Otherwise posts the position as strings with a millisecond timestamp, and the reply
		// returns through responseHandler to handleMapPosition.
		if(selfLongitude != 0d && selfLatitude != 0d){
			String now = PiggyDate.getDateInMillisecond();
			double latitude = selfLatitude;
			double longitude = selfLongitude;
			LogConfig.i("地图定位到的坐标 转换后 "+ latitude +", "+ longitude);
			MapService.UploadMapPosition sq = new MapService.UploadMapPosition();
			sq.mTime = now;
			sq.mLongitude = String.valueOf(longitude);
			sq.mLatitude = String.valueOf(latitude);
			MapTransactionHelper.sendTransaction(sq, responseHandler);
		}
	}
	
	/**
	 * On success with a result, the partner's date and coordinates are parsed, drawn and saved to
	 * MapPreference, and success without a result shows a toast. Any other status draws the saved
	 * position if a match date was stored, or else shows a toast. Every branch dismisses the
	 * progress indicator shown in onCreate.
	 */
	private void handleMapPosition(MapService.UploadMapPosition position) {
		if(Transaction.Status.SUCCESS == position.mStatus){
			if (position.mResult) {
				//对方时间
				matchDate = PiggyDate.getDateInDayInMap(position.mResult_time);
				//对方经纬度
				matchLongitude = Double.valueOf(position.mResult_longitude);
				matchLatitude = Double.valueOf(position.mResult_latitude);
				drawMarkers(matchLatitude,matchLongitude,selfLatitude,selfLongitude);
				//保存数据
				MapPreference.setMatchLatitude(matchLatitude);
				MapPreference.setMatchLongitude(matchLongitude);
				MapPreference.setMatchDate(matchDate);
				SyncProgress.dismissSyncProgress();
			}else{
				Toast.makeText(MapActivity.this, "对方还未上传过位置喔(进入地图才上传)", Toast.LENGTH_SHORT).show();
				SyncProgress.dismissSyncProgress();
			}
		}else{//服务器错误或者失败 再从本地拿点
			matchDate = MapPreference.getMatchDate();
			if (!TextUtils.isEmpty(matchDate)) {
				// These locals shadow the fields, so the cached position is drawn while the
				// matchLatitude and matchLongitude fields that animateMarker reads keep their
				// earlier values.
				double matchLatitude = MapPreference.getMatchLatitude();
				double matchLongitude = MapPreference.getMatchLongitude();
				drawMarkers(matchLatitude,matchLongitude,selfLatitude,selfLongitude);
			}else{
				Toast.makeText(MapActivity.this, "网络不给力哦~", Toast.LENGTH_SHORT).show();
			}
			SyncProgress.dismissSyncProgress();
		}
	}

	/**
	 * Converts to kilometres with three decimals through a formatted string, so 1230 m gives 1.23
	 * km. Negative values are not sent, and the reply ends in onDistanceUploaded, which does
	 * nothing.
	 */
	private void uploadDistance(int distance) {
		//获取精度3位小数的公里数
		float  meter_distance = distance / 1000.0F;
		String temp = XNDecimalFormatUtils.formatDot3(meter_distance);
		double distanceDouble = Double.valueOf(temp);
		LogConfig.i("MapActivity 上传地图距离 " + distanceDouble);

		//距离异常不上报
		if (0.0 > distanceDouble) {
			return;
		}
		//上传距离
		MapService.UploadMapDistance sq = new MapService.UploadMapDistance();
		sq.mRequest_time = PiggyDate.getDateInMillisecond();
		sq.mRequest_distance = String.valueOf(distanceDouble);
		MapTransactionHelper.sendTransaction(sq, responseHandler);
	}
	
	private void onDistanceUploaded(){
		//距离上传完毕，无需处理
	}
	
}
