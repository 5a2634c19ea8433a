/*
 * On click, posts a BusGiftGetEvent on the default EventBus carrying the gift type, module, id,
 * candy and diamond fixed when GiftAdapter bound a claimable row. The click itself does not set
 * the item's claimed flag; GiftAdapter.refreshReceived does that.
 */
package com.obvilor.minius.gift;

import android.view.View;

import com.obvilor.eventbus.BusGiftGetEvent;

import de.greenrobot.event.EventBus;

class GiftClaimClickListener implements View.OnClickListener{
    final GiftAdapter adapter;
    final String giftType;
    final String giftModule;
    final String giftId;
    final int candy;
    final int diamond;

    GiftClaimClickListener(GiftAdapter adapter, String giftType, String giftModule, String giftId, int candy, int diamond){
        this.adapter = adapter;
        this.giftType = giftType;
        this.giftModule = giftModule;
        this.giftId = giftId;
        this.candy = candy;
        this.diamond = diamond;
    }

    public void onClick(View v) {
        EventBus.getDefault().post(new BusGiftGetEvent(giftType, giftModule, giftId, candy, diamond));
    }
}
