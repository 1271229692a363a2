/*
 * TabHost that shows one support Fragment per tab in a separate container. Each fragment is
 * created the first time its tab is chosen, then detached and reattached on later switches. setup
 * must be called before addTab, because addTab looks up restored fragments in the FragmentManager
 * that setup stores. setCurrentTab lets the pre-change listener veto a move. An accepted change
 * arrives in onTabChanged, which swaps fragments in one transaction, runs it at once and then
 * tells the outer listener.
 */
package com.solrara.lib.customlayout;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * 承载support Fragment的TabHost: 每个Tab按tag对应一个Fragment, 切换时detach旧的, add/attach新的到setup给的容器中;
 * 切换前先问OnTabPreChangeListener, 返回false则停留在当前Tab.
 * 布局需含@android:id/tabs的TabWidget和@android:id/tabcontent的FrameLayout(只放空的占位内容).
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	public interface OnTabPreChangeListener {
		/** @return false时不切换 */
		boolean onTabPreChange(String tabId);
	}

	/**
	 * There is one TabInfo per added tab, in mTabs. tag links the tab to its fragment; clss and
	 * args are used only to create that fragment the first time.
	 */
	private static final class TabInfo {
		String tag;
		Class<?> clss;
		Bundle args;
		Fragment fragment;
	}

	private final ArrayList<TabInfo> mTabs = new ArrayList<>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	private TabInfo mLastTab;
	private OnTabChangeListener mOnTabChangeListener;
	private OnTabPreChangeListener mOnTabPreChangeListener;

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		super.setOnTabChangedListener(this);
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				// Tab content is an empty view; the real page lives in the container given to
				// setup.
				return new View(mContext);
			}
		});
		TabInfo info = new TabInfo();
		info.tag = tabSpec.getTag();
		info.clss = clss;
		info.args = args;
		// 界面重建时FragmentManager已恢复了同tag的Fragment
		info.fragment = mFragmentManager.findFragmentByTag(info.tag);
		mTabs.add(info);
		addTab(tabSpec);
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		mOnTabChangeListener = l;
	}

	public void setOnTabPreChangeListener(OnTabPreChangeListener l) {
		mOnTabPreChangeListener = l;
	}

	@Override
	public void setCurrentTab(int index) {
		// Only a move to a valid, different index is put to the listener. Out-of-range or same-tab
		// calls, and calls made when no pre-change listener is set, go straight to TabHost.
		if (index >= 0 && index < mTabs.size() && index != getCurrentTab() && mOnTabPreChangeListener != null
				&& !mOnTabPreChangeListener.onTabPreChange(mTabs.get(index).tag)) {
			return;
		}
		super.setCurrentTab(index);
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo tab = null;
		for (TabInfo info : mTabs) {
			// The loop does not break, so if two tabs share a tag, the last one wins.
			if (info.tag.equals(tabId)) {
				tab = info;
			}
		}
		if (tab != null && tab != mLastTab) {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			if (mLastTab != null && mLastTab.fragment != null) {
				ft.detach(mLastTab.fragment);
			}
			if (tab.fragment == null) {
				tab.fragment = Fragment.instantiate(mContext, tab.clss.getName(), tab.args);
				ft.add(mContainerId, tab.fragment, tab.tag);
			} else {
				ft.attach(tab.fragment);
			}
			mLastTab = tab;
			ft.commit();
			// Runs the transaction now, so the fragment is already attached when the outer
			// listener below is called.
			mFragmentManager.executePendingTransactions();
		}
		if (mOnTabChangeListener != null) {
			mOnTabChangeListener.onTabChanged(tabId);
		}
	}
}
