/*
 * List adapter that shows products two per row: each DoubleItemData fills a left cell and a right
 * cell with a name, a sales count, a price and an image, and the right cell is hidden when the row
 * has no second item. A row view is inflated only when none is recycled, and its views are found
 * once and kept in a DoubleItemHolder stored as the view's tag. A tap on either cell goes to a
 * listener for that cell, which opens the detail screen for that cell's item through the activity
 * of the fragment kept here.
 */
package com.obvilor.minius.xnelectricity;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.XNResetSizeImageView;

import java.util.ArrayList;
import java.util.List;

class ElectricityItemAdapter extends BaseAdapter
{
	private List<ElectricityHolder.DoubleItemData> items = new ArrayList<ElectricityHolder.DoubleItemData>();
	private Drawable defaultDrawable = null;
	Fragment fragment;
	private String title;
	ElectricityItemAdapter(List<ElectricityHolder.DoubleItemData> items, Fragment fragment, String title)
	{
		// The caller's list is stored by reference and replaces the empty default, so later
		// changes to that list appear after notifyDataSetChanged.
		this.items = items;
		this.fragment = fragment;
		this.title = title;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ElectricityHolder.DoubleItemData item = items.get(position);
		ElectricityHolder.DoubleItemHolder holder;
		
		// A recycled view already carries its holder in the tag, so inflation and findViewById run
		// only for new rows.
		if(convertView==null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.electricity_item, null);
			holder = new ElectricityHolder.DoubleItemHolder();
			
			XNResetSizeImageView leftImage = (XNResetSizeImageView) convertView.findViewById(R.id.electricity_item_left_image_iv);
			leftImage.setScale(1);
			XNResetSizeImageView rightImage = (XNResetSizeImageView) convertView.findViewById(R.id.electricity_item_right_image_iv);
			rightImage.setScale(1);
			
			holder.mLeftParent = (LinearLayout) convertView.findViewById(R.id.electricity_item_left_ll);
			holder.mLeftImageView = leftImage;
			holder.mLeftNameTv = (TextView) convertView.findViewById(R.id.electricity_item_left_title_tv);
			holder.mLeftPriceTv = (TextView) convertView.findViewById(R.id.electricity_item_left_price_tv);
			holder.mLeftSalesTv = (TextView) convertView.findViewById(R.id.electricity_item_left_sales_tv);
			holder.mRightParent = (LinearLayout) convertView.findViewById(R.id.electricity_item_right_ll);
			holder.mRightImageView = rightImage;
			holder.mRightNameTv = (TextView) convertView.findViewById(R.id.electricity_item_right_title_tv);
			holder.mRightPriceTv = (TextView) convertView.findViewById(R.id.electricity_item_right_price_tv);
			holder.mRightSalesTv = (TextView) convertView.findViewById(R.id.electricity_item_right_sales_tv);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ElectricityHolder.DoubleItemHolder) convertView.getTag();
		}
		// left 
		holder.mLeftNameTv.setText(item.mLeftName);
		// The sales count is followed by a fixed "people bought" label, and the price gets a yuan
		// sign and ElectricityStrFormatUtils formatting.
		holder.mLeftSalesTv.setText(item.mLeftSales+"人购买");
		holder.mLeftPriceTv.setText("￥"+ElectricityStrFormatUtils.formatFloatToStr(item.mLeftPrice));
		// The placeholder is shown before each load starts, so a recycled row does not keep the
		// previous item's picture while the new one loads; the right cell reuses the same
		// placeholder.
		defaultDrawable = fragment.getResources().getDrawable(R.drawable.electricity_item_default_image);
		holder.mLeftImageView.setImageDrawable(defaultDrawable);
		ElectricityImageLoaderUtils.display(item.mLeftIconUrl, holder.mLeftImageView);
		
		// A null right item id marks a row that holds only one product.
		if(null!=item.mRightItemId)
		{
			// Visibility is set back on every bind because a recycled row may have had its right
			// cell hidden.
			holder.mRightParent.setVisibility(View.VISIBLE);
			holder.mRightNameTv.setText(item.mRightName);
			holder.mRightSalesTv.setText(item.mRightSales+"人购买");
			holder.mRightPriceTv.setText("￥"+ElectricityStrFormatUtils.formatFloatToStr(item.mRightPrice));
			holder.mRightImageView.setImageDrawable(defaultDrawable);
			ElectricityImageLoaderUtils.display(item.mRightIconUrl, holder.mRightImageView);
		}
		else
		{
			// INVISIBLE rather than GONE keeps the empty cell's space in the layout.
			holder.mRightParent.setVisibility(View.INVISIBLE);
		}
		// set listener
		holder.mLeftParent.setOnClickListener(new ElectricityLeftItemClickListener(ElectricityItemAdapter.this, item));
		holder.mRightParent.setOnClickListener(new ElectricityRightItemClickListener(ElectricityItemAdapter.this, item));
		
		return convertView;
	}
	
}
