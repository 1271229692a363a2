// Stand-in for MPAndroidChart 2.x, which no registry here serves: only the members this project calls.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's y axis: its range and limit lines reach the drawing; the stand-in
 * chart draws no axis line, labels or grid.
 */
public class YAxis {
	private final List<LimitLine> limitLines = new ArrayList<LimitLine>();
	private float min = Float.NaN, max = Float.NaN;

	public void setDrawLabels(boolean enabled) {
	}

	public void setDrawGridLines(boolean enabled) {
	}

	public void setDrawAxisLine(boolean enabled) {
	}

	public void setInverted(boolean inverted) {
	}

	public void setDrawTopYLabelEntry(boolean enabled) {
	}

	public void setDrawZeroLine(boolean enabled) {
	}

	public void addLimitLine(LimitLine line) {
		limitLines.add(line);
	}

	public void removeAllLimitLines() {
		limitLines.clear();
	}

	public List<LimitLine> getLimitLines() {
		return limitLines;
	}

	public void setAxisMaxValue(float max) {
		this.max = max;
	}

	public void setAxisMinValue(float min) {
		this.min = min;
	}

	/** NaN until set: the chart then takes the data's maximum. */
	public float getAxisMaxValue() {
		return max;
	}

	/** NaN until set: the chart then takes the data's minimum. */
	public float getAxisMinValue() {
		return min;
	}
}
