/*
 * Converts server sign-in arrays into SignInTable rows, and stored rows into the ItemDataStruct
 * list handed to callers. buildSignInTables names each row by its day; toItemDataList copies the
 * icon, image and content fields back out in list order.
 */
package com.obvilor.service.signin;

import com.obvilor.config.LogConfig;
import com.obvilor.model.signin.SignInTable;
import com.obvilor.service.signin.SignInDataStruct.ItemDataStruct;
import com.obvilor.service.signin.SignInProtocol.SignInInfoProtocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignInUtils {
	static List<SignInTable> buildSignInTables(JSONArray arr, boolean isOwn){
		List<SignInTable> list = new ArrayList<SignInTable>();
		
		if(arr!=null){
			for(int k=0;k<arr.length();k++){
				try {
					JSONObject obj = arr.getJSONObject(k);
					
					// Days are 1-based array positions: element 0 becomes day 1, named "myDay_1"
					// for own entries or "matchDay_1" for match entries.
					int day = k+1;
					String tableName = "myDay_"+day;
					if(!isOwn)
						tableName = "matchDay_"+day; 
					
					String iconUrl = obj.getString(SignInInfoProtocol.KEY_ICON_URL);
					String imageUrl = "";
					String content = "";
					// Match entries read only iconUrl; their image and content are stored as empty
					// strings.
					if(isOwn){
						imageUrl = obj.getString(SignInInfoProtocol.KEY_IMAGE_URL);
						content = obj.getString(SignInInfoProtocol.KEY_CONTENT);
					}
					
					list.add(
							new SignInTable(tableName, day, iconUrl, imageUrl, content, isOwn)
							);
				} catch (Exception e) {
					e.printStackTrace();
					LogConfig.Assert(false);
				}
			}
		}
		
		return list;
	}
	
	static List<ItemDataStruct> toItemDataList(List<SignInTable> list){
		List<ItemDataStruct> itemList = new ArrayList<ItemDataStruct>();
		
		if(list!=null){
			for(SignInTable signInTable:list){
				ItemDataStruct itemDataStruct = new ItemDataStruct();
				itemDataStruct.mIconUrl = signInTable.getIconUrl();
				itemDataStruct.mImageUrl = signInTable.getImageUrl();
				itemDataStruct.mContent = signInTable.getContent();
				itemList.add(itemDataStruct);
			}
		}
		
		return itemList;
	}

}
