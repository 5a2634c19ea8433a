/*
 * Handles a tap on the buy-light control: opens a fixed purchase web page in the browser when the
 * phone has one, otherwise shows a short toast, and in both cases reports the buy-light skill
 * event to statistics.
 */
package com.obvilor.minius.petcat.littlecat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.obvilor.utils.phoneutils.PhoneUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;

class BuyLightClickListener implements View.OnClickListener{
    final LittleCatViewManager viewManager;

    BuyLightClickListener(LittleCatViewManager viewManager){
        this.viewManager = viewManager;
    }

    @Override
    public void onClick(View v) {
        String url = "http://www.petlight.example/light/buy.html";
        if (PhoneUtils.hasBrowser(viewManager.activity)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            viewManager.activity.startActivity(intent);
        } else {
            Toast.makeText(viewManager.activity, "您的手机无浏览器，链接跳转失败",
                    Toast.LENGTH_SHORT).show();
        }
        // Sits outside the if/else, so the event is uploaded even when no browser opened the page.
        UmengStatistics.getInstance().uploadPetCatSkillEvent(viewManager.activity, UmengStatistics.PetCatSkillEvent.PET_CAT_SKILL_EVENT_BUY_LIGHT);

    }


}
