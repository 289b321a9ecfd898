/*
 * Exposes the app's custom permission name as a string constant, nested under permission.
 */
package com.b5m.b5c;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.b5m.b5c.permission.JPUSH_MESSAGE";
  }
}
