// Stand-in for MPAndroidChart 2.x, which no registry here serves: only the members this project calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineChart: draws each data set as a line (straight or cubic) with
 * its points, the left axis' limit lines over the y range (the axis' min/max, else the data's), and
 * for a highlighted entry a vertical highlight line and the marker. A tap highlights the nearest
 * entry, a tap on the highlighted one clears it. No drag or zoom; no labels, grid, legend or
 * description. animateX reveals the points left to right.
 */
public class LineChart extends View {
	private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
	private final XAxis xAxis = new XAxis();
	private final Legend legend = new Legend();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density = getResources().getDisplayMetrics().density;
	private LineData data;
	private MarkerView markerView;
	private boolean touchEnabled = true;
	private float phaseX = 1f;
	private Highlight highlighted;
	private Entry highlightedEntry;
	// 绘图区域与 y 范围，每次绘制/点击前由 measureRange 算出
	private float left, top, width, height, yMin, yRange;

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignored in this stub, whereas MPAndroidChart draws the description text on the chart.
	 */
	public void setDescription(String description) {
	}

	public void setNoDataTextDescription(String text) {
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/**
	 * Drag, scale and pinch zoom are ignored here, whereas MPAndroidChart lets the user pan and
	 * zoom when they are enabled.
	 */
	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setBorderColor(int color) {
	}

	public void setMarkerView(MarkerView v) {
		markerView = v;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setData(LineData data) {
		this.data = data;
		highlighted = null;
		invalidate();
	}

	public LineData getData() {
		return data;
	}

	/** The entry a tap marked, or null. */
	public Highlight getHighlighted() {
		return highlighted;
	}

	public void animateX(int durationMillis, Easing.EasingOption easing) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
		animator.setInterpolator(easing);
		animator.addUpdateListener(a -> {
			phaseX = (Float) a.getAnimatedValue();
			invalidate();
		});
		animator.start();
	}

	private void measureRange() {
		float pad = 10 * density;
		left = getPaddingLeft() + pad;
		top = getPaddingTop() + pad;
		width = getWidth() - getPaddingRight() - pad - left;
		height = getHeight() - getPaddingBottom() - pad - top;
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (ILineDataSet set : data.getDataSets()) {
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		// With no axis bound set, the range is exactly the data's minimum and maximum.
		// MPAndroidChart also adds space above and below the data.
		yMin = Float.isNaN(axisLeft.getAxisMinValue()) ? min : axisLeft.getAxisMinValue();
		float yMax = Float.isNaN(axisLeft.getAxisMaxValue()) ? max : axisLeft.getAxisMaxValue();
		yRange = yMax > yMin ? yMax - yMin : 1f;
	}

	private float px(int xIndex) {
		int count = data.getXVals().size();
		return count > 1 ? left + xIndex * width / (count - 1) : left + width / 2;
	}

	private float py(float val) {
		return top + height - (val - yMin) / yRange * height;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null) {
			return;
		}
		measureRange();
		paint.setStrokeWidth(density);
		for (ILineDataSet set : data.getDataSets()) {
			List<Entry> entries = set.getYVals();
			int shown = (int) Math.ceil(entries.size() * phaseX);
			Path path = new Path();
			for (int i = 0; i < shown; i++) {
				float x = px(entries.get(i).getXIndex()), y = py(entries.get(i).getVal());
				if (i == 0) {
					path.moveTo(x, y);
				} else if (set.isDrawCubicEnabled()) {
					Entry prev = entries.get(i - 1);
					float midX = (px(prev.getXIndex()) + x) / 2, prevY = py(prev.getVal());
					path.cubicTo(midX, prevY, midX, y, x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(set.getColor());
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
			float radius = set.getCircleRadius() * density;
			for (int i = 0; i < shown; i++) {
				float x = px(entries.get(i).getXIndex()), y = py(entries.get(i).getVal());
				paint.setColor(set.getCircleColor());
				canvas.drawCircle(x, y, radius, paint);
				if (set.isDrawCircleHoleEnabled()) {
					paint.setColor(set.getCircleHoleColor());
					canvas.drawCircle(x, y, radius / 2, paint);
				}
			}
		}
		for (LimitLine line : axisLeft.getLimitLines()) {
			paint.setColor(line.getLineColor());
			canvas.drawLine(left, py(line.getLimit()), left + width, py(line.getLimit()), paint);
		}
		if (highlighted != null) {
			float x = px(highlightedEntry.getXIndex()), y = py(highlightedEntry.getVal());
			paint.setColor(data.getDataSets().get(highlighted.getDataSetIndex()).getHighLightColor());
			canvas.drawLine(x, top, x, top + height, paint);
			if (markerView != null) {
				markerView.refreshContent(highlightedEntry, highlighted);
				markerView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
				canvas.save();
				canvas.translate(x + markerView.getXOffset(x), y + markerView.getYOffset(y));
				markerView.draw(canvas);
				canvas.restore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || data == null) {
			return false;
		}
		// Only the lift of a finger changes the highlight. The nearest point is chosen by pixel
		// distance over all data sets.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			measureRange();
			Highlight nearest = null;
			Entry nearestEntry = null;
			float best = Float.MAX_VALUE;
			for (int s = 0; s < data.getDataSets().size(); s++) {
				for (Entry e : data.getDataSets().get(s).getYVals()) {
					float d = (float) Math.hypot(px(e.getXIndex()) - event.getX(), py(e.getVal()) - event.getY());
					if (d < best) {
						best = d;
						nearest = new Highlight(e.getXIndex(), s);
						nearestEntry = e;
					}
				}
			}
			boolean same = highlighted != null && nearest != null && highlighted.getXIndex() == nearest.getXIndex()
					&& highlighted.getDataSetIndex() == nearest.getDataSetIndex();
			highlighted = same ? null : nearest;
			highlightedEntry = nearestEntry;
			invalidate();
		}
		return true;
	}
}
