/*
 * Covers the register screen, opened from the login screen's register button with the typed phone
 * carried over, against a local server started before each test. The SMS countdown is a static
 * setting in BaseConfig, so @Before cuts it to 2 seconds and @After puts it back to 60. The tests
 * walk through these paths: the full path of code, registration and automatic login that closes
 * both screens; the order of the input alerts; the toasts for refused code and register answers;
 * and what empty or unreadable answers do to the loading dialog and the buttons.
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

import android.widget.TextView;

import com.solrara.lib.BaseConfig;
import com.solrara.lib.BaseDbHelper;
import com.solrara.lib.vo.UserVo;
import com.solrara.login.activity.ActProtocol;
import com.solrara.login.activity.ULoginActivity;
import com.solrara.login.activity.URegisterActivity;
import com.solrara.support.TestServer;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

/** Register from the login screen: SMS code, input checks, registration, automatic login. */
@RunWith(RobolectricTestRunner.class)
public class URegisterActivityTest {
  private AppServer server;
  private ULoginActivity login;

  @Before
  public void openLogin() {
    // Two seconds lets the countdown run out within one test. The value is static, which is why it
    // is reset after each test.
    BaseConfig.smsAuthCodeTime = 2;
    server = TestServer.start();
    login = Robolectric.buildActivity(ULoginActivity.class).setup().get();
  }

  @After
  public void restoreCountdown() {
    // Puts back 60 seconds for any test that runs later in the same process.
    BaseConfig.smsAuthCodeTime = 60;
  }

