/*
 * Animation that flips a view around its vertical axis through a given center over 500 ms. On each
 * frame it first passes the interpolated time to an optional listener, then builds the rotation
 * matrix.
 */
package com.solrara.lib.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕中心点沿Y轴翻转半圈(0→180度, reverse时0→-180度)的动画, 每一帧把插值时间报给InterpolatedTimeListener.
 */
public class RotateAnimation extends Animation {
	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}

	private final float mCenterX, mCenterY;
	private final boolean mReverse;
	private final Camera mCamera = new Camera();
	private InterpolatedTimeListener mListener;

	public RotateAnimation(float centerX, float centerY, boolean reverse) {
		mCenterX = centerX;
		mCenterY = centerY;
		mReverse = reverse;
		setDuration(500);
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		mListener = listener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (mListener != null) {
			mListener.interpolatedTime(interpolatedTime);
		}
		Matrix matrix = t.getMatrix();
		mCamera.save();
		// At interpolatedTime 0.5 this gives 90 degrees, the point where the view is edge-on.
		mCamera.rotateY((mReverse ? -180 : 180) * interpolatedTime);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Moving the pivot to the origin before the rotation and back after it makes the flip turn
		// around (mCenterX, mCenterY) instead of the view's top-left corner.
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
