/*
 * Runnable that calls refreshGroceryOwned on the given PetMallService on whichever thread executes
 * it.
 */
package com.obvilor.service.petmall;

class PetMallLoadRunnable implements Runnable {

    PetMallLoadRunnable(PetMallService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.refreshGroceryOwned();
    }

    final PetMallService service;
}
