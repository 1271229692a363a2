/*
 * Tracks which screens have shown a one-time guide overlay and shows that overlay. The guided
 * names are kept in one SharedPreferences string joined by "|". addGuideImage checks that record
 * and inflates a tap-to-dismiss layer over a FrameLayout. Tapping the layer removes it and records
 * the name through setIsGuided, so the overlay is not shown again.
 */
package com.solrara.lib.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

public class GuideManager {
	public static final String SHAREDPREFERENCES_NAME = "com.unico.wy.app.guide";
	
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	
	public boolean activityIsGuided(Context context, String activityName) {
		if (context == null || activityName == null || "".equalsIgnoreCase(activityName)) {
			return false;
		}
		SharedPreferences mSharedPreferences = context
				.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		String results = mSharedPreferences.getString(KEY_GUIDE_ACTIVITY, "");
		// Example: a stored value of "|Main|Cart" splits into "", "Main" and "Cart". Matching
		// ignores case, and the empty piece never matches because empty names are rejected above.
		String[] times = results.split("\\|");
		for (String string : times) {
			if (activityName.equalsIgnoreCase(string)) {
				return true;
			}
		}
		return false;
	}
	
	public void setIsGuided(Context context, String name) {
		if (context == null || name == null || "".equalsIgnoreCase(name)) {
			return;
		}
		SharedPreferences mSharedPreferences = context
				.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		String results = mSharedPreferences.getString(KEY_GUIDE_ACTIVITY, "");
		StringBuilder stringBuilder = new StringBuilder(results);
		// Always appends, even when the name is already recorded, so duplicates can build up.
		// Example: "" followed by Main gives "|Main".
		stringBuilder.append("|").append(name);
		context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_GUIDE_ACTIVITY, stringBuilder.toString()).commit();
	}
	
	public void addGuideImage(final Context context, final View addView, int resId, final String activityName) {
		if (addView == null) {
			return;
		}
		// Only a FrameLayout can take the overlay. Any other view, a resId of 0, or an already
		// guided name leaves the screen unchanged.
		if (!activityIsGuided(context, activityName) && addView instanceof FrameLayout) {
			final FrameLayout frameLayout = (FrameLayout) addView;
			if (resId != 0) {
				final View inflate = LayoutInflater.from(context).inflate(resId, null);
				// 130 of 255 makes the background partly see-through.
				inflate.getBackground().setAlpha(130); // 透明度

				Rect frame = new Rect();
				addView.getWindowVisibleDisplayFrame(frame);

				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				// The top margin equals the top of the visible display frame, so the overlay
				// starts below whatever occupies that area.
				lp.setMargins(0, frame.top, 0, 0);
				inflate.setLayoutParams(lp);

				inflate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The view is removed before the name is saved, so the overlay disappears
						// even if saving does nothing because the name is null or empty.
						frameLayout.removeView(inflate);
						setIsGuided(context, activityName);
					}
				});
				frameLayout.addView(inflate);
			}
		}
	}
}
