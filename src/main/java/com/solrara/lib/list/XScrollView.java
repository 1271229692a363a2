/*
 * ScrollView whose only child is an internal vertical column: a header TextView kept at zero
 * height, then the caller's content. dispatchTouchEvent sees each gesture before the ScrollView
 * does. At the top it grows the header; at the bottom it shifts the column upward. In both cases
 * it consumes the move and sends the children a cancel. On release it decides whether to start a
 * refresh or a load-more, then animates the header and the column back.
 */
package com.solrara.lib.list;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrara.lib.utils.CommonUtil;

/**
 * 下拉刷新的ScrollView: 内容在顶端时下拉拉出提示头, 拉过提示头高度松手即回调onRefresh,
 * 提示头一直显示到stopRefresh; 到底后上拉可回弹, 开启加载更多时上拉过提示头高度松手回调onLoadMore.
 * 在XML中不要写子View, 内容用setContentView放入.
 */
public class XScrollView extends ScrollView {
	public interface XScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 拉动阻尼 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int DURATION = 250;

	private final LinearLayout mLayout;
	private final TextView mHeader;
	/**
	 * 60 dp in pixels. It is the pull distance that arms refresh or load-more, and the header
	 * height kept while refreshing.
	 */
	private final int mHeaderHeight;
	private XScrollViewListener mListener;
	private ValueAnimator mAnimator;
	private boolean mPullLoad, mPullUpBounce, mRefreshing, mDragging;
	private float mLastY;

	public XScrollView(Context context) {
		this(context, null);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = CommonUtil.dip2px(context, 60);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setText("下拉刷新");
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.addView(mHeader, ViewGroup.LayoutParams.MATCH_PARENT, 0);
		addView(mLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setFillViewport(true);
	}

	public void setContentView(View view) {
		if (mLayout.getChildCount() > 1) {
			// Index 0 is always the header, so the content is the only child after it, and a
			// second call replaces it.
			mLayout.removeViewAt(1);
		}
		mLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
	}

	/** 到底部时是否允许上拉回弹(加载更多开启时总会回弹) */
	public void setmPullUpBounce(boolean bounce) {
		mPullUpBounce = bounce;
	}

	public void setXScrollViewListener(XScrollViewListener listener) {
		mListener = listener;
	}

	/** 刷新结束, 收起提示头 */
	public void stopRefresh() {
		mRefreshing = false;
		mHeader.setText("下拉刷新");
		resetHeader();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = (ev.getRawY() - mLastY) / OFFSET_RADIO;
				mLastY = ev.getRawY();
				int head = headerHeight();
				float foot = mLayout.getTranslationY();
				// Header branch: the column is not shifted, the view is scrolled to the top, and
				// the finger is pulling down or the header is already open. Pushing up therefore
				// closes the header first, before normal scrolling resumes.
				if (foot == 0 && getScrollY() == 0 && (dy > 0 || head > 0)) {
					setHeaderHeight(Math.round(head + dy));
					if (!mRefreshing) {
						mHeader.setText(headerHeight() > mHeaderHeight ? "松开刷新" : "下拉刷新");
					}
				} else if ((mPullLoad || mPullUpBounce) && !canScrollVertically(1) && (dy < 0 || foot < 0)) {
					// Footer branch, used only when the view cannot scroll further down. min(0,
					// ...) keeps the shift upward; for example, foot -30 with dy +50 is clamped to
					// 0.
					mLayout.setTranslationY(Math.min(0, foot + dy));
				} else {
					break;
				}
				// On the first consumed move, any running header animation stops and the children
				// get ACTION_CANCEL, so a pressed item does not receive a click after the pull.
				if (!mDragging) {
					// 拉动由这里接管, 子View收到取消
					mDragging = true;
					if (mAnimator != null) {
						mAnimator.cancel();
					}
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!mDragging) {
					break;
				}
				mDragging = false;
				// While mRefreshing is set, pulling past the threshold again does not call
				// onRefresh again.
				if (!mRefreshing && headerHeight() > mHeaderHeight) {
					mRefreshing = true;
					mHeader.setText("正在刷新");
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				// Load-more depends on how far the column was shifted. That shift is read here,
				// before the animation below returns it to 0.
				if (mPullLoad && mListener != null && -mLayout.getTranslationY() > mHeaderHeight) {
					mListener.onLoadMore();
				}
				resetHeader();
				mLayout.animate().translationY(0).setDuration(DURATION);
				return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private int headerHeight() {
		return mHeader.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeader.setLayoutParams(lp);
	}

	/** 提示头回到刷新中的高度或收起 */
	private void resetHeader() {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofInt(headerHeight(), mRefreshing ? mHeaderHeight : 0);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				setHeaderHeight((Integer) a.getAnimatedValue());
			}
		});
		mAnimator.setDuration(DURATION).start();
	}
}
