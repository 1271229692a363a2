// Stand-in for MPAndroidChart 2.x, which no registry here serves: only the members this project calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's line data set: entries and how the chart draws them; values and
 * the horizontal highlight line are never drawn.
 */
public class LineDataSet implements ILineDataSet {
	private final List<Entry> yVals;
	private int color = 0xff8ceaff, circleColor = 0xff8ceaff, circleHoleColor = 0xffffffff, highLightColor = 0xffbb7373;
	private float circleRadius = 4f;
	private boolean drawCircleHole = true, drawCubic;

	public LineDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public void setCircleColorHole(int color) {
		circleHoleColor = color;
	}

	public void setCircleRadius(float radius) {
		circleRadius = radius;
	}

	public void setDrawCircleHole(boolean enabled) {
		drawCircleHole = enabled;
	}

	public void setDrawCubic(boolean enabled) {
		drawCubic = enabled;
	}

	public void setHighLightColor(int color) {
		highLightColor = color;
	}

	public void setDrawHorizontalHighlightIndicator(boolean enabled) {
	}

	public void setValueTextSize(float size) {
	}

	public void setDrawValues(boolean enabled) {
	}

	@Override
	public List<Entry> getYVals() {
		return yVals;
	}

	@Override
	public int getColor() {
		return color;
	}

	@Override
	public int getCircleColor() {
		return circleColor;
	}

	@Override
	public float getCircleRadius() {
		return circleRadius;
	}

	@Override
	public boolean isDrawCircleHoleEnabled() {
		return drawCircleHole;
	}

	@Override
	public int getCircleHoleColor() {
		return circleHoleColor;
	}

	@Override
	public boolean isDrawCubicEnabled() {
		return drawCubic;
	}

	@Override
	public int getHighLightColor() {
		return highLightColor;
	}
}
