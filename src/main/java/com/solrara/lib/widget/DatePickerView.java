/*
 * Lays out three equally weighted LoopView columns for year, month and day, and keeps the day
 * column as long as the chosen month. A change in year or month re-runs updateDays, and
 * getSelectedDate runs it once more before reading, so the day it returns lies within the month.
 */
package com.solrara.lib.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.solrara.lib.widget.pickerview.LoopListener;
import com.solrara.lib.widget.pickerview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 年、月、日三列的日期选择器；日的列数随所选年月变化（含闰年二月）。
 */
public class DatePickerView extends LinearLayout {
    private final int yearStart;
    /**
     * One shared list of 1 to 31; each month shows a prefix of it through subList.
     */
    private final List<String> days = labels(1, 31, "日");
    private final LoopView year, month, day;

    /** date 为初始日期 "yyyy-MM-dd" */
    public DatePickerView(Context context, int yearStart, int yearEnd, String date) {
        super(context);
        this.yearStart = yearStart;
        String[] ymd = date.split("-");
        // Columns hold indexes, so the parsed year is offset by yearStart and the month and day by
        // one; a date outside the range is clamped by setCurrentItem.
        year = column(labels(yearStart, yearEnd, "年"), Integer.parseInt(ymd[0].trim()) - yearStart);
        month = column(labels(1, 12, "月"), Integer.parseInt(ymd[1].trim()) - 1);
        day = column(days, Integer.parseInt(ymd[2].trim()) - 1);
        LoopListener follow = new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                updateDays();
            }
        };
        year.setListener(follow);
        month.setListener(follow);
        // The initial day was chosen against 31 entries, so this trims it: for "2023-02-30" index
        // 29 becomes 27, which is 28日.
        updateDays();
    }

    private static List<String> labels(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++)
            list.add(i + unit);
        return list;
    }

    private LoopView column(List<String> items, int selected) {
        LoopView view = new LoopView(getContext());
        view.setItems(items);
        view.setCurrentItem(selected);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    /** 按所选年月截取日的列表，原来的日超出则停在月末 */
    private void updateDays() {
        // The month column index is already 0-based like Calendar's months, so it passes straight
        // through; year 2024 with index 1 gives 29.
        int n = new GregorianCalendar(yearStart + year.getCurrentItem(), month.getCurrentItem(), 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setItems(days.subList(0, n));
    }

    public void setLoop(boolean yearLoop, boolean monthLoop, boolean dayLoop) {
        year.setLoop(yearLoop);
        month.setLoop(monthLoop);
        day.setLoop(dayLoop);
    }

    /** "yyyy-MM-dd" */
    public String getSelectedDate() {
        updateDays();
        return String.format(Locale.US, "%04d-%02d-%02d", yearStart + year.getCurrentItem(),
                month.getCurrentItem() + 1, day.getCurrentItem() + 1);
    }
}
