/*
 * Robolectric tests that build ActHome and switch its tab host to the second tab, then walk the
 * view tree to check the texts of the visible fragment. A second test drains the main looper and
 * reads the first error logged under ActHome's class name.
 */
package com.solrara.business.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrara.business.R;
import com.solrara.business.view.ActHome;
import com.solrara.lib.customlayout.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The 客服 tab; and ActHome's IM connect reaching its callback. */
@RunWith(RobolectricTestRunner.class)
public class FragmentCustomerTest {

  /**
   * Depth-first search that returns true as soon as any shown TextView in the subtree, the view
   * itself included, has exactly this text. isShown also requires every ancestor to be visible, so
   * hidden labels don't count.
   */
  private static boolean shows(View view, String text) {
    if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
      return true;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shows(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void customerTabShowsTitleAndEmptyConversationList() {
    ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
    FragmentTabHost tabHost = (FragmentTabHost) home.findViewById(R.id.tabhost);
    // Child index 1 is the second tab. The click only queues the fragment switch, so the idle
    // below runs it before the fragment is looked up.
    tabHost.getTabWidget().getChildAt(1).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    // The fragment is found by the tag "客服", the same text that is then expected in its top bar.
    Fragment shown = home.getSupportFragmentManager().findFragmentByTag("客服");
    assertTrue(shown instanceof FragmentCustomer && shown.isVisible());
    assertTrue(shows(shown.getView().findViewById(R.id.top_bar), "客服"));
    // The empty-list text is searched only inside the conversation list view, not anywhere in the
    // fragment.
    assertTrue(shows(shown.getView().findViewById(R.id.conversation_list), "暂无会话"));
  }

  @Test
  public void imConnectErrorReachesTheCallback() {
    Robolectric.buildActivity(ActHome.class).setup();
    // Idling runs the work posted to the main thread, including the connect callback that writes
    // the log.
    shadowOf(Looper.getMainLooper()).idle();

    // get(0) takes the first entry logged under ActHome's fully qualified class name, and it
    // throws if nothing was logged there.
    ShadowLog.LogItem item = ShadowLog.getLogsForTag(ActHome.class.getName()).get(0);
    assertEquals(Log.ERROR, item.type);
    assertEquals("----connect onError ErrorCode----:RC_NET_UNAVAILABLE", item.msg);
  }
}
