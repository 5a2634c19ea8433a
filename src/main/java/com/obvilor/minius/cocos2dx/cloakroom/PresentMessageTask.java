/*
 * Runnable holding an edit dialog; when run, it reads the dialog's current text and passes it to
 * CloakMall as the present message.
 */
package com.obvilor.minius.cocos2dx.cloakroom;

import com.obvilor.minius.layoututils.CustomRepeatEditDialog;

final class PresentMessageTask implements Runnable {
	final CustomRepeatEditDialog dialog;

	PresentMessageTask(CustomRepeatEditDialog _dialog) {
		dialog = _dialog;
	}

	@Override
	public void run() {
		CloakMall.cloakMallSetPresentMessage(dialog.getContentText());
	}
}
