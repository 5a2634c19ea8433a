/*
 * Confirm action of the stop-hunt dialog in PetMsgHandler. When run, it sends the stored state
 * (sleep where PetMsgHandler creates it) and the tag location to PetActionManager, then records
 * the stop-hunt statistics event.
 */
package com.obvilor.minius.cocos2dx.pet;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.petcat.petaction.PetActionManager;
import com.obvilor.utils.umengsocial.UmengStatistics;

final class PetStopHuntTreasureTask implements Runnable {
    final String state;
    final String tagLocation;

    PetStopHuntTreasureTask(String state, String tagLocation) {
        this.state = state;
        this.tagLocation = tagLocation;
    }

    @Override
    public void run() {
        PetActionManager.getInstance().changeStateToSerRequest(state, tagLocation);

        // upload umeng : pet stop hunt treasure
        UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_7_0.PetEvent_stopHuntTreasure);
    }
}
