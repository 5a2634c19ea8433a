/*
 * Drives the couple certificate screen of an Activity: it finds views, scales their sizes to the
 * screen, fills in names, photo, dates, counts and the declaration from server responses, and
 * switches between a plain look and an editable look. initViews must run first, because every
 * other method uses the view fields it sets, and it sizes the photo view before rounding the photo
 * into it. Listener classes in the same package are handed this manager, and the package-level
 * fields and methods are open to them. In valentine mode with no reward yet, a diamond view loops
 * a pulse and a shrink animation, and their listeners restart each other.
 */
package com.obvilor.minius.person.sweetness.redbook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.layoututils.CustomPopupWindow;
import com.obvilor.minius.layoututils.CustomRepeatEditDialog;
import com.obvilor.minius.levelupanimation.StarAnimManager;
import com.obvilor.minius.levelupanimation.StarAnimationFactory;
import com.obvilor.minius.person.sweetness.SweetnessActivity;
import com.obvilor.minius.person.sweetness.SweetnessPreference;
import com.obvilor.service.levelsystem.LevelSysFileManager;
import com.obvilor.service.levelsystem.LevelSysService;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.ScreenShootUtil;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RedBookViewManager {

    /**
     * Package-level so that the listener classes given this manager can reach the Activity and the
     * handler.
     */
    Activity activity;
    Handler handler;

    private RelativeLayout rootLayout;
    private RelativeLayout screenshotLayout;

    LinearLayout oursShareLayout;
    private ImageView oursShareScreenshotView;
    private LinearLayout oursShareContainer;
    private TextView saveTextView;
    private TextView sharingTextView;

    ImageView couplePhotoView;
    private ImageView sealView;
    private ImageView screenshotView;
    private RelativeLayout manifestoEditLayout;
    private TextView manifestoText;
    private TextView assetText;
    private TextView registerDateText;
    private TextView togetherDaysText;
    private TextView distanceText;
    private ImageView bannerView;

    private TextView maleNameText;
    private TextView femaleNameText;
    private TextView levelText;
    private TextView levelTitleText;

    /**
     * Index 0 is the horizontal factor and index 1 the vertical factor, both set by
     * computeScreenScale.
     */
    private float[] screenScale;

    private boolean isValentine;
    AnimationSet pulseAnimation;
    private Animation shrinkAnimation;
    ImageView diamondView;
    /**
     * Starts true, so the show-state methods leave the diamond alone until updateViewForValentine
     * sets this from the server config.
     */
    private boolean hasRewarded = true;

    /**
     * Keeps the unrounded source, so refresh can round it again to new view sizes without rounding
     * an already rounded image.
     */
    private Bitmap couplePicBitmap;

    /**
     * At most one popup is kept; showPhotoPickerPopup dismisses the previous one before it
     * replaces it.
     */
    CustomPopupWindow popupWindow = null;

    /**
     * Set by captureShareImage and read by saveImageToAlbum, so a capture must happen before a
     * save.
     */
    Bitmap shareBitmap;

    public RedBookViewManager(Activity activity,Handler handler){
			this.activity = activity;
			this.handler = handler;
    }

    /**
     * The order matters: the view fields must be set before listeners and sizes, and
     * adjustLayoutSizes must run before loadContent because setRoundedPhoto reads the photo view's
     * width and height from its layout params.
     */
    public void initViews(){
        findViews();
        setupListeners();
        adjustLayoutSizes();
        loadContent();
    }

    private void loadContent(){
        setNamesFromProfile();
        loadCouplePic();
    }

    /**
     * Falls back to the bundled default photo when no stored couple picture exists, so
     * couplePicBitmap is never null after this.
     */
    private void loadCouplePic(){
        // 情侣头像
        Bitmap pairBitmap = LevelSysFileManager.getCouplePicBitmap();
        if (pairBitmap != null){
            couplePicBitmap = pairBitmap;
            setRoundedPhoto(couplePicBitmap);
        } else {
            couplePicBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sweetness_redbook_default_headphoto);
            setRoundedPhoto(couplePicBitmap);
        }
    }

    /**
     * Unlike loadCouplePic, it keeps the current photo when no stored picture is found.
     */
    public void updateGroupPic(){
        // 情侣头像
        Bitmap pairBitmap = LevelSysFileManager.getCouplePicBitmap();
        if (pairBitmap != null){
            couplePicBitmap = pairBitmap;
            setRoundedPhoto(couplePicBitmap);
        }
    }

    /**
     * Rounds the corners with a 9dp radius at the view's current layout width and height; only the
     * local copy is replaced, never couplePicBitmap.
     */
    private void setRoundedPhoto(Bitmap pic){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)couplePhotoView.getLayoutParams();
				pic = ImageUtils.toRoundCornerBitmapWithoutCropping(pic, params.width, params.height, ScreenUtils.dip2px(activity, 9));
				couplePhotoView.setImageBitmap(pic);
    }

    public void updateManifesto(String manifestoString){
			setManifestoText(manifestoString ,true);
    }

    /**
			 * find views from layout
     */
    private void findViews(){
        rootLayout = (RelativeLayout) activity.findViewById(R.id.sweetness_redbook_root_rl);

        oursShareLayout = (LinearLayout)activity.findViewById(R.id.sweetness_ours_share_layout);
        oursShareScreenshotView = (ImageView)activity.findViewById(R.id.sweetness_ours_share_screenshot_iv);
        oursShareContainer = (LinearLayout)activity.findViewById(R.id.sweetness_ours_share_ll);
        saveTextView = (TextView)activity.findViewById(R.id.sweetness_ours_share_save_tv);
        sharingTextView = (TextView)activity.findViewById(R.id.sweetness_ours_share_sharing_tv);

        couplePhotoView = (ImageView) activity.findViewById(R.id.sweetness_redbook_photo_iv);
        sealView = (ImageView) activity.findViewById(R.id.sweetness_redbook_seal_iv);
        bannerView = (ImageView) activity.findViewById(R.id.sweetness_redbook_banner_iv);
        screenshotView = (ImageView) activity.findViewById(R.id.sweetness_redbook_screenshot_iv);
        screenshotLayout = (RelativeLayout) activity.findViewById(R.id.sweetness_redbook_screenshot_rl);
        togetherDaysText =  (TextView) activity.findViewById(R.id.sweetness_redbook_togetherDays_tv);
        distanceText =  (TextView) activity.findViewById(R.id.sweetness_redbook_distance_tv);
        assetText = (TextView) activity.findViewById(R.id.sweetness_redbook_asset_tv);
        manifestoText = (TextView) activity.findViewById(R.id.sweetness_redbook_manifesto_tv);
        manifestoEditLayout = (RelativeLayout) activity.findViewById(R.id.sweetness_redbook_manifestoEdit_rl);
        registerDateText = (TextView) activity.findViewById(R.id.sweetness_redbook_registerDate_tv);
        maleNameText = (TextView) activity.findViewById(R.id.sweetness_redbook_maleName_tv);
        femaleNameText = (TextView) activity.findViewById(R.id.sweetness_redbook_femaleName_tv);
        levelText = (TextView) activity.findViewById(R.id.sweetness_redbook_level_tv);
        levelTitleText = (TextView) activity.findViewById(R.id.sweetness_redbook_levelTitle_tv);
        diamondView = (ImageView) activity.findViewById(R.id.sweetness_redbook_diamond_iv);
    }

    /**
     * adjust layout size according to the current resolution
     */
    private void adjustLayoutSizes(){
    	// Each dp constant below is multiplied by the horizontal scale for widths and left or
    	// right margins, and by the vertical scale for heights and top or bottom margins; with a
    	// scale of 1.0 the constants are used unchanged.
    	screenScale = computeScreenScale();
    	//adjust flower frame dimentions
    	RelativeLayout flowerFrame = (RelativeLayout)activity.findViewById(R.id.sweetness_redbook_flowerframe_rl);
    	RelativeLayout.LayoutParams flowerFrameParams = (RelativeLayout.LayoutParams) flowerFrame.getLayoutParams();
    	flowerFrameParams.bottomMargin = ScreenUtils.dip2px(activity, screenScale[1]*20);
    	flowerFrameParams.topMargin = ScreenUtils.dip2px(activity, screenScale[1]*50);
    	flowerFrameParams.leftMargin = ScreenUtils.dip2px(activity, screenScale[0]*20);
    	flowerFrameParams.rightMargin = ScreenUtils.dip2px(activity, screenScale[0]*20);
    	flowerFrame.setLayoutParams(flowerFrameParams);

    	//adjust name and date dimentions
    	RelativeLayout nameAndDate = (RelativeLayout)activity.findViewById(R.id.sweetness_redbook_nameAndDate_rl);
    	RelativeLayout.LayoutParams nameAndDateParams = (RelativeLayout.LayoutParams) nameAndDate.getLayoutParams();
    	nameAndDateParams.bottomMargin = ScreenUtils.dip2px(activity, screenScale[1]*100);
    	nameAndDateParams.rightMargin = ScreenUtils.dip2px(activity, screenScale[0]*80);
    	nameAndDate.setLayoutParams(nameAndDateParams);

    	//adjust level dimentions
    	RelativeLayout level =(RelativeLayout) activity.findViewById(R.id.sweetness_redbook_level_rl);
    	RelativeLayout.LayoutParams levelParams = (RelativeLayout.LayoutParams) level.getLayoutParams();
    	levelParams.bottomMargin = ScreenUtils.dip2px(activity, screenScale[1]*50);
    	level.setLayoutParams(levelParams);

    	//adjust info frame
    	LinearLayout infoFrame = (LinearLayout)activity.findViewById(R.id.sweetness_redbook_info_ll);
    	RelativeLayout.LayoutParams infoFrameParams = (RelativeLayout.LayoutParams) infoFrame.getLayoutParams();
    	// The negative left margin pulls the info frame 15 scaled dp past its anchor.
    	infoFrameParams.width = ScreenUtils.dip2px(activity, screenScale[0]*236);
    	infoFrameParams.leftMargin = -ScreenUtils.dip2px(activity, screenScale[0]*15);
    	infoFrameParams.topMargin = ScreenUtils.dip2px(activity, screenScale[1]*240);
    	infoFrame.setLayoutParams(infoFrameParams);

    	//adjust photo frame dimentions
    	ImageView photoFrameImageView = (ImageView)activity.findViewById(R.id.sweetness_redbook_photo_frame_iv);
    	RelativeLayout.LayoutParams photoFrameImageViewParams = (RelativeLayout.LayoutParams) photoFrameImageView.getLayoutParams();
    	// The frame is 206 by 137 at top 92, and the photo below is 200 by 131 at top 95, so at
    	// scale 1.0 the photo sits 3dp inside the frame on every side.
    	photoFrameImageViewParams.width = ScreenUtils.dip2px(activity, screenScale[0]*206);
    	photoFrameImageViewParams.height = ScreenUtils.dip2px(activity, screenScale[1]*137);
    	photoFrameImageViewParams.topMargin = ScreenUtils.dip2px(activity, screenScale[1]*92);
    	photoFrameImageView.setLayoutParams(photoFrameImageViewParams);

    	//adjust photo dimentions
    	RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) couplePhotoView.getLayoutParams();
    	photoParams.width = ScreenUtils.dip2px(activity, screenScale[0]*200);
    	photoParams.height = ScreenUtils.dip2px(activity, screenScale[1]*131);
    	photoParams.topMargin = ScreenUtils.dip2px(activity, screenScale[1]*95);
    	couplePhotoView.setLayoutParams(photoParams);

    	//adjust seal dimentions
    	RelativeLayout.LayoutParams sealViewParams = (RelativeLayout.LayoutParams) sealView.getLayoutParams();
    	sealViewParams.width = ScreenUtils.dip2px(activity, screenScale[0]*100);
    	sealViewParams.height = ScreenUtils.dip2px(activity, screenScale[1]*64);
    	sealViewParams.rightMargin = ScreenUtils.dip2px(activity, screenScale[0]*40);
    	sealViewParams.topMargin = ScreenUtils.dip2px(activity, screenScale[1]*200);
    	sealView.setLayoutParams(sealViewParams);

    	//adjust banner dimentions
    	RelativeLayout.LayoutParams bannerViewParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
    	bannerViewParams.width = ScreenUtils.dip2px(activity, screenScale[0]*315);
    	bannerViewParams.height = ScreenUtils.dip2px(activity, screenScale[1]*145);
    	bannerViewParams.topMargin = ScreenUtils.dip2px(activity, screenScale[1]*20);
    	bannerView.setLayoutParams(bannerViewParams);

    	//adjust screenshot dimentions
    	RelativeLayout.LayoutParams screenshotViewParams = (RelativeLayout.LayoutParams)screenshotView.getLayoutParams();
    	screenshotViewParams.width = ScreenUtils.dip2px(activity, screenScale[0]*30);
    	screenshotViewParams.height = ScreenUtils.dip2px(activity, screenScale[1]*25);
    	screenshotView.setLayoutParams(screenshotViewParams);
    }

    /**
     * Builds the pulse as three scale steps pivoted on the view's bottom-right corner, and a
     * shrink step back to almost nothing. The two listeners chain them: when the pulse ends the
     * shrink starts, and when the shrink ends the pulse starts again, so the loop runs until
     * clearAnimation is called. The diamond is hidden first and shown after a one-second delay by
     * PulseStartTask.
     */
    private void startValentineAnim(){
			// Load the animations.
			Animation scaleUp = new ScaleAnimation(0.01f, 1.5f, 0.01f, 1.5f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
    	scaleUp.setStartOffset(0);
    	scaleUp.setDuration(100);
    	scaleUp.setInterpolator(new AccelerateInterpolator());

    	ScaleAnimation scaleDown = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
    	scaleDown.setStartOffset(125);
    	scaleDown.setDuration(50);
    	scaleDown.setInterpolator(new DecelerateInterpolator());

    	ScaleAnimation scaleKeep = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
    	scaleKeep.setDuration(50);
    	scaleKeep.setInterpolator(new AccelerateInterpolator());

			shrinkAnimation = new ScaleAnimation(1.0f, 0.01f, 1.0f, 0.01f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
			shrinkAnimation.setFillAfter(false);
			shrinkAnimation.setStartOffset(1000);
			shrinkAnimation.setDuration(500);
			shrinkAnimation.setInterpolator(new AccelerateInterpolator());
			shrinkAnimation.setAnimationListener(new PulseRestartListener());

			// Passing false lets each child keep the interpolator set on it above.
			pulseAnimation = new AnimationSet(false);
			pulseAnimation.addAnimation(scaleUp);
			pulseAnimation.addAnimation(scaleDown);
			pulseAnimation.addAnimation(scaleKeep);
			pulseAnimation.setDuration(200);
			pulseAnimation.setFillAfter(false);
			pulseAnimation.setAnimationListener(new ShrinkRestartListener());

			diamondView.setVisibility(View.INVISIBLE);
			handler.postDelayed(new PulseStartTask(this), 1000);
    }
    /**
     * compute the width and height scale of new activity from old activity
     * @return
     * width and height scale
     */
    private float[] computeScreenScale(){
    	float[] scale = new float[2];

    	int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
    	int titileBarHeight = ScreenUtils.dip2px(activity, 44);
    	int tabHostHeight = ScreenUtils.dip2px(activity, 50);
    	int screenWidthInPixels = ScreenUtils.getScreenWidthInPixels(activity);

    	int screenRealHeightInPixels = SweetnessActivity.gSweetnessUserScreenHeight - statusBarHeight - titileBarHeight - tabHostHeight;

    	scale[0] =  ScreenUtils.px2dip(activity, screenWidthInPixels) / new Float(360);
    	scale[1] = ScreenUtils.px2dip(activity, screenRealHeightInPixels) / new Float(521);
    	return scale;
    }

    /**
     * setup listeners for some views
     */
    private void setupListeners(){
				bindPhotoClick();
				bindManifestoTouch();
				bindManifestoEditTouch();
				bindOursShareTouch();
				bindScreenshotClick();
				bindSaveClick();
				bindSharingClick();
    }

    /**
     * set name for tow sides
     */
    private void setNamesFromProfile(){
    	setCoupleNames(GlobalApp.getUserProfile().getMaleName(), GlobalApp.getUserProfile().getFemaleName());
    }

    /**
     * bind click listener to couple photo view
     */
    private void bindPhotoClick(){
        couplePhotoView.setOnClickListener(new RedBookGroupPhotoClickListener(this));
    }

    private void bindOursShareTouch(){
    	oursShareLayout.setOnTouchListener(new RedBookOutsideTouchListener(this));
    }

    private void bindScreenshotClick(){
    	screenshotLayout.setOnClickListener(new RedBookCameraClickListener(this));
    }

    private void bindSaveClick(){
    	saveTextView.setOnClickListener(new RedBookSavePhotoClickListener(this));
    }

    private void bindSharingClick(){
			sharingTextView.setOnClickListener(new RedBookSharePhotoClickListener(this));
    }

    /**
     * Puts the view in its plain look before a capture: the share layout and seal are shown, the
     * camera icon and edit area are hidden, and the declaration underline is removed. The diamond
     * is hidden only in valentine mode before a reward.
     */
    private void showNormalState(){
    	oursShareLayout.setVisibility(View.VISIBLE);
    	screenshotView.setVisibility(View.INVISIBLE);
			sealView.setVisibility(View.VISIBLE);
			// getText returns the text already rendered from HTML, so no tag is left in it, and
			// wrapping it again does not nest underline tags.
			setManifestoText(manifestoText.getText().toString(), false);
			manifestoEditLayout.setVisibility(View.INVISIBLE);

			if (isValentine && !hasRewarded){
				diamondView.setVisibility(View.GONE);
				diamondView.clearAnimation();
			}
    }

    /**
     * The mirror of showNormalState: it shows the camera icon, the edit area and an underlined
     * declaration, and restarts the diamond pulse when the valentine reward is still pending.
     */
    final void showEditState(){
    	oursShareLayout.setVisibility(View.INVISIBLE);
    	screenshotView.setVisibility(View.VISIBLE);
    	sealView.setVisibility(View.INVISIBLE);
    	setManifestoText(manifestoText.getText().toString(), true);
    	manifestoEditLayout.setVisibility(View.VISIBLE);

			if (isValentine && !hasRewarded) {
				diamondView.setVisibility(View.VISIBLE);
				diamondView.startAnimation(pulseAnimation);
			}
    }

    /**
     * Captures rootLayout in its plain look, then scales the bitmap to the share container's
     * width, which is the screen width minus 30dp on each side. For example, with a 1080px screen
     * and 30dp at 90px, the width is 900, so a 1080px-wide capture is scaled by 0.833 in both
     * directions.
     */
    final void captureShareImage(){
    	showNormalState();

    	LinearLayout.LayoutParams shareImageLayoutParams = (LinearLayout.LayoutParams)oursShareScreenshotView.getLayoutParams();

    	LinearLayout.LayoutParams shareContainerLayoutParams = (LinearLayout.LayoutParams)oursShareContainer.getLayoutParams();
    	shareContainerLayoutParams.width = ScreenUtils.getScreenWidthInPixels(activity) - ImageUtils.dip2px(activity, 30)*2;
    	shareBitmap = ScreenShootUtil.getViewShootBitmap(rootLayout);

    	float scale = shareContainerLayoutParams.width / new Float(shareBitmap.getWidth());
    	shareBitmap = ImageUtils.resizeBitmap(shareBitmap, scale, scale);

    	// The image view takes the resized bitmap's exact size, so the picture is shown without
    	// further scaling.
    	shareImageLayoutParams.width = shareContainerLayoutParams.width;
    	shareImageLayoutParams.height = shareBitmap.getHeight();

    	oursShareContainer.setLayoutParams(shareContainerLayoutParams);
    	oursShareScreenshotView.setLayoutParams(shareImageLayoutParams);

    	oursShareScreenshotView.setImageBitmap(shareBitmap);
    }

    /**
     * Saves shareBitmap to the system gallery under a name built from the current time in
     * milliseconds, then broadcasts a media scan of the resolved file path. A null URI and any
     * exception both give the same failure toast.
     */
    final void saveImageToAlbum(){
			try {
				String strCurDateTime = PiggyDate.getDateInMillisecond();
				String saveUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), shareBitmap,
								"minius_sweetness_ours_" + strCurDateTime, "minus sweetness ours");
				if (saveUri != null) {
					String str = ImageUtils.getFilePathByContentResolver(activity, Uri.parse(saveUri));
          Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
          File file = new File(str);
          Uri uri = Uri.fromFile(file);
          intent.setData(uri);
          activity.sendBroadcast(intent);
          Toast.makeText(activity, "图片已保存到系统相册", Toast.LENGTH_SHORT).show();
				} else {
          Toast.makeText(activity, "保存图片失败！", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
        Toast.makeText(activity, "保存图片失败！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
    }

    private void bindManifestoTouch(){
    	manifestoText.setOnTouchListener(new RedBookTouchListener(this));
    }

    private void bindManifestoEditTouch(){
    	manifestoEditLayout.setOnTouchListener(new RedBookTouchResetListener(this));
    }

    private void setRegisterDateText(int year, int month, int day){
        String registerDate = "登记日期 : "+year+"年"+month+"月"+day+"日";
        registerDateText.setText(Html.fromHtml(registerDate));
    }

    private void setAssetText(int diary, int album, int chatRecord){
        String asset = "<strong>"+diary+"</strong> 篇日志，";
        asset += "<strong>"+album+"</strong> 张照片，";
        asset += "<strong>"+chatRecord+"</strong> 条信息";
        assetText.setText(Html.fromHtml(asset));
    }

    private void setTogetherDays(int togetherDays){
        String togetherDate = "我们在一起 <strong>"+togetherDays+"</strong> 天";
        togetherDaysText.setText(Html.fromHtml(togetherDate));
    }

    /**
     * An empty declaration is replaced by a default one; underline wraps the text in u tags before
     * it is parsed as HTML.
     */
    void setManifestoText(String manifesto, boolean underLine){
        String text = manifesto;
        if(TextUtils.equals(text, "")){
            text = "在一起，一辈子！";
        }

        if(underLine){
            text = "<u>"+text+"</u>";
        }
        manifestoText.setText(Html.fromHtml(text));
    }

    /**
     * Formats with the default locale and at most two fraction digits, so 1234.567 becomes
     * 1,234.57 in an English locale.
     */
    private void setDistanceText(float farthest){
        NumberFormat numberFormat=NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        String res =numberFormat.format(farthest);
        String farthestDistance = "相距最远的距离 <strong>"+res+"</strong> 公里";
        distanceText.setText(Html.fromHtml(farthestDistance));
    }

    /**
     * Names longer than six characters switch to 12sp; this method never sets the size back for
     * shorter names. Both names must be non-null, because length() is called on them.
     */
    private void setCoupleNames(String maleName, String femaleName){
    	//set text size of name  according to the length of name
    	if(maleName.length() > 6){
    		maleNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    	}
    	if(femaleName.length() > 6){
    		femaleNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    	}

        maleNameText.setText(maleName);
        femaleNameText.setText(femaleName);
    }

    /**
     * The current declaration is passed to the dialog as its starting text and to the confirm
     * runnable, and the dialog's failure is only logged.
     */
    final void showManifestoEditDialog(){
        try {
            String manifesto = manifestoText.getText().toString();
            final CustomRepeatEditDialog manifestoEditDialog = new CustomRepeatEditDialog();
            manifestoEditDialog.show(activity,"爱情宣言", manifesto,
                    "取消", "确认", null,
                    new RedBookModifyDeclarationRunnable(this, manifestoEditDialog, manifesto),
                    24);
        }catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Counts whole days from the given date to now by truncated division of the millisecond
     * difference by 86400000; for example, two and a half days gives 2. The month is zero-based,
     * as Calendar expects, and the time of day stays the current one.
     */
    private int daysSince(int year,int month,int day){
        Calendar specifiedTime =  Calendar.getInstance();
        specifiedTime.set(year,month,day);

        //得到相差天数
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        long dayStamp = 1000*3600*24;
        long diff = (currentTimeMillis - specifiedTime.getTimeInMillis())/dayStamp;
				return (int)diff;
    }

    public void updateLevelRelativeView(LevelSysService.GetLevelInfo response){
        levelText.setText("level "+response.mResult_lev);
        // A null or empty honor title falls back to a default title.
        if(response.mResult_honorTitle != null && !"".equals(response.mResult_honorTitle)){
            levelTitleText.setText(response.mResult_honorTitle);
        }else {
            levelTitleText.setText("遇见想你");
        }
    }

    /**
     * Only the type value valentine turns on valentine mode; any other value, including null,
     * gives the normal images and hides the diamond.
     */
    public void updateViewForValentine(LevelSysService.GetCertificationConfig config){
    	isValentine = TextUtils.equals("valentine", config.mRes_type);
			if (isValentine){
				screenshotView.setImageResource(R.drawable.sweetness_redbook_valentine_screenshot);
        rootLayout.setBackgroundResource(R.drawable.sweetness_redbook_valentine_bg);
				bannerView.setImageResource(R.drawable.sweetness_redbook_valentine_banner);
				sealView.setBackgroundResource(R.drawable.sweetness_redbook_valentine_seal);

				hasRewarded = config.mRes_hasRewarded;
				if (hasRewarded) {
					diamondView.setVisibility(View.INVISIBLE);
					diamondView.clearAnimation();
				} else {
					// Each call builds new animations and posts another delayed start task.
					startValentineAnim();
				}
			} else {
				screenshotView.setImageResource(R.drawable.sweetness_redbook_screenshot);
				rootLayout.setBackgroundResource(R.drawable.sweetness_redbook_bg);
				bannerView.setImageResource(R.drawable.sweetness_redbook_banner);
				sealView.setBackgroundResource(R.drawable.sweetness_redbook_seal);

				diamondView.setVisibility(View.INVISIBLE);
			}
    }

    /**
     * Stores the reward result only in valentine mode, so that showGetRewardAnim can replay it
     * later.
     */
    public void setShareSucc(LevelSysService.GetReward reward){
			if (isValentine) {
				SweetnessPreference.RedBookShareData redBookShareData = new SweetnessPreference.RedBookShareData();
				redBookShareData.mIsSucc = reward.mRes_hasRewarded;
				redBookShareData.mCandyNum = reward.mRes_candy;
				redBookShareData.mDiamondNum = reward.mRes_diamond;
				redBookShareData.mRewardTxt = reward.mRes_text;

				SweetnessPreference.writeShareDataToLocal(activity, "_ours", "_share_result", redBookShareData);
			}
    }

    /**
     * Plays the stored reward at most once: candy takes priority over diamonds, and the success
     * flag is cleared and written back after it is read, so a later call finds nothing to show.
     */
    public void showGetRewardAnim(){
			diamondView.setVisibility(View.INVISIBLE);
			diamondView.clearAnimation();

			SweetnessPreference.RedBookShareData redBookShareData = SweetnessPreference.readShareDataFromLocal(activity, "_ours", "_share_result");
			if(redBookShareData!=null){
				if(redBookShareData.mIsSucc){
					if( redBookShareData.mCandyNum > 0)
						StarAnimManager.addAnim(redBookShareData.mRewardTxt,StarAnimationFactory.AddCandyType.CANDY, redBookShareData.mCandyNum);
					else if( redBookShareData.mDiamondNum > 0)
						StarAnimManager.addAnim(redBookShareData.mRewardTxt,StarAnimationFactory.AddCandyType.DIAMOND, redBookShareData.mDiamondNum);
				}

				redBookShareData.mIsSucc = false;
				SweetnessPreference.writeShareDataToLocal(activity, "_ours", "_share_result", redBookShareData);
			}
    }

    /**
     * Null, four fixed strings, and any string that sorts before 19000101000000000 are rejected.
     * The string 19000101000000000 itself passes compareTo, so only the equality check above
     * rejects it.
     */
    private boolean isValidDate(String date){
			if (date != null) {
				if (TextUtils.equals(date, "00000000000000000")
								|| TextUtils.equals(date, "19000101000000000")
								|| TextUtils.equals(date, "00000000111111111")
								|| TextUtils.equals(date, "00000000222222222"))
					return false;
				if (date.compareTo("19000101000000000") < 0)
					return false;
				return true;
			}
			return false;
    }

    public void updateSweetnessRelativeView(LevelSysService.GetSweetnessInfo response){
    	String togetherDate = response.mResult_togetherDate;
			if (isValidDate(togetherDate)) {

    		int year = PiggyDate.parseYear(togetherDate);
    		int month = PiggyDate.parseMonth(togetherDate);
    		int day = PiggyDate.parseDay(togetherDate);

				// PiggyDate's month is one-based here, so one is subtracted for Calendar, while
				// the register text keeps the one-based value.
				int togetherDays = daysSince(year, month - 1, day);

				setRegisterDateText(year, month, day);
				setTogetherDays(togetherDays);
			}
    	else {
				// With no valid date, today is shown as the register date and the day count is 0;
				// Calendar.MONTH is zero-based, hence the plus one.
				Calendar calendar = Calendar.getInstance();
				setRegisterDateText(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DATE));
				setTogetherDays(0);
    	}

    	float distance = response.mResult_longestDistance;
			setDistanceText(distance);

    	int diary = response.mResult_diaryNum;
			int album = response.mResult_albumNum;
			int chatRecord = response.mResult_chatNum;
			setAssetText(diary, album, chatRecord);
    	setManifestoText(response.mResult_loveDeclaration, true);
    }

    /**
     * The two options are passed to the listener in this order, and the popup is shown at the
     * bottom center of the window's root view.
     */
    final void showPhotoPickerPopup(){
        List<String> things = new ArrayList<>();
        things.add("拍照");
        things.add("从相册选择");

				if (popupWindow != null)
					popupWindow.dismiss();
				popupWindow = new CustomPopupWindow(activity, new RedBookPhotoTypeListener(this), things);
				popupWindow.setTitle("上传合照");
				popupWindow.showAtLocation(rootLayout.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Ends each pulse by starting the shrink animation, which waits one second and then runs for
     * 500ms.
     */
    private class ShrinkRestartListener implements Animation.AnimationListener {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				diamondView.startAnimation(shrinkAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
    }

		/**
		 * Restarts the pulse when the shrink ends, which closes the loop.
		 */
		private class PulseRestartListener implements Animation.AnimationListener {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				diamondView.startAnimation(pulseAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		}
    /**
     * Sizes must be recomputed before the photo is rounded, because setRoundedPhoto reads the new
     * layout width and height.
     */
    public void refresh(){
        adjustLayoutSizes();
        setRoundedPhoto(couplePicBitmap);
    }
}
