/*
 * Holds one permission name, a fixed prefix joined to this app's package name.
 */
package com.brarano.lovershouse;

public final class Manifest {
  public static final class permission {
    /**
     * 权限
     */
    public static final String lovershouse= "getui.permission.GetuiService"
        + ".com.brarano.lovershouse";
  }
}
