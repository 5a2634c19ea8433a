/*
 * Confirmation dialog shown before adoption, whose title, preview image and confirm text depend on
 * whether a pet already exists and on the chosen species. The constructor inflates the layout
 * before wiring views, so conformBtn is set by the time setConformCallback runs. Cancel clicks go
 * to PetAdoptConsiderCancelListener, and confirm clicks go to PetAdoptConsiderConfirmListener,
 * which wraps the caller's Runnable.
 */
package com.obvilor.minius.petadopt;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

/**
 * 宠物领养考虑对话框类
 */
public class PetAdoptConsiderDialog extends XNCustomDialog {

    private ImageView titleIv;
    private ImageView preIv;
	private TextView cancelBtn;
	private TextView conformBtn;

	/**
	 * 构造函数
	 * @param mActivity 调用此对话框的Activity
	 */
	public PetAdoptConsiderDialog(Activity mActivity, boolean hasPet, boolean isCat) {
		super(mActivity);
		setLayout(mActivity, R.layout.pet_adopt_consider_dialog_layout);
        setupViews(hasPet, isCat); //设置View
		setCanceledOnTouchOutside(true); //可以点击边缘取消
	}

    /**
     * Across the four hasPet/isCat cases, hasPet only switches the title between change and adopt
     * welcome images; the preview background and button text depend on species alone.
     */
    private void setupViews(boolean hasPet, boolean isCat) {
        titleIv = (ImageView) findViewById(R.id.pet_adopt_dialog_consider_tittle_iv);
        preIv = (ImageView) findViewById(R.id.pet_adopt_dialog_consider_pre_iv);

        cancelBtn = (TextView) findViewById(R.id.pet_adopt_dialog_consider_cancel_btn);
        cancelBtn.setOnClickListener(new PetAdoptConsiderCancelListener(this));

        conformBtn = (TextView) findViewById(R.id.pet_adopt_dialog_consider_conform_btn);
        if(hasPet) {
            if(isCat) {
                titleIv.setImageResource(R.drawable.pet_adopt_change_cat_welcome);
                preIv.setBackgroundResource(R.drawable.pet_adopt_succ_cat);
                conformBtn.setText("领养小喵");
            }
            else {
                titleIv.setImageResource(R.drawable.pet_adopt_change_dog_welcome);
                preIv.setBackgroundResource(R.drawable.pet_adopt_succ_dog);
                conformBtn.setText("领养小汪");
            }
        }
        else {
            if(isCat) {
                titleIv.setImageResource(R.drawable.pet_adopt_adopt_cat_welcome);
                preIv.setBackgroundResource(R.drawable.pet_adopt_succ_cat);
                conformBtn.setText("领养小喵");
            }
            else {
                titleIv.setImageResource(R.drawable.pet_adopt_adopt_dog_welcome);
                preIv.setBackgroundResource(R.drawable.pet_adopt_succ_dog);
                conformBtn.setText("领养小汪");
            }
        }
    }

	/**
	 * 设置“确定”按钮回调
	 */
	public void setConformCallback(Runnable r) {
		// Each call installs a new listener, replacing any earlier callback; before the first call
		// the confirm button has no listener from this class.
		conformBtn.setOnClickListener(new PetAdoptConsiderConfirmListener(this, r));
	}
}
