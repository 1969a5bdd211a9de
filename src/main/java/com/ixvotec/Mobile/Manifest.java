/*
 * Holds the one permission name string, C2D_MESSAGE, under the application's package.
 */
package com.ixvotec.Mobile;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.ixvotec.Mobile.permission.C2D_MESSAGE";
  }
}
