/*
 * Shows one product's detail page, identified by the shared static itemId. Creating the view sets
 * the navigation bar, sizes the banner square to the screen width and posts a DetailRefreshTask
 * 200 ms later. requestItemInfo sends an EBusinessGetItemInfo request through ServiceDispatcher.
 * handleMessage takes the BaseEvent out of the JSONObject reply and hands item-info results to
 * showItemInfo. showItemInfo fills in the banner, text and detail images, or shows the offline
 * panel. It also sets htmlUrl, which later decides whether showItemDetailPage opens the trade SDK
 * page or an HTML fragment.
 */
package com.obvilor.minius.xnelectricity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.alibaba.sdk.android.webview.UiSettings;
import com.brarano.lovershouse.R;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.layoututils.ObservableScrollView;
import com.obvilor.minius.layoututils.XNViewPager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.ebusiness.EBusinessService;
import com.obvilor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Relies on its host being an ElectricityActivity; several methods cast the activity to it without
 * checking.
 */
public class ElectricityDetailFragment extends ElectricityBaseFragment {

	static String itemId = "";	// 当前展示的商品 id，用于请求和统计

	Activity activity;
	private View rootView;
	private Handler handler;
	RelativeLayout offlineLayout;

	private FrameLayout customFrameLayout;
	private XNViewPager bannerPager;

	private TextView nameTv;
	private TextView priceTv;
	private TextView buyTimesTv;

	private TextView descriptionTv;
	private LinearLayout imgListLayout;
	private ObservableScrollView scrollView;
	private TextView buyButton;

	/**
	 * Set true in onDestroyView and reset to false in every onCreateView, so a recreated view
	 * counts as live again.
	 */
	boolean destroyed = false;

	/**
	 * Shared by all instances; set it before the view is created, because onCreateView records a
	 * page view with it and requestItemInfo sends it.
	 */
	static void setItemId(String itemId) {
		ElectricityDetailFragment.itemId = itemId;
	}

	/**
	 * Screen width minus a 6 dp margin on each side; if dip2px turns 6 dp into 18 px, a 1080 px
	 * screen gives 1044.
	 */
	int bannerWidth;
	/**
	 * Reused between loads and cleared by showItemInfo before it is refilled.
	 */
	private List<ImageView> bannerViews = new ArrayList<ImageView>();

	private final String taokePid = "YOUR_TAOKE_PID";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		destroyed = false;
		activity = getActivity();
		// The string form of this handler tags each request built in requestItemInfo.
		handler = ElectricityActivity.getActivityHandler(activity);

		// The root view outlives view destruction, so it is inflated and these lookups are done
		// only once, while initViews and the refresh still run on every creation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.electricity_detail_layout, container, false);

		    offlineLayout = (RelativeLayout) rootView.findViewById(R.id.electricity_detail_offline_rl);

