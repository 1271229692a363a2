/*
 * Exercises SystemSettingsActivity with user, settings and cache state prepared through UserProxy,
 * BaseDbHelper and a file on external storage. One test checks the version, sound, cache size and
 * the About screen. It then checks that a confirmed logout clears the stored user and settings,
 * posts a LoginOutEvent, shows a toast and finishes. Another test checks that clearing the cache
 * asks first and deletes only on confirm. The last test checks that both switches persist across
 * new instances and that a logged-out user sees no logout entry.
 */
package com.solrara.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Environment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrara.lib.BaseDbHelper;
import com.solrara.lib.event.LoginOutEvent;
import com.solrara.lib.proxy.UserProxy;
import com.solrara.lib.vo.SettingVo;
import com.solrara.lib.vo.UserVo;
import com.solrara.login.activity.ActAbout;
import com.solrara.login.activity.SystemSettingsActivity;
import com.solrara.support.TestServer;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** System settings, with About and logout. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsActivityTest {

  /**
   * Registered on the default greenrobot EventBus, which delivers events to a public method named
   * onEvent. heard turns true once logout posts a LoginOutEvent.
   */
  public static class LogoutListener {
    boolean heard;

    public void onEvent(LoginOutEvent event) {
      heard = true;
    }
  }

  /** Taps the view under root whose text is text. */
  static boolean tap(View root, String text) {
    // A depth-first search: the first TextView whose text matches exactly is clicked and its click
    // result is returned. Children are searched in order, and the search stops at the first
    // success.
    if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
      return root.performClick();
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        if (tap(((ViewGroup) root).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  private static void confirm(String button) {
    // Dialog buttons are found by their label inside the latest dialog's window, so the assertion
    // fails when no view has that text.
    assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
  }

  private static TextView cacheSize(Activity a) {
    TextView size = (TextView) a.findViewById(R.id.settings_cache_num);
    // The size is filled in later and shows the loading string until then; the wait ends once that
    // string is replaced.
    TestServer.waitUntil(() -> !size.getText().toString().equals(a.getString(R.string.loading)));
    return size;
  }

  /** Stores a logged-in user and puts 2 KB in the account's folder. */
  private static File logIn(String account) throws Exception {
    UserVo user = new UserVo();
    // openid is derived from the account, so each test stores a distinct user.
    user.openid = "u-" + account;
    user.login_account = account;
    UserProxy.saveUserVo(user);
    // The cache folder is youfan/ plus the account under external storage, which the settings
    // screen measures and clears.
    File dir = new File(Environment.getExternalStorageDirectory(), "youfan/" + account);
    dir.mkdirs();
    File file = new File(dir, "cache.bin");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[2048]);
    }
    return file;
  }

  @Test
  public void showsVersionAccountCacheAboutAndLogsOutAfterConfirm() throws Exception {
    logIn("13900300003");
    SettingVo setting = new SettingVo();
    setting.openAudio = true;
    // openAudio is stored as true, so the music stream should start unmuted.
    BaseDbHelper.getInstance().saveVo(SettingVo.class, setting);
    LogoutListener listener = new LogoutListener();
    EventBus.getDefault().register(listener);
    SystemSettingsActivity a = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();

    assertEquals("版本1.0.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
    assertFalse(a.getSystemService(AudioManager.class).isStreamMute(AudioManager.STREAM_MUSIC));
    // The 2048 bytes written by logIn are shown as 2.00K.
    assertEquals("2.00K", cacheSize(a).getText().toString());

    a.findViewById(R.id.ll_about_us).performClick();
    // About is built from the intent the settings screen started, so it receives whatever that
    // intent carries.
    ActAbout about = Robolectric.buildActivity(ActAbout.class, shadowOf(a).getNextStartedActivity())
        .setup().get();
    assertEquals("店铺助手 版本 1.0.0",
        ((TextView) about.findViewById(R.id.settings_about_version)).getText().toString());

    View logout = a.findViewById(R.id.tv_logout);
    assertEquals(View.VISIBLE, logout.getVisibility());
    logout.performClick();
    // Logout takes effect only after the confirm dialog's 确定 button is tapped.
    confirm("确定");
    assertNull(BaseDbHelper.getInstance().getUserVo());
    // Logout removes both the stored user and the stored SettingVo.
    assertNull(BaseDbHelper.getInstance().getVo(SettingVo.class, SettingVo.class));
    assertTrue(listener.heard);
    assertEquals("退出账号成功!", ShadowToast.getTextOfLatestToast());
    assertTrue(a.isFinishing());
  }

  @Test
  public void clearCacheAsksFirstThenEmptiesTheFolder() throws Exception {
    File file = logIn("13900300004");
    SystemSettingsActivity a = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
    TextView size = cacheSize(a);

    a.findViewById(R.id.ll_clear_cache).performClick();
    // Cancelling leaves both the shown size and the file untouched.
    confirm("取消");
    assertEquals("2.00K", size.getText().toString());
    assertTrue(file.exists());

    a.findViewById(R.id.ll_clear_cache).performClick();
    confirm("确定");
    // Clearing finishes later; the wait ends when the size reads 0.00B.
    TestServer.waitUntil(() -> size.getText().toString().equals("0.00B"));
    assertFalse(file.exists());
  }

  @Test
  public void switchesAreKeptAcrossVisitsAndLoggedOutHasNoLogout() {
    ActivityController<SystemSettingsActivity> first =
        Robolectric.buildActivity(SystemSettingsActivity.class).setup();
    SystemSettingsActivity a = first.get();
    // With no stored user, the logout entry is hidden and the cache reads as empty.
    assertEquals(View.GONE, a.findViewById(R.id.tv_logout).getVisibility());
    assertEquals("0.00B", cacheSize(a).getText().toString());
    assertFalse(((SwitchCompat) a.findViewById(R.id.sound_switch_button)).isChecked());
    // With no stored SettingVo, the sound switch is off and the music stream is muted.
    assertTrue(a.getSystemService(AudioManager.class).isStreamMute(AudioManager.STREAM_MUSIC));
    a.findViewById(R.id.sound_switch_button).performClick();
    // The first activity goes through pause, stop and destroy before a new one is built, so the
    // switch state must come back from storage.
    first.pause().stop().destroy();

    a = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
    assertTrue(((SwitchCompat) a.findViewById(R.id.sound_switch_button)).isChecked());
    // varbe_switch_button starts off. After one tap it reads as on in a third instance, while the
    // sound switch stays on.
    assertFalse(((SwitchCompat) a.findViewById(R.id.varbe_switch_button)).isChecked());
    a.findViewById(R.id.varbe_switch_button).performClick();

    a = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
    assertTrue(((SwitchCompat) a.findViewById(R.id.sound_switch_button)).isChecked());
    assertTrue(((SwitchCompat) a.findViewById(R.id.varbe_switch_button)).isChecked());
  }
}
