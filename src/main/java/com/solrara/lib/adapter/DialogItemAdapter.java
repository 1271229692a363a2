/*
 * Adapter that shows a string array as plain text rows in a dialog list. Each row is built in
 * code, and row clicks go to one listener that can be set or replaced after construction.
 */
package com.solrara.lib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrara.lib.utils.CommonUtil;

/**
 * 选择对话框的文字行: 每行一个居中的文字, 点击该行回调OnDialogItemClickListener.
 */
public class DialogItemAdapter extends BaseAdapter {
	public interface OnDialogItemClickListener {
		void onItemClick(int position);
	}

	private final Context mContext;
	private final String[] mItems;
	private OnDialogItemClickListener mListener;

	public DialogItemAdapter(Context context, String[] items) {
		mContext = context;
		mItems = items;
	}

	public void setOnItemClickListener(OnDialogItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are only ever the TextViews made below, so a recycled convertView can be cast
		// directly and only needs new text and a new click listener.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(mContext);
			row.setGravity(Gravity.CENTER);
			row.setTextColor(Color.BLACK);
			row.setTextSize(16);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					CommonUtil.dip2px(mContext, 50)));
		}
		row.setText(mItems[position]);
		// A new listener is set on each bind; otherwise a recycled row would report the position
		// it was first built for.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(position);
				}
			}
		});
		return row;
	}
}
