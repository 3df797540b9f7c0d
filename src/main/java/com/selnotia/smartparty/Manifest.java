/*
 * Declares one custom permission name constant, reachable as Manifest.permission.smartparty.
 */
package com.selnotia.smartparty;

public final class Manifest {
  public static final class permission {
    public static final String smartparty="getui.permission.GetuiService.com.ypk.smartparty";
  }
}
