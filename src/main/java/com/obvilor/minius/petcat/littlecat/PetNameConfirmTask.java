/*
 * Runs when the rename dialog is confirmed and sends a rename request to the activity only for a
 * non-empty, changed name that contains no space.
 */
package com.obvilor.minius.petcat.littlecat;

import android.text.TextUtils;

import com.obvilor.minius.layoututils.CustomRepeatEditDialog;
import com.obvilor.minius.layoututils.CustomToast;

class PetNameConfirmTask implements Runnable{

    final PetNameEditClickListener outer;

    final CustomRepeatEditDialog mEditDialog;
    final String oldName2;

    PetNameConfirmTask(PetNameEditClickListener petNameEditClickListener,CustomRepeatEditDialog mEditDialog,String oldName2) {
        outer = petNameEditClickListener;
        this.mEditDialog = mEditDialog ;
        this.oldName2 = oldName2;
    }

    @Override
    public void run() {
        // Whitespace-only text passes this check; when it differs from the old name it is then
        // caught by the space test below.
        if(!TextUtils.isEmpty(mEditDialog.getContentText())){
            if (!TextUtils.equals(oldName2.trim(), mEditDialog.getContentText().trim())) {//其实就是对名字进行修改后才会运行逻辑
                // Unlike the comparison above, this checks the untrimmed text, so a leading or
                // trailing space is rejected too.
                if (mEditDialog.getContentText().contains(" ")) {
                    CustomToast.getInstance(outer.viewManager.activity).show("名字不能包含空格哦",CustomToast.ToastType.FAIL);
                }else {
                    //修改名字
                    ((LittleCatActivity)outer.viewManager.activity).doModifyNameRequest(mEditDialog.getContentText());
                }

            }
        }

    }
}
