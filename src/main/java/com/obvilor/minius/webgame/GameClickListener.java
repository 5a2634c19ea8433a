/*
 * Starts a web game when the start control of its row is tapped. It logs the tap with the game id.
 * It then fills WebGameActivity's static fields with the game's URL, an icon bitmap and the id,
 * and only after that starts the activity with no transition animation.
 */
package com.obvilor.minius.webgame;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.minius.xnelectricity.ElectricityImageLoaderUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;

class GameClickListener implements View.OnClickListener {

    final GameListAdapter adapter;
    final GameItemHolder.GameItemDataHolder gameItem;

    GameClickListener(final GameListAdapter adapter, final GameItemHolder.GameItemDataHolder gameItem) {
        this.adapter = adapter;
        this.gameItem = gameItem;
    }

    @Override
    public void onClick(View view) {

        UmengStatistics.getInstance().uploadWebGameEvent(adapter.listActivity, gameItem.mGameId);

        // A null URL leaves gMeiriqUrl as it was, which may be the URL of an earlier game.
        if (gameItem.mGameUrl != null) {
            WebGameActivity.gMeiriqUrl = gameItem.mGameUrl;
        }

        // The icon comes from the memory cache first, then from the file cache, and last from a
        // bundled drawable.
        WebGameActivity.gIconBitmap = ElectricityImageLoaderUtils.getBmpMemory(gameItem.mGameIconUrl);
        if (WebGameActivity.gIconBitmap == null) {
            WebGameActivity.gIconBitmap = ElectricityImageLoaderUtils.getBmpFromFile(gameItem.mGameIconUrl);
        }

        if (WebGameActivity.gIconBitmap == null) {
            WebGameActivity.gIconBitmap = BitmapFactory.decodeResource(adapter.listActivity.getResources(), R.drawable.web_game_icon_0);
        }

        WebGameActivity.gGameId = gameItem.mGameId;
        adapter.listActivity.startActivity(new Intent(adapter.listActivity, WebGameActivity.class));
        adapter.listActivity.overridePendingTransition(0,0);
    }
}
