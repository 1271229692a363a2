package com.solrara.business.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solrara.business.R;
import com.solrara.business.view.home.FragmentStore;
import com.solrara.lib.customlayout.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActHomeTest {

  @Test
  public void startShowsFourTabsWithStoreSelected() {
    ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    FragmentTabHost tabHost = (FragmentTabHost) home.findViewById(R.id.tabhost);
    TabWidget tabs = tabHost.getTabWidget();
    String[] names = {"店铺", "客服", "营销", "更多"};
    assertEquals(names.length, tabs.getChildCount());
    int marked = home.getResources().getColor(R.color.c_000000);
    for (int i = 0; i < names.length; i++) {
      TextView label = (TextView) tabs.getChildAt(i).findViewById(R.id.tv_tab);
      assertEquals(names[i], label.getText().toString());
      assertEquals(i == 0, label.getCurrentTextColor() == marked);
    }
    assertEquals(0, tabHost.getCurrentTab());
    Fragment shown = home.getSupportFragmentManager().findFragmentByTag("店铺");
    assertTrue(shown instanceof FragmentStore && shown.isVisible());
  }
}
