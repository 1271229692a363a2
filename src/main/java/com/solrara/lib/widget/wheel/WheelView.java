/*
 * Replaces LoopView's text rows with one adapter-made view that is bound, measured and drawn again
 * for each visible row, and brackets gestures with start and finish callbacks.
 */
package com.solrara.lib.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solrara.lib.widget.pickerview.LoopView;
import com.solrara.lib.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：条目视图取自 WheelViewAdapter，拖动后停在某一项；一次滚动的开始和结束通知给 OnWheelScrollListener。
 * 滚动内核是 LoopView（不循环）。
 */
public class WheelView extends LoopView {
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
	private WheelViewAdapter adapter;
	// 各项轮流复用的条目视图：绑定后立即画出
	private View item;
	/**
	 * Set on the first touch and cleared at the next selection report, so repeated touches before
	 * the view settles give one start.
	 */
	private boolean scrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 换适配器时保留当前下标（超出则停在最后一项），条目高度取条目视图的高度 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		int current = getCurrentItem();
		this.adapter = adapter;
		// Dropping the old view makes the new adapter build its own instead of converting the
		// previous adapter's view.
		item = null;
		if (bind(0) != null) {
			item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			// The row height can only grow here, so it never falls below LoopView's text-based
			// height.
			itemHeight = Math.max(itemHeight, item.getMeasuredHeight());
		}
		setCurrentItem(current);
		requestLayout();
	}

	/** 0 保留默认的 5 项 */
	public void setVisibleItems(int count) {
		if (count > 0)
			visibleItems = count;
		requestLayout();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** 把第 index 项绑到复用的条目视图上（条目不在任何父布局里，布局参数在这里补上） */
	private View bind(int index) {
		item = adapter.getItem(index, item, null);
		if (item != null && item.getLayoutParams() == null)
			item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return item;
	}

	@Override
	protected int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !scrolling) {
			scrolling = true;
			for (OnWheelScrollListener l : scrollingListeners)
				l.onScrollingStarted(this);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void itemSelected() {
		// The index goes to the listener before the scroll listeners hear that scrolling has
		// finished.
		super.itemSelected();
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener l : scrollingListeners)
				l.onScrollingFinished(this);
		}
	}

	@Override
	protected int contentWidth() {
		// Takes the shared view's last measured width; once drawItem has run, that equals the
		// wheel's own width.
		return item == null ? 0 : item.getMeasuredWidth();
	}

	@Override
	protected void drawItem(Canvas canvas, int index, boolean selected, float y) {
		if (bind(index) == null)
			return;
		// Each row is forced to the wheel's width and one itemHeight and laid out at the origin;
		// the translate then puts its centre on y.
		item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
		item.layout(0, 0, getWidth(), itemHeight);
		int save = canvas.save();
		canvas.translate(0, y - itemHeight / 2f);
		// 未选中的项淡一些
		if (!selected)
			canvas.saveLayerAlpha(0, 0, getWidth(), itemHeight, 100);
		item.draw(canvas);
		// Restoring to the first save undoes both the translate and the optional alpha layer.
		canvas.restoreToCount(save);
	}
}
