/*
 * Title bar inflated from title_bar_layout into this LinearLayout, with a title, an optional back
 * button and left and right slots that each show either an image or text. The constructor reads
 * titleText and isShowBack from XML and inflates the layout. initView then binds the child views
 * before initData applies the attributes; initData uses those view references, so initView must
 * run first. Later setters switch which view of the left or right image/text pair is visible and
 * attach the caller's click listener.
 */
package com.solrara.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrara.lib.R;
import com.solrara.lib.interfaces.InitializaInterface;
import com.solrara.lib.utils.CommonUtil;

public class TitleBarLayout extends LinearLayout implements InitializaInterface {

	private RelativeLayout relativeLayout;
	private ImageView leftImage, rightImage;
	private TextView leftText, rightText, titleText;
	private String titleStr;
	private boolean isShowBack;//是否显示回退按钮

	public TitleBarLayout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are copied into fields and the array is recycled before inflation. isShowBack
		// defaults to false, so the back button appears only when the XML sets it.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarLayout);
		titleStr = typedArray.getString(R.styleable.TitleBarLayout_titleText);
		isShowBack = typedArray.getBoolean(R.styleable.TitleBarLayout_isShowBack, false);
		typedArray.recycle();

		// Passing this as the root attaches the inflated children directly under the bar, so
		// findViewById in initView can find them.
		LayoutInflater.from(context).inflate(R.layout.title_bar_layout, this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		relativeLayout = (RelativeLayout) findViewById(R.id.relati_layout);
		leftImage = (ImageView) findViewById(R.id.left_image);
		rightImage = (ImageView) findViewById(R.id.right_image);
		leftText = (TextView) findViewById(R.id.leftText);
		rightText = (TextView) findViewById(R.id.rightText);
		titleText = (TextView) findViewById(R.id.titleNameTxt);
	}

	// 回退按钮的监听事件
	private OnClickListener backOnClickListener = new OnClickListener() {
		// Finishes the Activity that hosts the bar, so this listener requires the view's context
		// to be an Activity.
		@Override
		public void onClick(View v) {
			((Activity) getContext()).finish();
		}
	};

	@Override
	public void initData() {
		// backOnClickListener is an instance field initializer, which runs before the constructor
		// body, so it is already set when initData is called. Here the back image is only ever
		// shown, never hidden.
		if (isShowBack) {
			leftImage.setVisibility(View.VISIBLE);
			leftImage.setOnClickListener(backOnClickListener);
		}
		// An empty or missing title leaves the layout's default title text in place.
		if (!TextUtils.isEmpty(titleStr)) {
			titleText.setText(titleStr);
		}
	}

	public void addLeftView(View view) {
		// The added view is a 40dp square centered vertically. With no horizontal rule it sits at
		// the left edge of the RelativeLayout and may overlap children already there.
		int pxSize = CommonUtil.dip2px(getContext(), 40);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pxSize, pxSize);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relativeLayout.addView(view, layoutParams);
	}

	public void setLeftImageOnClickListener(int imageId, View.OnClickListener listener) {
		// Each slot shows either its image or its text, never both: each of these setters shows
		// its own view and hides the partner view.
		leftImage.setVisibility(View.VISIBLE);
		leftText.setVisibility(View.GONE);
		leftImage.setOnClickListener(listener);
		leftImage.setImageResource(imageId);
	}

	public void setLeftTextViewOnClickListener(String text, View.OnClickListener listener) {
		leftText.setVisibility(View.VISIBLE);
		leftImage.setVisibility(View.GONE);
		leftText.setOnClickListener(listener);
		leftText.setText(text);
	}

	public void setRightImageOnClickListener(int imageId, View.OnClickListener listener) {
		rightImage.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.GONE);
		rightImage.setOnClickListener(listener);
		rightImage.setImageResource(imageId);
	}

	public void setRightTextViewOnClickListener(String text, View.OnClickListener listener) {
		rightImage.setVisibility(View.GONE);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(listener);
		rightText.setText(text);
	}

	public void setTitleTxt(String text) {
		// Null or empty text is ignored, so this method cannot clear the title.
		if (!TextUtils.isEmpty(text)) {
			titleText.setText(text);
		}
	}
}
