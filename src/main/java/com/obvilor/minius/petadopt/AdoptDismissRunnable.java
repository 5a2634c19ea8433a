/*
 * Closes the activity's consider dialog and then opens its name dialog, handing the stored refresh
 * flag on to showNameDialog.
 */
package com.obvilor.minius.petadopt;

class AdoptDismissRunnable implements Runnable {
    final PetAdoptActivity activity;
    final boolean refresh;

    AdoptDismissRunnable(PetAdoptActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        activity.considerDialog.dismiss();
        activity.showNameDialog(refresh);
    }
}
