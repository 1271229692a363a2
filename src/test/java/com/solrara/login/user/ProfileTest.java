/*
 * Exercises the profile screen end to end. Most tests log a user in through the real login screen,
 * change one field through its row, dialog or edit screen, then check the toast, the locally
 * stored user, and the account as the server returns it on a fresh login check. Helpers find and
 * tap views by label or type, build whichever activity a tap started, and fake the album and crop
 * results for head uploads. EventBus events land in events, which is registered in setUp and
 * emptied after each login. The last tests check the edit screens' refusals, the password change
 * with logout, and the logout on a token the server does not know.
 */
package com.solrara.login.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrara.business.databinding.HomeMoreLayoutBinding;
import com.solrara.business.view.ActHome;
import com.solrara.lib.BaseConfig;
import com.solrara.lib.BaseDbHelper;
import com.solrara.lib.customlayout.FragmentTabHost;
import com.solrara.lib.dialog.LoadingDialog;
import com.solrara.lib.event.BaseEvent;
import com.solrara.lib.event.LoginOutEvent;
import com.solrara.lib.event.MineTabRefreshEvent;
import com.solrara.lib.event.UploadToQiniuEvent;
import com.solrara.lib.manager.AddressManager;
import com.solrara.lib.proxy.UserProxy;
import com.solrara.lib.utils.BaseErrorCode;
import com.solrara.lib.vo.SettingVo;
import com.solrara.lib.vo.UserVo;
import com.solrara.lib.widget.DatePickerView;
import com.solrara.lib.widget.pickerview.LoopView;
import com.solrara.login.R;
import com.solrara.login.activity.UFindPassWordActivity;
import com.solrara.login.activity.ULoginActivity;
import com.solrara.login.activity.user.ActMobilePhone;
import com.solrara.login.activity.user.ActNicknameModify;
import com.solrara.login.activity.user.ActUserRealName;
import com.solrara.login.activity.user.ChangPassWordActivity;
import com.solrara.login.activity.user.UserSettingActivity;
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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The profile screen and the screens and dialogs it opens, against the server
 * stand-in; then the edit screens' input checks and BaseErrorCode's -101 logout. Conscrypt is off
 * so that the storage SDK's okhttp can build its client on this JVM (see the pom's add-opens).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfileTest {
  /**
   * Every user is added with this password, so onServer can log in as them again.
   */
  private static final String PWD = "pass123";
  private AppServer server;
  private final Events events = new Events();

  /**
   * Its handler takes BaseEvent, so every subclass posted on the bus is collected, including the
   * refresh and logout events.
   */
  public static class Events {
    public final List<BaseEvent> got = new ArrayList<>();

    public void onEvent(BaseEvent e) {
      got.add(e);
    }
  }

  @Before
  public void setUp() {
    server = TestServer.start();
    // AddressManager is a singleton that would keep provinces loaded in an earlier test. The
    // address test waits for this list to fill to 3 from the server.
    AddressManager.getInstance().getProvinceList().clear();
    EventBus.getDefault().register(events);
  }

  /** Logs in through the login screen, as a user would. */
  private UserVo login(String phone) {
    // The account is added on the server first, so the login that follows succeeds.
    server.addUser(phone, PWD);
    ULoginActivity a = Robolectric.buildActivity(ULoginActivity.class).setup().get();
    ((EditText) a.findViewById(R.id.txtAcc)).setText(phone);
    ((EditText) a.findViewById(R.id.txtPwd)).setText(PWD);
    a.findViewById(R.id.btnLogin).performClick();
    TestServer.waitUntil(a::isFinishing);
    // Cleared so the login's own refresh event cannot make refreshed() true for the edit under
    // test.
    events.got.clear();
    return stored();
  }

  private static UserVo stored() {
    // Returns null once the user has been deleted, which the logout tests rely on.
    return (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class, UserVo.class);
  }

  private static ActivityController<UserSettingActivity> open() {
    return Robolectric.buildActivity(UserSettingActivity.class).setup();
  }

  /** The account as the server keeps it. */
  private static JSONObject onServer(String phone, String pwd) throws Exception {
    // Logs in again over plain HTTP and returns the answer's info object, the server's copy of the
    // account. It also proves that a new password works.
    URL url = new URL(BaseConfig.BASE_URL + "m=User&a=logincheck&login_account=" + phone + "&password=" + pwd);
    try (InputStream in = url.openStream()) {
      return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("info");
    }
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /**
   * Uses the toast's plain text when there is one, and otherwise reads toast_text from the toast's
   * custom view. Returns null when no toast has been shown since the last reset.
   */
  private static String toast() {
    Toast t = ShadowToast.getLatestToast();
    return t == null ? null : ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast()
        : text(t.getView(), R.id.toast_text);
  }

  /** Taps the view showing the text in the tree. */
  private static boolean tap(View v, String label) {
    // Searches depth first and clicks the first TextView whose text equals the label exactly,
    // returning whether one was found.
    if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
      v.performClick();
      return true;
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        if (tap(((ViewGroup) v).getChildAt(i), label)) {
          return true;
        }
      }
    }
    return false;
  }

  private static void tapInDialog(String label) {
    // Fails the test when no view with that label is in the newest dialog.
    assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
  }

  private static <T extends View> T find(View v, Class<T> type) {
    // The root itself counts, and the first match depth first wins; null when there is none.
    if (type.isInstance(v)) {
      return type.cast(v);
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      T found = find(((ViewGroup) v).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Taps the row of the profile screen and saves the value on the edit screen it opens. */
  private static Activity edit(Activity profile, int row, int field, String value) throws Exception {
    profile.findViewById(row).performClick();
    Intent next = shadowOf(profile).getNextStartedActivity();
    // Built from the started intent, so its extras, such as the current phone, reach the edit
    // screen. The caller waits for the screen to finish.
    Activity e = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    ((EditText) e.findViewById(field)).setText(value);
    e.findViewById(R.id.actionTxt).performClick();
    return e;
  }

  private boolean refreshed() {
    // True if any refresh event arrived since the last login cleared the list.
    return events.got.stream().anyMatch(MineTabRefreshEvent.class::isInstance);
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void profileShowsTheStoredUser() {
    // With no stored user, the profile screen closes at once.
    assertTrue(open().get().isFinishing());
    UserVo u = login("13900200001");
    u.real_name = "张三";
    u.sex_id = "男";
    u.birthday = "1990-05-06";
    u.province = "广东省";
    u.city = "广州市";
    u.county = "天河区";
    u.headPortrait = TestServer.headImage();
    // Saved before the screen is opened, so the screen reads these values when it is created.
    BaseDbHelper.getInstance().saveVo(UserVo.class, u);

    UserSettingActivity a = open().get();
    View w = a.getWindow().getDecorView();
    assertEquals("用户0001", text(w, R.id.nameTxt));
    // The middle four digits of 13900200001, 0020, are masked: 139****0001.
    assertEquals("139****0001", text(w, R.id.mobilePhoneTxt));
    assertEquals("张三", text(w, R.id.realNameTxt));
    assertEquals("男", text(w, R.id.sexTxt));
    assertEquals("1990-05-06", text(w, R.id.birthdayTxt));
    // 中国 comes first, then province, city and county, joined by hyphens.
    assertEquals("中国-广东省-广州市-天河区", text(w, R.id.addressTxt));
    SimpleDraweeView head = (SimpleDraweeView) a.findViewById(R.id.user_circle);
    // Only checks that the controller's text mentions the image address; the next line waits for
    // the picture itself.
    assertTrue(String.valueOf(head.getController()).contains(u.headPortrait));
    TestServer.waitUntil(() -> head.getHierarchy().hasImage());
  }

  /**
   * From the start, with a stored user and no screen opened before: the 更多 tab's user row opens the
   * profile, whose address load shows the loading spinner. The framework's cache of drawable
   * classes is emptied first, as in a fresh process.
   */
  @Test
  public void profileOpenedFirstFromTheMoreTabShowsItsRowsAndTheLoadingDialog() throws Exception {
    ReflectionHelpers.<Map<?, ?>>getStaticField(Class.forName("android.graphics.drawable.DrawableInflater"),
        "CONSTRUCTOR_MAP").clear();
    UserVo u = new UserVo();
    u.openid = "u-first";
    u.login_account = "13900200013";
    u.mobile = "13900200013";
    u.nick_name = "首开";
    // Saved through UserProxy with no login screen run, so the profile is the first login-module
    // screen opened.
    UserProxy.saveUserVo(u);
    ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
    ((FragmentTabHost) home.findViewById(com.solrara.business.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
    // Idling the main looper lets the tab's fragment attach, so its user_setting view exists.
    shadowOf(Looper.getMainLooper()).idle();
    home.findViewById(com.solrara.business.R.id.user_setting).performClick();

    UserSettingActivity a = Robolectric.buildActivity(UserSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    assertEquals("首开", text(a.getWindow().getDecorView(), R.id.nameTxt));
    assertEquals("139****0013", text(a.getWindow().getDecorView(), R.id.mobilePhoneTxt));
    assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
  }

  @Test
  public void thirdPartyUserHasNoPasswordRowAndCannotEditHeadOrNickname() {
    UserVo u = login("13900200002");
    u.isOtherLogin = true;
    BaseDbHelper.getInstance().saveVo(UserVo.class, u);
    UserSettingActivity a = open().get();
    // Third-party users have no password row.
    assertEquals(View.GONE, a.findViewById(R.id.password_click).getVisibility());
    Dialog before = ShadowDialog.getLatestDialog();
    a.findViewById(R.id.head_click).performClick();
    a.findViewById(R.id.nickname_click).performClick();
    // The same latest dialog and no started screen show that both taps did nothing.
    assertSame(before, ShadowDialog.getLatestDialog());
    assertNull(shadowOf(a).getNextStartedActivity());
  }

  @Test
  public void nicknameIsSavedOnServerAndLocally() throws Exception {
    login("13900200003");
    ActivityController<UserSettingActivity> c = open();
    // The spaces around the nickname are trimmed before saving, so the server holds 新昵称.
    Activity e = edit(c.get(), R.id.nickname_click, R.id.et_nickname_modify, " 新昵称 ");
    TestServer.waitUntil(e::isFinishing);
    assertEquals("昵称修改成功", toast());
    assertTrue(refreshed());
    assertEquals("新昵称", onServer("13900200003", PWD).getString("nick_name"));
    // Pausing and resuming makes the profile show the stored value again.
    c.pause().resume();
    assertEquals("新昵称", text(c.get().getWindow().getDecorView(), R.id.nameTxt));
  }

  @Test
  public void realNameIsSavedOnServerAndLocally() throws Exception {
    login("13900200004");
    ActivityController<UserSettingActivity> c = open();
    Activity e = edit(c.get(), R.id.realname_click, R.id.et_nickname_modify, "李四");
    TestServer.waitUntil(e::isFinishing);
    assertEquals("保存成功", toast());
    assertTrue(refreshed());
    assertEquals("李四", onServer("13900200004", PWD).getString("real_name"));
    c.pause().resume();
    assertEquals("李四", text(c.get().getWindow().getDecorView(), R.id.realNameTxt));
  }

  @Test
  public void mobileIsSavedOnServerLocallyAndInTheMoreTab() throws Exception {
    login("13900200005");
    ActivityController<UserSettingActivity> c = open();
    Activity e = edit(c.get(), R.id.mobilephone_click, R.id.user_phone, "13900200055");
    TestServer.waitUntil(e::isFinishing);
    assertEquals("修改成功", toast());
    assertTrue(refreshed());
    assertEquals("13900200055", onServer("13900200005", PWD).getString("mobile"));
    c.pause().resume();
    assertEquals("139****0055", text(c.get().getWindow().getDecorView(), R.id.mobilePhoneTxt));

    // a second edit in the same visit starts from the new number, so going back to the old one saves
    e = edit(c.get(), R.id.mobilephone_click, R.id.user_phone, "13900200005");
    TestServer.waitUntil(e::isFinishing);
    assertEquals("13900200005", onServer("13900200005", PWD).getString("mobile"));
    // The stored phone follows the second edit back to the original number.
    assertEquals("13900200005", stored().phone);
    c.pause().resume();
    assertEquals("139****0005", text(c.get().getWindow().getDecorView(), R.id.mobilePhoneTxt));

    ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
    ((FragmentTabHost) home.findViewById(com.solrara.business.R.id.tabhost)).setCurrentTab(3);
    shadowOf(Looper.getMainLooper()).idle();
    View more = home.getSupportFragmentManager().findFragmentByTag("更多").getView();
    // The more tab shows the full, unmasked number.
    assertEquals("13900200005", ((HomeMoreLayoutBinding) DataBindingUtil.getBinding(more)).userPhone.getText().toString());
  }

  @Test
  public void sexIsSavedOnServerAndLocally() throws Exception {
    login("13900200006");
    UserSettingActivity a = open().get();
    a.findViewById(R.id.sex_click).performClick();
    // manlly is the choice that saves 男.
    ShadowDialog.getLatestDialog().findViewById(R.id.manlly).performClick();
    tapInDialog("确定");
    TestServer.waitUntil(() -> "性别修改成功".equals(toast()));
    assertEquals("男", text(a.getWindow().getDecorView(), R.id.sexTxt));
    assertEquals("男", stored().sex_id);
    assertEquals("男", onServer("13900200006", PWD).getString("sex_id"));
  }

  @Test
  public void birthdayIsConfirmedSavedAndStaysFixedThroughLaterEdits() throws Exception {
    login("13900200007");
    UserSettingActivity a = open().get();
    a.findViewById(R.id.birthday_click).performClick();
    DatePickerView picker = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePickerView.class);
    ((LoopView) picker.getChildAt(0)).setCurrentItem(95);
    tapInDialog("确定");
    // The picker's confirm opens a second dialog warning that the birthday cannot be changed
    // later, so both confirms are needed.
    assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "生日与你的权益相关，输入后不可修改"));
    tapInDialog("确定");
    TestServer.waitUntil(() -> "生日修改成功".equals(toast()));
    assertEquals("1995-01-01", text(a.getWindow().getDecorView(), R.id.birthdayTxt));
    assertEquals("1995-01-01", stored().birthday);
    assertEquals("1995-01-01", onServer("13900200007", PWD).getString("birthday"));
    Dialog last = ShadowDialog.getLatestDialog();
    a.findViewById(R.id.birthday_click).performClick();
    // Once a birthday is set, tapping its row opens no new dialog.
    assertSame(last, ShadowDialog.getLatestDialog());

    // a sex picked and a head uploaded later in the same visit keep both shown
    a.findViewById(R.id.sex_click).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.manlly).performClick();
    tapInDialog("确定");
    TestServer.waitUntil(() -> "性别修改成功".equals(toast()));
    // An 8 by 8 PNG, small enough for a quick upload.
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    cropAndUpload(a, png.toByteArray());
    TestServer.waitUntil(() -> "头像上传成功".equals(toast()));
    assertEquals("1995-01-01", text(a.getWindow().getDecorView(), R.id.birthdayTxt));
    assertEquals("男", text(a.getWindow().getDecorView(), R.id.sexTxt));
    last = ShadowDialog.getLatestDialog();
    a.findViewById(R.id.birthday_click).performClick();
    assertSame(last, ShadowDialog.getLatestDialog());
  }

  @Test
  public void addressIsPickedFromServerRegionsAndSaved() throws Exception {
    login("13900200008");
    UserSettingActivity a = open().get();
    // Waits for the three provinces from the server before opening the picker.
    TestServer.waitUntil(() -> AddressManager.getInstance().getProvinceList().size() == 3);
    a.findViewById(R.id.address_click).performClick();
    // Confirming without moving any wheel saves the first entry of each list.
    tapInDialog("确定");
    TestServer.waitUntil(() -> "地址更新成功".equals(toast()));
    assertEquals("北京市-北京市-东城区", text(a.getWindow().getDecorView(), R.id.addressTxt));
    assertEquals("东城区", stored().county);
    assertEquals("东城区", onServer("13900200008", PWD).getString("county"));
  }

  @Test
  public void passwordChangeShowsTheServersRefusalThenLogsOut() throws Exception {
    login("13900200009");
    // A settings record is saved, so the test can see the logout delete it.
    BaseDbHelper.getInstance().saveVo(SettingVo.class, new SettingVo());
    UserSettingActivity a = open().get();
    a.findViewById(R.id.password_click).performClick();
    Activity p = Robolectric.buildActivity(ChangPassWordActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    // The forgot-password link opens the find-password screen.
    p.findViewById(R.id.tv_find_password).performClick();
    assertEquals(UFindPassWordActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    changePassword(p, "wrong1", "newpass1", "newpass1");
    TestServer.waitUntil(() -> "原密码错误".equals(toast()));
    changePassword(p, PWD, "newpass1", "newpass1");
    TestServer.waitUntil(p::isFinishing);
    assertEquals("密码修改成功，请重新登录", toast());
    // After the change, the stored user and the settings are both gone.
    assertNull(stored());
    assertNull(BaseDbHelper.getInstance().getVo(SettingVo.class, SettingVo.class));
    assertTrue(events.got.stream().anyMatch(LoginOutEvent.class::isInstance));
    // A login with the new password works, so the server really changed it.
    assertEquals("13900200009", onServer("13900200009", "newpass1").getString("login_account"));
  }

  private static void changePassword(Activity p, String old, String pwd, String confirm) {
    ((EditText) p.findViewById(R.id.ed_old_password)).setText(old);
    ((EditText) p.findViewById(R.id.ed_new_password)).setText(pwd);
    ((EditText) p.findViewById(R.id.ed_comfirm_password)).setText(confirm);
    p.findViewById(R.id.btn_done).performClick();
  }

  /** Album pick, crop into the screen's temp file holding content, upload. */
  private static UserSettingActivity cropAndUpload(UserSettingActivity a, byte[] content) throws Exception {
    a.findViewById(R.id.head_click).performClick();
    // Row 1 of the head dialog is the album choice; idling lays out the list rows first.
    ListView rows = ShadowAlertDialog.getLatestAlertDialog().getListView();
    shadowOf(Looper.getMainLooper()).idle();
    rows.getChildAt(1).performClick();
    Intent pick = shadowOf(a).getNextStartedActivity();
    // The picked image's uri comes back as the album result, and the screen then starts a crop.
    shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    Intent crop = shadowOf(a).getNextStartedActivity();
    // cutTempFile is private, so it is read through reflection and filled with content as if the
    // crop had written it.
    Field f = UserSettingActivity.class.getDeclaredField("cutTempFile");
    f.setAccessible(true);
    Files.write(((File) f.get(a)).toPath(), content);
    // The crop result starts the upload of that file.
    shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
    return a;
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void headImageIsUploadedSavedAndShown() throws Exception {
    login("13900200010");
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    UserSettingActivity a = cropAndUpload(open().get(), png.toByteArray());
    TestServer.waitUntil(() -> "头像上传成功".equals(toast()));
    String url = stored().headPortrait;
    // The stored address is the storage domain followed by a non-empty key.
    assertTrue(url.startsWith(BaseConfig.QINIU_DOMAIN) && url.length() > BaseConfig.QINIU_DOMAIN.length());
    assertEquals(url, onServer("13900200010", PWD).getString("photo_path"));
    SimpleDraweeView head = (SimpleDraweeView) a.findViewById(R.id.user_circle);
    assertTrue(String.valueOf(head.getController()).contains(url));
    TestServer.waitUntil(() -> head.getHierarchy().hasImage());
    assertTrue(refreshed());
  }

  @Test
  public void failedHeadUploadSaysSo() throws Exception {
    login("13900200011");
    // Zero bytes make the upload fail, and photo_path stays empty on the server.
    cropAndUpload(open().get(), new byte[0]);
    TestServer.waitUntil(() -> "头像上传失败".equals(toast()));
    assertEquals("", onServer("13900200011", PWD).getString("photo_path"));
  }

  private static void refused(Activity e, int field, String value, String message) {
    ((EditText) e.findViewById(field)).setText(value);
    // Reset first, so a null expected message means the tap showed no toast at all.
    ShadowToast.reset();
    e.findViewById(R.id.actionTxt).performClick();
    assertEquals(message, toast());
    assertFalse(e.isFinishing());
  }

  @Test
  public void editScreensRefuseBadInput() {
    Activity n = Robolectric.buildActivity(ActNicknameModify.class).setup().get();
    refused(n, R.id.et_nickname_modify, " ", "请输入昵称");
    refused(n, R.id.et_nickname_modify, "a b", "昵称只能包含中文、字母、数字和下划线");
    // Nine Chinese characters are one over the limit of eight.
    refused(n, R.id.et_nickname_modify, "一二三四五六七八九", "昵称不能超过8个汉字或16个字符");
    Activity r = Robolectric.buildActivity(ActUserRealName.class).setup().get();
    refused(r, R.id.et_nickname_modify, "", "请输入姓名");
    // The digit makes ab1 fail the Chinese-or-English rule.
    refused(r, R.id.et_nickname_modify, "ab1", "请输入中英文的姓名");
    // Seven Chinese characters are one over the limit of six.
    refused(r, R.id.et_nickname_modify, "一二三四五六七", "请输入6个汉字或12个英文以内的姓名");
    Activity m = Robolectric.buildActivity(ActMobilePhone.class,
        new Intent().putExtra("phone", "13900200012")).setup().get();
    refused(m, R.id.user_phone, "", "请输入手机号");
    // The phone passed in, with a trailing space, gives no toast and keeps the screen open.
    refused(m, R.id.user_phone, "13900200012 ", null);
    refused(m, R.id.user_phone, "1390020001", "请输入正确的手机号");
  }

  @Test
  public void passwordScreenChecksInputInOrder() {
    Activity p = Robolectric.buildActivity(ChangPassWordActivity.class).setup().get();
    // Each case clears the fault of the case before it; 12345 is five characters, one short of
    // six.
    String[][] cases = {{" ", "newpass1", "newpass1", "请输入原密码"}, {"old", "12345", "12345", "请输入6到12位新密码"},
        {"old", "newpass1", " ", "请再次输入新密码"},
        {"old", "newpass1", "newpass2", "两次输入的新密码不一致"}};
    for (String[] c : cases) {
      changePassword(p, c[0], c[1], c[2]);
      assertEquals(c[3], toast());
      // Local refusals leave the done button enabled.
      assertTrue(p.findViewById(R.id.btn_done).isEnabled());
    }
  }

  @Test
  public void unknownTokenLogsOutThroughBaseErrorCode() {
    // conflict is static, so it is reset before the test expects the logout to set it.
    BaseErrorCode.conflict = false;
    UserVo u = login("13900200013");
    // A token the server does not know.
    u.unico_token = "unknown";
    BaseDbHelper.getInstance().saveVo(UserVo.class, u);
    open();
    // The test relies on the open profile answering this event with a request that carries the
    // stored token. BaseErrorCode then deletes the user, shows a toast and sets conflict.
    EventBus.getDefault().post(new UploadToQiniuEvent("hash"));
    TestServer.waitUntil(() -> stored() == null);
    assertEquals("登录失效,请重新登录!", toast());
    assertTrue(BaseErrorCode.conflict);
  }
}