  /**
   * The account is typed on the login screen first, because the register screen receives what the
   * login screen puts into its intent.
   */
  private URegisterActivity openRegister(String typed) {
    type(login, R.id.txtAcc, typed);
    tap(login, R.id.btnReg);
    // Robolectric records started intents without launching them, so the recorded intent is built
    // into a real activity here.
    return Robolectric.buildActivity(URegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
  }

  @Test
  public void registerSendsCodeRegistersLogsInAndClosesBothScreens() {
    URegisterActivity reg = openRegister("13900100010");
    TextView code = reg.findViewById(R.id.codeBtn);
    // The phone typed on the login screen shows up in the register screen's phone field.
    assertEquals("13900100010", ((TextView) reg.findViewById(R.id.login_user_edit)).getText().toString());
    tap(reg, R.id.txtLink);
    // The protocol link opens ActProtocol.
    assertEquals(ActProtocol.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

    tap(reg, R.id.codeBtn);
    // The label reaches one second left, which shows that the send succeeded and the countdown is
    // running with the 2-second setting.
    TestServer.waitUntil(() -> code.getText().toString().equals("1秒后重新发送"));
    assertFalse(code.isEnabled());
    assertEquals("验证码已发送!", toast());
    type(reg, R.id.txtNickName, "小店主");
    type(reg, R.id.loginPasswordEdit, "secret1");
    // The code typed is the one the server generated for this phone.
    type(reg, R.id.codeTxt, server.lastCode("13900100010"));
    tap(reg, R.id.registerTxt);
    TestServer.waitUntil(reg::isFinishing);

    // A successful registration also finishes the login screen that opened the register screen.
    assertTrue(login.isFinishing());
    assertEquals("注册成功", toast());
    UserVo user = BaseDbHelper.getInstance().getUserVo();
    assertEquals("13900100010", user.getPhone());
    assertEquals("小店主", user.nickName);
    assertEquals(32, user.unico_token.length());
    // After the 2 seconds, the button returns to enabled with its first label, even though the
    // screen has finished.
    TestServer.waitUntil(() -> code.isEnabled() && code.getText().toString().equals("获取验证码"));
  }

  @Test
  public void inputChecksAlertInOrder() {
    URegisterActivity reg = openRegister("");
    tap(reg, R.id.codeBtn);
    assertEquals("请输入手机号", alert(reg));
    // Each row fills the phone, nickname, password, code and invitation code, then names the
    // expected alert. Each row clears the fault before it and breaks the next check. For example,
    // 12345 is five characters, one short of six; nine characters are too long while eight Chinese
    // ones pass; 123 is one digit short of a code.
    String[][] steps = {
        {"1390010", "小店主", "secret1", "1234", "", "手机号格式不正确"},
        {"13900100011", "小店主", "12345", "1234", "", "密码长度为6到12位"},
        {"13900100011", "小店主", "secret中文", "1234", "", "密码不能有中文!"},
        {"13900100011", "小 店", "secret1", "1234", "", "昵称只能包含中文、字母、数字和下划线"},
        {"13900100011", "一二三四五六七八a", "secret1", "1234", "", "昵称不能超过8个汉字或16个字符"},
        {"13900100011", "一二三四五六七八", "secret1", "123", "", "请输入正确的验证码"},
        {"13900100011", "一二三四五六七八", "secret1", "1234", "邀请码", "邀请码不能为中文!"}};
    // Same column order as each row in steps.
    int[] fields = {R.id.login_user_edit, R.id.txtNickName, R.id.loginPasswordEdit, R.id.codeTxt, R.id.invitationCodeTxt};
    for (String[] step : steps) {
      for (int i = 0; i < fields.length; i++) {
        type(reg, fields[i], step[i]);
      }
      tap(reg, R.id.registerTxt);
      assertEquals(step[5], alert(reg));
    }
    // The code button applies the same phone format check as registration.
    type(reg, R.id.login_user_edit, "1390010");
    tap(reg, R.id.codeBtn);
    assertEquals("手机号格式不正确", alert(reg));
  }

  @Test
  public void codeAndRegisterReturncodesToastAndReEnableTheirButtons() throws Exception {
    // This phone is already registered, so its code request is refused as such.
    server.addUser("13900100012", "secret1");
    // Three code requests for 13900100013, sent straight to the server, use up that phone's daily
    // limit, so the fourth, sent from the screen, is refused.
    for (int i = 0; i < 3; i++) {
      new URL(server.baseUrl() + "m=User&a=getcode&from=1&account=13900100013").openStream().close();
    }
    URegisterActivity reg = openRegister("13900100012");
    TextView code = reg.findViewById(R.id.codeBtn);
    String[][] cases = {{"13900100012", "手机号已注册,请直接登陆!"},
        {"13900100013", "今日验证码已发送超过3次,已超过当日发送最大数量,请明天重试!"}, {null, "服务繁忙"}};
    for (String[] c : cases) {
      // With returncode 5, the toast shows the answer's msg.
      if (c[0] == null) {
        Screens.answerAll("{\"returncode\":\"5\",\"msg\":\"服务繁忙\"}");
      } else {
        type(reg, R.id.login_user_edit, c[0]);
      }
      tap(reg, R.id.codeBtn);
      // The button coming back on shows that the countdown never started for a refused send.
      TestServer.waitUntil(code::isEnabled);
      assertEquals(c[1], toast());
    }

    // Start is called again before registering. 0000 is not a code the server sent, because no
    // code was asked for 13900100014.
    TestServer.start();
    ShadowToast.reset();
    type(reg, R.id.login_user_edit, "13900100014");
    type(reg, R.id.txtNickName, "小店主");
    type(reg, R.id.loginPasswordEdit, "secret1");
    type(reg, R.id.codeTxt, "0000");
    tap(reg, R.id.registerTxt);
    TestServer.waitUntil(reg.findViewById(R.id.registerTxt)::isEnabled);
    assertEquals("验证码错误", toast());
    assertFalse(reg.isFinishing());
  }

  @Test
  public void emptyOrUnreadableAnswersCloseTheDialogAndGiveTheButtonsBack() throws Exception {
    URegisterActivity reg = openRegister("13900100015");
    TextView code = reg.findViewById(R.id.codeBtn);
    // Neither answer carries a msg, so both fall back to the same toast. With a msg, the earlier
    // test shows that the msg is used instead.
    for (String answer : new String[] {"{}", "{\"returncode\":\"5\"}"}) {
      Screens.answerAll(answer);
      ShadowToast.reset();
      tap(reg, R.id.codeBtn);
      TestServer.waitUntil(code::isEnabled);
      // Both the loading dialog and the button are released, so the user can try again.
      assertFalse(ShadowDialog.getLatestDialog().isShowing());
      assertEquals("验证码发送失败!", toast());
    }

    type(reg, R.id.txtNickName, "小店主");
    type(reg, R.id.loginPasswordEdit, "secret1");
    type(reg, R.id.codeTxt, "1234");
    // An empty answer to the register request gives the register fallback toast.
    Screens.answerAll("{}");
    tap(reg, R.id.registerTxt);
    TestServer.waitUntil(reg.findViewById(R.id.registerTxt)::isEnabled);
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertEquals("注册失败!", toast());
    // registered, but the sign-in answer has no user in it
    Screens.answerAll("{\"returncode\":\"0\"}");
    tap(reg, R.id.registerTxt);
    // This waits on the dialog closing rather than on the button.
    TestServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    assertEquals("解析数据失败，请重试!", toast());
    // A parse failure after registration leaves the screen open.
    assertFalse(reg.isFinishing());
    TestServer.start();
  }
}
