package com.obvilor.minius.community;

import android.view.View;

class BackspaceClickListener implements View.OnClickListener {
    final KeyBoardLinearLayout keyBoardLayout;

    BackspaceClickListener(KeyBoardLinearLayout keyBoardLayout) {
        this.keyBoardLayout = keyBoardLayout;
    }

    @Override
    public void onClick(View view) {
        int selectionStart = keyBoardLayout.contentEditText.getSelectionStart();
        String record = keyBoardLayout.contentEditText.getText().toString();
        if (selectionStart > 0) {
            //'\3'是标识终止字符，删除到它前面最近的起始字符'\2'为止
            if (record.charAt(selectionStart - 1) == '\3') {
                int key = record.substring(0, selectionStart - 1).lastIndexOf("\u0002");
                keyBoardLayout.contentEditText.getText().delete(key >= 0 ? key : selectionStart - 1, selectionStart);
            } else {
                keyBoardLayout.contentEditText.getText().delete(selectionStart - 1, selectionStart);
            }
        }
    }
}
