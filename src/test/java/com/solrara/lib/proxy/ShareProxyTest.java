/*
 * Checks ShareProxy.shareHtml by reading the per-platform share parameters recorded in
 * OnekeyShare.shared, keyed by platform name and cleared before each test. Five platforms are
 * filled. The title each one gets depends on the platform and on whether the title or the content
 * is empty.
 */
package com.solrara.lib.proxy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.sharesdk.framework.Platform;

import com.onekeyshare.OnekeyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ShareProxy.shareHtml through the one-key share stand-in, titles per platform. */
@RunWith(RobolectricTestRunner.class)
public class ShareProxyTest {

  private Activity activity;

  @Before
  public void setUp() {
    // shared is static, so records from earlier calls must be cleared for the size check to count
    // only this call.
    OnekeyShare.shared.clear();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /**
   * Looks up one platform's ShareParams and reads one key. It throws a NullPointerException if
   * that platform was not shared.
   */
  private static Object field(String platform, String key) {
    Platform.ShareParams params = OnekeyShare.shared.get(platform);
    return params.get(key);
  }

  @Test
  public void shareHtmlSharesToEveryPlatformWithItsTitle() {
    ShareProxy.shareHtml(activity, "http://s.test/a", "新品上架", "http://s.test/a.jpg", "春季新款");

    assertEquals(5, OnekeyShare.shared.size());
    assertEquals("新品上架", field("QQ", "title"));
    assertEquals("新品上架", field("Wechat", "title"));
    assertEquals("新品上架", field("SinaWeibo", "title"));
    // WechatMoments takes the content as its title, while QZone keeps a fixed title and puts the
    // content in its text.
    assertEquals("春季新款", field("WechatMoments", "title"));
    assertEquals("推荐一篇好文", field("QZone", "title"));
    assertEquals("春季新款", field("QZone", "text"));
    assertEquals("http://s.test/a", field("Wechat", "url"));
    assertEquals("http://s.test/a.jpg", field("Wechat", "imageUrl"));
    assertEquals("店铺助手", field("Wechat", "site"));
  }

  @Test
  public void htmlTitleBranchesForEmptyTitleAndEmptyContent() {
    // With an empty title, every platform gets the fixed title. With a null image, QQ falls back
    // to a launcher icon URL.
    ShareProxy.shareHtml(activity, "http://s.test/b", "", null, "正文");
    for (String platform : OnekeyShare.shared.keySet()) {
      assertEquals("推荐一篇好文", field(platform, "title"));
      assertEquals("正文", field(platform, "text"));
    }
    assertEquals("http://cdn.example/ic_launcher.png", field("QQ", "imageUrl"));

    // Null content gives WechatMoments the title as its title and an empty text.
    ShareProxy.shareHtml(activity, "http://s.test/c", "标题", "http://s.test/c.png", null);
    assertEquals("标题", field("WechatMoments", "title"));
    assertEquals("", field("WechatMoments", "text"));
  }
}
