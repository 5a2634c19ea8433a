/*
 * Handles a tap on one privilege icon. It first hides every popup. If the icon is in its reached
 * state, it asks the fragment to receive that privilege. Otherwise it shows the icon's popup and
 * records a statistics event.
 */
package com.obvilor.minius.person.sweetness.privilege;

import android.view.View;
import android.widget.LinearLayout;

class PrivilegeIconClickListener implements View.OnClickListener  {

    final PrivilegeViewManager manager;
    final PrivilegeResManager.PrivilegeDrawableIdStruct drawableStruct;
    final LinearLayout popupLayout;
    final PrivilegeResManager.PrivilegeIconViewIdStruct iconStruct;

    PrivilegeIconClickListener(PrivilegeViewManager manager, PrivilegeResManager.PrivilegeDrawableIdStruct drawableStruct, LinearLayout popupLayout, PrivilegeResManager.PrivilegeIconViewIdStruct iconStruct) {
        this.manager = manager;
        this.drawableStruct = drawableStruct;
        this.popupLayout = popupLayout;
        this.iconStruct = iconStruct;
    }
    @Override
    public void onClick(View v) {
        this.manager.hideAllPopups();
        // mCurDrawableId is written by PrivilegeViewManager.setPrivilegeInfoText. It equals the
        // reached id only when the privilege is reached but not yet received, and only that state
        // triggers a receive request.
        if ( this.drawableStruct.mCurDrawableId == this.drawableStruct.mReachedDrawableId ) {
            this.manager.fragment.doReceivePrivilegeRequest(this.drawableStruct.mName);
        } else {
            if ( this.popupLayout != null ) {
                this.popupLayout.setVisibility(View.VISIBLE);
            }
            this.manager.trackPrivilegeClick(this.iconStruct.mName);
        }
    }
}
