package com.solrara.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.solrara.business.view.ActHome;
import com.solrara.store.view.ActTodayVistors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Today's visitors, opened from the 店铺 tab's 今日访客 cell: title, a line chart of seven
 * points, the marker on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class ActTodayVistorsTest {

  @Test
  public void showsTitleSevenPointsAndTheTappedValueInTheMarker() throws Exception {
    ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
    home.findViewById(R.id.today_visitors).performClick();
    // The click only records the intent, so the test builds the visitors activity from it.
    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals(ActTodayVistors.class.getName(), started.getComponent().getClassName());
    ActTodayVistors a = Robolectric.buildActivity(ActTodayVistors.class, started).setup().get();
    // Runs the main looper's delayed work for two seconds, so the chart has its data and has
    // finished animating before the test reads it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

    TextView title = (TextView) a.findViewById(R.id.top_bar).findViewById(R.id.titleNameTxt);
    assertEquals("今日访客", title.getText().toString());
    LineChart chart = (LineChart) a.findViewById(R.id.chart1);
    List<Entry> points = chart.getData().getDataSets().get(0).getYVals();
    assertEquals(7, points.size());
    for (Entry e : points) {
      // Every generated visitor count lies between 3 inclusive and 104 exclusive.
      assertTrue(e.getVal() >= 3 && e.getVal() < 104);
    }

    // the stand-in puts the points 10 dp inside its bounds, over the y axis' -20..150
    float pad = 10 * a.getResources().getDisplayMetrics().density;
    // Example: at density 1 on a 300-pixel-high chart, h is 280, and a value of 50 gives y = 10 +
    // 280 - 70/170 × 280 ≈ 174.7.
    float w = chart.getWidth() - 2 * pad, h = chart.getHeight() - 2 * pad;
    Entry tapped = points.get(3);
    // With seven points over indexes 0 to 6, index 3 sits at half the plotting width.
    float x = pad + 3 * w / 6, y = pad + h - (tapped.getVal() + 20) / 170 * h;
    long t = SystemClock.uptimeMillis();
    chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    assertEquals(3, chart.getHighlighted().getXIndex());

    // The marker's text is set only while the chart draws, so a draw onto a bitmap comes before
    // the read.
    chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    // The chart has no getter for the marker, so the test reads the private field.
    Field marker = LineChart.class.getDeclaredField("markerView");
    marker.setAccessible(true);
    TextView value = (TextView) ((android.view.View) marker.get(chart)).findViewById(R.id.tvContent);
    // The marker shows the value cut to a whole number.
    assertEquals(String.valueOf((int) tapped.getVal()), value.getText().toString());
  }
}
