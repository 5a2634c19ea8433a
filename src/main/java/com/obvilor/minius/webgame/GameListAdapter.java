/*
 * Adapter for the web game list that fills each row from a GameItemDataHolder: the icon, the name,
 * the description and a start control. The start control gets a fresh GameClickListener on every
 * bind, so a recycled row always launches the game it now shows.
 */
package com.obvilor.minius.webgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.xnelectricity.ElectricityImageLoaderUtils;
import com.obvilor.ui.XnCommonAdapter;
import com.obvilor.ui.XnCommonViewHolder;

import java.util.List;

class GameListAdapter extends XnCommonAdapter<GameItemHolder.GameItemDataHolder> {

    final WebGameListActivity listActivity;

    GameListAdapter(final WebGameListActivity activity,
                    Context mContext, List<GameItemHolder.GameItemDataHolder> dataList, int layoutRes) {
        super(mContext, dataList, layoutRes);
        listActivity = activity;
    }

    @Override
    protected void bindView(View convertView, GameItemHolder.GameItemDataHolder holder, int position) {

        ImageView gameIconIv = XnCommonViewHolder.get(convertView, R.id.web_game_icon_iv);
        TextView gameNameTv = XnCommonViewHolder.get(convertView, R.id.web_game_describe_title);
        TextView gameDescribeTv = XnCommonViewHolder.get(convertView, R.id.web_game_describe_content);
        TextView gameStartTv = XnCommonViewHolder.get(convertView, R.id.web_game_start_tv);

        // A bitmap already in the memory cache is set at once; otherwise the image loader fetches
        // it into the view.
        Bitmap iconBitmap = ElectricityImageLoaderUtils.getBmpMemory(holder.mGameIconUrl);
        if (iconBitmap != null) {
            gameIconIv.setImageBitmap(iconBitmap);
        } else {
            ElectricityImageLoaderUtils.display(holder.mGameIconUrl, gameIconIv);
        }

        gameNameTv.setText(holder.mGameName);
        gameDescribeTv.setText(holder.mGameDescribe);
        // The listener keeps the adapter so it can reach the list activity for logging and for
        // starting the game.
        gameStartTv.setOnClickListener(new GameClickListener(this, holder));
    }
}
