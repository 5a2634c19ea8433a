/*
 * Appends the tapped emoticon's text to the end of the keyboard layout's input box.
 */
package com.obvilor.minius.community;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obvilor.minius.layoututils.face.EmoticonAdapter;

class EmoticonItemClickListener implements AdapterView.OnItemClickListener {
    final KeyBoardLinearLayout keyBoardLayout;

    EmoticonItemClickListener(KeyBoardLinearLayout keyBoardLayout) {
        this.keyBoardLayout = keyBoardLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The text comes from the ViewHolder stored as the row view's tag, not from the adapter
        // position. It is appended at the end of the box, not inserted at the cursor.
        EmoticonAdapter.ViewHolder viewHolder = (EmoticonAdapter.ViewHolder) view.getTag();
        TextView tv_emoicon = viewHolder.tv_emoicon;
        keyBoardLayout.contentEditText.append(tv_emoicon.getText().toString());
    }
}
