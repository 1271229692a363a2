/*
 * Chart marker that writes the highlighted entry's value, cast to int, into the layout's tvContent
 * and is offset to sit centred above the point.
 */
package com.solrara.lib.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.solrara.lib.R;

/**
 * 折线图的标注: 在点中的点上方居中显示该点的数值.
 */
public class MyMarkerView extends MarkerView {
	private final TextView tvContent;

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		// The cast truncates toward zero, so 3.9 shows as 3 and -2.7 as -2.
		tvContent.setText("" + (int) e.getVal());
	}

	@Override
	public int getXOffset(float xpos) {
		return -(getWidth() / 2);
	}

	@Override
	public int getYOffset(float ypos) {
		return -getHeight();
	}
}
