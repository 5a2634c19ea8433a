/*
 * Declares an empty public class in the guest-mode package, with no fields or methods.
 */
package com.obvilor.minius.cocos2dx.guestmode;

public class GuestMode {
}
