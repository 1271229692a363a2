package com.solrara.business;

/**
 * Build settings, as the Android build writes them for a debug build.
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.solrara.business";
}
