/*
 * Hides the manager's rootView and detaches it from its parent, reaching the manager through the
 * listener that posted it.
 */
package com.obvilor.minius.cocos2dx;

import android.view.View;
import android.view.ViewGroup;

class RemoveLoadingViewTask implements Runnable {
    final LoadingAnimationListener listener;

    RemoveLoadingViewTask(LoadingAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.manager.rootView.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) listener.manager.rootView.getParent();
        // showing is cleared only when a parent existed; an already detached view leaves the flag
        // unchanged.
        if (parent != null) {
            parent.removeView(listener.manager.rootView);
            listener.manager.showing = false;
        }
    }
}
