/*
 * Holds a custom permission name as a constant for code that declares or checks it.
 */
package com.solrara.business;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String MIPUSH_RECEIVE="com.metersbonwe.www.permission.MIPUSH_RECEIVE";
  }
}
