/*
 * Checks the address picker widgets against regions served by the test server. withRegions empties
 * AddressManager's shared province list and loads it again, so both tests see the same three
 * provinces. One test drags the province wheel in the WheelTextView popup and checks three things:
 * the city and county wheels follow, OK writes the text, and a city missing from the list falls
 * back to the province's first city. The other test sets CityPicker to a county and reads what it
 * selects.
 */
package com.solrara.lib.widget.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrara.lib.R;
import com.solrara.lib.manager.AddressManager;
import com.solrara.lib.vo.RegionVo;
import com.solrara.lib.widget.NumberPicker;
import com.solrara.lib.widget.wheel.adapters.ArrayWheelAdapter;
import com.solrara.support.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The address text view's three linked wheels over the server's regions; the profile address dialog's CityPicker. */
@RunWith(RobolectricTestRunner.class)
public class WheelTextViewTest {

  /** An activity, with the server's regions loaded into AddressManager. */
  private static Activity withRegions() {
    TestServer.start();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The province list lives in a singleton, so it is cleared first. Otherwise the size check
    // could pass on data left by an earlier test.
    AddressManager.getInstance().getProvinceList().clear();
    AddressManager.getInstance().saveAddressData(activity);
    // Loading is asynchronous, and the wait ends once exactly three provinces are present.
    TestServer.waitUntil(() -> AddressManager.getInstance().getProvinceList().size() == 3);
    return activity;
  }

  @Test
  public void provinceWheelReloadsCitiesOkWritesTheAddressAndAnUnlistedCityStillOpens() throws Exception {
    Activity activity = withRegions();

    WheelTextView text = new WheelTextView(activity, null);
    activity.setContentView(text);
    text.init(text);
    text.performClick();
    // Idling lets the popup show before it is fetched as the latest popup window.
    shadowOf(Looper.getMainLooper()).idle();

    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    View content = popup.getContentView();
    TextView label = (TextView) content.findViewById(R.id.tv_cityName);
    // The popup opens at the first province, city and county.
    assertEquals("北京市-北京市-东城区", label.getText().toString());

    // drag the province wheel up to its last item
    WheelView country = (WheelView) content.findViewById(R.id.country);
    long t = SystemClock.uptimeMillis();
    // The drag moves 900 pixels upward in nine 100-pixel steps and lifts 2.1 seconds after the
    // last move. The test expects this to land on the last of the three provinces.
    country.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 900, 0));
    for (int i = 1; i <= 9; i++) {
      country.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 10, 900 - i * 100, 0));
    }
    country.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 0, 0));
    // Two seconds of looper time let the wheel settle and the linked wheels reload.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

    assertEquals("广东省-广州市-天河区", label.getText().toString());
    assertEquals("广州市", shown(content, R.id.city));
    assertEquals("天河区", shown(content, R.id.ccity));
    // The text view stays empty until OK is tapped.
    assertEquals("", text.getText().toString());
    content.findViewById(R.id.button_ok).performClick();
    assertEquals("广东省-广州市-天河区", text.getText().toString());
    assertFalse(popup.isShowing());

    // a province with one city, and a city in the text that is not listed
    List<RegionVo> cities = AddressManager.getInstance().getProvinceList().get(0).childrenList;
    // Removing the second city leaves this province with one. The finally block puts it back
    // because the singleton's list is shared with other tests.
    RegionVo second = cities.remove(1);
    try {
      // The city in this text is not in the list, so the popup falls back to the province's first
      // city and county.
      text.setText("北京市-北京郊区-东城区");
      text.performClick();
      label = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
          .getContentView().findViewById(R.id.tv_cityName);
      assertEquals("北京市-北京市-东城区", label.getText().toString());
    } finally {
      cities.add(second);
    }
  }

  @Test
  public void cityPickerSetToAnUnlistedCountyShowsThatCitysCounties() {
    Activity activity = withRegions();

    CityPicker picker = (CityPicker) LayoutInflater.from(activity).inflate(R.layout.dialog_city_picker, null)
        .findViewById(R.id.citypicker);
    // The test expects 罗湖区 to be missing from 深圳市's counties in the served data, so the county
    // picker shows 福田区 and the full name uses it too.
    picker.setRegion("广东省", "深圳市", "罗湖区");
    assertEquals("福田区", ((NumberPicker) picker.findViewById(R.id.couny)).getSelectedText());
    assertEquals("广东省-深圳市-福田区", picker.getCityName());
  }

  /** The text of the item a wheel shows selected. */
  private static String shown(View content, int id) throws ReflectiveOperationException {
    // Reads WheelView's private adapter field by reflection and returns the text of the current
    // item. This assumes the adapter is an ArrayWheelAdapter.
    WheelView wheel = (WheelView) content.findViewById(id);
    Field field = WheelView.class.getDeclaredField("adapter");
    field.setAccessible(true);
    return ((ArrayWheelAdapter<?>) field.get(wheel)).getItemText(wheel.getCurrentItem()).toString();
  }
}
