package com.solrara.support;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.solrara.lib.BaseConfig;
import com.solrara.lib.manager.PhpAddressManager;

import localserver.AppServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * One server stand-in per test run on 127.0.0.1, with the app's settings (and no base-url
 * mapping) pointed at it, and a
 * bounded wait that lets the main looper deliver answers.
 */
public final class TestServer {
  private static AppServer server;

  private TestServer() {
  }

  public static AppServer start() {
    if (server == null) {
      server = new AppServer();
      try {
        server.start(0);
      } catch (IOException e) {
        throw new AssertionError(e);
      }
    }
    // no mapping left by another test may send a call elsewhere
    PhpAddressManager.getInstance().setPhpAddressMapping("{}");
    BaseConfig.BASE_URL = server.baseUrl();
    BaseConfig.QINIU_DOMAIN = server.qiniuDomain();
    BaseConfig.QINIU_UPLOAD_URL = server.uploadUrl();
    return server;
  }

  /**
   * Puts a small solid PNG on the storage stand-in through its form upload, with a token from the
   * server, as the profile screen's upload does, and gives the URL it is served at.
   */
  public static String headImage() {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    String boundary = "head-image-boundary";
    try (InputStream in = new URL(BaseConfig.BASE_URL + "m=Media&a=getQiniuToken").openStream()) {
      String token = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("data");
      HttpURLConnection c = (HttpURLConnection) new URL(server.uploadUrl()).openConnection();
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
      try (OutputStream out = c.getOutputStream()) {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token
            + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"\r\n\r\n")
            .getBytes(StandardCharsets.ISO_8859_1));
        out.write(png.toByteArray());
        out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
      }
      try (InputStream answer = c.getInputStream()) {
        return server.qiniuDomain()
            + new JSONObject(new String(answer.readAllBytes(), StandardCharsets.UTF_8)).getString("hash");
      }
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** Idles the main looper until the condition holds, for at most 10 s. */
  public static void waitUntil(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting");
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
