/*
 * Declares five public string constants used as lookup keys; each value equals its constant name
 * except the two menu entries, whose values use the shorter prefix gMenuConf_.
 */
package com.obvilor.utils.xnglobalsharefileutils;

public class XNGlobalSharePreferenceFlags {
    public static final String gMenuConfigVoice = "gMenuConf_voice";
    public static final String gMenuConfigVibrate = "gMenuConf_vibrate";

    public static final String gHasDialogNotificationMsg = "gHasDialogNotificationMsg";
    public static final String gDialogNotificationMsg    = "gDialogNotificationMsg";
    public static final String gDialogPushMsg            = "gDialogPushMsg";
}
