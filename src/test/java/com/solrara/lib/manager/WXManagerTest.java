/*
 * Checks WXManager.sharedFriendCircle by reading the request it hands to the WeChat API.
 * WXAPIFactory.lastReq keeps the last SendMessageToWX.Req, so send clears it, calls the manager
 * and returns it. The share mode picks the scene, the first image URL decides whether there is a
 * thumbnail and in which format, and the manager keeps the ShareVo it was given.
 */
package com.solrara.lib.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.solrara.lib.vo.ShareVo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** WXManager.sharedFriendCircle builds the webpage request and sends it to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WXManagerTest {

  /**
   * One manager built on the Robolectric application serves both tests, and the context is passed
   * again on each call.
   */
  private final WXManager manager = new WXManager(RuntimeEnvironment.getApplication());

  private static ShareVo share(String image, WXManager.ShareMode mode) {
    ShareVo share = new ShareVo();
    share.setUrl("http://s.test/page");
    share.setTitleName("今日上新");
    share.setDescription("十件新款");
    // A null image gives a null list, which the second test uses for the no-thumbnail case.
    share.setImageList(image == null ? null : Collections.singletonList(image));
    share.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    share.setShareMode(mode);
    return share;
  }

  private static SendMessageToWX.Req send(WXManager manager, ShareVo share) {
    // Cleared first, so a call that sends nothing returns null instead of an earlier request.
    WXAPIFactory.lastReq = null;
    manager.sharedFriendCircle(RuntimeEnvironment.getApplication(), share);
    return WXAPIFactory.lastReq;
  }

  @Test
  public void friendCircleShareSendsWebpageToTimeline() {
    ShareVo share = share("http://s.test/a.png", WXManager.ShareMode.FRIEND_CIRCLE);
    SendMessageToWX.Req req = send(manager, share);

    assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
    assertEquals("http://s.test/page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    assertEquals("今日上新", req.message.title);
    assertEquals("十件新款", req.message.description);
    // For a .png image URL the thumbnail begins with the PNG file signature, so only its first
    // four bytes are compared.
    assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(req.message.thumbData, 4));
    assertSame(share, manager.getShare());
  }

  @Test
  public void wechatModeGoesToSessionWithJpegThumbAndNoImagesMeansNoThumb() {
    SendMessageToWX.Req req = send(manager, share("http://s.test/a.jpg", WXManager.ShareMode.WECHAT));
    assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    // A .jpg image gives a thumbnail that starts with the JPEG start-of-image marker.
    assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(req.message.thumbData, 2));

    // A null image list gives no thumbnail, while the scene still follows the mode.
    req = send(manager, share(null, WXManager.ShareMode.FRIEND_CIRCLE));
    assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
    assertNull(req.message.thumbData);
    ShareVo noImages = share(null, WXManager.ShareMode.FRIEND_CIRCLE);
    // An empty list is handled the same way as null and also gives no thumbnail.
    noImages.setImageList(Collections.<String>emptyList());
    assertNull(send(manager, noImages).message.thumbData);
  }
}
