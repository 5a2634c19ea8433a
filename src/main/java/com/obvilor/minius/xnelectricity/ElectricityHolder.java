/*
 * Holds the plain data records and view-holder classes used by the electricity list screens, plus
 * two converters from service data structs. buildThemeItems copies theme entries one to one.
 * buildListItems pairs consecutive products into two-column rows. Both converters return a new,
 * possibly empty list and never null.
 */
package com.obvilor.minius.xnelectricity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvilor.minius.layoututils.XNResetSizeImageView;
import com.obvilor.service.ebusiness.EBusinessDataStruct;

import java.util.ArrayList;
import java.util.List;

public class ElectricityHolder {

    /**
     * Data for one subject entry, including whether it has been read.
     */
    static class SubjectData {
        public String mIconUrl;
        public String mTitle;
        public String mTag;
        public boolean mHasRead;
        public String mSubjectId;
    }

	static class CategoryData {

		public String mIconUrl;
		public String mName;
		public String mTitle;
		public String mId;
		public String mType;

	}
	/**
	 * Caches the views of a category row so they are looked up only once.
	 */
	static class CategoryHolder {
		public ImageView mIconIv;
		public TextView mNameTv;
	}

	/**
	 * One row of a two-column grid; when the item count is odd, the right-hand fields of the last
	 * row stay null or zero.
	 */
	static class DoubleItemData {
		public String mLeftItemId;
		public String mLeftIconUrl;
		public String mLeftName;
		public float mLeftPrice;
		public int mLeftSales;

		public String mRightItemId;
		public String mRightIconUrl;
		public String mRightName;
		public float mRightPrice;
		public int mRightSales;
	}

	/**
	 * Caches the views of both halves of a two-column row, with each half's parent layout.
	 */
	static class DoubleItemHolder {
		public ImageView mLeftImageView;
		public TextView mLeftNameTv;
		public TextView mLeftPriceTv;
		public TextView mLeftSalesTv;
		public LinearLayout mLeftParent;

		public ImageView mRightImageView;
		public TextView mRightNameTv;
		public TextView mRightPriceTv;
		public TextView mRightSalesTv;
		public LinearLayout mRightParent;
	}

	static class ThemeItem {
		public String mItemId;
		public String mItemType;
		public String mTitle;
		public String mHtmlUrl;
		public String mImageUrl;
	}

	static class ImageHolder {
		public ImageView mImageView;
	}

	static class RankItemHolder {
		public XNResetSizeImageView mIconIv;
		public TextView mTitleTv;
		public TextView mDescriptionTv;
		public TextView mPriceTv;
		public TextView mVisitTv;

		public TextView mSeqTv;
	}

	/**
	 * A null or empty input gives an empty list; otherwise each ThemeItemData becomes one
	 * ThemeItem, in order, with its five fields copied.
	 */
	static List<ThemeItem> buildThemeItems(List<EBusinessDataStruct.ThemeItemData> items) {
		List<ThemeItem> themeItems = new ArrayList<ThemeItem>();

		if (items != null && items.size() > 0) {
			for (EBusinessDataStruct.ThemeItemData i : items) {
				ThemeItem newItem = new ThemeItem();
				newItem.mItemId = i.mItemId;
				newItem.mItemType = i.mItemType;
				newItem.mTitle = i.mTitle;
				newItem.mHtmlUrl = i.mHtmlUrl;
				newItem.mImageUrl = i.mImageUrl;

				themeItems.add(newItem);
			}
		}

		return themeItems;
	}

	static class ItemData {
		public String mItemId;
		public String mIconUrl;
		public String mTitle;
		public String mDescription;
		public String mPrice;
	}

	/**
	 * Walks the list two at a time, e.g. five items give three rows: (0,1), (2,3) and (4, empty
	 * right side).
	 */
	static List<DoubleItemData> buildListItems(List<EBusinessDataStruct.ListItemData> items) {

		List<DoubleItemData> doubleItems = new ArrayList<DoubleItemData>();
		if (items != null && items.size() > 0) {
			int size = items.size();
			for (int i = 0; i < size; i += 2) {
				DoubleItemData newItem = new DoubleItemData();

				newItem.mLeftItemId = items.get(i).mItemId;
				newItem.mLeftName = items.get(i).mName;
				newItem.mLeftPrice = items.get(i).mPrice;
				newItem.mLeftSales = items.get(i).mSales;
				newItem.mLeftIconUrl = items.get(i).mIconUrl;

				// Fills the right side only when a next item exists, so the last index is never
				// passed.
				if (size > i + 1) {
					newItem.mRightItemId = items.get(i + 1).mItemId;
					newItem.mRightName = items.get(i + 1).mName;
					newItem.mRightPrice = items.get(i + 1).mPrice;
					newItem.mRightSales = items.get(i + 1).mSales;
					newItem.mRightIconUrl = items.get(i + 1).mIconUrl;
				}

				doubleItems.add(newItem);
			}
		}

		return doubleItems;
	}

	/**
	 * View holder for an entry that can show a "new" tag image.
	 */
	static class NewTagHolder {
		public XNResetSizeImageView mIconIv;
		public TextView mTitleTv;
		public ImageView mTagNewIv;
	}
}
