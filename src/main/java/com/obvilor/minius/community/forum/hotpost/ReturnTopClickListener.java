/*
 * Click handler for the return-top button; setSelection(0) jumps the list to position 0, the
 * header row.
 */
package com.obvilor.minius.community.forum.hotpost;

import android.view.View;

class ReturnTopClickListener implements View.OnClickListener {

    final HotPostFragment fragment ;

    ReturnTopClickListener(HotPostFragment fragment){
        this.fragment = fragment ;
    }

    @Override
    public void onClick(View view) {
        fragment.contentListView.setSelection(0);
    }
}
