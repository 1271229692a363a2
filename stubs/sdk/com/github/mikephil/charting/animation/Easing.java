// Stand-in for MPAndroidChart 2.x, which no registry here serves: only the members this project calls.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Stand-in for MPAndroidChart's easing curves: the one the project animates with.
 */
public class Easing {
	public enum EasingOption implements TimeInterpolator {
		EaseInOutQuart;

		@Override
		public float getInterpolation(float t) {
			return t < 0.5f ? 8 * t * t * t * t : 1 - 8 * (t - 1) * (t - 1) * (t - 1) * (t - 1);
		}
	}
}
