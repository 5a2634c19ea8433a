/*
 * Dialog for a single festival event, built from the first entry of FestivalHelper's festival
 * list. It shows the event image and picks a one-button or two-button layout from the entry's
 * type. The buttons are wired to the cancel, join and dismiss listeners. transferAndCount sends
 * the user to the event's target through FestivalHelper.handleTransfer, then adds a page view and
 * a unique view for the event id.
 */
package com.obvilor.minius.festivalactivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.joooonho.SelectableRoundedImageView;
import com.brarano.lovershouse.R;
import com.obvilor.service.specialevent.FestivalStruct;
import com.obvilor.service.specialevent.SpecialEventService;
import com.obvilor.utils.XnImageLoaderUtils;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

public class FestivalDialog extends XNCustomDialog {

    private FestivalStruct.FestivalDataStruct festivalData = null;

    public FestivalDialog(final Activity activity) {
        super(activity);

        setLayout(activity, R.layout.festival_dialog);
        setCanceledOnTouchOutside(true);
        initViews(activity);
    }

    private void initViews(Activity activity) {
        // Requires at least one stored festival; showFestivalDialog builds this dialog only when
        // the list has exactly one.
        festivalData = FestivalHelper.getFestivalInfo().get(0);

        SelectableRoundedImageView festivalImageView = (SelectableRoundedImageView)findViewById(R.id.festival_image_iv);

        // A bitmap the loader already holds is set at once; otherwise display is asked to load the
        // URL into the view.
        Bitmap bitmap = XnImageLoaderUtils.getBmp(festivalData.mImageUrl);
        if (null != bitmap) {
            festivalImageView.setImageBitmap(bitmap);
        } else {
            XnImageLoaderUtils.display(festivalData.mImageUrl, festivalImageView);
        }

        findViewById(R.id.festival_btn_cancel_btn).setOnClickListener(new CancelClickListener(this, activity));
        findViewById(R.id.festival_btn_conform_btn).setOnClickListener(new JoinClickListener(this, activity));
        findViewById(R.id.festival_one_btn).setOnClickListener(new DismissClickListener(this));

        // Type "default" gets the single dismiss button. Any other type, null included, gets the
        // cancel/join pair.
        if (TextUtils.equals(festivalData.mType, "default")) {
            findViewById(R.id.festival_one_btn_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.festival_two_btn_ll).setVisibility(View.GONE);
        } else {
            findViewById(R.id.festival_one_btn_ll).setVisibility(View.GONE);
            findViewById(R.id.festival_two_btn_ll).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the join listener set in initViews on the confirm button. A null runnable leaves
     * the join behavior in place.
     */
    public void setOnConformCallback(Runnable runnable) {
        if (runnable != null) {
            findViewById(R.id.festival_btn_conform_btn).setOnClickListener(new RunnableClickListener(this, runnable));
        }
    }

    /**
     * Reads festivalData, which the constructor fills through initViews.
     */
    final void transferAndCount(final Activity activity) {
        // 跳转 & 计数
        FestivalHelper.handleTransfer(activity, festivalData.mToView, festivalData.mId, festivalData.mExtraInfo);
        // handleTransfer catches its own exceptions, so both counts are still added when the jump
        // fails.
        SpecialEventService.staticAddPv(festivalData.mId);
        SpecialEventService.staticAddUv(festivalData.mId);
    }
}
