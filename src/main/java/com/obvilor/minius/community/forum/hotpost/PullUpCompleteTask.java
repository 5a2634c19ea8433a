/*
 * Runnable posted by onPullUpRefresh after refreshDelay to close the pull-up spinner on the
 * refresh layout.
 */
package com.obvilor.minius.community.forum.hotpost;

class PullUpCompleteTask implements Runnable{

    final HotPostFragment fragment ;

    PullUpCompleteTask(HotPostFragment fragment){
        this.fragment = fragment ;
    }

    @Override
    public void run() {
        fragment.refreshLayout.pullUpRefreshComplete();
    }
}
