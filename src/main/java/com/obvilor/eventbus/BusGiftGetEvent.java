/*
 * Event carrying a gift's type, module and id as strings, plus candy and diamond counts as ints,
 * each copied into a public field.
 */
package com.obvilor.eventbus;

public class BusGiftGetEvent {
	public String mGiftType;
	public String mGiftModule;
	public String mGiftId;
	public int mCandy;
	public int mDiamond;

	public BusGiftGetEvent(String giftType, String giftModule, String giftId, int candy, int diamond){
		this.mGiftType = giftType;
		this.mGiftModule = giftModule;
		this.mGiftId = giftId;
		this.mCandy = candy;
		this.mDiamond = diamond;
	}
}
