/*
 * Drives the password login screen under Robolectric against a local server started before each
 * test. Each test types and taps through the Screens helpers, then waits on the screen's own
 * state, such as finishing or the button being enabled again, before it asserts. The success test
 * checks the stored user, the token length, the cart count, the result code, and the refresh event
 * that EventBus hands to this class's onEvent once it is registered. The other tests check the
 * order of the input alerts, the toast chosen for each failing returncode, the loading dialog
 * across pause and resume, and what MBAsyncHttpResponseHandler passes to its listener.
 */
package com.solrara.login;

import static com.solrara.login.Screens.alert;
import static com.solrara.login.Screens.tap;
import static com.solrara.login.Screens.toast;
import static com.solrara.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.solrara.lib.BaseConfig;
import com.solrara.lib.BaseDbHelper;
import com.solrara.lib.event.MineTabRefreshEvent;
import com.solrara.lib.handler.MBAsyncHttpResponseHandler;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.vo.UserVo;
import com.solrara.login.activity.ULoginActivity;
import com.solrara.support.TestServer;

import de.greenrobot.event.EventBus;

import localserver.AppServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Password login and the returncode pass-through of MBAsyncHttpResponseHandler it rests on. */
@RunWith(RobolectricTestRunner.class)
public class ULoginActivityTest {
  /**
   * Collects events delivered to this test object; only the success test registers it, so the list
   * stays empty in the other tests.
   */
  private final List<Object> seen = new ArrayList<>();
  private AppServer server;
  private ULoginActivity login;

  /**
   * EventBus of this package finds handlers by the method name onEvent and its parameter type, so
   * this method must stay public and keep this name.
   */
  public void onEvent(MineTabRefreshEvent event) {
    seen.add(event);
  }

  @Before
  public void openLogin() {
    server = TestServer.start();
    login = Robolectric.buildActivity(ULoginActivity.class).setup().get();
  }

  @Test
  public void passwordLoginStoresUserTokenAndCartThenClosesWith1005() {
    server.addUser("13900100001", "secret1");
    // Set to -1 first, so the later check for 0 can pass only if the login path wrote the cart
    // count itself.
    BaseConfig.SHOPPING_CART_NUM = -1;
    // Registered before the tap, so the refresh event posted during login is caught.
    EventBus.getDefault().register(this);
    type(login, R.id.txtAcc, "13900100001");
    type(login, R.id.txtPwd, "secret1");
    tap(login, R.id.btnLogin);
    // Finishing is the last step of a successful login, so waiting on it replaces any fixed delay
    // before the assertions.
    TestServer.waitUntil(login::isFinishing);

    assertEquals(1005, shadowOf(login).getResultCode());
    assertEquals("登录成功", toast());
    UserVo user = BaseDbHelper.getInstance().getUserVo();
    assertEquals("13900100001", user.getPhone());
    assertEquals("用户0001", user.nickName);
    // Only the length is checked, because the token's value comes from the server.
    assertEquals(32, user.unico_token.length());
    assertFalse(user.isOtherLogin);
    assertEquals(0, BaseConfig.SHOPPING_CART_NUM);
    assertTrue(seen.get(0) instanceof MineTabRefreshEvent);
  }

  @Test
  public void inputChecksAlertInOrderBeforeAnyRequest() {
    // With both fields empty, the phone check is the one that fires.
    tap(login, R.id.btnLogin);
    assertEquals("请输入手机号", alert(login));
    // Seven digits fail the account format check.
    type(login, R.id.txtAcc, "1390010");
    tap(login, R.id.btnLogin);
    assertEquals("账号格式不正确", alert(login));
    // An email address passes the account check, so the third tap reports the empty password
    // instead.
    type(login, R.id.txtAcc, "shop@example.com");
    tap(login, R.id.btnLogin);
    assertEquals("请输入密码", alert(login));
    // Still enabled because none of the three taps sent a request.
    assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
  }

  @Test
  public void failedReturncodesToastAndKeepTheScreenOpen() throws Exception {
    type(login, R.id.txtAcc, "13900100002");
    type(login, R.id.txtPwd, "nope");
    // Each pair is a returncode answer and the toast it must bring. Null sets no answer, so the
    // server itself is asked with an account that was never added; the empty string and null give
    // the same toast.
    String[][] cases = {{null, "账号或密码错误!"}, {"", "账号或密码错误!"}, {"9999", "系统错误!"}, {"7", "登录失败"}};
    View button = login.findViewById(R.id.btnLogin);
    for (String[] c : cases) {
      if (c[0] != null) {
        Screens.answerAll("{\"returncode\":\"" + c[0] + "\"}");
      }
      // Cleared so that toast() reports this tap's toast and not the previous case's.
      ShadowToast.reset();
      tap(login, R.id.btnLogin);
      // The button comes back on when the request ends, so this waits for the answer.
      TestServer.waitUntil(button::isEnabled);
      assertEquals(c[1], toast());
    }
    assertFalse(login.isFinishing());
    // Start is called again after the fixed answers, as the register tests also do at their ends.
    TestServer.start();
  }

  @Test
  public void aCloseAskedForWhilePausedLeavesNoLoadingDialogOnResume() {
    // A controller is kept, not just the activity, so the test can pause and resume it.
    ActivityController<ULoginActivity> c = Robolectric.buildActivity(ULoginActivity.class).setup();
    c.get().showLoadingDialog("登录中");
    // Paused before the close request, so the close lands while the screen is not in front.
    c.pause();
    // as an answer that comes while another screen is on top does
    c.get().closeLoadingDialog();
    c.resume();
    assertFalse(c.get().dialogIsShow());
  }

  @Test
  public void returncodeAnswerReachesTheListenerAsItsWholeText() throws Exception {
    List<String> got = new ArrayList<>();
    // Records either the success value, or the error code joined to the message, so one list shows
    // which path each answer took.
    MBAsyncHttpResponseHandler<String> handler = new MBAsyncHttpResponseHandler<>(new OnJsonResultListener<String>() {
      @Override
      public void onSuccess(String vo, JSONObject response) {
        got.add(vo);
      }

      @Override
      public void onFailure(int errorCode, String msg) {
        got.add(errorCode + msg);
      }
    }, String.class);
    // With String as the type, the listener receives the whole answer's text, not its info object.
    JSONObject answer = new JSONObject("{\"returncode\":\"0\",\"info\":{\"mobile\":\"1\"},\"token\":\"t\"}");
    handler.onSuccess(200, null, answer);
    // A returncode of 0 carrying status -103 goes to onFailure. The message must be empty, since
    // the list holds just "-103".
    handler.onSuccess(200, null, new JSONObject("{\"returncode\":\"0\",\"status\":-103}"));
    assertEquals(List.of(answer.toString(), "-103"), got);
  }
}
