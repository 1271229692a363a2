package com.solrara.lib.widget.wheel.adapters;

import android.content.Context;

import com.solrara.lib.vo.RegionVo;

import java.util.List;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	private List<RegionVo> items;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter( Context context, List<RegionVo> items) {
		// Keeps the caller's list itself, not a copy, so later changes to it show up in the count
		// and texts; a null list fails on first use.
		super(context);

		this.items = items;
	}

	@Override
	public CharSequence getItemText( int index) {
		// An out-of-range index gives null instead of throwing.
		if (index >= 0 && index < items.size()) {
			return items.get(index).name;
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}
}
