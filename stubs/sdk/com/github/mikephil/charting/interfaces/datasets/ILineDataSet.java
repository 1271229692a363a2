// Stand-in for MPAndroidChart 2.x, which no registry here serves: only the members this project calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's line data set interface: what the chart draws from.
 */
public interface ILineDataSet {
	List<Entry> getYVals();

	int getColor();

	int getCircleColor();

	/** In dp. */
	float getCircleRadius();

	boolean isDrawCircleHoleEnabled();

	int getCircleHoleColor();

	boolean isDrawCubicEnabled();

	int getHighLightColor();
}
