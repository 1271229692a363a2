/*
 * A TextView styled as a small red pill with a white number, which can be laid over another view
 * by wrapping that view in a FrameLayout in its old slot; setBadgeCount writes the number and also
 * shows or hides the badge.
 */
package com.solrara.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrara.lib.utils.CommonUtil;

/**
 * 红色圆形数字角标: 可写在XML中, 也可用setTargetView盖在某个View的右上角; 数量为0时隐藏.
 */
public class BadgeView2 extends TextView {

	public BadgeView2(Context context) {
		this(context, null);
	}

	public BadgeView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 16dp sets the minimum width and height, the corner radius (half of it) and the side
		// padding (a quarter), so one digit gives a circle and longer counts stretch into a pill.
		int size = CommonUtil.dip2px(context, 16);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(size / 2f);
		setBackground(bg);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		setMinWidth(size);
		setMinHeight(size);
		setPadding(size / 4, 0, size / 4, 0);
	}

	/** 把角标盖到target的右上角: target被换成一个包着它和角标的FrameLayout */
	public void setTargetView(View target) {
		// Detaching first lets the badge move to a new target; with a null or detached target it
		// stays attached nowhere.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null || !(target.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout frame;
		// The class object used as a tag marks frames made here, so a later call for the same
		// target reuses the wrapper instead of nesting another one.
		if (parent.getTag() == BadgeView2.class) {
			frame = (FrameLayout) parent;
		} else {
			// The frame takes over the target's index and layout params, so it sits exactly where
			// the target was, and the target then fills the frame.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			frame = new FrameLayout(getContext());
			frame.setTag(BadgeView2.class);
			parent.addView(frame, index, lp);
			frame.addView(target, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
		setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
