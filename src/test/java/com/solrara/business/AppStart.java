/*
 * Runs as a single Robolectric test: the AppServer addresses go into BaseConfig before any
 * activity exists, then the launcher activity is created and settled, and its decor view is walked
 * for text and drawn to a bitmap.
 */
package com.solrara.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrara.lib.BaseConfig;

import localserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: the host's part, as Android would do it. Starts the server stand-in on 127.0.0.1,
 * boots BusinessApplication and the manifest's launcher activity under Robolectric, prints the
 * texts on screen and saves the screen as target/start-screen.png. Run by `mvn test -Pstart`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  @Test
  public void start() throws Exception {
    AppServer server = new AppServer();
    server.start(0);
    BaseConfig.BASE_URL = server.baseUrl();
    BaseConfig.QINIU_DOMAIN = server.qiniuDomain();
    BaseConfig.QINIU_UPLOAD_URL = server.uploadUrl();
    System.out.println("Server stand-in at " + server.baseUrl()
        + " (the SMS codes it sends are printed on this console)");

    // The launcher class comes from the manifest's launch intent, not from a name in this test,
    // and asSubclass fails the test if that class is not an Activity.
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() takes the activity through create, start and resume to visible; idling the main
    // looper then runs the work those steps posted.
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    View screen = activity.getWindow().getDecorView();
    System.out.println("Screen of " + launcher.getName() + ":");
    printTexts(screen);
    // The bitmap takes the decor view's laid-out size, and GraphicsMode NATIVE makes draw produce
    // real pixels.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Saved target/start-screen.png");
    server.stop();
  }

  private static void printTexts(View view) {
    // Hidden or zero-height views are skipped together with all their children; the walk is
    // depth-first in child order.
    if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
