/*
 * Shows the list of web games. The list first fills from the locally stored game list, and a
 * server reply replaces it when the request succeeds. Responses arrive through WebGameListHandler,
 * which is registered under its toString for direct replies and also follows all QWebGameService
 * events. Both registrations are removed in onDestroy.
 */
package com.obvilor.minius.webgame;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.service.Transaction;
import com.obvilor.service.qwebgame.QWebGameDataStruct;
import com.obvilor.service.qwebgame.QWebGameService;
import com.obvilor.ui.XnCommonAdapter;
import com.obvilor.utils.CommonImageLoaderUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class WebGameListActivity extends MyBaseActivity {
	TextView titleView;
	
	ListView gameListView = null;
	List<GameItemHolder.GameItemDataHolder> gameItems = null;
	XnCommonAdapter<GameItemHolder.GameItemDataHolder> gameAdapter = null;
	
	Handler handler = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Image loading is set up before the layout and the list adapter are built.
		CommonImageLoaderUtils.init(this);
		setContentView(R.layout.web_game_list_activity);
		
		UmengStatistics.getInstance().uploadWebGameEvent(WebGameListActivity.this, "enterGameCenter");

		// The handler must be registered before loadGameList sends a request keyed by it. The list
		// view and adapter must also exist before a reply can reach onGameListResult.
		initHandler();
		initViews();
		initListView();
		loadGameList();
		
		// The Timer runs QbSdkInitTask right away on its own background thread, so onCreate does
		// not wait for it.
		Timer t = new Timer();
		t.schedule(new QbSdkInitTask(WebGameListActivity.this), 0);
	}
	
	private void initHandler() {
		handler = new WebGameListHandler(this);
		PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
		PresenterDispatcher.getInstance().followEvent(QWebGameService.class.getCanonicalName(), handler);
	}
	
	private void initViews() {
		findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(new BackClickListener2(this));
		findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);
		
		titleView = (TextView)findViewById(R.id.common_navigationbar_title);
		titleView.setText("游戏机");
	}

	private void initListView() {
		gameListView = (ListView)findViewById(R.id.web_game_list);
		
		// The local data is shown at once. A null local list gives an empty list rather than null,
		// so onGameListResult can always clear and refill it.
		gameItems = toGameItems(QWebGameService.getLocalWebGameList());
		setupAdapter();
	}
	
	private void loadGameList() {
		requestGameList();
	}
	
	private void setupAdapter() {
		gameAdapter = new GameListAdapter(this, this, gameItems, R.layout.web_game_list_item);
		
		gameListView.setAdapter(gameAdapter);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// System back slides the screen out to the right instead of using the default transition.
		overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
	}
	
	@Override
	public void onDestroy() {
		PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
		PresenterDispatcher.getInstance().unFollowEvent(QWebGameService.class.getCanonicalName(), handler);
		
		super.onDestroy();
	}
	
	private void requestGameList() {
		QWebGameService.QWebGetGameList transaction = new QWebGameService.QWebGetGameList();
		ServiceDispatcher.getInstance().userRequestTransaction(transaction.toJSONObject(handler.toString()));
	}
	
	void onGameListResult(QWebGameService.QWebGetGameList transaction) {
		// Any other status leaves the local list on screen. The list is refilled in place rather
		// than replaced, because the adapter was built over this same list object.
		if (Transaction.Status.SUCCESS == transaction.mStatus) {
			gameItems.clear();
			gameItems.addAll(toGameItems(transaction.mRes_list));
			gameAdapter.notifyDataSetChanged();
		}
	}
	
	private List<GameItemHolder.GameItemDataHolder> toGameItems(List<QWebGameDataStruct.QWebGameItemDataStruct> gameDatas) {
		List<GameItemHolder.GameItemDataHolder> gameItems = new ArrayList<GameItemHolder.GameItemDataHolder>();
		
		// A null input yields an empty list.
		if (gameDatas != null) for (QWebGameDataStruct.QWebGameItemDataStruct gameData : gameDatas) {
			GameItemHolder.GameItemDataHolder dataHolder = new GameItemHolder.GameItemDataHolder();
			dataHolder.mGameId = gameData.mId;
			dataHolder.mGameName = gameData.mName;
			dataHolder.mGameDescribe = gameData.mDescription;
			dataHolder.mGameUrl = gameData.mGameUrl;
			dataHolder.mGameIconUrl = gameData.mIconUrl;
			gameItems.add(dataHolder);
		}
		
		return gameItems;
	}
}
