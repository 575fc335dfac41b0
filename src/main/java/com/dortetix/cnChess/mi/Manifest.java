/*
 * Holds the app's custom permission name as a string constant.
 */
package com.dortetix.cnChess.mi;

public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "com.dortetix.cnChess.mi.openadsdk.permission.TT_PANGOLIN";
  }
}
