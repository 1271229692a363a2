package com.solrara.business;

import com.solrara.lib.BaseDbHelper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

/**
 * The app under test: Robolectric keeps static fields between tests, so the one-time singletons
 * are cleared before BusinessApplication starts them again.
 */
public class TestBusinessApplication extends BusinessApplication {
  @Override
  public void onCreate() {
    clear(BaseDbHelper.class, "instance");
    clear(EventBus.class, "defaultInstance");
    super.onCreate();
  }

  static void clear(Class<?> type, String field) {
    try {
      Field f = type.getDeclaredField(field);
      f.setAccessible(true);
      f.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
