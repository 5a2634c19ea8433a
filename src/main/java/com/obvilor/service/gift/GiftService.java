/*
 * Entry point of the gift service. processUsrTransaction routes a dispatcher JSON by its
 * BaseEvent.ID to one of three handlers. Each handler takes the transaction from BaseEvent.OBJECT
 * and queues a task on HttpManager. A list request is first answered at once from the local
 * database, then a queued task refreshes it from the server and may answer again. The
 * package-level helpers used by the tasks turn server JSON into GiftTable rows and rows into UI
 * items. They also report the newest stored date and push refresh events.
 */
package com.obvilor.service.gift;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.gift.GiftDAO;
import com.obvilor.model.gift.GiftTable;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.service.gift.GiftDataStruct.GiftClothingGoods;
import com.obvilor.service.gift.GiftDataStruct.GiftFurnitureGoods;
import com.obvilor.service.gift.GiftDataStruct.GiftGoods;
import com.obvilor.service.gift.GiftDataStruct.GiftHouseGoods;
import com.obvilor.service.gift.GiftDataStruct.GiftItemDataStruct;
import com.obvilor.service.gift.GiftDataStruct.GiftMoneyGoods;
import com.obvilor.service.gift.GiftDataStruct.GiftPetClothingGoods;
import com.obvilor.service.gift.GiftProtocol.GetGiftListProtocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftService implements PiggyService {
	/**
	 * Canonical class name used as the service id in every transaction and event JSON this service
	 * builds.
	 */
	private static final String SERVICE_ID = GiftService.class.getCanonicalName();

	@Override
	public int processUsrTransaction(JSONObject json) {
		try {
			try {
				// ID holds the canonical name of a transaction class. An unmatched id is ignored,
				// a missing key is printed, and 0 is returned either way.
				String id = json.getString("BaseEvent.ID");

				if ( id.equals(GiftGetGiftList.class.getCanonicalName()) ) {
					getGiftList(json);
				} else if ( id.equals(CheckNewGift.class.getCanonicalName()) ) {
					checkNewGift(json);
				} else if ( id.equals(GetGift.class.getCanonicalName()) ) {
					getGift(json);
				}
			} catch( JSONException e ) {
				e.printStackTrace();
			}
		} catch (Exception e) {
	        e.printStackTrace();
	        LogConfig.Assert(false);
        }
		
		return 0;
	}

	@Override
	public int processServicePushEvent(JSONObject json) {
		// Push events are not handled here; this method always returns 0.
		return 0;
	}
	
	//==================================== 以下为GIFT Transaction定义ANCHOR ====================================//
	public static class GiftGetGiftList extends GiftTransaction {
		//返回参数
		public List<GiftItemDataStruct> mResult_list;
	}
	
	public static class CheckNewGift extends GiftTransaction {
		/**
		 * Set by CheckNewGiftTask when any fetched entry has a giver other than the current
		 * person.
		 */
		public boolean mHasNewGift = false;
	}
	
	public static class GetGift extends GiftTransaction {
		//请求参数
		public String mReq_giftType;
		public String mReq_giftModule;
		/**
		 * GetGiftTask sends this to the server under the date key and uses it to update the local
		 * received flag; mResult holds whether the server accepted.
		 */
		public String mReq_giftId;
		public int mReq_candy;
		public int mReq_diamond;
		//返回参数
		public boolean mResult;

	}
	
	//==================================== 以下为GIFT EVENT定义ANCHOR ==========================================//
	public static class GiftNetRefreshEvent extends GiftEvent {
		/**
		 * GetGiftListTask sends true when a network refresh starts and false when it ends.
		 */
		public boolean mIsShow;
	}
	
	//==================================== 以下为PRIVATE函数ANCHOR ==========================================//
	private void checkNewGift(JSONObject json) {
		try {
			// The transaction object sits inside the same JSON, which is passed to the task and
			// later given to respondTransaction.
			CheckNewGift transaction = (CheckNewGift) json.get("BaseEvent.OBJECT");
			HttpManager.getInstance().putTransaction(new CheckNewGiftTask(this, transaction, json));
		} catch (Exception e) {
	        e.printStackTrace();
	        LogConfig.Assert(false);
        }
	}

	private void getGift(JSONObject json) {
		try {
			GetGift transaction = (GetGift) json.get("BaseEvent.OBJECT");
			HttpManager.getInstance().putTransaction(new GetGiftTask(this, transaction, json));
		} catch (Exception e) {
	        e.printStackTrace();
	        LogConfig.Assert(false);
        }
	}
		
	private void getGiftList(JSONObject json) {
		try {		
			final GiftGetGiftList transaction = (GiftGetGiftList) json.get("BaseEvent.OBJECT");
			
			// Answers immediately from the local database so the caller has data before the
			// network reply; GetGiftListTask may answer the same transaction again with a newer
			// list.
			transaction.mResult_list = toGiftItems(GiftDAO.getAllGiftList());
			transaction.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(json);

			//从服务器以http方式获取新的礼物信息，返回数据会刷新相应的礼物列表
			HttpManager.getInstance().putTransaction(new GetGiftListTask(this, transaction, json));
        } catch (JSONException e) {
        	e.printStackTrace();
		} catch (Exception e) {
	        e.printStackTrace();
	        LogConfig.Assert(false);
        }
	}
	
	//返回一次拉取礼物列表协议，获得的已领取礼物的日期数组，如果没有则返回长度为0的数组
	String[] parseReceivedDates(JSONArray jsonArray) {
		// The result has the same length as the input. An element without date stays null, which
		// GetGiftListTask skips; for example [{date:a},{}] gives [a, null].
		String[] data;
		
		if (jsonArray == null) {
			data = new String[0];
		} else {
			data = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject object = jsonArray.getJSONObject(i);
		
					data[i] = object.getString(GetGiftListProtocol.KEY_GIFT_DATE);
				} catch (Exception e) {
			        e.printStackTrace();
			        LogConfig.Assert(false);
		        }
			}
		}
		
		return data;
	}
	
	//返回一次拉取礼物列表协议，获得的新礼物列表，如果没有则返回空列表
	List<GiftTable> parseGiftTables(JSONArray jsonArray) {
		// A malformed entry is skipped with an assertion, so the result can be shorter than the
		// input. For example, three entries where the second lacks giver give two tables.
		List<GiftTable> tables = new ArrayList<GiftTable>();
		
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject object = jsonArray.getJSONObject(i);
					GiftTable table = new GiftTable();
					
					table.setDate(object.getString(GetGiftListProtocol.KEY_GIFT_DATE));
					table.setType(object.getString(GetGiftListProtocol.KEY_GIFT_TYPE));
					table.setGiver(object.getString(GetGiftListProtocol.KEY_GIVER));
					table.setReceiver(object.getString(GetGiftListProtocol.KEY_RECEIVER));
					table.setModule(object.getString(GetGiftListProtocol.KEY_MODULE));
					table.setGoods(object.getString(GetGiftListProtocol.KEY_GOODS));
					table.setMessage(object.getString(GetGiftListProtocol.KEY_MESSAGE));
					// isReceived is true only for the exact string yes; no, or any other value,
					// gives false.
					table.setIsReceived(TextUtils.equals(GetGiftListProtocol.VALUE_YES, object.getString(GetGiftListProtocol.KEY_IS_RECEIVED)));
					
					tables.add(table);
				} catch (Exception e) {
			        e.printStackTrace();
			        LogConfig.Assert(false);
		        }
			}
		}
		
		return tables;
	}
	
	//获取到所有新礼物后需要转化成可用的数据结构，可以被UI调用
	List<GiftItemDataStruct> toGiftItems(List<GiftTable> tables) {
		// Produces one item per table, in the same order. A goods string that fails to parse
		// leaves jsonArray null, and parseGoods turns that into an empty goods list.
		List<GiftItemDataStruct> items = new ArrayList<GiftItemDataStruct>();
		
		if((tables != null) && (tables.size() > 0)) {
			for (int i = 0; i < tables.size(); i++){
				GiftItemDataStruct item;
				JSONArray jsonArray = null;
				
				item = new GiftItemDataStruct();
				item.mGiverPersonId = tables.get(i).getGiver();
				item.mMessage = tables.get(i).getMessage();
				item.mDate = tables.get(i).getDate();
				item.mModule = tables.get(i).getModule();
				item.mIsReceived = tables.get(i).isReceived();

				try {
					// parseGiftTables stores goods as a raw JSON string; it is parsed only here.
					jsonArray = new JSONArray(tables.get(i).getGoods());
				} catch (Exception e) {
			        e.printStackTrace();
			        LogConfig.Assert(false);
		        }
				
				//需要在礼物条目的子项中加入更具体的东西
				item.mGoodsList = parseGoods(item.mModule, jsonArray);
				
				items.add(item);
			}
		}
		
		return items;
	}
	
	//针对每个子项依据不同类型需要拼接出更多数据，该数据存放在礼物条目中子项的列表中
	private List<GiftGoods> parseGoods(String module, JSONArray jsonArray) {
		List<GiftGoods> list = new ArrayList<GiftGoods>();

		// A null or unknown module, or an empty array, returns an empty list. Because the try
		// wraps the whole switch, one bad element ends parsing and keeps the items added before
		// it.
		if (module != null && jsonArray != null && jsonArray.length() > 0 ) {
			try {
				// module is checked for null above because a switch on a null String throws
				// NullPointerException.
				switch( module ) {
				case GiftDataStruct.GIFT_MODULE_clothingMall:
				{
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);

						//新创建GiftClothingGoods
						GiftClothingGoods item = new GiftClothingGoods();
						item.mSex = object.getString(GetGiftListProtocol.KEY_SEX);
						item.mType = object.getString(GetGiftListProtocol.KEY_CLOTHING_TYPE);
						item.mName = object.getString(GetGiftListProtocol.KEY_NAME);
						list.add(item);
					}
					break;
				}
				case GiftDataStruct.GIFT_MODULE_furnitureMall:
				{
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);

						//新创建GiftFurnitureGoods
						GiftFurnitureGoods item = new GiftFurnitureGoods();
						item.mType = object.getString(GetGiftListProtocol.KEY_FURNITURE_TYPE);
						item.mId = object.getString(GetGiftListProtocol.KEY_FURNITURE_ID);
						list.add(item);
					}
					break;
				}
				case GiftDataStruct.GIFT_MODULE_petMall:
				{
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);

						//新创建GiftPetClothingGoods
						GiftPetClothingGoods item = new GiftPetClothingGoods();
						item.mSpecies = object.getString(GetGiftListProtocol.KEY_SPECIES);
						item.mType = object.getString(GetGiftListProtocol.KEY_PET_TYPE);
						item.mId = object.getString(GetGiftListProtocol.KEY_PET_ID);
						list.add(item);
					}
					break;
				}
				case GiftDataStruct.GIFT_MODULE_house:
				{
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);

						//新创建GiftHouseGoods
						GiftHouseGoods item = new GiftHouseGoods();
						item.mType = object.getString(GetGiftListProtocol.KEY_FURNITURE_TYPE);
						item.mId = object.getString(GetGiftListProtocol.KEY_FURNITURE_ID);
						list.add(item);
					}
					break;
				}
				case GiftDataStruct.GIFT_MODULE_money:
				{
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);

						//新创建GiftMoneyGoods
						GiftMoneyGoods item = new GiftMoneyGoods();
						// getInt accepts numbers or numeric strings; anything else throws and ends
						// parsing for this entry.
						item.mCandy = object.getInt(GetGiftListProtocol.KEY_CANDY);
						item.mDiamond = object.getInt(GetGiftListProtocol.KEY_DIAMOND);
						list.add(item);
					}
					break;
				}
				default:
					break;

				}
			} catch (Exception e) {
		        e.printStackTrace();
		        LogConfig.Assert(false);
	        }
			
		}
		return list;
	}
	
	//礼物数据更新，如果从数据库找不到则返回0
	final String getLastDate() {
		// "0" is sent as lastDate when GiftDAO finds no newest row.
		String date = "0";
		
		GiftTable table = GiftDAO.getLastDateTable();
		if (table != null) {
			date = table.getDate();
		}
		
		return date;
	}

	/**
	 * Wraps the flag in a GiftNetRefreshEvent and sends it through the dispatcher as a server push
	 * event.
	 */
	void notifyNetRefresh(boolean isShow) {
		GiftNetRefreshEvent event = new GiftNetRefreshEvent();
		event.mIsShow = isShow;
		
		PresenterDispatcher.getInstance().serverPushEvent(event.toJSONObject());
	}

	/**
	 * Base of the three transactions; toJSONObject tags the JSON with SERVICE_ID and the given id.
	 */
	private static class GiftTransaction extends Transaction {
		protected GiftTransaction() {};

		@Override
		public JSONObject toJSONObject(String id) {
			return Transaction.buildJSONObject(SERVICE_ID, id, this);
		}
	}

	/**
	 * Base of this service's events; toJSONObject tags the JSON with SERVICE_ID.
	 */
	private static class GiftEvent extends PiggyEvent {
		protected GiftEvent() {};

		@Override
		public JSONObject toJSONObject() {
			return PiggyEvent.buildJSONObject(SERVICE_ID, this);
		}
	}
}
