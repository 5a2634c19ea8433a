/*
 * Constants for the type, status and tag strings of the e-business lists, categories, banners,
 * shop links and subjects, and numeric codes for statistic kinds. The nested classes are plain
 * mutable holders for list items, theme entries and subject summaries and details. They have no
 * behaviour, and their public fields stay null or zero until a caller fills them.
 */
package com.obvilor.service.ebusiness;

public class EBusinessDataStruct {
    public static final String GET_LIST_TYPE_ordinary = "ordinary";
    public static final String GET_LIST_TYPE_theme    = "theme";
    public static final String GET_LIST_TYPE_custom   = "custom";

    /**
     * The category values "theme" and "custom" also appear among the list and banner types, so a
     * string alone does not tell which group it came from.
     */
    public static final String CATEGORY_ITEM_TYPE_theme    = "theme";
    public static final String CATEGORY_ITEM_TYPE_custom   = "custom";

    public static final String BANNER_ITEM_TYPE_subject  = "subject";
    public static final String BANNER_ITEM_TYPE_item     = "item";
    public static final String BANNER_ITEM_TYPE_theme    = "theme";
    public static final String BANNER_ITEM_TYPE_subjectList = "subjectList";
    public static final String BANNER_ITEM_TYPE_html     = "html";
    public static final String BANNER_ITEM_TYPE_custom   = "custom";

    /**
     * The tianmao constant holds "tmall", so compare against the constant rather than a literal
     * spelled after its name.
     */
    public static final String TAOBAO_URL_TYPE_taobao = "taobao";
    public static final String TAOBAO_URL_TYPE_html   = "html";
    public static final String TAOBAO_URL_TYPE_tianmao = "tmall";

    public static final String SUBJECT_STATUS_normal  = "normal";
    public static final String SUBJECT_STATUS_offSale = "offsale";

    public static final String SUBJECT_TAG_new = "new";
    public static final String SUBJECT_TAG_ordinary = "ordinary";

    public static final String ITEM_SALE_STATUS_normal = "normal";
    public static final String ITEM_SALE_STATUS_offsale = "offsale";

    /**
     * Statistic kinds are numbered 0 to 3, and each value is distinct, so switching on them keeps
     * working only while no two values collide.
     */
    public static final int STATISTIC_CATEGORY_PV = 0;
    public static final int STATISTIC_ITEM_PV     = 1;
    public static final int STATISTIC_GO_BUY      = 2;
    public static final int STATISTIC_ADD_UV      = 3;

    public static class ListItemData {
        public String mItemId;
        public String mIconUrl;
        public String mName;
        /**
         * The price here is a float, while SubjectItemDetailData below stores its price as a
         * double.
         */
        public float  mPrice;
        public int    mSales;
    }

    public static class ThemeItemData {
        public String mItemId;
        public String mItemName;
        public String mTitle;
        public String mImageUrl;
        public String mHtmlUrl;
        public String mItemType;
    }

    public static class SubjectInfoItemData {
        public String mId;
        public String mTitle;
        public String mTag;
        public String mImageUrl;
    }

    public static class SubjectItemDetailData {
        public String mId;
        public String mTitle;
        public String mDescription;
        public String mImageUrl;
        public double mPrice;
    }
}
