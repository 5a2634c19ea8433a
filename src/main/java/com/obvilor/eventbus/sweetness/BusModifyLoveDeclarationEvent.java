/*
 * Event pairing the previous and the replacement declaration text, both stored in public fields.
 */
package com.obvilor.eventbus.sweetness;

public class BusModifyLoveDeclarationEvent {
    public String mOldDeclaration;
    public String mNewDeclaration;
    public BusModifyLoveDeclarationEvent (String _old, String _new) {
        mOldDeclaration = _old;
        mNewDeclaration = _new;
    }
}
