/*
 * Progress dialog built in code: a padded, rounded, translucent black column with a spinning
 * ProgressBar above a white title line. It sits on a transparent window, so only the rounded box
 * is visible.
 */
package com.solrara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrara.lib.utils.CommonUtil;

/**
 * 加载中对话框: 半透明黑底上一个转圈的进度条和一行标题.
 */
public class LoadingDialog extends Dialog {
	private final TextView titleTxt;

	public LoadingDialog(Context context, String title) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = CommonUtil.dip2px(context, 20);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		// The corner radius is half the padding. Example: 20 dp at density 2 gives 40 px of
		// padding and a 20 px radius.
		bg.setCornerRadius(pad / 2f);
		layout.setBackground(bg);
		layout.addView(new ProgressBar(context));
		titleTxt = new TextView(context);
		titleTxt.setTextColor(Color.WHITE);
		titleTxt.setPadding(0, pad / 2, 0, 0);
		layout.addView(titleTxt);
		setTitleText(title);
		setContentView(layout);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setTitleText(String title) {
		titleTxt.setText(title);
		// A null or empty title hides the text row, leaving only the spinner.
		titleTxt.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}
}
