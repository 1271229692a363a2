/*
 * Checks the guide overlay that an activity adds on top of its window's decor view. setGuideResId
 * adds one child, a tap on that child removes it, and a second activity given the same name adds
 * nothing while a new name adds an overlay again. The record of names already shown therefore
 * outlives the first activity.
 */
package com.solrara.lib.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.solrara.lib.R;
import com.solrara.login.activity.ActAbout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide overlay shows once per name and goes on a tap. */
@RunWith(RobolectricTestRunner.class)
public class GuideManagerTest {

  @Test
  public void guideShowsOnceAndGoesOnTap() {
    ActAbout first = Robolectric.buildActivity(ActAbout.class).setup().get();
    ViewGroup decor = (ViewGroup) first.getWindow().getDecorView();
    int before = decor.getChildCount();
    first.setGuideResId(R.layout.title_bar_layout, "about");
    // The looper is idled so that any posted work adding the overlay has run before the children
    // are counted.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(before + 1, decor.getChildCount());

    // The overlay is the first child after the ones counted before, so index before picks it.
    decor.getChildAt(before).performClick();
    assertEquals(before, decor.getChildCount());

    ActAbout second = Robolectric.buildActivity(ActAbout.class).setup().get();
    ViewGroup decor2 = (ViewGroup) second.getWindow().getDecorView();
    second.setGuideResId(R.layout.title_bar_layout, "about");
    assertEquals(before, decor2.getChildCount());
    second.setGuideResId(R.layout.title_bar_layout, "other");
    assertEquals(before + 1, decor2.getChildCount());
  }
}
