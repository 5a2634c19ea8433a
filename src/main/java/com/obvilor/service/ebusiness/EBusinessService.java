/*
 * Answers e-business requests (banners, categories, paged item lists, item detail, statistics,
 * recommended subjects, subject lists and subject detail) that arrive as JSON wrappers.
 * processUsrTransaction reads the transaction class name from "BaseEvent.ID" and passes the
 * wrapper to a handler, which takes the transaction object from "BaseEvent.OBJECT" and fills its
 * mRes_ fields. Most handlers first answer from the preference or DB cache through
 * PresenterDispatcher. They then call EBusinessProtocolImpl, store the fresh result and answer
 * again, so one request can produce two responses. Static helpers build statistic transactions and
 * send them through ServiceDispatcher. The nested transaction and event classes serialize
 * themselves tagged with this class's canonical name.
 */
package com.obvilor.service.ebusiness;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.model.ebusiness.EBusinessDAO;
import com.obvilor.model.ebusiness.EBusinessSubjectDetailDAO;
import com.obvilor.model.ebusiness.EBusinessSubjectDetailTable;
import com.obvilor.model.ebusiness.EBusinessSubjectInfoDAO;
import com.obvilor.model.ebusiness.EBusinessSubjectInfoTable;
import com.obvilor.model.ebusiness.EBusinessTable;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EBusinessService implements PiggyService {
    /**
     * Shared by EBusinessEvent and EBusinessTransaction as the owner name written into every JSON
     * object they build.
     */
    private final static String className = EBusinessService.class.getCanonicalName();

    @Override
    public int processUsrTransaction(JSONObject in) {
        try {
            // The id is compared with each nested transaction's canonical name. An id that matches
            // none falls through without any response to the presenter.
            String purpose = in.getString("BaseEvent.ID");
            if (purpose.equals(EBusinessGetBannerList.class.getCanonicalName())) {
                handleGetBannerList(in);

            } else if (purpose.equals(EBusinessGetCategoryList.class.getCanonicalName())) {
                handleGetCategoryList(in);

            } else if (purpose.equals(EBusinessGetThemeList.class.getCanonicalName())) {
                handleGetThemeList(in);

            } else if (purpose.equals(EBusinessGetItemInfo.class.getCanonicalName())) {
                handleGetItemInfo(in);

            } else if (purpose.equals(EBusinessStatistic.class.getCanonicalName())) {
                handleStatistic(in);

            } else if (purpose.equals(EBusinessBuyResultStatistic.class.getCanonicalName())) {
                handleBuyResultStatistic(in);

            } else if (purpose.equals(EBusinessSubjectGetRecommendList.class.getCanonicalName())) {
                handleGetRecommendList(in);

            } else if (purpose.equals(EBusinessSubjectGetList.class.getCanonicalName())) {
                handleGetSubjectList(in);

            } else if (purpose.equals(EBusinessSubjectGetDetail.class.getCanonicalName())) {
                handleGetSubjectDetail(in);
            }

        } catch (Exception ex) {
            // A missing "BaseEvent.ID" key or any handler failure that escapes is caught here, and
            // the method still returns 0.
            ex.printStackTrace();
            LogConfig.Assert(false);
        }
        return 0;
    }

    @Override
    public int processServicePushEvent(JSONObject push) {
        // Push events are accepted and ignored.
        return 0;
    }

    private void handleGetBannerList(final JSONObject in) {
        try {
            // user request
            EBusinessGetBannerList transaction = (EBusinessGetBannerList) in.get("BaseEvent.OBJECT");

            // local cache
            JSONArray cache = EBusinessPreference.getBanners();
            // The cached banners are answered at once, before the network call, so the presenter
            // gets the stored list even when the server is slow or unreachable.
            transaction.mRes_list = EBusinessUtils.parseThemeItemsWithUrl(cache);
            transaction.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(in);

            // online request
            EBusinessProtocol.GetBannerListProtocol request = new EBusinessProtocol.GetBannerListProtocol();
            // On failure the transaction keeps the cached list and SUCCESS status from the first
            // answer, and the second response at the end repeats it.
            if (EBusinessProtocolImpl.getBannerList(request)) {
                // banners
                cache = request.mRes_list;
                // The raw server array is parsed first and saved afterwards, so a parse exception
                // leaves the old cache untouched.
                transaction.mRes_list = EBusinessUtils.parseThemeItemsWithUrl(cache);

                transaction.mStatus = Transaction.Status.SUCCESS;

                // save latest banners
                EBusinessPreference.saveBanners(cache);
                // Only the first parsed banner's image url is stored as the default url; an empty
                // or null list leaves the stored default as it was.
                if (transaction.mRes_list != null && transaction.mRes_list.size() > 0) {
                    // set first banner url as default url
                    EBusinessPreference.saveFirstBannerUrl(transaction.mRes_list.get(0).mImageUrl);
                }
            }
            // Sent on every path that reaches here, so the presenter always receives exactly two
            // banner responses when nothing throws.
            PresenterDispatcher.getInstance().respondTransaction(in);

        } catch (Exception ex) {
            ex.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    private void handleGetCategoryList(final JSONObject in) {
        try {
            // user request
            EBusinessGetCategoryList transaction = (EBusinessGetCategoryList) in.get("BaseEvent.OBJECT");

            // local cache
            JSONArray cache = EBusinessPreference.getThemes();
            // Same cache-first pattern as banners, but the themes preference is read and parsed by
            // name rather than by url.
            transaction.mRes_list = EBusinessUtils.parseThemeItemsWithName(cache);
            transaction.mStatus = Transaction.Status.SUCCESS;
            PresenterDispatcher.getInstance().respondTransaction(in);

            // online request
            EBusinessProtocol.GetCategoryListProtocol request = new EBusinessProtocol.GetCategoryListProtocol();
            // Here the server array is saved before it is parsed, so a parse failure still
            // replaces the cached themes.
            if (EBusinessProtocolImpl.getCategoryList(request)) {
                // categories
                cache = request.mRes_list;
                // save latest categories
                EBusinessPreference.saveThemes(cache);

                transaction.mRes_list = EBusinessUtils.parseThemeItemsWithName(cache);
                transaction.mStatus = Transaction.Status.SUCCESS;
            }
            // Always sent, giving a second response that holds either the fresh list or the
            // repeated cached one.
            PresenterDispatcher.getInstance().respondTransaction(in);

        } catch (Exception ex) {
            ex.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    private void handleGetThemeList(final JSONObject in) {
        try {
            // user request
            EBusinessGetThemeList transaction = (EBusinessGetThemeList) in.get("BaseEvent.OBJECT");

            // global list from local cache
            JSONArray itemList = EBusinessPreference.getItems(transaction.mReq_type, transaction.mReq_theme);
            // Only the first page (start index 0 or below) refreshes the global id list from the
            // server. Later pages read the list cached on that first call, so their indices refer
            // to the same ordering.
            if (transaction.mReq_startIndex <= 0) {
                // online request for global list
                EBusinessProtocol.GetItemListProtocol request = new EBusinessProtocol.GetItemListProtocol();
                request.mReq_type = transaction.mReq_type;
                request.mReq_name = transaction.mReq_theme;

                // On failure the id list read from preferences is kept, which may be null if
                // nothing was ever saved.
                if (EBusinessProtocolImpl.getItemList(request)) {
                    itemList = request.mRes_list;
                    // save latest global item list
                    EBusinessPreference.saveItems(transaction.mReq_type, transaction.mReq_theme, itemList);
                }
            }

            // start index is beyond the bound of list
            if (itemList == null || transaction.mReq_startIndex >= itemList.length()) {
                // A missing list or a start index at or past the end means there are no more
                // items. SUCCESS is answered with mRes_list and mRes_endIndex left as the caller
                // set them. Example: 35 ids and start index 40 end here.
                transaction.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(in);
                return;
            }

            // customized list from local cache
            if (itemList != null && transaction.mReq_startIndex < itemList.length()) {
                // A page holds at most 20 ids. With start index 20 and 35 ids, k runs from 20 to
                // 34 and nextIndex ends at 35.
                List<EBusinessTable> localCache = new ArrayList<>();
                // start index

                int nextIndex = transaction.mReq_startIndex;
                // local cache count
                for (int k = transaction.mReq_startIndex; k < itemList.length() && k < transaction.mReq_startIndex + 20; ++k) {
                    // local item data
                    EBusinessTable item = EBusinessDAO.selectItemById(itemList.getString(k));
                    // Ids with no DB row are skipped but still advance nextIndex, so a page can
                    // return fewer than 20 items yet move past all 20 ids.
                    if (item != null) {
                        localCache.add(item);
                    }
                    // next start index
                    nextIndex = k + 1;
                }

                // customized list from local cache
                if (localCache.size() > 0) {
                    // return specified number of items from local DB cache
                    transaction.mRes_list = EBusinessUtils.toListItems(localCache);
                    // next request start index
                    transaction.mRes_endIndex = nextIndex;

                    // A local answer is sent only when at least one row was found; otherwise the
                    // presenter hears nothing until the server step.
                    transaction.mStatus = Transaction.Status.SUCCESS;
                    PresenterDispatcher.getInstance().respondTransaction(in);
                }
            }

            // request info for customized items from server
            EBusinessProtocol.GetItemInfoListProtocol request = new EBusinessProtocol.GetItemInfoListProtocol();
            // item list for request
            request.mReq_list = new JSONArray();
            // next start index
            int nextIndex = transaction.mReq_startIndex;

            // item list count
            for (int k = transaction.mReq_startIndex; k < itemList.length() && k < transaction.mReq_startIndex + 20; ++k) {
                // add specified number of items to list
                request.mReq_list.put(itemList.get(k));
                // prepare next start index
                nextIndex = k + 1;
            }

            // next request start index
            transaction.mRes_endIndex = nextIndex;
            // request info for customized items
            if (EBusinessProtocolImpl.getItemInfoList(request)) {
                // update DB cache
                List<EBusinessTable> onlineCache = EBusinessUtils.parseTables(request.mRes_list);
                // The server rows for this page are upserted into the DB, so the next request for
                // the same page can be answered locally.
                saveItems(onlineCache);

                // mRes_endIndex was already set from the same 20-id window before the call, so it
                // matches the local answer's end index.
                transaction.mRes_list = EBusinessUtils.toListItems(onlineCache);
                transaction.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(in);
            } else {
                // On failure the presenter still gets a response. Its status is whatever the local
                // step left, which is SUCCESS only if a local page was sent.
                PresenterDispatcher.getInstance().respondTransaction(in);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    private void handleGetItemInfo(final JSONObject in) {
        try {
            // user request
            EBusinessGetItemInfo transaction = (EBusinessGetItemInfo) in.get("BaseEvent.OBJECT");

            // request for item detail
            EBusinessProtocol.GetItemDetailProtocol request = new EBusinessProtocol.GetItemDetailProtocol();
            // Item detail has no local cache and always goes to the server.
            request.mReq_id = transaction.mReq_id;
            // If the call fails, the response carries the transaction with its status unchanged.
            if (EBusinessProtocolImpl.getItemDetail(request)) {
                transaction.mRes_isOnSale = request.mRes_isOnSale;
                // Details and image lists are copied only for an item on sale. Otherwise only
                // mRes_isOnSale=false is set, and status is still SUCCESS.
                if(transaction.mRes_isOnSale) {
                    transaction.mRes_name = request.mRes_name;
                    transaction.mRes_description = request.mRes_description;
                    transaction.mRes_price = request.mRes_price;
                    transaction.mRes_sales = request.mRes_sales;
                    transaction.mRes_tbkUrl = request.mRes_tbkUrl;
                    transaction.mRes_tbId = request.mRes_tbId;
                    transaction.mRes_tbType = request.mRes_tbType;

                    // banner images
                    JSONObject banners = request.mRes_bannerImageUrls;
                    // The banner image object holds a "host" prefix and an "images" array of
                    // paths. Each url is host plus path; host "h/" with images ["a.jpg","b.jpg"]
                    // gives ["h/a.jpg","h/b.jpg"].
                    String host = banners.getString("host");
                    JSONArray images = banners.getJSONArray("images");
                    List<String> bannerUrls = new ArrayList<>();
                    if (images != null && images.length() > 0) {
                        for (int k = 0; k < images.length(); ++k) {
                            String url = host + images.getString(k);
                            bannerUrls.add(url);
                        }
                    }
                    transaction.mRes_bannerImageUrls = bannerUrls;

                    // detail images
                    JSONObject details = request.mRes_detailImageUrls;
                    // The detail images are built the same way, reusing the host and images
                    // variables from the banner step.
                    host = details.getString("host");
                    images = details.getJSONArray("images");
                    List<String> detailUrls = new ArrayList<>();
                    if (images != null && images.length() > 0) {
                        for (int k = 0; k < images.length(); ++k) {
                            String url = host + images.getString(k);
                            detailUrls.add(url);
                        }
                    }
                    transaction.mRes_detailImageUrls = detailUrls;
                }

                transaction.mStatus = Transaction.Status.SUCCESS;
            }
            PresenterDispatcher.getInstance().respondTransaction(in);

        } catch (Exception ex) {
            ex.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Reports a statistic and never answers the presenter. When reportStatistic succeeds for type
     * 3 (the type statisticUv sends) and sets mResult, today is marked so statisticUv stops
     * sending.
     */
    private void handleStatistic(final JSONObject in) {
        try {
            // user request
            EBusinessStatistic transaction = (EBusinessStatistic) in.get("BaseEvent.OBJECT");
            // request for statistic
            if (EBusinessProtocolImpl.reportStatistic(transaction)) {
                // if uv succeeded
                if(3 == transaction.mReq_type && transaction.mResult) {
                    // mark today has added uv
                    EBusinessPreference.markUvAddedToday();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Reports a purchase result; the outcome of reportBuyResult is ignored and no response is
     * sent.
     */
    private void handleBuyResultStatistic(final JSONObject in) {
        try {
            // user request
            EBusinessBuyResultStatistic transaction = (EBusinessBuyResultStatistic) in.get("BaseEvent.OBJECT");
            // request for statistic
            EBusinessProtocolImpl.reportBuyResult(transaction);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /**
     * Upsert: addItem is tried first and updateItem is used when it returns false. A null or empty
     * list does nothing.
     */
    private void saveItems(List<EBusinessTable> itemList) {
        if(itemList != null && itemList.size() > 0) {
            // add items to DB
            for (EBusinessTable allotmentItem : itemList) {
                if (!EBusinessDAO.addItem(allotmentItem)) {
                    // update DB instead if item exists
                    EBusinessDAO.updateItem(allotmentItem);
                }
            }
        }
    }

    /**
     * The same add-then-update upsert for subject info rows; a null list does nothing.
     */
    private void saveSubjectInfos(List<EBusinessSubjectInfoTable> subjectInfoList){
        if(subjectInfoList != null){
            for(EBusinessSubjectInfoTable subjectInfoTable : subjectInfoList){
                if(!EBusinessSubjectInfoDAO.addItem(subjectInfoTable)){
                    EBusinessSubjectInfoDAO.updateItem(subjectInfoTable);
                }
            }

        }
    }

    /**
     * Single-row upsert for a subject detail; null is ignored.
     */
    private void saveSubjectDetail(EBusinessSubjectDetailTable subjectDetailTable){
        if(subjectDetailTable != null){
            if(! EBusinessSubjectDetailDAO.addItem(subjectDetailTable)){
                EBusinessSubjectDetailDAO.updateItem(subjectDetailTable);
            }
        }
    }

    private void handleGetRecommendList(final JSONObject in){
        try {
            EBusinessSubjectGetRecommendList transaction = (EBusinessSubjectGetRecommendList) in.get("BaseEvent.OBJECT");

            //локальный кеш
            JSONArray cache = EBusinessPreference.getRecommendSubjectIdList();
            // The local answer is sent only when recommended ids are cached. Unlike
            // getRecommendLocalCache, every cached id is looked up, with no limit of two.
            if(cache != null && cache.length() > 0){
                List<EBusinessSubjectInfoTable> localCache = new ArrayList<>();
                for(int i=0; i< cache.length(); i++){
                    // local subject info data
                    EBusinessSubjectInfoTable subjectInfo = EBusinessSubjectInfoDAO.selectItemById(cache.getString(i));
                    if(subjectInfo != null) {
                        localCache.add(subjectInfo);
                    }
                }
                transaction.mRes_subjectInfoList = EBusinessUtils.toSubjectInfoItems(localCache);
                transaction.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(in);
            }


            EBusinessProtocol.GetRecommendSubjectListProtocol request = new EBusinessProtocol.GetRecommendSubjectListProtocol();
            // On failure nothing more is sent, so the presenter may get only the cached answer or
            // no answer at all.
            if(EBusinessProtocolImpl.getRecommendSubjectList(request)){
                //сохранение полученных данных
                EBusinessPreference.saveRecommendSubjectIdList(request.mRes_subjectIdList);

                //запрос на информацию о списке подборок по id и сохранение в QS
                EBusinessProtocol.GetSubjectInfoProtocol infoList = new EBusinessProtocol.GetSubjectInfoProtocol();
                // The newly saved id list is sent to fetch subject info. If this second call
                // fails, the new ids are stored while the DB rows stay old.
                infoList.mReq_subjectIdList = request.mRes_subjectIdList;
                if(EBusinessProtocolImpl.getSubjectInfoList(infoList)){
                    List<EBusinessSubjectInfoTable> subjectInfos = EBusinessUtils.parseSubjectInfos(infoList.mRes_subjectInfoList);
                    transaction.mRes_subjectInfoList = EBusinessUtils.toSubjectInfoItems(subjectInfos);
                    transaction.mStatus = Transaction.Status.SUCCESS;

                    // The response goes out before the rows are saved, so the presenter is not
                    // delayed by DB writes.
                    PresenterDispatcher.getInstance().respondTransaction(in);

                    saveSubjectInfos(subjectInfos);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            LogConfig.Assert(false);
        }
    }


    /**
     * Pages through a subject list ten ids at a time. It follows the theme-list pattern of a local
     * DB answer and then a server answer for the same window.
     */
    private void handleGetSubjectList(final JSONObject in){
        try {
            //user request
            EBusinessSubjectGetList transaction = (EBusinessSubjectGetList) in.get("BaseEvent.OBJECT");

            //список id
            JSONArray subjectIdList = EBusinessPreference.getSubjectIdList(transaction.mReq_subjectListId);

            // As with themes, only the first page refreshes the id list for this list id from the
            // server.
            if(transaction.mReq_startIndex <=0){
                //запрос на список id
                EBusinessProtocol.GetSubjectListProtocol request = new EBusinessProtocol.GetSubjectListProtocol();
                request.mReq_subjectListId = transaction.mReq_subjectListId;
                if(EBusinessProtocolImpl.getSubjectList(request)){
                    //сохранение полученного
                    subjectIdList = request.mRes_subjectIdList;
                    EBusinessPreference.saveSubjectIdList(transaction.mReq_subjectListId,subjectIdList);
                }
            }


            // A start index at or beyond the list length ends paging, and SUCCESS is answered with
            // no list. Example: 10 ids and start index 10.
            if(transaction.mReq_startIndex >= subjectIdList.length()) {
                //считаем что запрос выполнен
                transaction.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(in);
            }
            else{

                // customized list from local cache
                List<EBusinessSubjectInfoTable> localCache = new ArrayList<>();

                int nextIndex = transaction.mReq_startIndex;

                // The window is 10 ids. With start index 10 and 25 ids, i runs from 10 to 19 and
                // nextIndex ends at 20. Ids with no row are skipped but counted.
                for(int i= transaction.mReq_startIndex; i<subjectIdList.length() && i<transaction.mReq_startIndex + 10; i++){
                    EBusinessSubjectInfoTable subjectInfo = EBusinessSubjectInfoDAO.selectItemById(subjectIdList.getString(i));
                    if(subjectInfo != null){
                        localCache.add(subjectInfo);
                    }
                    // next start index
                    nextIndex = i+1;
                }
                // Sent only if some row was cached locally.
                if(localCache.size() > 0){
                    transaction.mRes_subjectInfoList = EBusinessUtils.toSubjectInfoItems(localCache);
                    transaction.mRes_endIndex = nextIndex;
                    transaction.mStatus = Transaction.Status.SUCCESS;
                    PresenterDispatcher.getInstance().respondTransaction(in);
                }

                // request info for the same page of ids from server
                EBusinessProtocol.GetSubjectInfoProtocol request = new EBusinessProtocol.GetSubjectInfoProtocol();
                request.mReq_subjectIdList = new JSONArray();

                // Walks the same 10-id window, so requestEndIndex equals the local nextIndex.
                int requestEndIndex = transaction.mReq_startIndex;

                for(int i= transaction.mReq_startIndex; i<subjectIdList.length() && i<transaction.mReq_startIndex + 10; i++){
                    request.mReq_subjectIdList.put(subjectIdList.get(i));
                    // next start index
                    requestEndIndex = i+1;
                }
                transaction.mRes_endIndex = requestEndIndex;
                // Unlike the theme list, a failed server call sends no further response.
                if(EBusinessProtocolImpl.getSubjectInfoList(request)){
                    //update QS
                    List<EBusinessSubjectInfoTable> onlineCache = EBusinessUtils.parseSubjectInfos(request.mRes_subjectInfoList);
                    saveSubjectInfos(onlineCache);

                    transaction.mRes_subjectInfoList = EBusinessUtils.toSubjectInfoItems(onlineCache);
                    transaction.mStatus = Transaction.Status.SUCCESS;
                    PresenterDispatcher.getInstance().respondTransaction(in);
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    private void handleGetSubjectDetail(final JSONObject in){
        try {
            EBusinessSubjectGetDetail transaction = (EBusinessSubjectGetDetail) in.get("BaseEvent.OBJECT");
            //если есть данные в QS
            EBusinessSubjectDetailTable cache = EBusinessSubjectDetailDAO.selectItemById(transaction.mReq_subjectId);
            // Only subjects that came back online are ever stored (see below), so a cached row is
            // answered as online.
            if(cache != null){
                transaction.mRes_isOnline = true;

                transaction.mRes_subjectTitle = cache.getSubjectTitle();
                transaction.mRes_subjectDescription = cache.getSubjectDescription();
                transaction.mRes_subjectImageUrl = cache.getSubjectIconUrl();
                // The item list is stored as the string form of the server's JSON array and is
                // parsed back into detail items here.
                transaction.mRes_subjectItemList = EBusinessUtils.parseSubjectItemDetails(new JSONArray(cache.getSubjectItemsList()));

                transaction.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(in);
            }

           EBusinessProtocol.GetSubjectDetailProtocol request = new EBusinessProtocol.GetSubjectDetailProtocol();
            request.mReq_subjectId = transaction.mReq_subjectId;
            // The server answer follows and overrides the cached one. A cached online answer can
            // thus be followed by an offline one.
            if(EBusinessProtocolImpl.getSubjectDetail(request)){
                transaction.mRes_isOnline = request.mRes_isOnline;
                // An online subject is copied into the transaction and upserted into the DB for
                // the next cache-first answer.
                if(transaction.mRes_isOnline) {
                    transaction.mRes_subjectTitle = request.mRes_title;
                    transaction.mRes_subjectDescription = request.mRes_description;
                    transaction.mRes_subjectImageUrl = request.mRes_imageUrl;
                    transaction.mRes_subjectItemList = EBusinessUtils.parseSubjectItemDetails(request.mRes_subjectItemList);

                    //QS
                    EBusinessSubjectDetailTable subjectDetail= new EBusinessSubjectDetailTable();

                    subjectDetail.setSubjectId(transaction.mReq_subjectId);
                    subjectDetail.setSubjectTitle(transaction.mRes_subjectTitle);
                    subjectDetail.setSubjectDescription(transaction.mRes_subjectDescription);
                    subjectDetail.setSubjectIconUrl(transaction.mRes_subjectImageUrl);
                    // The raw server array is stored as a string, which the cache branch above
                    // parses again.
                    subjectDetail.setSubjectItemsList(request.mRes_subjectItemList.toString());
                    saveSubjectDetail(subjectDetail);
                }else {
                    //в случае, если подборка пришла как offline, удаляем ее из QS
                    EBusinessSubjectDetailDAO.deleteItem(transaction.mReq_subjectId);
                }

                // Sent as SUCCESS for both online and offline results; only a failed call sends no
                // second response.
                transaction.mStatus = Transaction.Status.SUCCESS;
                PresenterDispatcher.getInstance().respondTransaction(in);

            }



        } catch (Exception ex) {
            ex.printStackTrace();
            LogConfig.Assert(false);
        }
    }



    /*
    стат-ка
    */
    // pv statistic
    public static void statisticPV(int type, String itemId) {
        // request for statistic
        EBusinessStatistic transaction = new EBusinessStatistic();
        // Sent through ServiceDispatcher as a transaction tagged with this class, to be handled by
        // handleStatistic.
        transaction.mReq_type = type;
        transaction.mReq_ItemId = itemId;
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(""));
    }

    // category pv statistic
    public static void statisticCategoryPV(int type, String catType, String catName) {
        // request for statistic
        EBusinessStatistic transaction = new EBusinessStatistic();
        // The category type and name are carried in mReq_categoryType and mReq_name instead of an
        // item id.
        transaction.mReq_type = type;
        transaction.mReq_categoryType = catType;
        transaction.mReq_name = catName;
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(""));
    }

    // buy ebusiness item statistic
    public static void buyResultStatisticPV(boolean isSucc, String itemId) {
        // request for statistic
        EBusinessBuyResultStatistic transaction = new EBusinessBuyResultStatistic();
        // Routed to handleBuyResultStatistic, which reports it without waiting for or using the
        // result.
        transaction.mReq_isSucc = isSucc;
        transaction.mReq_ItemId = itemId;
        ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(""));
    }

    // uv statistic for today
    public static void statisticUv() {
        // At most one uv report succeeds per day: the day is marked only after handleStatistic
        // sees a successful type 3 report. A failed report is retried on the next call.
        if(false == EBusinessPreference.hasAddedUvToday()) {
            EBusinessStatistic transaction = new EBusinessStatistic();
            transaction.mReq_type = 3;
            ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(""));
        }
    }

    // get local cache for category list
    public static List<EBusinessDataStruct.ThemeItemData> getCategoryLocalCache() {
        // local cache
        JSONArray cache = EBusinessPreference.getThemes();
        // Reads only the cached themes, with no network call, for callers that need data
        // synchronously.
        return EBusinessUtils.parseThemeItemsWithName(cache);
    }

    // get local cache for recommend subject list
    public static List<EBusinessDataStruct.SubjectInfoItemData> getRecommendLocalCache() {
        // Returned unchanged, as an empty list, when no ids are cached or a lookup throws.
        List<EBusinessDataStruct.SubjectInfoItemData> cache = new ArrayList<>();
        //service data
        JSONArray serviceCache = EBusinessPreference.getRecommendSubjectIdList();
        try {
            if(serviceCache.length()>0){
                List<EBusinessSubjectInfoTable> localCache = new ArrayList<>();
                // At most the first two recommended ids are read. Missing rows are skipped, so the
                // result has zero to two items.
                for(int i=0; i< serviceCache.length() && i<2;i++){
                    EBusinessSubjectInfoTable subjectInfo = EBusinessSubjectInfoDAO.selectItemById(serviceCache.getString(i));
                    if(subjectInfo != null) {
                        localCache.add(subjectInfo);
                    }
                }

                // UI data
                cache = EBusinessUtils.toSubjectInfoItems(localCache);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogConfig.Assert(false);
        }
        return cache;
    }

    // statistic
    protected static class EBusinessStatistic extends EBusinessTransaction {
        /**
         * Type 3 is the value statisticUv sends and handleStatistic checks before marking the day.
         */
        public int mReq_type;
        public String mReq_categoryType;
        public String mReq_name;
        public String mReq_ItemId;

        /**
         * Read by handleStatistic after reportStatistic returns, which decides whether the uv day
         * is marked.
         */
        public boolean mResult;

        protected EBusinessStatistic() {}
    }

    // get buy result statistic
    protected static class EBusinessBuyResultStatistic extends EBusinessTransaction {
        /**
         * Both fields are passed as the whole transaction to reportBuyResult.
         */
        public boolean mReq_isSucc;
        public String mReq_ItemId;

        protected EBusinessBuyResultStatistic() {}
    }

    // get banner
    public static class EBusinessGetBannerList extends EBusinessTransaction {
        /**
         * Filled twice per request: first from the cache, then from the server when that call
         * succeeds.
         */
        public List<EBusinessDataStruct.ThemeItemData> mRes_list;
        public EBusinessGetBannerList() {}
    }

    // get category
    public static class EBusinessGetCategoryList extends EBusinessTransaction {
        /**
         * Filled from the cached themes and then replaced by the server list when that call
         * succeeds.
         */
        public List<EBusinessDataStruct.ThemeItemData> mRes_list;
        public EBusinessGetCategoryList() {}
    }

    // get theme
    public static class EBusinessGetThemeList extends EBusinessTransaction {
        /**
         * Type and theme together key the cached id list in preferences; the theme is sent to the
         * server as mReq_name.
         */
        public String mReq_type;
        public String mReq_theme;
        /**
         * Zero or below requests the first page and refreshes the id list; larger values index
         * into the cached list.
         */
        public int mReq_startIndex;
        public List<EBusinessDataStruct.ListItemData> mRes_list;
        /**
         * The index to pass as the next mReq_startIndex, one past the last id in the 20-id window.
         */
        public int mRes_endIndex;
        public EBusinessGetThemeList() {}
    }

    // get ebusiness item info
    public static class EBusinessGetItemInfo extends EBusinessTransaction {
        /**
         * Response fields other than mRes_isOnSale are filled only when the item is on sale.
         */
        public String mReq_id;

        // response
        public String mRes_name;
        public String mRes_tbType;
        public String mRes_tbId;
        public String mRes_description;
        public float mRes_price;
        public int mRes_sales;
        public boolean mRes_isOnSale;
        public String mRes_tbkUrl;
        /**
         * Full urls made of the server's host prefix plus each image path.
         */
        public List<String> mRes_bannerImageUrls;
        public List<String> mRes_detailImageUrls;
        public EBusinessGetItemInfo() {}
    }

    /**
     * An event rather than a transaction, so it serializes with no purpose argument.
     */
    public static class EBusinessShowRefreshData extends EBusinessEvent {
        /**
         * Starts false; nothing shown here sets it.
         */
        public boolean mIsRefresh = false;
        public EBusinessShowRefreshData() {}
    }

    public static class EBusinessSubjectGetRecommendList extends EBusinessTransaction{
        public List<EBusinessDataStruct.SubjectInfoItemData> mRes_subjectInfoList;
        public EBusinessSubjectGetRecommendList(){}
    }

    public static class EBusinessSubjectGetList extends EBusinessTransaction{
        public String mReq_subjectListId;
        /**
         * Same paging rule as the theme list, with a window of 10 ids.
         */
        public int mReq_startIndex;

        public List<EBusinessDataStruct.SubjectInfoItemData> mRes_subjectInfoList;
        /**
         * The index for the next page, set even when no rows are found.
         */
        public int mRes_endIndex;

        public EBusinessSubjectGetList(){}
    }

    public static class EBusinessSubjectGetDetail extends EBusinessTransaction{
        public String mReq_subjectId;

        public String mRes_subjectTitle;
        public String mRes_subjectDescription;
        /**
         * Always true for a cached answer. From the server it may be false, and then the other
         * response fields are left unset.
         */
        public boolean mRes_isOnline;
        public String mRes_subjectImageUrl;
        /**
         * Built from the stored JSON string in the cache path, or from the server array in the
         * online path.
         */
        public List<EBusinessDataStruct.SubjectItemDetailData> mRes_subjectItemList;

        public EBusinessSubjectGetDetail(){}
    }



    /**
     * <p>
     * an piggy event which only this data model could fired
     * </p>
     */
    private static class EBusinessEvent extends PiggyEvent {
        @Override
        public JSONObject toJSONObject() {
            // The event JSON carries this service's class name so it is tied to this service.
            return PiggyEvent.buildJSONObject(className, this);
        }
    }

    /**
     * <p>
     * an piggy transaction which only this data model could send
     * </p>
     */
    private static class EBusinessTransaction extends Transaction {
        @Override
        public JSONObject toJSONObject(String purpose) {
            // Every nested transaction serializes with this class's name plus the given purpose.
            // processUsrTransaction then tells the types apart by "BaseEvent.ID".
            return Transaction.buildJSONObject(className, purpose, this);
        }
    }
}
