/*
 * Deferred action built with the edit dialog and a declaration string: it reads the dialog's
 * current text, posts a modify event on the default EventBus carrying the stored string and the
 * new text, then shows the new text through the manager.
 */
package com.obvilor.minius.person.sweetness.redbook;

import com.obvilor.eventbus.sweetness.BusModifyLoveDeclarationEvent;
import com.obvilor.minius.layoututils.CustomRepeatEditDialog;

import de.greenrobot.event.EventBus;

class RedBookModifyDeclarationRunnable implements Runnable{
    final RedBookViewManager manager;
    final CustomRepeatEditDialog dialog;
    final String declaration;

    RedBookModifyDeclarationRunnable(RedBookViewManager manager, CustomRepeatEditDialog dialog, String dn) {
        this.manager = manager;
        this.dialog = dialog;
        declaration = dn;
    }
    @Override
    public void run() {
        String currentText = dialog.getContentText();
        EventBus.getDefault().post(new BusModifyLoveDeclarationEvent(declaration, currentText));
        manager.setManifestoText(currentText, true);
    }
}
