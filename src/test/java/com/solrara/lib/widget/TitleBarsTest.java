/*
 * Drives the two title bar widgets inside Robolectric activities. TopTitleBarView is taken from
 * ActAbout's layout and checked for its theme line, two action buttons, a count badge, and an
 * action text that hides a button. Its animation reports values to the listener only once rotation
 * is turned on. TitleBarLayout is built from an attribute set and checked for its title, an added
 * left view, the right text, and the back image that finishes the activity.
 */
package com.solrara.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrara.lib.R;
import com.solrara.login.activity.ActAbout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The two title bars. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarsTest {

  @Test
  public void topTitleBarThemeButtonsBadgesActionTextAndRotation() {
    ActAbout activity = Robolectric.buildActivity(ActAbout.class).setup().get();
    TopTitleBarView bar = (TopTitleBarView) activity.findViewById(R.id.toptitlebarview);
    View line = bar.findViewById(R.id.lineV);
    // The transparent theme hides the divider line, and the light theme shows it again.
    bar.setTheme(TopTitleBarView.THEME_TRANSPARENT);
    assertEquals(View.GONE, line.getVisibility());
    bar.setTheme(TopTitleBarView.THEME_LIGHT);
    assertEquals(View.VISIBLE, line.getVisibility());

    View share = bar.findViewById(R.id.actionBtn1);
    View btn2 = bar.findViewById(R.id.actionBtn2);
    // Both action buttons start hidden and become visible once given an icon and a listener.
    assertEquals(View.GONE, share.getVisibility());
    assertEquals(View.GONE, btn2.getVisibility());
    List<View> clicks = new ArrayList<>();
    bar.setActionBtn1(R.drawable.icon_share, clicks::add);
    bar.setActionBtn2(R.drawable.icon_share, clicks::add);
    assertEquals(View.VISIBLE, share.getVisibility());
    assertEquals(View.VISIBLE, btn2.getVisibility());
    share.performClick();
    btn2.performClick();
    // Each button passes itself to its listener, so the list records which buttons were tapped and
    // in what order.
    assertEquals(List.of(share, btn2), clicks);
    clicks.clear();

    bar.setActionBtn1Num(3);
    // The badge is found as the last child of the button's parent; see badgeOf.
    BadgeView2 badge = badgeOf(share);
    assertEquals("3", badge.getText().toString());
    assertEquals(View.VISIBLE, badge.getVisibility());
    // A count of zero hides the same badge that setActionBtn1Num showed.
    bar.updateCartNum(0);
    assertEquals(View.GONE, badge.getVisibility());

    bar.setActionTxt("完成", clicks::add);
    TextView action = (TextView) bar.findViewById(R.id.actionTxt);
    // Setting an action text hides action button 1.
    assertEquals(View.GONE, share.getVisibility());
    action.performClick();
    assertEquals(1, clicks.size());
    // An empty text with no listener hides the action text.
    bar.setActionTxt("", null);
    assertEquals(View.GONE, action.getVisibility());

    List<Float> times = new ArrayList<>();
    bar.setListener(times::add);
    // Without rotation enabled, a second of looper time reports nothing to the listener.
    bar.startAnimation();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(times.isEmpty());
    bar.setIsRotateAnimation(true);
    bar.startAnimation();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // With rotation on, the last value reported within a second is 1.
    assertEquals(1f, times.get(times.size() - 1), 0f);
  }

  /**
   * Assumes the badge was added as the last child of the target's parent. Otherwise the cast
   * throws ClassCastException.
   */
  private static BadgeView2 badgeOf(View target) {
    ViewGroup frame = (ViewGroup) target.getParent();
    return (BadgeView2) frame.getChildAt(frame.getChildCount() - 1);
  }

  @Test
  public void titleBarLayoutTitleBackLeftViewAndRightText() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // titleText and isShowBack come from the attribute set, just as they would from XML.
    TitleBarLayout bar = new TitleBarLayout(activity, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.titleText, "店铺").addAttribute(R.attr.isShowBack, "true").build());
    activity.setContentView(bar);
    TextView title = (TextView) bar.findViewById(R.id.titleNameTxt);
    assertEquals("店铺", title.getText().toString());
    // An empty string leaves the earlier title in place.
    bar.setTitleTxt("");
    assertEquals("店铺", title.getText().toString());

    View left = new View(activity);
    bar.addLeftView(left);
    // An added left view is placed inside the relati_layout container.
    assertEquals(bar.findViewById(R.id.relati_layout), left.getParent());

    List<View> clicks = new ArrayList<>();
    bar.setRightTextViewOnClickListener("设置", clicks::add);
    TextView right = (TextView) bar.findViewById(R.id.rightText);
    // Setting the right text keeps the right image hidden.
    assertEquals(View.GONE, bar.findViewById(R.id.right_image).getVisibility());
    right.performClick();
    assertEquals("设置", right.getText().toString());
    assertEquals(1, clicks.size());

    bar.findViewById(R.id.left_image).performClick();
    // The back image finishes the hosting activity.
    assertTrue(activity.isFinishing());
  }
}
