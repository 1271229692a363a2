/*
 * Each test builds a fresh ActHome and inspects it through the FragmentTabHost's TabWidget,
 * finding tabs by position and fragments by their tab label used as tag. The main looper is idled
 * where a step posts work, such as a fragment switch.
 */
package com.solrara.business.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solrara.business.R;
import com.solrara.business.view.home.FragmentMarkeing;
import com.solrara.business.view.home.FragmentStore;
import com.solrara.business.widget.TabView;
import com.solrara.lib.customlayout.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home screen's tabs, the double back to the launcher, the tab badge. */
@RunWith(RobolectricTestRunner.class)
public class ActHomeTest {

  @Test
  public void startShowsFourTabsWithStoreSelected() {
    ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    FragmentTabHost tabHost = (FragmentTabHost) home.findViewById(R.id.tabhost);
    TabWidget tabs = tabHost.getTabWidget();
    String[] names = {"店铺", "客服", "营销", "更多"};
    assertEquals(names.length, tabs.getChildCount());
    // The selected tab's label uses c_000000; the loop requires that colour on the first label and
    // on no other.
    int marked = home.getResources().getColor(R.color.c_000000);
    for (int i = 0; i < names.length; i++) {
      TextView label = (TextView) tabs.getChildAt(i).findViewById(R.id.tv_tab);
      assertEquals(names[i], label.getText().toString());
      assertEquals(i == 0, label.getCurrentTextColor() == marked);
    }
    assertEquals(0, tabHost.getCurrentTab());
    Fragment shown = home.getSupportFragmentManager().findFragmentByTag("店铺");
    assertTrue(shown instanceof FragmentStore && shown.isVisible());
  }

  @Test
  public void tappingATabShowsItsFragmentAndMovesTheMark() {
    ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
    TabWidget tabs = ((FragmentTabHost) home.findViewById(R.id.tabhost)).getTabWidget();
    ImageView icon = (ImageView) tabs.getChildAt(2).findViewById(R.id.iv_tab);
    // The icon's bitmap is kept before the click so that the assertion below can tell the icon was
    // swapped for another image.
    Object plainIcon = ((BitmapDrawable) icon.getDrawable()).getBitmap();

    tabs.getChildAt(2).performClick();
    // Idling lets the fragment switch posted by the click run before visibility is checked.
    shadowOf(Looper.getMainLooper()).idle();

    Fragment shown = home.getSupportFragmentManager().findFragmentByTag("营销");
    assertTrue(shown instanceof FragmentMarkeing && shown.isVisible());
    assertFalse(home.getSupportFragmentManager().findFragmentByTag("店铺").isVisible());
    int marked = home.getResources().getColor(R.color.c_000000);
    int plain = home.getResources().getColor(R.color.c6);
    assertEquals(marked, ((TextView) tabs.getChildAt(2).findViewById(R.id.tv_tab)).getCurrentTextColor());
    assertEquals(plain, ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_tab)).getCurrentTextColor());
    // assertNotSame compares references, so it shows that a different Bitmap object is set, not
    // that the pixels differ.
    assertNotSame(plainIcon, ((BitmapDrawable) icon.getDrawable()).getBitmap());
  }

  /** ActHome reads the wall clock (System.currentTimeMillis), so the pause is a real one. */
  @Test
  public void backTwiceWithinTwoSecondsLeavesToTheLauncher() throws InterruptedException {
    ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
    String prompt = home.getString(R.string.home_back_time_out);

    home.onBackPressed();
    assertEquals(prompt, ShadowToast.getTextOfLatestToast());
    // Waiting 2.1 seconds puts the next press outside the two-second window, so it counts as a
    // first press again and starts nothing.
    Thread.sleep(2100);
    ShadowToast.reset();
    home.onBackPressed();
    assertEquals(prompt, ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(home).getNextStartedActivity());

    // This press follows the previous one at once, inside the window, and must start the
    // home-screen intent.
    home.onBackPressed();
    Intent launcher = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_MAIN, launcher.getAction());
    assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
  }

  @Test
  public void tabBadgeShowsACountAndHidesOnEmptyOrZero() {
    ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
    // The badge is checked on the second tab, at index 1.
    TabView tab = (TabView) ((FragmentTabHost) home.findViewById(R.id.tabhost)).getTabWidget().getChildAt(1);
    TextView badge = (TextView) tab.findViewById(R.id.bv_tab);

    tab.setTabBadge("3");
    assertEquals(View.VISIBLE, badge.getVisibility());
    assertEquals("3", badge.getText().toString());
    // An empty string and "0" must both hide the badge; "5" comes first so that the "0" case
    // starts from a shown badge.
    tab.setTabBadge("");
    assertEquals(View.GONE, badge.getVisibility());
    tab.setTabBadge("5");
    tab.setTabBadge("0");
    assertEquals(View.GONE, badge.getVisibility());
  }
}
