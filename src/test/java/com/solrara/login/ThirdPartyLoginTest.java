/*
 * Checks third-party login from ULoginActivity for WeChat and QQ. ShareSDK.setClientAccount sets
 * the profile each platform hands back, or none, and is reset before every test. A tap on a
 * platform icon leads to a server call, after which the activity stores a UserVo and finishes with
 * result code 1005. The failure paths check the toasts and that both icons are enabled again.
 */
package com.solrara.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.solrara.lib.BaseDbHelper;
import com.solrara.lib.vo.UserVo;
import com.solrara.login.activity.ULoginActivity;
import com.solrara.support.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** WeChat / QQ login through the ShareSDK stand-in and LoginWithRegisterExternal. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

  private ULoginActivity login;

  @Before
  public void setUp() {
    TestServer.start();
    // Both accounts are reset so one test's profile cannot carry into another; with no account, a
    // tap leads to a failed login.
    ShareSDK.setClientAccount("Wechat", null);
    ShareSDK.setClientAccount("QQ", null);
    login = Robolectric.buildActivity(ULoginActivity.class).setup().get();
  }

  private static HashMap<String, Object> account(String... pairs) {
    // Builds a map from alternating key and value arguments; an odd number of arguments throws
    // ArrayIndexOutOfBoundsException.
    HashMap<String, Object> map = new HashMap<>();
    for (int i = 0; i < pairs.length; i += 2) {
      map.put(pairs[i], pairs[i + 1]);
    }
    return map;
  }

  private UserVo loginWith(int icon) {
    login.findViewById(icon).performClick();
    // Success is detected by the activity finishing, after which the stored UserVo is read.
    TestServer.waitUntil(() -> login.isFinishing());
    return (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class, UserVo.class);
  }

  @Test
  public void wechatLoginStoresTheServersAccountAndCloses() {
    ShareSDK.setClientAccount("Wechat", account("userId", "wx-open", "userName", "微信小王",
        "userIcon", "http://img.test/wx.png", "unionid", "union-tp-01"));

    UserVo user = loginWith(R.id.image_weixin);

    assertTrue(user.isOtherLogin);
    assertEquals("微信小王", user.nickName);
    assertEquals("http://img.test/wx.png", user.head_img);
    assertFalse(user.id.isEmpty());
    assertFalse(user.unico_token.isEmpty());
    // 1005 is the same result code the password login sets on success.
    assertEquals(1005, shadowOf(login).getResultCode());
  }

  @Test
  public void qqLoginSendsEnlargedIconAndFindsTheSameAccountAgain() {
    ShareSDK.setClientAccount("QQ", account("userId", "qq-tp-02", "userName", "QQ小李",
        "userIcon", "http://q.test/40/a/40"));

    UserVo first = loginWith(R.id.image_qq);
    // Both 40 segments of the QQ icon URL are rewritten to 160.
    assertEquals("http://q.test/160/a/160", first.head_img);

    login = Robolectric.buildActivity(ULoginActivity.class).setup().get();
    UserVo again = loginWith(R.id.image_qq);
    // A second login with the same QQ id on a fresh activity gets the same account id, so the
    // server finds the existing account instead of creating another.
    assertEquals(first.id, again.id);
  }

  @Test
  public void errorCancelAndAnEmptyAnswerToastAndReEnableTheIcons() throws Exception {
    View weixin = login.findViewById(R.id.image_weixin);
    View qq = login.findViewById(R.id.image_qq);

    weixin.performClick();
    // The icons are disabled while a login is in progress.
    assertFalse(weixin.isEnabled());
    shadowOf(Looper.getMainLooper()).idle();
    // With no WeChat account set, the attempt fails and the failure toast appears once the looper
    // runs.
    assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    assertTrue(weixin.isEnabled() && qq.isEnabled());

    // An empty profile map is handled as a cancelled login.
    ShareSDK.setClientAccount("QQ", new HashMap<String, Object>());
    qq.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("已取消登录", ShadowToast.getTextOfLatestToast());
    assertTrue(weixin.isEnabled() && qq.isEnabled());

    // the server answers with no account in its list
    ShareSDK.setClientAccount("Wechat", account("userId", "wx-open", "userName", "微信小王", "unionid", "union-tp-03"));
    // The server reports success but returns an empty results list. The activity handles this as a
    // failure and does not finish.
    Screens.answerAll("{\"isSuccess\":true,\"results\":[]}");
    weixin.performClick();
    TestServer.waitUntil(weixin::isEnabled);
    assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    assertTrue(qq.isEnabled());
    assertFalse(login.isFinishing());
    // Restarts the test server so later calls are not answered by the fixed reply.
    TestServer.start();
  }
}
