/*
 * Adds two callbacks to LoopView: selecting fires from onScrollChanged whenever the centred item
 * differs from the last one seen, and endSelect fires when LoopView reports a settled selection.
 */
package com.solrara.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.solrara.lib.widget.pickerview.LoopListener;
import com.solrara.lib.widget.pickerview.LoopView;

import java.util.List;

/**
 * 文字列表选择器（不循环）：滚动中选中项变化时报 selecting，停稳后报 endSelect。
 */
public class NumberPicker extends LoopView {
    private OnSelectListener onSelectListener;
    /**
     * Last index passed to selecting; it starts at 0, matching an unscrolled view.
     */
    private int shown;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                if (onSelectListener != null)
                    onSelectListener.endSelect(index, getSelectedText());
            }
        });
    }

    public void setData(List<String> list) {
        setItems(list);
    }

    /** 直接选中第 index 项，不触发 endSelect */
    public void setDefault(int index) {
        // setCurrentItem scrolls the view, and View.scrollTo calls onScrollChanged when the offset
        // changes, so this can still report selecting.
        setCurrentItem(index);
    }

    public int getSelected() {
        return getCurrentItem();
    }

    /** 没有数据时为 "" */
    public String getSelectedText() {
        // With no items getCurrentItem returns 0, and this check keeps get(0) off an empty list.
        return items.isEmpty() ? "" : items.get(getCurrentItem());
    }

    public int getListSize() {
        return items.size();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int old = shown;
        shown = getCurrentItem();
        if (shown != old && onSelectListener != null)
            onSelectListener.selecting(shown, getSelectedText());
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
