/*
 * Copies ShopCloakTable rows into records with public fields for display, pairing each row with
 * one recycle rate supplied by the caller, and also defines the price-type strings "candy" and
 * "diamond". convertToViewDate is the entry point: it walks the table list backwards and builds
 * one CloakDateStruct per row through the package-private copying constructor.
 */
package com.obvilor.service.shopcloak;

import com.obvilor.model.shopcloak.ShopCloakTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店服装相关的数据结构
 */
public class ShopCloakDateStruct {
	
	//价格类型:灵豆
	public static final String PRICE_TYPE_candy = "candy";   
	//价格类型:钻石
	public static final String PRICE_TYPE_diamond = "diamond";   
	
	public static class CloakDateStruct{
		/**性別*/
		public String sex;
		/**服装类型*/
		public String type;
		/**服装名*/
		public String name;
		/**价格*/
		public int price;
		/**价格类型*/
		public String priceType;
		/**是否出售*/
		public String onSale;
		/**出售状态*/
		public String saleState;
		/**服装描述*/
		public String description;
		/**from服装来源描述*/
		public String source;
		/**服装版本号*/
		public int version;
		/**歸屬人*/
		public String own;
		/**服装来源描述数量*/
		public int number;
		/**OfferSource */
		public String offerSource;
		/**Date */
		public String date;
		/**转让率*/
		public float recycleRate;
		
		/**
		 * Copies each table field one to one, including priority, which is declared after the
		 * constructors. recycleRate comes from the caller, not from the row.
		 */
		CloakDateStruct(ShopCloakTable table, float recycleRate){
			sex = table.getSex();
			type = table.getType();
			name = table.getName();
			price = table.getPrice();
			priceType = table.getPriceType();
			onSale = table.getOnSale();
			saleState = table.getSaleState();
			priority = table.getPriority();
			description = table.getDescription();
			source = table.getSource();
			version = table.getVersion();
			own = table.getOwn();
			number = table.getNumber();
			offerSource = table.getOfferSource();
			date = table.getDate();
			this.recycleRate = recycleRate;
		}
		
		/**
		 * Leaves every field at its Java default (null, 0 or 0.0f) so the caller can fill the
		 * fields directly.
		 */
		public CloakDateStruct(){
			
		}
		
		//服装优先级
		public int priority;
	}
	

	/**
	 * 将服装的table按倒序转换为显示服装用的数据类型
	 * @param tables       服装的table列表
	 * @param recycleRate  转让率
	 * @return
	 */
	public static List<CloakDateStruct> convertToViewDate(List<ShopCloakTable> tables, float recycleRate){
		// Never returns null: a null table list gives an empty result.
		List<CloakDateStruct> results = new ArrayList<CloakDateStruct>();
		if(tables != null){
			// Walks from the last index down to 0, so the output is reversed; for example, rows
			// [A, B, C] become [C, B, A].
			for(int i = tables.size()-1; i >= 0; i--){
				results.add(new CloakDateStruct(tables.get(i), recycleRate));
			}
		}
		
		return results;
	}
	
}
