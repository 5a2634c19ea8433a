/*
 * Runnable that hides the shared progress HUD when run; handleRespond posts it 200 ms after a
 * hot-post list response arrives.
 */
package com.obvilor.minius.community.forum.hotpost;

import com.obvilor.minius.layoututils.CustomProgressHUDManager;

class DismissHudTask implements Runnable{

    final HotPostFragment fragment ;

    DismissHudTask(HotPostFragment fragment){
        this.fragment = fragment ;
    }
    @Override
    public void run() {
        CustomProgressHUDManager.getInstance().dismiss();
    }
}
