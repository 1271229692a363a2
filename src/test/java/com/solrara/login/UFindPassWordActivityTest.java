/*
 * Walks the find-password flow from ULoginActivity. The account typed on the login screen is
 * carried into UFindPassWordActivity. Requesting a code and submitting it makes the server send a
 * new password, which the test reads with lastCode and uses to log in. The other test checks the
 * toasts for an unknown account, a wrong code and an empty server answer, and that the screen
 * stays open each time.
 */
package com.solrara.login;

import static com.solrara.login.Screens.tap;
import static com.solrara.login.Screens.toast;
import static com.solrara.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solrara.lib.BaseConfig;
import com.solrara.login.activity.UFindPassWordActivity;
import com.solrara.login.activity.ULoginActivity;
import com.solrara.support.TestServer;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Find password from the login screen: SMS code, submit, the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class UFindPassWordActivityTest {
  private AppServer server;
  private ULoginActivity login;

  @Before
  public void openLogin() {
    // A one-unit SMS countdown lets the code button become usable again quickly.
    BaseConfig.smsAuthCodeTime = 1;
    server = TestServer.start();
    login = Robolectric.buildActivity(ULoginActivity.class).setup().get();
  }

  @After
  public void restoreCountdown() {
    // smsAuthCodeTime is static, so it is set back to 60 for other tests.
    BaseConfig.smsAuthCodeTime = 60;
  }

  private UFindPassWordActivity openFind(String typed) {
    type(login, R.id.txtAcc, typed);
    tap(login, R.id.btnFindPassword);
    // The find screen is built from the intent the login screen started, which carries the typed
    // account.
    return Robolectric.buildActivity(UFindPassWordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
  }

  @Test
  public void findPasswordSendsNewPasswordThenOpensLoginAndCloses() {
    server.addUser("13900100030", "old123");
    UFindPassWordActivity find = openFind("13900100030");
    assertEquals("13900100030", ((TextView) find.findViewById(R.id.login_user_edit)).getText().toString());
    tap(find, R.id.codeBtn);
    // The code request is asynchronous; waiting for the toast makes sure the server has issued a
    // code before lastCode is read.
    TestServer.waitUntil(() -> "验证码已发送!".equals(toast()));
    String code = server.lastCode("13900100030");
    type(find, R.id.codeTxt, code);
    tap(find, R.id.registerTxt);
    TestServer.waitUntil(find::isFinishing);
    assertEquals("短信已发送,请注意查收!", toast());

    Intent next = shadowOf(find).getNextStartedActivity();
    assertEquals(ULoginActivity.class.getName(), next.getComponent().getClassName());
    ULoginActivity again = Robolectric.buildActivity(ULoginActivity.class, next).setup().get();
    type(again, R.id.txtAcc, "13900100030");
    // After the submit, the server's latest message to the account holds the new password, and the
    // login screen accepts it.
    type(again, R.id.txtPwd, server.lastCode("13900100030"));
    tap(again, R.id.btnLogin);
    TestServer.waitUntil(again::isFinishing);
    assertEquals(1005, shadowOf(again).getResultCode());
  }

  @Test
  public void unknownAccountWrongCodeAndEmptyAnswerToastAndKeepTheScreen() throws Exception {
    UFindPassWordActivity find = openFind("13900100031");
    tap(find, R.id.codeBtn);
    // The code button being enabled again marks the request as finished.
    TestServer.waitUntil(find.findViewById(R.id.codeBtn)::isEnabled);
    assertEquals("账号不存在", toast());

    server.addUser("13900100032", "old123");
    type(find, R.id.login_user_edit, "13900100032");
    type(find, R.id.codeTxt, "0000");
    tap(find, R.id.registerTxt);
    TestServer.waitUntil(find.findViewById(R.id.registerTxt)::isEnabled);
    assertEquals("验证码错误", toast());
    assertFalse(find.isFinishing());

    // An empty JSON object counts as a failed send: the progress dialog is closed and the failure
    // toast is shown.
    Screens.answerAll("{}");
    tap(find, R.id.codeBtn);
    TestServer.waitUntil(find.findViewById(R.id.codeBtn)::isEnabled);
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertEquals("验证码发送失败!", toast());
    // Restarts the test server so later tests are not answered by the fixed reply.
    TestServer.start();
  }
}
