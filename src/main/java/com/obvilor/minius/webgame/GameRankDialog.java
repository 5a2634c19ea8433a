/*
 * Leaderboard dialog that puts the player's own rank, name and score into its header and lists
 * every row through GameRankAdapter. Tapping outside the dialog closes it.
 */
package com.obvilor.minius.webgame;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

import java.util.List;

public class GameRankDialog extends XNCustomDialog {
	public GameRankDialog(Activity context, List<GameItemHolder.GameRankDataHolder> ranks, String score, String name, String rank) {
		super(context);
		
		// The layout must be set before populateViews runs, because its findViewById calls look up
		// views inside it.
		setLayout(context, R.layout.game_rank_dialog_layout);
		
		populateViews(context, ranks, score, name, rank);
		setCanceledOnTouchOutside(true);
	}
	
	@Override
	public void dismiss() {
		// Only a showing dialog is dismissed. An IllegalArgumentException from a window that is
		// already gone is caught, so closing the dialog does not crash.
		if (true == isShowing()) {
			try {
				super.dismiss();
			} catch (IllegalArgumentException ex) {
				
			}
		}
	}
	
	private void populateViews(Activity context, List<GameItemHolder.GameRankDataHolder> ranks, String score, String name, String rank) {
		TextView rankView = (TextView)findViewById(R.id.game_rank_own_rank_tv);
		rankView.setText(rank);
		// Rank must not be null. Text longer than three characters, such as "1024", drops to 14sp,
		// while "999" keeps 16sp.
		if (3 < rank.length()) {
			rankView.setTextSize(14);
		} else {
			rankView.setTextSize(16);
		}
		
		((TextView)findViewById(R.id.game_rank_own_name_tv)).setText(name);
		((TextView)findViewById(R.id.game_rank_own_score_tv)).setText(score);
		
		ListView rankListView = (ListView)findViewById(R.id.q_game_rank_list);
		GameRankAdapter adapter = new GameRankAdapter(this, context, ranks, R.layout.game_rank_dialog_item_layout, context, rank);
		rankListView.setAdapter(adapter);
	}
}
