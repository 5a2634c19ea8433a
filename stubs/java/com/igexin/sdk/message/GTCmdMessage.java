package com.igexin.sdk.message;

/** Stand-in for the Getui push SDK: the result of a push command (the app reads nothing from it). */
public class GTCmdMessage {
}
