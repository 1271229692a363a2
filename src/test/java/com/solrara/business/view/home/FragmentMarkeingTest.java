/*
 * Opens ActHome's third tab and checks the grid lays out six labelled cells. Each cell is a square
 * a quarter of the screen width wide, and the cells fill rows of four from left to right.
 */
package com.solrara.business.view.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solrara.business.R;
import com.solrara.business.view.ActHome;
import com.solrara.lib.customlayout.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 营销 tab's six labelled square cells in four columns. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMarkeingTest {

  @Test
  public void sixLabelledSquareCellsInFourColumns() {
    ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
    TabWidget tabs = ((FragmentTabHost) home.findViewById(R.id.tabhost)).getTabWidget();
    // Index 2 is the third tab. The idle lets the switch and the grid's layout pass complete.
    tabs.getChildAt(2).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyclerview);
    String[] names = {"优惠券", "促销", "满赠", "付费会员", "收银台", "更多"};
    // getChildCount counts only attached cells, so all six must be laid out at once.
    assertEquals(names.length, grid.getChildCount());
    // Integer division: a 480-pixel wide screen expects every cell to be 120 by 120.
    int quarter = home.getResources().getDisplayMetrics().widthPixels / 4;
    for (int i = 0; i < names.length; i++) {
      View cell = grid.getChildAt(i);
      assertEquals(names[i], ((TextView) cell.findViewById(R.id.nameView)).getText().toString());
      assertEquals(quarter, cell.getHeight());
      assertEquals(quarter, cell.getWidth());
      // The column is i % 4 and the row is i / 4. Cell 5 ("更多") must sit at left 1 * quarter and
      // top 1 * quarter, which is the second cell of the second row.
      assertEquals((i % 4) * quarter, cell.getLeft());
      assertEquals((i / 4) * quarter, cell.getTop());
    }
  }
}
