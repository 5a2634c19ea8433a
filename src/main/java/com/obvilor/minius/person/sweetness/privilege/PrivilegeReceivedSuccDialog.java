/*
 * Success dialog shown after a privilege is claimed. The constructor inflates its layout, gives
 * the button a default dismiss listener and lets a touch outside close the dialog. The setters
 * then fill in the title, description, button text and button action, and each setter ignores
 * null.
 */
package com.obvilor.minius.person.sweetness.privilege;

import android.app.Activity;
import android.text.SpannableString;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.xncustomlayoutUtils.XNCustomDialog;

public class PrivilegeReceivedSuccDialog extends XNCustomDialog {

    public PrivilegeReceivedSuccDialog(Activity activity) {
        super(activity);
        setLayout(activity, R.layout.privilege_received_succ_dialog_layout);
        setupConformButton();
        this.setCanceledOnTouchOutside(true);
    }

    private void setupConformButton() {
        findViewById(R.id.privilege_received_succ_conform_btn).setOnClickListener(new DismissDialogClickListener(PrivilegeReceivedSuccDialog.this));
    }

    public void setTitle(String title) {
        // Wraps the name in a fixed prefix and suffix. For example, "VIP会员" becomes
        // "恭喜你获得VIP会员特权".
        if(title != null) {
            ((TextView)findViewById(R.id.privilege_received_succ_title_tv)).setText("恭喜你获得" + title + "特权");
        }
    }

    public void setDescription(SpannableString desc) {
        if(desc != null) {
            ((TextView)findViewById(R.id.privilege_received_description_tv)).setText(desc);
        }
    }

    /**
     * Replaces the button's text from the layout.
     */
    public void setConformText(String conformText) {
        if(conformText != null) {
            ((TextView)findViewById(R.id.privilege_received_succ_conform_btn)).setText(conformText);
        }
    }

    public void setConformCallback(Runnable runnable) {
        if(runnable != null) {
            // Replaces the default listener from setupConformButton, because a view holds only one
            // click listener.
            findViewById(R.id.privilege_received_succ_conform_btn).setOnClickListener(new RunnableClickListener(PrivilegeReceivedSuccDialog.this, runnable));
        }
    }

}
