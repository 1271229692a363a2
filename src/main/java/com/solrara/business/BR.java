/*
 * Integer ids for data-binding variables; the binding's setVariable matches user against these.
 */
package com.solrara.business;

public class BR {
  public static final int _all = 0;

  public static final int user = 1;
}
