package com.solrara.lib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solrara.lib.BaseFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The head image's picture steps as UploadImageFragment takes them (album or camera, then crop), in a
 * BaseFragmentActivity that hands the fragment its results.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadImageFragmentTest {
  private static final String CROP = "com.android.camera.action.CROP";
  private BaseFragmentActivity host;
  private UploadImageFragment fragment;

  @Before
  public void addFragment() {
    host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
    fragment = new UploadImageFragment();
    host.getSupportFragmentManager().beginTransaction().add(fragment, "upload").commit();
    host.getSupportFragmentManager().executePendingTransactions();
  }

  /** Taps a row of the fragment's choice dialog and gives the intent it started. */
  private Intent choose(int row) {
    fragment.showChoosePicDialog(1, 1, true);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
    return shadowOf(host).getNextStartedActivityForResult().intent;
  }

  /** The action of the next activity the host was asked to start, or null. */
  private String next() {
    ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
    return started == null ? null : started.intent.getAction();
  }

  @Test
  public void albumOffersEveryImageTypeAndEveryPickComesBackToBeCropped() {
    Intent album = choose(0);
    assertEquals("image/*", album.getType());
    Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
    shadowOf(host).receiveResult(album, Activity.RESULT_OK, picked);
    assertEquals(CROP, next());
    // the fragment's third request: its result still comes back to it
    shadowOf(host).receiveResult(choose(0), Activity.RESULT_OK, picked);
    assertEquals(CROP, next());
  }

  @Test
  public void aCancelledShotIsNotCroppedAndADeviceWithoutACropperStartsNothing() {
    fragment.showChoosePicDialog(1, 1, true);
    fragment.onActivityResult(8, Activity.RESULT_CANCELED, null);
    assertNull(next());

    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    fragment.startPhotoZoom(Uri.parse("content://media/external/images/media/7"));
    assertNull(next());
  }
}
