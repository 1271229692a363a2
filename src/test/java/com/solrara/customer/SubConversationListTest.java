/*
 * Builds SubConversationListDynamicActivtiy through setup and checks that the fragment with id
 * subconversationlist is the imkit SubConversationListFragment and is visible.
 */
package com.solrara.customer;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import io.rong.imkit.fragment.SubConversationListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sub-conversation list screen opens with its layout. */
@RunWith(RobolectricTestRunner.class)
public class SubConversationListTest {

  @Test
  public void opensWithTheSubConversationListFragment() {
    SubConversationListDynamicActivtiy activity =
        Robolectric.buildActivity(SubConversationListDynamicActivtiy.class).setup().get();

    // findFragmentById only finds the fragment if setup placed it in that container.
    Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.subconversationlist);
    assertTrue(list instanceof SubConversationListFragment && list.isVisible());
  }
}
