/*
 * Builds WXEntryActivity from intents carrying WeChat SDK extras and checks what it starts and
 * toasts. Command type 3 starts ActHome. An app-extend message of type 4 also starts ActHome and
 * toasts its extInfo, while a type 4 message with only a title starts nothing and shows no toast.
 */
package com.solrara.business.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solrara.business.view.ActHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The WeChat callback relaunches the app; an app-extend message toasts its extInfo. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

  /**
   * Runs only create() on the activity and returns the first intent it started, or null if it
   * started none.
   */
  private static Intent start(Intent intent) {
    Activity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    return shadowOf(entry).getNextStartedActivity();
  }

  @Test
  public void appExtendMessageRelaunchesTheAppAndToastsExtInfo() {
    Intent launched = start(new Intent().putExtra("_wxapi_command_type", 4)
        .putExtra("_wxappextendobject_extInfo", "店铺:42"));

    assertEquals(ActHome.class.getName(), launched.getComponent().getClassName());
    assertEquals("店铺:42", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void getRequestRelaunchesWhileShowWithoutAppExtendDoesNothing() {
    Intent launched = start(new Intent().putExtra("_wxapi_command_type", 3));
    assertEquals(ActHome.class.getName(), launched.getComponent().getClassName());

    // The extras hold a title but no app-extend object, which is the case expected to start
    // nothing.
    assertNull(start(new Intent().putExtra("_wxapi_command_type", 4).putExtra("_wxobject_title", "t")));
    assertNull(ShadowToast.getTextOfLatestToast());
  }
}
