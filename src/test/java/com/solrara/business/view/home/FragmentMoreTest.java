/*
 * Stores a user through UserProxy, opens ActHome's fourth tab and checks the name, phone and head
 * image bound from that user. It also checks that the top bar's right text starts the settings
 * screen and that user_setting starts the profile screen. After the changed user is saved, a
 * posted MineTabRefreshEvent must rebind all three values. TestServer supplies the head image URL
 * and is polled until the image is in the hierarchy.
 */
package com.solrara.business.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solrara.business.R;
import com.solrara.business.view.ActHome;
import com.solrara.lib.customlayout.FragmentTabHost;
import com.solrara.lib.event.MineTabRefreshEvent;
import com.solrara.lib.proxy.UserProxy;
import com.solrara.lib.vo.UserVo;
import com.solrara.lib.widget.CircleUserHeadView;
import com.solrara.login.activity.SystemSettingsActivity;
import com.solrara.login.activity.user.UserSettingActivity;
import com.solrara.support.TestServer;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The 更多 tab's bound user, its two links and the refresh event. Native graphics decode the
 * head image as a device would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentMoreTest {

  @Test
  public void showsStoredUserOpensSettingsAndProfileAndReloadsUserOnRefreshEvent() {
    // The server is started before its image URL is taken, and the user is saved before the
    // activity is built, so it is already stored when the tab binds.
    TestServer.start();
    UserVo user = new UserVo();
    user.openid = "u-more";
    user.login_account = "13900300002";
    user.mobile = "13900300002";
    user.nick_name = "小店";
    user.photo_path = TestServer.headImage();
    UserProxy.saveUserVo(user);
    ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
    TabWidget tabs = ((FragmentTabHost) home.findViewById(R.id.tabhost)).getTabWidget();
    tabs.getChildAt(3).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("小店", ((TextView) home.findViewById(R.id.userName)).getText().toString());
    assertEquals("13900300002", ((TextView) home.findViewById(R.id.userPhone)).getText().toString());
    CircleUserHeadView head = (CircleUserHeadView) home.findViewById(R.id.head_view);
    // The controller's string form must contain the URL, which shows the head view was pointed at
    // it before any image has loaded.
    assertTrue(String.valueOf(head.getController()).contains(user.photo_path));
    // Blocks until the hierarchy reports an image, meaning the download from the test server and
    // the native decode have finished.
    TestServer.waitUntil(() -> head.getHierarchy().hasImage());

    TextView setting = (TextView) home.findViewById(R.id.top_bar).findViewById(R.id.rightText);
    assertEquals("设置", setting.getText().toString());
    // getNextStartedActivity also removes the intent it returns, so the second check sees only the
    // profile screen's start.
    setting.performClick();
    assertEquals(SystemSettingsActivity.class.getName(),
        shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    home.findViewById(R.id.user_setting).performClick();
    assertEquals(UserSettingActivity.class.getName(),
        shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    // The same object is changed and saved again. The new file URL is only compared with the
    // controller's description, so nothing has to exist at that path.
    user.photo_path = "file:///heads/more2.png";
    user.nick_name = "新店";
    user.mobile = "13900300022";
    UserProxy.saveUserVo(user);
    // Posted on the default bus. The idle then runs any work queued to the main thread before the
    // rebinding is checked.
    EventBus.getDefault().post(new MineTabRefreshEvent());
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(String.valueOf(head.getController()).contains(user.photo_path));
    assertEquals("新店", ((TextView) home.findViewById(R.id.userName)).getText().toString());
    assertEquals("13900300022", ((TextView) home.findViewById(R.id.userPhone)).getText().toString());
  }
}
