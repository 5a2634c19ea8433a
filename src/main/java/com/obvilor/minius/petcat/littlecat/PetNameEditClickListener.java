/*
 * Opens the rename dialog prefilled with the pet's current name and hands a confirm task the old
 * name to compare against.
 */
package com.obvilor.minius.petcat.littlecat;

import android.view.View;

import com.obvilor.minius.layoututils.CustomRepeatEditDialog;
import com.obvilor.utils.CommonFunction;

class PetNameEditClickListener implements View.OnClickListener{

    final LittleCatViewManager viewManager;

    PetNameEditClickListener(LittleCatViewManager viewManager){
        this.viewManager = viewManager;
    }


    @Override
    public void onClick(View v) {
        String oldName = viewManager.mNameTv.getText().toString().trim();
        CustomRepeatEditDialog mEditDialog = new CustomRepeatEditDialog();
        // The confirm task compares against this cut-down copy, while the dialog still shows the
        // full old name.
        final String oldName2 = CommonFunction.subStringWithByte(oldName, 14);
        mEditDialog.show(viewManager.activity, "输入宠物名(7个字内哦):",oldName, "取消", "确定", null, new PetNameConfirmTask(this,mEditDialog,oldName2), 14);
    }
}
