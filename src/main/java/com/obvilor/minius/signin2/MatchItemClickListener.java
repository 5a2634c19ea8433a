/*
 * Handles taps on the partner's sign-in list by posting a match-notify event for an unsigned,
 * signable entry, which the manager turns into a remind or invite flow.
 */
package com.obvilor.minius.signin2;

import android.view.View;
import android.widget.AdapterView;

import com.obvilor.eventbus.signin.BusSignInNotifyMatchEvent;

import de.greenrobot.event.EventBus;

class MatchItemClickListener implements AdapterView.OnItemClickListener{
    final SignInDialog2 dialog;

    MatchItemClickListener(SignInDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The long id is bounds-checked before the int cast, so out-of-range ids do nothing.
        if (0 <= id && dialog.spouseSignItems.size() > id) {
            SignIn2Holder.SignIn2Item item = dialog.spouseSignItems.get((int) id);
            if (!item.mHasSigned && item.mCanSign) {
                EventBus.getDefault().post(new BusSignInNotifyMatchEvent());
            }
        }
    }
}
