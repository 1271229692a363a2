/*
 * Dialog whose whole view tree is built in code. It is a white, rounded column holding a title row
 * with a line under it, a content frame, a second line, and a row of two equal-width buttons split
 * by a divider. Setters change the title, content and buttons after construction, and setContent
 * with a View swaps out the content TextView. The window width is applied in onStart, so a
 * widthScale set before show takes effect when the dialog is shown.
 */
package com.solrara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.lib.dialog.listener.OnBtnClickL;
import com.solrara.lib.utils.CommonUtil;

/**
 * 通用对话框: 标题(下有一条线), 文字或自定义View的内容, 底部取消/确定两个按钮; 按钮不会自行关闭对话框.
 */
public class GeneralDialog extends Dialog {
	/**
	 * One color shared by the line under the title, the line above the buttons and the divider
	 * between the buttons.
	 */
	private static final int LINE_COLOR = 0xFFE5E5E5;

	private final TextView titleTxt;
	private final View titleLine;
	private final FrameLayout contentLayout;
	private final TextView contentTxt;
	private final TextView negativeBtn;
	private final TextView positiveBtn;
	/**
	 * Fraction of the screen width. Example: 0.85 on a 1080-pixel-wide screen gives a 918-pixel
	 * dialog.
	 */
	private float widthScale = 0.85f;

	public GeneralDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = dp(20);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(6));
		// The window background is made transparent at the end, so this rounded white shape is
		// what shows as the dialog.
		root.setBackground(bg);

		titleTxt = new TextView(context);
		titleTxt.setGravity(Gravity.CENTER);
		titleTxt.setTextColor(Color.BLACK);
		titleTxt.setTextSize(18);
		// Adding with a width and height gives the title LayoutParams that setTitleHeight later
		// edits in place.
		root.addView(titleTxt, ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
		titleLine = line(root);

		contentTxt = new TextView(context);
		contentTxt.setGravity(Gravity.CENTER);
		contentTxt.setTextColor(Color.DKGRAY);
		contentTxt.setTextSize(15);
		contentTxt.setPadding(pad, pad, pad, pad);
		contentLayout = new FrameLayout(context);
		contentLayout.addView(contentTxt);
		root.addView(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		line(root);
		LinearLayout buttons = new LinearLayout(context);
		root.addView(buttons, ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
		negativeBtn = button(buttons);
		View divider = new View(context);
		divider.setBackgroundColor(LINE_COLOR);
		buttons.addView(divider, dp(1), ViewGroup.LayoutParams.MATCH_PARENT);
		// The negative button is added first, so it sits on the left and the positive button on
		// the right.
		positiveBtn = button(buttons);

		setContentView(root);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The width is worked out from the current screen width on each start, so a rotation is
		// picked up the next time the dialog is shown.
		getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale),
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** 是否显示标题及其下划线 */
	public void isTitleShow(boolean show) {
		titleTxt.setVisibility(show ? View.VISIBLE : View.GONE);
		titleLine.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 对话框宽度占屏幕宽度的比例 */
	public void widthScale(float scale) {
		widthScale = scale;
	}

	public void setContent(String content) {
		contentTxt.setText(content);
		// Puts the shared content TextView back, which replaces any custom View set earlier.
		setContent(contentTxt);
	}

	public void setContent(View view) {
		contentLayout.removeAllViews();
		// Only one content view is kept; the earlier one, including the text view, is removed.
		contentLayout.addView(view);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleTxt.setText(title);
	}

	public void setTitleLineColor(int color) {
		titleLine.setBackgroundColor(color);
	}

	/** @param height 下划线高度(dp) */
	public void setTitleLineHeight(int height) {
		titleLine.getLayoutParams().height = dp(height);
		titleLine.requestLayout();
	}

	public void setTitleTextColor(int color) {
		titleTxt.setTextColor(color);
	}

	/** @param size 标题字号(sp) */
	public void setTitleTextSize(float size) {
		titleTxt.setTextSize(size);
	}

	/** @param height 标题栏高度(dp) */
	public void setTitleHeight(float height) {
		titleTxt.getLayoutParams().height = dp(height);
		titleTxt.requestLayout();
	}

	public void setPositiveButton(String text, OnBtnClickL listener) {
		positiveBtn.setText(text);
		positiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onBtnClick();
			}
		});
	}

	public void setNegativeButton(String text, OnBtnClickL listener) {
		negativeBtn.setText(text);
		negativeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onBtnClick();
			}
		});
	}

	private int dp(float value) {
		// Rounds to the nearest pixel through CommonUtil.dip2px. Example: 20 dp at density 2.0
		// gives 40 px.
		return CommonUtil.dip2px(getContext(), value);
	}

	private View line(LinearLayout parent) {
		View line = new View(getContext());
		line.setBackgroundColor(LINE_COLOR);
		parent.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, dp(1));
		return line;
	}

	private TextView button(LinearLayout parent) {
		TextView btn = new TextView(getContext());
		btn.setGravity(Gravity.CENTER);
		btn.setTextColor(Color.BLACK);
		btn.setTextSize(16);
		// Zero width with weight 1 makes both buttons share the space beside the 1 dp divider
		// equally.
		parent.addView(btn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		return btn;
	}
}
