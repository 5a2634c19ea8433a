/*
 * Runnable that clears the controller's package-visible requesting flag; the controller posts it
 * through its handler after a delay.
 */
package com.obvilor.minius.cocos2dx.neighborhouse;

class ResetRequestFlagRunnable implements Runnable{
    final NeighborHouseViewController controller;
    ResetRequestFlagRunnable(NeighborHouseViewController controller){
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.requesting = false;
    }
}