		    scrollView = (ObservableScrollView) rootView.findViewById(R.id.electricity_detail_sv);
		    buyButton = (TextView) rootView.findViewById(R.id.electricity_detail_but_tv);
		}

		setNavigationBarTitle();
		initViews();
		postDelayedInit();
		// Records a page view for the current itemId each time the view is created.
		EBusinessService.statisticPV(1, itemId);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		destroyed = true;
		// The navigation-bar reset runs 100 ms later on the activity's handler, not inline, and
		// the stack is popped before the superclass tears the view down.
		handler.postDelayed(new NavigationBarResetTask(this), 100);
	    ((ElectricityActivity) activity).popFragmentFromStack();
	    super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViews() {

	    bannerPager = (XNViewPager) rootView.findViewById(R.id.electricity_detail_banner_viewpager);
		RelativeLayout bannerRl = (RelativeLayout) rootView.findViewById(R.id.electricity_detail_banner_viewpager_rl);
	    customFrameLayout = (FrameLayout) rootView.findViewById(R.id.electricity_detail_custom_fl);
	    customFrameLayout.setVisibility(View.VISIBLE);

		android.widget.LinearLayout.LayoutParams bannerRlLayoutParams =
				(android.widget.LinearLayout.LayoutParams) bannerRl.getLayoutParams();
	    // The banner container is made square at full screen width, e.g. 1080 x 1080; its params
	    // are cast to LinearLayout params, so its parent in the layout must be a LinearLayout.
	    bannerRlLayoutParams.width = ScreenUtils.getScreenWidthInPixels(activity);
	    bannerRlLayoutParams.height = bannerRlLayoutParams.width;
	    bannerRl.setLayoutParams(bannerRlLayoutParams);

		RelativeLayout.LayoutParams bannerPagerLayoutParams =
				(RelativeLayout.LayoutParams) bannerPager.getLayoutParams();
		// The pager takes exactly the container's square size.
		bannerPagerLayoutParams.width = bannerRlLayoutParams.width;
	    bannerPagerLayoutParams.height = bannerRlLayoutParams.height;
	    bannerPager.setLayoutParams(bannerPagerLayoutParams);

		bannerWidth = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dip2px(activity, 6.0f) * 2;
		scrollView.setScrollViewListener(new ElectricityDetailScrollListener(this));
	}

	final void postDelayedInit() {
		// The refresh is posted on the root view, so it only runs once that view is attached and
		// 200 ms have passed.
		rootView.postDelayed(new DetailRefreshTask(this), 200);
	}

	@Override
	public void handleMessage(Message msg) {
		// Only JSONObject payloads are handled; a missing "BaseEvent.OBJECT" key or a failed cast
		// is caught, printed and reported through LogConfig.Assert.
		if (msg.obj instanceof JSONObject) {
			try {
			BaseEvent baseEvent = (BaseEvent) ((JSONObject) msg.obj).get("BaseEvent.OBJECT");
			if (baseEvent instanceof EBusinessService.EBusinessGetItemInfo) {
				showItemInfo((EBusinessService.EBusinessGetItemInfo) baseEvent);
			}
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
	}

	/**
	 * Sends the request asynchronously; the reply arrives through handleMessage.
	 */
	final void requestItemInfo() {
		// 请求商品信息
		EBusinessService.EBusinessGetItemInfo req = new EBusinessService.EBusinessGetItemInfo();
		req.mReq_id = itemId;
		JSONObject jsonReq = req.toJSONObject(handler.toString());
		ServiceDispatcher.getInstance().userRequestTransaction(jsonReq);
	}

	private void showItemInfo(EBusinessService.EBusinessGetItemInfo item) {

		// A failed request and an off-sale item both replace the content and buy button with the
		// offline panel; the two cases differ only in texts and the refresh button.
		if (item.mStatus == Transaction.Status.FAIL || !item.mRes_isOnSale) {
			scrollView.setVisibility(View.GONE);
			buyButton.setVisibility(View.GONE);
			offlineLayout.setVisibility(View.VISIBLE);

			TextView reasonTV = (TextView) offlineLayout.findViewById(R.id.no_net_tips_reason_tv);
	    	TextView adviceTV = (TextView) offlineLayout.findViewById(R.id.no_net_tips_advice_tv);
	    	TextView refreshTV = (TextView) offlineLayout.findViewById(R.id.no_net_tips_refresh_tv);

	    	// Only a network failure offers a refresh; for an off-sale item the refresh view is
	    	// INVISIBLE, so it still keeps its space in the panel.
	    	if (item.mStatus == Transaction.Status.FAIL) {
				reasonTV.setText("当前网络不太好");
				adviceTV.setText("稍后再试吧");
				refreshTV.setVisibility(View.VISIBLE);
				refreshTV.setOnClickListener(new ElectricityDetailClickListener(this));
	    	} else {
				reasonTV.setText("呜呜...商品下架了");
				adviceTV.setText("去看看其他宝贝吧");
				refreshTV.setVisibility(View.INVISIBLE);
	    	}

			return;
		}

		scrollView.setVisibility(View.VISIBLE);
		buyButton.setVisibility(View.VISIBLE);
		offlineLayout.setVisibility(View.GONE);

		// htmlUrl is set only for the "html" type; for other types it keeps its current value.
		if (TextUtils.equals("html", item.mRes_tbType)) {
			htmlUrl = item.mRes_tbkUrl;
		}

		// Clearing first keeps a repeated load from adding another set of banners; each URL gets
		// one ImageView that fills the pager, stretched by FIT_XY to the square.
		bannerViews.clear();
		for (int i = 0; i < item.mRes_bannerImageUrls.size(); ++i) {
			ImageView bannerImg = new ImageView(activity);

			RelativeLayout.LayoutParams bannerImgLayoutParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			bannerImg.setLayoutParams(bannerImgLayoutParams);

			bannerViews.add(bannerImg);

			bannerImg.setScaleType(ImageView.ScaleType.FIT_XY);
			ElectricityImageLoaderUtils.display(item.mRes_bannerImageUrls.get(i), bannerImg);
		}
		bannerPager.setListData(bannerViews);

	    nameTv = (TextView) rootView.findViewById(R.id.electricity_detail_name_tv);
		nameTv.setText(item.mRes_name);

	    priceTv = (TextView) rootView.findViewById(R.id.electricity_detail_price_tv);
		priceTv.setText("￥" + ElectricityStrFormatUtils.formatFloatToStr(item.mRes_price));

	    buyTimesTv = (TextView) rootView.findViewById(R.id.electricity_detail_buyTimes_tv);
		buyTimesTv.setText(item.mRes_sales + "人已购买");

		descriptionTv = (TextView) rootView.findViewById(R.id.electricity_detail_description_tv);
		// The text is hidden when the description is empty or null.
		if (TextUtils.equals("", item.mRes_description) || item.mRes_description == null) {
			descriptionTv.setVisibility(View.GONE);
		} else {
			descriptionTv.setText(item.mRes_description);
		}

		imgListLayout = (LinearLayout) rootView.findViewById(R.id.electricity_detail_img_list_ll);

		// The listener is registered before the displayWithListener calls below, so the load
		// completions of these detail images reach DetailImageLoadListener.
		ElectricityImageLoaderUtils.setOnLoadingCompleteListener(new DetailImageLoadListener(this));
		// The layout is cleared before images are appended, so a repeated load does not add
		// another set of detail images.
		imgListLayout.removeAllViews();
		for (int i = 0; i < item.mRes_detailImageUrls.size(); ++i) {
			ImageView detailImg = new ImageView(activity);

			ElectricityImageLoaderUtils.displayWithListener(item.mRes_detailImageUrls.get(i), detailImg, true);
			imgListLayout.addView(detailImg);
		}

		buyButton.setOnClickListener(new ItemDetailClickListener(this, item));
		// Only "taobao" and "tmall" change the button label; any other type keeps the text it
		// already has.
		if (TextUtils.equals("taobao", item.mRes_tbType)) {
			buyButton.setText("去淘宝购买");
		} else if (TextUtils.equals("tmall", item.mRes_tbType)) {
			buyButton.setText("去天猫购买");
		}
	}

	@Override
	public void setNavigationBarTitle() {
		((ElectricityActivity) activity).refreshTitle((byte) 2, "详情");
		((ElectricityActivity) activity).initDetailNavigationBar();
		((ElectricityActivity) activity).hideNavigationBar();
	}

	/**
	    * 商品的 html 链接，为空时打开百川的商品详情页
	    */
	private String htmlUrl = "";

	/**
	 * An empty htmlUrl opens the trade SDK's item page for this id, with the taoke pid, the title
	 * "宝贝详情" and a BuyResultTradeCallback. Otherwise the stored URL is handed to
	 * ElectricityHtmlFragment with an empty title, and fragment code 3 is started.
	 */
	public void showItemDetailPage(String itemId) {	// itemId is Taobao Item's Id

		if (TextUtils.isEmpty(htmlUrl)) {
			TradeService tradeService = AlibabaSDK.getService(TradeService.class);
			ItemDetailPage page = new ItemDetailPage(itemId, null);
			TaokeParams taokeParams = new TaokeParams();

			taokeParams.pid = taokePid;
			UiSettings uiSettings = new UiSettings();
			uiSettings.title = "宝贝详情";

			tradeService.show(page, taokeParams, activity, uiSettings, new BuyResultTradeCallback(this));
		} else {
			ElectricityHtmlFragment.setUrlAndTitle(htmlUrl, "");
			((ElectricityActivity) getActivity()).startFragment((byte) 3);
		}
	}

}
