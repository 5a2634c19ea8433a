/*
 * Binds leaderboard rows inside GameRankDialog. Each row is numbered from its list position, and
 * the row whose number matches the player's own rank text is highlighted.
 */
package com.obvilor.minius.webgame;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.ui.XnCommonAdapter;
import com.obvilor.ui.XnCommonViewHolder;

import java.util.List;

class GameRankAdapter extends XnCommonAdapter<GameItemHolder.GameRankDataHolder> {
	final Activity activity;
	final String ownRank;
	final GameRankDialog dialog;
	
	GameRankAdapter(GameRankDialog dialog, Context context, List<GameItemHolder.GameRankDataHolder> mDatas, int itemLayoutId, Activity activity, String ownRank) {
		super(context, mDatas, itemLayoutId);
		this.dialog = dialog;
		this.activity = activity;
		this.ownRank = ownRank;
	}
	
	@Override
	protected void bindView(View item, GameItemHolder.GameRankDataHolder itemData, int position) {
		LinearLayout itemLayout = (LinearLayout)XnCommonViewHolder.get(item, R.id.game_rank_item_ll);
		TextView rankTV = (TextView)XnCommonViewHolder.get(item, R.id.game_rank_item_rank_tv);
		TextView nameTV = (TextView)XnCommonViewHolder.get(item, R.id.game_rank_item_name_tv);
		TextView scoreTV = (TextView)XnCommonViewHolder.get(item, R.id.game_rank_item_score_tv);
		
		// The normal color is set first because ListView reuses row views, and a row highlighted
		// earlier would otherwise keep its color.
		itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.q_game_title_text_color));
		
		// The rank is the 0-based position plus one, compared as text. With ownRank "3", the row
		// at position 2 is highlighted, while an ownRank of "03" or null matches no row.
		String currentRank = (position + 1) + "";
		if (true == TextUtils.equals(currentRank, this.ownRank)) {
			itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.q_game_bottom_divider_color));
		}
		
		rankTV.setText(currentRank);
		nameTV.setText(itemData.mName);
		scoreTV.setText(itemData.mScore);
	}
}
