// Stand-in for MPAndroidChart 2.x, which no registry here serves: only the members this project calls.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's x axis; the stand-in chart draws no axis line, labels or x limit lines.
 */
public class XAxis {
	public void setDrawLimitLinesBehindData(boolean behind) {
	}

	public void setDrawLabels(boolean enabled) {
	}

	public void setDrawAxisLine(boolean enabled) {
	}

	public void setAvoidFirstLastClipping(boolean enabled) {
	}
}
