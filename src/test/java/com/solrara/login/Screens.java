package com.solrara.login;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.solrara.lib.BaseConfig;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;

/** Typing and tapping on the account screens, reading what they show, and answers the stand-in never gives. */
final class Screens {
  private static HttpServer crafted;
  private static volatile String answer;
  /** The path and query of the last call the crafted server took. */
  static volatile String lastRequest;

  private Screens() {
  }

  static void type(Activity a, int id, String text) {
    ((EditText) a.findViewById(id)).setText(text);
  }

  /** A user's tap: refused (exception) when the view is disabled. */
  static void tap(Activity a, int id) {
    shadowOf((View) a.findViewById(id)).checkedPerformClick();
  }

  /** The AppMsg alert shown on the screen (null if none); it is then cleared so the next can show. */
  static String alert(Activity a) {
    shadowOf(Looper.getMainLooper()).idle();
    TextView t = a.getWindow().getDecorView().findViewById(android.R.id.message);
    String text = t == null ? null : t.getText().toString();
    AppMsg.cancelAll(a);
    shadowOf(Looper.getMainLooper()).idle();
    return text;
  }

  /** Text of the latest toast, plain or CustomToast. */
  static String toast() {
    Toast t = ShadowToast.getLatestToast();
    if (t == null || ShadowToast.getTextOfLatestToast() != null) {
      return ShadowToast.getTextOfLatestToast();
    }
    return ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
  }

  /** Points the app at a server on 127.0.0.1 that answers every call with this text. */
  static void answerAll(String json) throws IOException {
    if (crafted == null) {
      crafted = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      crafted.createContext("/", ex -> {
        lastRequest = ex.getRequestURI().toString();
        byte[] b = answer.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
      });
      crafted.start();
    }
    answer = json;
    BaseConfig.BASE_URL = "http://127.0.0.1:" + crafted.getAddress().getPort() + "/index.php?";
  }
}
