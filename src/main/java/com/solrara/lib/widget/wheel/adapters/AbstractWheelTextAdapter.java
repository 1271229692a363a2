/*
 * Subclasses supply the count and the text for each index; getItem turns a given convert view, an
 * inflated layout or a new TextView into a row and puts that text in it.
 */
package com.solrara.lib.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字条目的滚轮适配器：文字写进条目布局 itemResource 里的 itemTextResource；
 * 没有条目布局时在代码里建一个居中的 TextView，没有文字 id 时条目本身就是文字框。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	private int itemResource;
	private int itemTextResource;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, 0, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index out of range returns null, which WheelView treats as nothing to draw.
		if (index < 0 || index >= getItemsCount())
			return null;
		// A convertView that is passed in is used as it is, so it keeps whatever structure it was
		// first built with.
		if (convertView == null && itemResource != 0)
			convertView = LayoutInflater.from(context).inflate(itemResource, parent, false);
		else if (convertView == null) {
			TextView text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			// setTextSize without a unit is in scaled pixels, so the fallback row uses 18sp.
			text.setTextSize(18);
			text.setTextColor(0xff333333);
			convertView = text;
		}
		View text = itemTextResource != 0 ? convertView.findViewById(itemTextResource) : convertView;
		// If the id is not found, or names a view that is not a TextView, the row is returned with
		// its text unchanged.
		if (text instanceof TextView)
			((TextView) text).setText(getItemText(index));
		return convertView;
	}

	// 条目之外不画空白项，数据也不在滚轮下变化，故以下无事可做
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
