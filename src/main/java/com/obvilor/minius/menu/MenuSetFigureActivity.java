/*
 * Lets the user choose hair, clothes and decoration for a figure and then submit the choice. The
 * current figure code comes from GlobalApp and is edited locally each time a grid item is clicked.
 * MaterialAdapter displays the items and flags the one whose code matches the active category's
 * two-character slice. The commit button shows a loading dialog and sends a DressUpEvent keyed by
 * the handler's string. MessageCenter routes the reply to MessageHandler, which calls
 * handleDressResult; the handler is unregistered in onDestroy.
 */
package com.obvilor.minius.menu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dialog.loading.LoadingDialog;
import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.event.BaseEvent;
import com.obvilor.event.ResponseEvent;
import com.obvilor.event.menu.dress.DressUpEvent;
import com.obvilor.service.MessageCenter;
import com.obvilor.service.RequestSender;
import com.obvilor.util.ResultReporter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuSetFigureActivity extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Each constant picks one two-character slice of figureCode: HAIR covers characters 0–2,
	 * CLOTHES 2–4 and DECORATION 4–6.
	 */
	enum MaterialType{HAIR,  CLOTHES,  DECORATION,}
	
	private LinearLayout tabLayout;
	private ImageView hairTab;
	private ImageView clothesTab;
	private ImageView decorationTab;
	private GridView materialGrid;
	private ImageView skinTab;
	private ImageView faceTab;
	private ImageView eyeTab;
	private MaterialAdapter materialAdapter;
	private ArrayList<String> hairItems; 
	private ArrayList<String> clothesItems;
	private ArrayList<String> decorationItems;
	private ArrayList<String> hairCodes; 
	private ArrayList<String> clothesCodes;
	private ArrayList<String> decorationCodes;
	private boolean isMale;
	/**
	 * Edited locally by onItemClick. It is sent only when the commit button is pressed and is
	 * written back to GlobalApp only after a successful response.
	 */
	private String figureCode;
	private LoadingDialog loadingDialog;
	private Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		initMessageHandler();
		bindTabListeners();
		initMaterialGrid();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the handler under the same toString key used in initMessageHandler, so
		// MessageCenter stops delivering replies to this finished activity.
		MessageCenter.getInstance().removeHandler(messageHandler.toString());
	}
	
	private void initTitleBar(){
		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null) {
			actionbar.n();
		}
		findViewById(R.id.common_navigationbar_leftImageView)
				.setOnClickListener(this);
		ImageView rightIV = (ImageView) findViewById(R.id.common_navigationbar_rightImageView);
		rightIV.setImageResource(R.drawable.common_commit_button_selector);
		rightIV.setOnClickListener(this);
		TextView centerTV = (TextView) findViewById(R.id.common_navigationbar_title);
		centerTV.setText("形象设置");
	}
	
	private void bindTabListeners() {
		hairTab.setOnClickListener(this);
		clothesTab.setOnClickListener(this);
		decorationTab.setOnClickListener(this);
		skinTab.setOnClickListener(this);
		faceTab.setOnClickListener(this);
		eyeTab.setOnClickListener(this);
	}
	
	private void initMessageHandler() {
		this.messageHandler = new MessageHandler(this);
		// The handler's toString is the routing key, and requestDress embeds that same key so the
		// reply returns here.
		MessageCenter.getInstance().addHandler(this.messageHandler.toString(), this.messageHandler);
	}
	private void initMaterialGrid(){
		isMale = GlobalApp.getInstance().getIsMale();
		// Keeps a local copy of the global code; the adapter compares against this field, so new
		// selections show before anything is committed.
		figureCode = GlobalApp.getInstance().getFigureCode();
		this.materialAdapter = new MaterialAdapter(MaterialType.HAIR);
		
		materialGrid.setAdapter(materialAdapter);
		materialGrid.setOnItemClickListener(this);
	}
	
	private void requestDress(){
		DressUpEvent dressUpRequest = new DressUpEvent();
		dressUpRequest.figureCode = this.figureCode;
		// Passes the handler key so MessageCenter can route the DressUpEvent response back to this
		// activity's MessageHandler.
		JSONObject requestJson = dressUpRequest.toJson(messageHandler.toString());
		RequestSender.getInstance().send(requestJson);
	}
	
	private void handleDressResult(DressUpEvent dressUpResponse){
		// Dismisses only a dialog that is still showing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Success needs both a successful transport status and a true success flag from the
		// response; anything else counts as failure.
		if (dressUpResponse.status == ResponseEvent.ResultStatus.SUCCESS && dressUpResponse.success == true) {
			// Stores the confirmed code, updates the global copy and notifies listeners, then
			// closes without a transition animation.
			PasswordStore.getInstance().save(this, dressUpResponse.figureCode);
			GlobalApp.getInstance().setFigureCode(dressUpResponse.figureCode);
			GlobalApp.getInstance().notifyFigureChanged();
			Toast.makeText(this, "装扮成功", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(0, 0);
		}else{
			// On failure the activity stays open with its local edits, so the user can press
			// commit again.
			Toast.makeText(this, "装扮失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void showDialogAndRequest(){
		loadingDialog = LoadingDialog.show(this, null, true, true, null);
		requestDress();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.common_navigationbar_leftImageView:
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.common_navigationbar_rightImageView:
			showDialogAndRequest();
			break;
		default:
			// Only the three material tabs map to a category. The skin, face and eye tabs yield
			// null and leave the grid unchanged.
			MaterialType tabType = v == hairTab ? MaterialType.HAIR
					: v == clothesTab ? MaterialType.CLOTHES
					: v == decorationTab ? MaterialType.DECORATION : null;
			if (tabType != null) {
				materialAdapter.setCategory(tabType);
				materialAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String codeNewPart = "";
		switch (this.materialAdapter.category) {
		case HAIR:
			codeNewPart = hairCodes.get(position);
			// Replaces the first two characters, so figureCode "010203" with hair code "05"
			// becomes "050203". This assumes figureCode has at least two characters.
			this.figureCode = codeNewPart + this.figureCode.substring(2, this.figureCode.length());
			codeNewPart += "0000";
			break;
		case CLOTHES:
			codeNewPart = clothesCodes.get(position);
			// Keeps characters 0–2 and everything from index 4 onward, so "010203" with clothes
			// code "07" becomes "010703".
			this.figureCode = this.figureCode.substring(0, 2) + codeNewPart + this.figureCode.substring(4, this.figureCode.length());
			codeNewPart = "00" + codeNewPart + "00";
			break;
		case DECORATION:
			codeNewPart = decorationCodes.get(position);
			// Everything after index 4 is replaced by the decoration code, so the final length
			// depends on that code's length.
			this.figureCode = this.figureCode.substring(0, 4) + codeNewPart;
			codeNewPart = "0000" + codeNewPart;
			break;
		}
		// Redraws the grid so the selection flag moves to the clicked item.
		this.materialAdapter.notifyDataSetChanged();
	}
	
	private class MaterialAdapter extends BaseAdapter {
		/**
		 * Read directly by onItemClick to decide which slice of figureCode to replace.
		 */
		public MaterialType category;
		
		public MaterialAdapter(MaterialType type){
			setCategory(type);
		}

		public void setCategory(MaterialType category) {
			this.category = category;
		}
		
		@Override
		public int getCount() {
			int count = 0;
			// A null list counts as empty, so the grid shows no items instead of throwing.
			switch (this.category) {
			case HAIR:
				if(hairItems != null){
					count = hairItems.size();
				}
				break;
			case CLOTHES:
				if(clothesItems != null){
					count = clothesItems.size();
				}
				break;
			case DECORATION:
				if(decorationItems != null){
					count = decorationItems.size();
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Indexes the list without a null check; it is called from getView only for positions
			// below getCount.
			Object obj = null;
			switch (this.category) {
			case HAIR:
				obj = hairItems.get(position);
				break;
			case CLOTHES:
				obj = clothesItems.get(position);
				break;
			case DECORATION:
				obj = decorationItems.get(position);
			}
			
			return obj; 
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled views reuse the ViewHolder stored in their tag, which avoids repeated
			// findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(
						MenuSetFigureActivity.this).inflate(R.layout.menu_dress_up_material_item,
						parent, false);
				holder.image = (ImageView) convertView
						.findViewById(R.id.menu_iv_dress_up_material_item);
				holder.selectFlag = (ImageView)convertView.findViewById(R.id.menu_iv_dress_up_material_select_flag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			boolean isSelected = false;
			String code = getItem(position).toString();
			switch (this.category) {
			case HAIR:
				// An item is selected when its code equals the figureCode slice for the active
				// category, for example "05" against characters 0–2 of "050203".
				isSelected = figureCode.substring(0, 2).equals(code);
				code += "0000";
				break;
			case CLOTHES:
				isSelected = figureCode.substring(2, 4).equals(code);
				code = "00" + code + "00";
				break;
			case DECORATION:
				isSelected = figureCode.substring(4, 6).equals(code);
				code = "0000" + code;
			}
			// Clears any image left over from a recycled view.
			holder.image.setImageResource(0);
			if(isSelected){
				// Uses INVISIBLE rather than GONE so the flag keeps its space and item layouts
				// stay the same size.
				holder.selectFlag.setVisibility(View.VISIBLE);
			}else{
				holder.selectFlag.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView image;
			ImageView selectFlag;
		}
	}
	
	private class MessageHandler extends Handler {
		private MenuSetFigureActivity activity = null;

		public MessageHandler(Activity context) {
			this.activity = (MenuSetFigureActivity) context;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				// Step1. 判断是哪个Event的Response
				try {
					JSONObject json = (JSONObject) msg.obj;
					// getString throws JSONException when the key is missing, and the inner catch
					// handles that case.
					ResultReporter.report(json.getString("BaseEvent.ID") != null);
					BaseEvent event = (BaseEvent) json.get("BaseEvent.OBJECT");

					// Responses that carry other event types are ignored.
					if (event instanceof DressUpEvent) {
						this.activity.handleDressResult((DressUpEvent) event);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ResultReporter.report(false);
			}
		}
	}
}
