package com.solrara.business;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tab indicators off the TabWidget; this empty shadow,
 * named in robolectric.properties, lets the real TabHost run.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

  /** The same for TabHost.TabSpec. */
  @Implements(TabHost.TabSpec.class)
  public static class RealTabSpecShadow {
  }
}
