/*
 * Checks the update tip that CheckUtil.showAppMsgTip shows from the article and item counts in a
 * HomeRefreshQtyVo. Each case goes through tip, which clears the last message, shows a new one and
 * reads the shown text back from the activity's views.
 */
package com.solrara.login.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.solrara.login.vo.HomeRefreshQtyVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The update tip names the new articles and items, 20+ above twenty, none for zero. */
@RunWith(RobolectricTestRunner.class)
public class CheckUtilTest {

  private Activity activity;

  /**
   * Builds a fresh tip and returns its text, or null when no view shows one.
   */
  private String tip(String special, String product) {
    // Cancels the previous tip and drains the looper, so find cannot return the last case's text.
    AppMsg.cancelAll(activity);
    shadowOf(Looper.getMainLooper()).idle();
    HomeRefreshQtyVo vo = new HomeRefreshQtyVo();
    vo.specialNum = special;
    vo.productNum = product;
    CheckUtil.showAppMsgTip(activity, vo, 0);
    shadowOf(Looper.getMainLooper()).idle();
    return find(activity.getWindow().getDecorView());
  }

  /**
   * Searches the view tree depth first and returns the first TextView text that starts with the
   * tip prefix.
   */
  private static String find(View view) {
    if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("为您更新")) {
      return ((TextView) view).getText().toString();
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        String found = find(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void tipCountsArticlesAndItems() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    assertEquals("为您更新20+篇资讯,3件单品", tip("25", "3"));
    assertEquals("为您更新20篇资讯,20+件单品", tip("20", "21"));
    // The string "null" counts as no articles, like a real null does on the next line.
    assertEquals("为您更新20+件单品", tip("null", "30"));
    assertEquals("为您更新4件单品", tip(null, "4"));
    assertEquals("为您更新5篇资讯", tip("5", "0"));
    // Zero articles and a blank item count show no tip at all.
    assertEquals(null, tip("0", " "));
  }
}
