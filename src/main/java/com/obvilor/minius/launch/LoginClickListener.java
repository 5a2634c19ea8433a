/*
 * Forwards every click on the view it is attached to into the owning LoginActivity's startFeedback
 * method.
 */
package com.obvilor.minius.launch;

import android.view.View;

/**
 * Login Click Listener
 */
class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startFeedback();
    }
}
