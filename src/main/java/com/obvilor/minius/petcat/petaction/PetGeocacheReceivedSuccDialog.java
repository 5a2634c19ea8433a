/*
 * Pop-up shown after a treasure reward is collected. It shows a candy or diamond icon and a
 * congratulation line whose number is drawn larger, and it closes on its confirm button or on a
 * touch outside.
 */
package com.obvilor.minius.petcat.petaction;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

public class PetGeocacheReceivedSuccDialog extends XNCustomDialog{
    public PetGeocacheReceivedSuccDialog(Activity context,boolean isCandy,int rewardValue) {
        super(context);
        // The layout must be set before showReward, which looks up views inside it.
        setLayout(context, R.layout.pet_geocache_received_succ_dialog_layout);
        showReward(isCandy,rewardValue);
        this.setCanceledOnTouchOutside(true);
    }

    private void showReward(boolean isCandy,int rewardValue){
        findViewById(R.id.pet_geocache_received_succ_conform_btn).setOnClickListener(new DismissClickListener(this));

        if(isCandy){
            ((ImageView)findViewById(R.id.pet_geocache_received_succ_icon_iv)).setImageResource(R.drawable.pet_geocache_received_candy);
            String strCandy = ""+rewardValue;
            SpannableString spannableString = new SpannableString("恭喜你们获得糖果x"+ strCandy);
            // The span covers only the digits after the prefix. For 25 candy the prefix is 9
            // characters, so the size applies to 9 through 11; true makes 18 a dip size.
            spannableString.setSpan(new AbsoluteSizeSpan(18,true),"恭喜你们获得糖果x".length(),"恭喜你们获得糖果x".length()+strCandy.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ((TextView)findViewById(R.id.pet_geocache_received_description_tv)).setText(spannableString);
        }else{
            ((ImageView)findViewById(R.id.pet_geocache_received_succ_icon_iv)).setImageResource(R.drawable.pet_geocache_received_diamond);
            String strDiamond = ""+rewardValue;
            SpannableString spannableString = new SpannableString("恭喜你们获得钻石x"+ strDiamond);
            // Same pattern as the candy branch, but diamonds draw their count at 22 dip.
            spannableString.setSpan(new AbsoluteSizeSpan(22,true),"恭喜你们获得钻石x".length(),"恭喜你们获得钻石x".length()+strDiamond.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ((TextView)findViewById(R.id.pet_geocache_received_description_tv)).setText(spannableString);
        }
    }
}
