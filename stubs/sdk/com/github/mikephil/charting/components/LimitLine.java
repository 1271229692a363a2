// Stand-in for MPAndroidChart 2.x, which no registry here serves: only the members this project calls.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's limit line: a horizontal line at a value; its label is not drawn.
 */
public class LimitLine {
	public enum LimitLabelPosition {
		RIGHT_TOP
	}

	private final float limit;
	private int lineColor = 0xffed5b5b;

	public LimitLine(float limit, String label) {
		this.limit = limit;
	}

	public void setLineColor(int color) {
		lineColor = color;
	}

	public void setLabelPosition(LimitLabelPosition position) {
	}

	public void setTextSize(float size) {
	}

	public float getLimit() {
		return limit;
	}

	public int getLineColor() {
		return lineColor;
	}
}
