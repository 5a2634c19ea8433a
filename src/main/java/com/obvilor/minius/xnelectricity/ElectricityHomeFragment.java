/*
 * Builds the shop home screen: a pull-to-refresh list whose header holds a timed banner pager and
 * a category grid, with recommended subjects as the list rows. On the first view creation it fills
 * the category and subject lists from local cache, posts a padding task on API 21+, and sends
 * three service requests for banners, categories and recommendations. Replies come back through
 * handleMessage, which routes each event type to a handler that refills the matching list in place
 * and notifies its adapter or rebuilds the banner pages. Click listeners call openTarget, which
 * stores parameters statically on the target fragment class before asking the activity to start
 * it.
 */
package com.obvilor.minius.xnelectricity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.layoututils.XNViewPager;
import com.obvilor.minius.refreshwidget.XnCommonRefreshHeadView;
import com.obvilor.minius.refreshwidget.XnSwipeRefreshLayout;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.ebusiness.EBusinessDataStruct;
import com.obvilor.service.ebusiness.EBusinessPreference;
import com.obvilor.service.ebusiness.EBusinessService;
import com.obvilor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ElectricityHomeFragment extends ElectricityBaseFragment {

    /**
     * Inflated once and then reused; a non-null value on later onCreateView calls skips view
     * setup, cache loading and network requests.
     */
    View rootView;
    ElectricitySubjectAdapter subjectAdapter;
    ElectricityViewPreference viewPreference;
    private View categoryHeaderView;
    private XnSwipeRefreshLayout refreshLayout;
    private XNViewPager bannerPager;
    /**
     * Pages handed to the banner pager; refreshBanner rebuilds them all from bannerItems.
     */
    private List<ImageView> bannerViews = new ArrayList<ImageView>();
    private List<ElectricityHolder.ThemeItem> bannerItems = new ArrayList<ElectricityHolder.ThemeItem>();
    /**
     * categoryItems and subjectItems are the same list objects given to the adapters in initViews,
     * so they are only cleared and refilled, never reassigned.
     */
    List<ElectricityHolder.CategoryData> categoryItems = new ArrayList<ElectricityHolder.CategoryData>();
    List<ElectricityHolder.SubjectData> subjectItems = new ArrayList<ElectricityHolder.SubjectData>();
    private GridView categoryGridView;
    private ElectricityHomeGridViewAdapter categoryAdapter;
    private ListView recommendListView;
    /**
     * Cleared only when a successful recommend reply arrives.
     */
    boolean loadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first creation inflates, wires the views and requests data; when the fragment
        // returns after onDestroyView, the cached rootView is handed back as it is and only the
        // title is refreshed.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.electricity_home_layout, container,
                    false);
            initViews();
            requestData();
        }
        setNavigationBarTitle();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pops this fragment from the activity's own stack and resets the banner pager's delay;
        // rootView still holds the views so they can be reused.
        ElectricityActivity activity = (ElectricityActivity) getActivity();
        activity.popFragmentFromStack();
        bannerPager.resetDelayTime();
        super.onDestroyView();
    }

    private void initViews() {
        // Created first because convertSubjects, called from loadLocalCache below, reads each
        // subject's read state from it.
        viewPreference = new ElectricityViewPreference(rootView.getContext(), GlobalApp.getUserProfile().getPersonId());
        // init categoryHeaderView in list view.
        categoryHeaderView = View.inflate(rootView.getContext(), R.layout.electricity_listview_header, null);
        categoryGridView = (GridView) categoryHeaderView.findViewById(R.id.electricity_home_category_gv);
        ViewGroup recommendListViewFooter = (ViewGroup) View.inflate(rootView.getContext(),
                R.layout.electricity_home_recommend_listview_footer, null);
        // init banner viewPager
        bannerPager = (XNViewPager) categoryHeaderView.findViewById(R.id.electricity_home_banner_viewpager);
        // set banner viewPager height.
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams();
        // Keeps the banner at a 2.7:1 width-to-height ratio; the int cast truncates, so a 1080 px
        // screen gives 400 px and a 720 px screen gives 266 px.
        int bannerHeight = (int) (screenWidth / 2.7);
        lp.height = bannerHeight;
        bannerPager.setLayoutParams(lp);
        // init category gridview and its adapter.
        categoryAdapter = new ElectricityHomeGridViewAdapter(categoryItems);
        categoryGridView.setAdapter(categoryAdapter);
        categoryGridView.setOnItemClickListener(new CategoryItemClickListener(this));
        // init recommend listview
        recommendListView = (ListView) rootView.findViewById(R.id.electricity_home_recommend_listview);
        // The header and footer are added before setAdapter, which ListView needs on older
        // platform versions.
        recommendListView.addHeaderView(categoryHeaderView);
        recommendListView.addFooterView(recommendListViewFooter);
        // init recommend subject list adapter.
        subjectAdapter = new ElectricitySubjectAdapter(subjectItems);
        recommendListView.setAdapter(subjectAdapter);
        recommendListView.setOnItemClickListener(new RecommendSubjectClickListener(this));
        // init recommend listview refresh view.
        initRefresh();
        // Cached data is shown before requestData's replies arrive, so the screen is not empty
        // while it waits.
        loadLocalCache();
        postLayout();
    }

    private void postLayout() {
        // The status bar padding task runs only on API 21 and later, and it is posted so that it
        // runs after the root view is laid out.
        if (Build.VERSION.SDK_INT >= 21) {
            rootView.post(new StatusBarPaddingTask(this));
        }
    }

    private void loadLocalCache() {
        //set banner background
        Bitmap bitmap = ElectricityImageLoaderUtils.getBmpFromFile(EBusinessPreference.getFirstBannerUrl());
        if (bitmap != null) {
            // setBackground exists from API 16; older versions fall back to the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                bannerPager.setBackground(new BitmapDrawable(getResources(), bitmap));
            } else {
                bannerPager.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }
        // load local cache category.
        List<ElectricityHolder.CategoryData> categoryItems = convertCategories(

                EBusinessService.getCategoryLocalCache());
        // The local variable shadows the field; the field list is refilled in place so the grid
        // adapter, which holds this same list, sees the change.
        this.categoryItems.clear();
        this.categoryItems.addAll(categoryItems);
        updateCategoryHeight();
        // load recommend subjects.
        List<ElectricityHolder.SubjectData> subjectData =
                convertSubjects(EBusinessService.getRecommendLocalCache());
        this.subjectItems.clear();
        this.subjectItems.addAll(subjectData);
        notifySubjectChanged();
    }

    final void requestData() {
        requestBanner();
        requestCategory();
        requestRecommend();
    }

    private void refreshBanner() {
        // Pages are built in a temporary list first, so bannerViews is swapped only after every
        // page exists.
        List<ImageView> tempBannerItems = new ArrayList<ImageView>();
        Iterator bannerIterator = this.bannerItems.iterator();

        while (bannerIterator.hasNext()) {
            ElectricityHolder.ThemeItem obj = (ElectricityHolder.ThemeItem) bannerIterator.next();
            ImageView i = new ImageView(getActivity());
            // A value of -1 is MATCH_PARENT for both width and height, so each page fills the
            // pager.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-1, -1);
            i.setLayoutParams(p);
            i.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each page gets its own listener bound to its ThemeItem.
            i.setOnClickListener(new BannerClickListener(this, obj));
            ElectricityImageLoaderUtils.display(obj.mImageUrl, i);
            tempBannerItems.add(i);
        }

        this.bannerViews.clear();
        this.bannerViews.addAll(tempBannerItems);
        // Pages rotate with a 4500 ms delay.
        this.bannerPager.setDelayTime(4500);
        this.bannerPager.setListData(this.bannerViews);
    }

    private void updateCategoryHeight() {
        ViewGroup.LayoutParams p = categoryGridView.getLayoutParams();
        // Up to four categories get 94 dp and more get 188 dp; for example, 4 items give 94 dp and
        // 5 items give 188 dp.
        if (4 >= categoryItems.size()) {
            p.height = ScreenUtils.dip2px(getActivity(), 94.0F);
        } else {
            p.height = ScreenUtils.dip2px(getActivity(), 188.0F);
        }
        categoryGridView.setLayoutParams(p);
        // The adapter is notified after the resize so the refilled cells lay out at the new
        // height.
        categoryAdapter.notifyDataSetChanged();
    }

    private void notifySubjectChanged() {
        subjectAdapter.notifyDataSetChanged();
    }

    private void initRefresh() {
        refreshLayout = (XnSwipeRefreshLayout) rootView.findViewById(R.id.electricity_home_refresh_layout);
        XnCommonRefreshHeadView headView = new XnCommonRefreshHeadView(getActivity());
        // These four strings are the pull-down header texts for its normal, release, refreshing
        // and complete states; no last-update text is shown.
        headView.setNormalStateTxt("下拉刷新");
        headView.setReleaseStateTxt("释放更新");
        headView.setRefreshingStateTxt("刷新中...");
        headView.setCompleteStateTxt("刷新完成");
        headView.setLastUpdateTxt(null);
        refreshLayout.setHeadView(headView);
        refreshLayout.setPullDownRefreshListener(new PullDownRefreshListener(this));
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Each reply carries its event under the key BaseEvent.OBJECT in a JSONObject payload;
            // the event's runtime type picks the handler, and other types are ignored.
            BaseEvent e = (BaseEvent) ((JSONObject) msg.obj).get("BaseEvent.OBJECT");
            if (e instanceof EBusinessService.EBusinessGetBannerList) {
                handleBannerList((EBusinessService.EBusinessGetBannerList) e);
            } else if (e instanceof EBusinessService.EBusinessGetCategoryList) {
                handleCategoryList((EBusinessService.EBusinessGetCategoryList) e);
            } else if (e instanceof EBusinessService.EBusinessSubjectGetRecommendList) {
                handleRecommendList((EBusinessService.EBusinessSubjectGetRecommendList) e);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    @Override
    public void setNavigationBarTitle() {
        FragmentActivity activity = this.getActivity();
        // getActivity returns null while the fragment is detached, so the title is set only while
        // it is attached.
        if (activity != null) {
            ElectricityActivity mainActivity = (ElectricityActivity) activity;
            mainActivity.refreshTitle((byte) 0, "恋爱商城");
        }
    }

    final void openTarget(String type, String id, String title, String url) {
        // A null or empty type opens nothing, and so does any type not listed below.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "item":
                // Each branch first stores its parameters in static state on the target fragment
                // class and then starts that screen by its byte code, so the parameters must be
                // set before startFragment.
                ElectricityDetailFragment.setItemId(id);
                ((ElectricityActivity) getActivity()).startFragment((byte) 2);
                break;
            case "html":
                ElectricityHtmlFragment.setUrlAndTitle(url, title);
                ((ElectricityActivity) getActivity()).startFragment((byte) 3);
                break;
            // theme, custom and ordinary all fall through to the same list screen, which receives
            // the type together with the id and title.
            case "theme":
            case "custom":
                // custom category list.
            case "ordinary":
                // normal category list.
                ElectricityListFragment.setRequestParams(type, id, title);
                ((ElectricityActivity) getActivity()).startFragment((byte) 1);
                break;
            case "subject":
                // A single subject is passed as a one-element id list with starting index 0.
                ElectricitySubjectDetailFragment.setSubjectDetailInfo(null, new ArrayList<>(Collections.singletonList(id)), 0);
                ((ElectricityActivity) getActivity()).startFragment((byte) 5);
                break;
            case "subjectList":
                ElectricitySubjectListFragment.setSubjectListInfo(id, title);
                ((ElectricityActivity) getActivity()).startFragment((byte) 4);
                break;
            default:
                break;
        }
    }

    private void requestBanner() {
        EBusinessService.EBusinessGetBannerList req = new EBusinessService.EBusinessGetBannerList();
        // A request is sent only when the activity handler exists; otherwise nothing is sent and
        // no reply comes. The handler's string form is written into the request JSON before
        // dispatch.
        Handler handler = ElectricityActivity.getActivityHandler(getActivity());
        if (null != handler) {
            JSONObject in = req.toJSONObject(handler.toString());
            ServiceDispatcher.getInstance().userRequestTransaction(in);
        }
    }

    private void handleBannerList(EBusinessService.EBusinessGetBannerList res) {
        // Only a successful reply with at least one banner replaces the pages; a failure or an
        // empty list keeps what is shown, such as the cached background.
        if (Transaction.Status.SUCCESS == res.mStatus) {
            if (res.mRes_list != null && res.mRes_list.size() > 0) {
                bannerItems.clear();
                bannerItems.addAll(ElectricityHolder.buildThemeItems(res.mRes_list));
                refreshBanner();
            }
        }
    }

    private void requestCategory() {
        EBusinessService.EBusinessGetCategoryList req = new EBusinessService.EBusinessGetCategoryList();
        Handler handler = ElectricityActivity.getActivityHandler(getActivity());
        if (null != handler) {
            JSONObject in = req.toJSONObject(handler.toString());
            ServiceDispatcher.getInstance().userRequestTransaction(in);
        }
    }

    private void handleCategoryList(EBusinessService.EBusinessGetCategoryList res) {
        if (Transaction.Status.SUCCESS == res.mStatus) {
            // At least four categories are needed to replace the list; a reply with three or fewer
            // leaves the cached categories in place.
            if ((res.mRes_list != null) && (4 <= res.mRes_list.size())) {
                categoryItems.clear();
                categoryItems.addAll(convertCategories(res.mRes_list));
                updateCategoryHeight();
            }
        }
    }

    private void requestRecommend() {
        EBusinessService.EBusinessSubjectGetRecommendList req =
                new EBusinessService.EBusinessSubjectGetRecommendList();
        Handler handler = ElectricityActivity.getActivityHandler(getActivity());
        if (null != handler) {
            JSONObject in = req.toJSONObject(handler.toString());
            ServiceDispatcher.getInstance().userRequestTransaction(in);
        }
    }

    private void handleRecommendList(EBusinessService.EBusinessSubjectGetRecommendList res) {
        // The pull-down indicator is stopped first, whatever the status, so a failed refresh does
        // not leave it spinning.
        refreshLayout.pullDownRefreshComplete();
        if (Transaction.Status.SUCCESS == res.mStatus) {
            // An empty or missing list keeps the subjects already shown.
            if ((res.mRes_subjectInfoList != null) && (0 < res.mRes_subjectInfoList.size())) {
                subjectItems.clear();
                subjectItems.addAll(convertSubjects(res.mRes_subjectInfoList));
                notifySubjectChanged();
            }
            if (loadingMore) {
                loadingMore = false;
            }
        }
    }

    /**
     * Returns the subject ids in list order, keeping duplicates; a null list yields an empty list.
     */
    static List<String> extractSubjectIds(List<ElectricityHolder.SubjectData> subjectInfoList) {
        List<String> rnt = new ArrayList<String>();
        if (null != subjectInfoList) {
            for (ElectricityHolder.SubjectData subjectData : subjectInfoList) {
                rnt.add(subjectData.mSubjectId);
            }
        }
        return rnt;
    }

    /**
     * Copies each service record into a display record field by field; null input yields an empty
     * list.
     */
    private List<ElectricityHolder.CategoryData> convertCategories(List<EBusinessDataStruct.ThemeItemData> categoryItemDatas) {
        List<ElectricityHolder.CategoryData> rnt = new ArrayList<ElectricityHolder.CategoryData>();
        if (null != categoryItemDatas) {
            for (EBusinessDataStruct.ThemeItemData c : categoryItemDatas) {
                ElectricityHolder.CategoryData item = new ElectricityHolder.CategoryData();
                item.mIconUrl = c.mImageUrl;
                item.mName = c.mItemName;
                item.mType = c.mItemType;
                item.mId = c.mItemId;
                item.mTitle = c.mTitle;
                rnt.add(item);
            }
        }
        return rnt;
    }

    private List<ElectricityHolder.SubjectData> convertSubjects(List<EBusinessDataStruct.SubjectInfoItemData> itemDatas) {
        List<ElectricityHolder.SubjectData> rnt = new ArrayList<ElectricityHolder.SubjectData>();
        if (null != itemDatas) {
            for (EBusinessDataStruct.SubjectInfoItemData r : itemDatas) {
                ElectricityHolder.SubjectData s = new ElectricityHolder.SubjectData();
                s.mIconUrl = r.mImageUrl;
                s.mTitle = r.mTitle;
                s.mTag = r.mTag;
                s.mSubjectId = r.mId;
                // Read state comes from viewPreference, keyed by subject id, so viewPreference
                // must be set before any conversion.
                s.mHasRead = viewPreference.isSubjectRead(s.mSubjectId);
                rnt.add(s);
            }
        }
        return rnt;
    }
}
