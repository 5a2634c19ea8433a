/*
 * Reads the pet name currently entered in the activity's name dialog and passes it, with the
 * stored flag, to the activity's adoptPet.
 */
package com.obvilor.minius.petadopt;

class PetNameRunnable implements Runnable {
    final PetAdoptActivity activity;
    final boolean flag;

    PetNameRunnable(PetAdoptActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void run() {
        String str =  activity.nameDialog.getPetName();
        activity.adoptPet(flag, str);
    }
}
