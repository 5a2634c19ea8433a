/*
 * On confirm, appends the selected paths to Bimp.drr without exceeding Bimp.maxPicChooseNum, then
 * ends the grid activity with result code 200.
 */
package com.obvilor.utils.choosepic;

import android.view.View;

import com.obvilor.config.LogConfig;

class ConfirmSelectClickListener implements View.OnClickListener {
    final ImageGridActivity activity;

    ConfirmSelectClickListener(ImageGridActivity organizer) {
        activity = organizer;
    }

    @Override
    public void onClick(View v) {

        for (int i = 0; i < PicChooseGlobal.listSelectedPicPath.size(); i++) {
            LogConfig.i(PicChooseGlobal.listSelectedPicPath.get(i));
            // Paths past the limit are skipped: with 7 paths in drr, a maximum of 9 and 4
            // selected, only the first 2 are added.
            if (Bimp.drr.size() < Bimp.maxPicChooseNum) {
                Bimp.drr.add(PicChooseGlobal.listSelectedPicPath.get(i));

            }

        }
        activity.setResult(200);
        activity.finish();
    }
}
