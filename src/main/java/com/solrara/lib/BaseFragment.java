/*
 * Base class for page fragments. The subclass supplies a layout id; onCreateView inflates it once,
 * keeps it in rootView and runs initialView right after that first inflation. Later onCreateView
 * calls return the same view, so child views and the data already loaded survive tab switches.
 */
package com.solrara.lib;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrara.lib.log.SolraraLogger;

/**
 * 所有页面Fragment的基类: 子类给出根布局, 根视图建好后调用initialView.
 * 数据绑定布局(根标签为"layout/...")同时得到viewDataBinding, 其它布局为null.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	private final String TAG = getClass().getSimpleName();
	protected ViewDataBinding viewDataBinding;
	private View rootView;
	private Handler handler;

	protected abstract int genRootViewResource();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(genRootViewResource(), container, false);
			// String.valueOf turns a missing tag into "null", so an untagged layout skips binding
			// instead of failing.
			if (String.valueOf(rootView.getTag()).startsWith("layout/")) {
				viewDataBinding = DataBindingUtil.bind(rootView);
			}
			initialView();
		} else if (rootView.getParent() != null) {
			// 切换Tab后复用同一根视图, 先从旧的父视图移除
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	/**
	 * 根视图建好后调用一次, 子类在这里查找视图并加载数据
	 */
	protected void initialView() {
	}

	public View findViewById(int id) {
		// Only works after onCreateView has inflated rootView; before that, rootView is null.
		return rootView.findViewById(id);
	}

	/**
	 * 主线程Handler, 首次使用时创建
	 */
	protected Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	@Override
	public void onClick(View v) {
		SolraraLogger.d(TAG, "onClick " + v.getId());
	}
}
