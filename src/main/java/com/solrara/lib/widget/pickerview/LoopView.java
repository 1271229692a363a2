/*
 * Touch drags the offset directly; on release a fling, or a zero-length 300 ms scroll, is started
 * with its end snapped to a multiple of itemHeight, and smoothScroll steps it until done. Drawing
 * and getCurrentItem both derive the index from scrollY, so they agree. Subclasses change the
 * count, the width and the row drawing through getCount, contentWidth and drawItem.
 */
package com.solrara.lib.widget.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.Collections;
import java.util.List;

/**
 * 滚动选择器：自己画出各项文字，拖动或快滑后停在最近的一项，并通过 LoopListener 报告选中项；可首尾循环。
 * 滚动位置就是 View 的 scrollY：scrollY == i * itemHeight 时第 i 项居中。
 * 停靠由 Scroller 计算，经 MessageHandler（2000 逐帧滚动，3000 报告选中）在主线程推进。
 * NumberPicker 和 WheelView 也以它为滚动内核。
 */
public class LoopView extends View {
    final Handler handler = new MessageHandler(this);
    final Scroller scroller;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VelocityTracker tracker;
    private float lastY;
    private boolean loop;
    private LoopListener listener;
    /**
     * Starts as an empty list, so counting, measuring and drawing work before setItems is called.
     */
    protected List<String> items = Collections.emptyList();
    protected int itemHeight;
    protected int visibleItems = 5;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        itemHeight = (int) (paint.getTextSize() * 2);
    }

    /** 换数据时保留当前下标（超出则停在最后一项） */
    public void setItems(List<String> items) {
        // The index is read before the swap and applied again after it, so item 30 over a 28-item
        // list lands on 27.
        int current = getCurrentItem();
        this.items = items;
        setCurrentItem(current);
        requestLayout();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    protected int getCount() {
        return items.size();
    }

    public int getCurrentItem() {
        // Rounds to the nearest row: with 72-pixel rows a scrollY of 200 gives 3. Looping wraps
        // with floorMod (scrollY -72 over 5 items gives 4); otherwise the index is clamped, and an
        // empty list gives 0.
        int n = getCount(), i = Math.round((float) getScrollY() / itemHeight);
        return n == 0 ? 0 : loop ? Math.floorMod(i, n) : Math.max(0, Math.min(i, n - 1));
    }

    /** 直接停在第 index 项，不报告选中 */
    public void setCurrentItem(int index) {
        // Stops a running settle and its queued frames so they cannot move the view away from the
        // new position.
        scroller.forceFinished(true);
        handler.removeMessages(2000);
        scrollTo(0, Math.max(0, Math.min(index, getCount() - 1)) * itemHeight);
        invalidate();
    }

    private int maxScroll() {
        return Math.max(0, getCount() - 1) * itemHeight;
    }

    /** 停靠逐帧推进，结束后报告选中项 */
    static void smoothScroll(LoopView view) {
        if (view.scroller.computeScrollOffset()) {
            view.scrollTo(0, view.scroller.getCurrY());
            // Posts itself again every 16 ms while the scroller runs; once it has finished,
            // message 3000 is sent instead.
            view.handler.sendEmptyMessageDelayed(2000, 16);
        } else
            view.handler.sendEmptyMessage(3000);
    }

    protected void itemSelected() {
        if (listener != null)
            listener.onItemSelect(getCurrentItem());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null)
            tracker = VelocityTracker.obtain();
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                handler.removeMessages(2000);
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is set after every event, including ACTION_DOWN, so each move scrolls by
                // the finger's travel since the previous event; moving the finger up makes scrollY
                // larger.
                int y = getScrollY() + Math.round(lastY - event.getY());
                scrollTo(0, loop ? y : Math.max(0, Math.min(y, maxScroll())));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                int velocity = (int) -tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                // A looping view has no real ends; half the int range leaves room for the snapping
                // arithmetic below.
                int min = loop ? Integer.MIN_VALUE / 2 : 0, max = loop ? Integer.MAX_VALUE / 2 : maxScroll();
                // A slow release starts a zero-distance 300 ms scroll, so there is a final
                // position to snap just as after a fling.
                if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity())
                    scroller.fling(0, getScrollY(), 0, velocity, 0, 0, min, max);
                else
                    scroller.startScroll(0, getScrollY(), 0, 0, 300);
                // 终点对齐到最近的一项
                int end = Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight;
                scroller.setFinalY(Math.max(min, Math.min(end, max)));
                handler.sendEmptyMessage(2000);
                break;
        }
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the widest label plus margin and for visibleItems rows of height, and
        // resolveSize fits both to the parent's constraints.
        setMeasuredDimension(resolveSize(contentWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    protected int contentWidth() {
        float width = 0;
        for (String s : items)
            width = Math.max(width, paint.measureText(s));
        return (int) width + itemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // half is the number of rows above or below the centre plus one for rows shown in part: a
        // 360-pixel view with 72-pixel rows draws the centre row and three on each side.
        int n = getCount(), centre = Math.round((float) getScrollY() / itemHeight), half = getHeight() / itemHeight / 2 + 1;
        float mid = getHeight() / 2f;
        for (int i = centre - half; n > 0 && i <= centre + half; i++) {
            int index = loop ? Math.floorMod(i, n) : i;
            if (index >= 0 && index < n)
                drawItem(canvas, index, i == centre, mid + i * itemHeight);
        }
        // 选中项上下两条线
        paint.setColor(0xffdddddd);
        // The canvas is already shifted by scrollY, so adding it keeps the lines fixed on screen
        // around the middle row.
        float top = getScrollY() + mid - itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, paint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, paint);
    }

    /** 画第 index 项，y 为该项中线（已含滚动） */
    protected void drawItem(Canvas canvas, int index, boolean selected, float y) {
        paint.setColor(selected ? 0xff333333 : 0xffaaaaaa);
        // ascent is negative, so subtracting half of ascent plus descent centres the glyphs on y.
        canvas.drawText(items.get(index), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
