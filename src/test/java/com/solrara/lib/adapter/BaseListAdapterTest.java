/*
 * Drives BaseListAdapter with a ListView of Row views. Each Row receives its item and the
 * adapter's handler through IData, and a tap sends CALL_DELETE carrying that item. The test checks
 * that the adapter drops the item, that the list redraws with two rows and that the overridden
 * handleMessage still receives the message.
 */
package com.solrara.lib.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solrara.lib.interfaces.IData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A row's CALL_DELETE message removes its item from the list. */
@RunWith(RobolectricTestRunner.class)
public class BaseListAdapterTest {

  /** A row that asks to be deleted when tapped. */
  static class Row extends TextView implements IData {
    private Handler handler;
    private Object data;

    Row(Context context) {
      super(context);
      // The listener reads handler and data only at click time, so both must already be set on the
      // row by then. obtainMessage puts the item in obj.
      setOnClickListener(v -> handler.obtainMessage(BaseListAdapter.CALL_DELETE, data).sendToTarget());
    }

    @Override
    public void setData(Object data) {
      this.data = data;
      setText((String) data);
    }

    @Override
    public void setCallHandler(Handler handler) {
      this.handler = handler;
    }
  }

  @Test
  public void tappedRowDeletesItsItem() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<Integer> passedOn = new ArrayList<>();
    BaseListAdapter adapter = new BaseListAdapter(activity) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        // A new Row is made only when no recycled view is offered, and super.getView is left to
        // bind it.
        return super.getView(position, convertView == null ? new Row(context) : convertView, parent);
      }

      @Override
      protected void handleMessage(Message msg) {
        // Records the what of each message the adapter passes on, to show that CALL_DELETE reaches
        // the subclass as well.
        passedOn.add(msg.what);
      }
    };
    ListView list = new ListView(activity);
    activity.setContentView(list);
    list.setAdapter(adapter);
    // Wrapped in an ArrayList, which supports remove, unlike the fixed-size view returned by
    // Arrays.asList.
    adapter.setData(new ArrayList<>(Arrays.asList("a", "b", "c")));
    shadowOf(Looper.getMainLooper()).idle();

    // Taps the row showing "b". Its message is delivered only when the looper idles.
    list.getChildAt(1).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    // Only "a" and "c" remain, so the second row must now show "c".
    assertEquals(Arrays.asList("a", "c"), adapter.getData());
    assertEquals(2, list.getChildCount());
    assertEquals("c", ((TextView) list.getChildAt(1)).getText().toString());
    assertEquals(Arrays.asList(BaseListAdapter.CALL_DELETE), passedOn);
  }
}
