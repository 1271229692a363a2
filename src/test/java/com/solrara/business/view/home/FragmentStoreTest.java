/*
 * Tests the screen ActHome opens on. With no stored user, a refresh event raises no subscriber
 * exception and tapping the head starts the login screen. A short pull leaves the refresh header
 * collapsed, while a long one shows the refreshing text until it resets, and two rows must be a
 * third of the screen width tall. With a stored user, the round head points at the test server's
 * image and a tap starts nothing. pull synthesizes the drag gesture, and Failures collects the
 * bus's SubscriberExceptionEvents.
 */
package com.solrara.business.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrara.business.R;
import com.solrara.business.view.ActHome;
import com.solrara.lib.event.MineTabRefreshEvent;
import com.solrara.lib.list.XScrollView;
import com.solrara.lib.proxy.UserProxy;
import com.solrara.lib.vo.UserVo;
import com.solrara.lib.widget.CircleUserHeadView;
import com.solrara.login.activity.ULoginActivity;
import com.solrara.support.TestServer;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The 店铺 tab's head image, login from it, pull to refresh and its content rows. Native
 * graphics decode the head image as a device would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentStoreTest {

  /**
   * The head is taken as the last child of relati_layout in the title bar, so the cast depends on
   * it staying last there.
   */
  private static CircleUserHeadView head(ActHome home) {
    ViewGroup bar = (ViewGroup) home.findViewById(R.id.title_bar).findViewById(R.id.relati_layout);
    return (CircleUserHeadView) bar.getChildAt(bar.getChildCount() - 1);
  }

  /** Drags the scroll view down by dy pixels and lets go. */
  static void pull(View view, float dy) {
    // All four events share the down time t and step their event time by 10 ms. The pointer stays
    // at x 50 and moves down from y 100 in two halves, so dy 60 gives y values of 100, 130 and
    // 160.
    long t = SystemClock.uptimeMillis();
    float[] ys = {100, 100 + dy / 2, 100 + dy};
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, ys[1], 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, ys[2], 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, ys[2], 0));
  }

  /**
   * EventBus delivers a SubscriberExceptionEvent to onEvent when a subscriber throws while
   * handling a posted event, and this class keeps each one.
   */
  public static class Failures {
    final List<SubscriberExceptionEvent> got = new ArrayList<>();

    public void onEvent(SubscriberExceptionEvent event) {
      got.add(event);
    }
  }

  @Test
  public void loggedOutHeadOpensLoginLongPullRefreshesAndRowsAreAThirdOfTheWidth() {
    ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // a tab refresh with no stored user, as after logout, fails in no subscriber
    Failures failures = new Failures();
    // Registered only around this one post, so exceptions from any other event are not counted.
    EventBus.getDefault().register(failures);
    EventBus.getDefault().post(new MineTabRefreshEvent("tab_collocation_published"));
    EventBus.getDefault().unregister(failures);
    assertTrue(failures.got.isEmpty());

    // No user was saved in this test, so the head's tap must start the login screen.
    head(home).performClick();
    assertEquals(ULoginActivity.class.getName(),
        shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    XScrollView scroll = (XScrollView) home.findViewById(R.id.scrollView);
    // The pull header is the first child of the scroll view's single child.
    TextView header = (TextView) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
    // A 60-pixel drag stays short of a refresh: after half a second the header keeps its idle text
    // and zero height.
    pull(scroll, 60);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals("下拉刷新", header.getText().toString());
    assertEquals(0, header.getHeight());
    // A 400-pixel drag starts a refresh, which is checked after 500 ms. Another 2000 ms of looper
    // time lets the refresh end and the header collapse again.
    pull(scroll, 400);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals("正在刷新", header.getText().toString());
    assertTrue(header.getHeight() > 0);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    assertEquals("下拉刷新", header.getText().toString());
    assertEquals(0, header.getHeight());

    // Integer division, so a 480-pixel wide screen expects both rows to be 160 tall.
    int third = home.getResources().getDisplayMetrics().widthPixels / 3;
    assertEquals(third, home.findViewById(R.id.one_layout).getHeight());
    assertEquals(third, home.findViewById(R.id.two_layout).getHeight());
  }

  @Test
  public void storedUsersHeadIsShownAndTappingItOpensNothing() {
    TestServer.start();
    UserVo user = new UserVo();
    user.openid = "u-store";
    user.login_account = "13900300001";
    // Only the openid, account and photo are set, and the user is stored before the activity is
    // built.
    user.photo_path = TestServer.headImage();
    UserProxy.saveUserVo(user);
    ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();

    // The head's hierarchy must be rounded as a circle.
    assertTrue(head(home).getHierarchy().getRoundingParams().getRoundAsCircle());
    assertTrue(String.valueOf(head(home).getController()).contains(user.photo_path));
    TestServer.waitUntil(() -> head(home).getHierarchy().hasImage());
    head(home).performClick();
    // With a stored user the tap starts nothing, so the next started intent is null.
    assertNull(shadowOf(home).getNextStartedActivity());
  }
}
