/*
 * Handles taps on the user's own sign-in list, posting a sign-in request with the tapped entry's
 * image URL and content when it is unsigned and signable.
 */
package com.obvilor.minius.signin2;

import android.view.View;
import android.widget.AdapterView;

import com.obvilor.eventbus.signin.BusSignInRequestEvent;

import de.greenrobot.event.EventBus;

class SignInItemClickListener implements AdapterView.OnItemClickListener{
    final SignInDialog2 dialog;

    SignInItemClickListener(SignInDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The long id is bounds-checked before the int cast; ids outside the list are ignored.
        if (0 <= id && dialog.mySignItems.size() > id) {
            SignIn2Holder.SignIn2Item item = dialog.mySignItems.get((int) id);
            if (!item.mHasSigned && item.mCanSign) {
                EventBus.getDefault().post(new BusSignInRequestEvent(item.mImageUrl, item.mContent));
            }
        }
    }
}
