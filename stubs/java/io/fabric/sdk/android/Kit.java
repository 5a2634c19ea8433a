package io.fabric.sdk.android;

/** Stand-in for the Fabric SDK: a kit that Fabric.with starts. */
public abstract class Kit {
}
