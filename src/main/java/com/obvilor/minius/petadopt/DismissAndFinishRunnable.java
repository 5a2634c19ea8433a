/*
 * Dismisses the activity's success dialog and then finishes the activity, in that order, each time
 * it runs.
 */
package com.obvilor.minius.petadopt;

class DismissAndFinishRunnable implements Runnable {
    final PetAdoptActivity activity;

    DismissAndFinishRunnable(PetAdoptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.succDialog.dismiss();
        activity.finish();
    }
}
