// Stand-in for MPAndroidChart 2.x, which no registry here serves: only the members this project calls.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's legend; the stand-in chart draws no legend.
 */
public class Legend {
	public void setEnabled(boolean enabled) {
	}
}
