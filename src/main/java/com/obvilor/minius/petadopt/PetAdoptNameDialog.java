/*
 * Dialog where the user names the new pet: it shows a species background, limits input through
 * MaxLengthWatcher, and returns the typed or hinted name through getPetName once the confirm
 * button's listener, wrapping the caller's Runnable, fires.
 */
package com.obvilor.minius.petadopt;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.MaxLengthWatcher;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

public class PetAdoptNameDialog extends XNCustomDialog {

    private RelativeLayout preRl;
	private EditText nameEt;
	private TextView conformBtn;

	/**
	 * 构造函数
	 * @param mActivity 调用此对话框的Activity
	 */
	public PetAdoptNameDialog(Activity mActivity, boolean isCat) {
		super(mActivity);
		setLayout(mActivity, R.layout.pet_adopt_name_dialog_layout);
        setupViews(isCat); //设置View
		setCanceledOnTouchOutside(true); //可以点击边缘取消
	}

    private void setupViews(boolean isCat) {
        preRl = (RelativeLayout) findViewById(R.id.pet_adopt_dialog_name_pre_rl);
        nameEt = (EditText) findViewById(R.id.pet_adopt_dialog_name_et);
        conformBtn = (TextView) findViewById(R.id.pet_adopt_dialog_name_conform_btn);

        // The watcher is given 14 and a message naming a seven-character limit; how length is
        // counted is decided inside MaxLengthWatcher.
        nameEt.addTextChangedListener(new MaxLengthWatcher(nameEt.getContext(), 14, nameEt, "名字不能超过7个汉字哦"));
        // The hint also serves as the default name, since getPetName falls back to it.
        if(isCat) {
            preRl.setBackgroundResource(R.drawable.pet_adopt_succ_cat);
            ((EditText)findViewById(R.id.pet_adopt_dialog_name_et)).setHint("小喵");
        }
        else {
            preRl.setBackgroundResource(R.drawable.pet_adopt_succ_dog);
            ((EditText)findViewById(R.id.pet_adopt_dialog_name_et)).setHint("小汪");
        }
    }

	/**
	 * 设置“确定”按钮回调
	 */
	public void setConformCallback(Runnable r) {
		conformBtn.setOnClickListener(new PetAdoptNameConfirmListener(this, r));
	}

	/**
	 * 获取宠物名称
	 */
	public String getPetName() {
		// An empty field returns the hint, so confirming a cat dialog with nothing typed yields
		// the cat hint; whitespace-only input is not empty for TextUtils.isEmpty and is returned
		// as typed.
		String ret = nameEt.getText().toString();
		if(TextUtils.isEmpty(ret)) {
			ret = nameEt.getHint().toString();
		}
		return ret;
	}
}
