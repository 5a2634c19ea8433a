/*
 * Runnable posted by onPullDownRefresh after refreshDelay to close the pull-down spinner on the
 * refresh layout.
 */
package com.obvilor.minius.community.forum.hotpost;

class PullDownCompleteTask implements Runnable{

    final HotPostFragment fragment ;

    PullDownCompleteTask(HotPostFragment fragment){
        this.fragment = fragment ;
    }

    @Override
    public void run() {
        fragment.refreshLayout.pullDownRefreshComplete();
    }
}
