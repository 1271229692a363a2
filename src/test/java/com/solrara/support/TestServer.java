package com.solrara.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solrara.lib.BaseConfig;
import com.solrara.lib.manager.PhpAddressManager;

import localserver.AppServer;

import java.io.IOException;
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
