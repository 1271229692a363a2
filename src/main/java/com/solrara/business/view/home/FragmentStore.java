/*
 * Shows the store tab: a title bar with the user's head image on the left and a pull-to-refresh
 * scroll view holding a StoreContentLayout. initialView registers with the EventBus, then builds
 * the title bar, the scroll content and the data, in that order. A MineTabRefreshEvent re-reads
 * the stored user to update the head image, and onDestroy unregisters. Tapping the head image
 * opens login only when UserProxy reports no login.
 */
package com.solrara.business.view.home;

import android.view.View;

import com.solrara.business.BusinessActivityProxy;
import com.solrara.business.R;
import com.solrara.business.widget.StoreContentLayout;
import com.solrara.lib.BaseDbHelper;
import com.solrara.lib.BaseFragment;
import com.solrara.lib.event.BaseEvent;
import com.solrara.lib.event.MineTabRefreshEvent;
import com.solrara.lib.interfaces.InitializaInterface;
import com.solrara.lib.list.XScrollView;
import com.solrara.lib.proxy.UserProxy;
import com.solrara.lib.vo.UserVo;
import com.solrara.lib.widget.CircleUserHeadView;
import com.solrara.lib.widget.TitleBarLayout;

import de.greenrobot.event.EventBus;

public class FragmentStore extends BaseFragment implements InitializaInterface, XScrollView.XScrollViewListener {
	private TitleBarLayout titleBarLayout;
	private CircleUserHeadView headView;
	private XScrollView xScrollView;
	
	@Override
	protected int genRootViewResource() {
		return R.layout.home_store_layout;
	}

	@Override
	protected void initialView() {
		super.initialView();
		EventBus.getDefault().register(this);

		initTop();
		initView();
		initData();
	}

	private void initTop(){
		titleBarLayout = (TitleBarLayout) findViewById(R.id.title_bar);
		// Created in code rather than found in the layout, so it is added to the title bar's left
		// side here and kept in a field for later refreshes.
		headView = new CircleUserHeadView(getActivity(), null);
		titleBarLayout.addLeftView(headView);

		UserVo userVo = BaseDbHelper.getInstance().getUserVo();
		if (userVo != null) {
			headView.setHeadImg(userVo.getUserId(), userVo.getHeadUrl());
		}

		headView.setOnClickListener(headOnClickListener);
	}

	@Override
	public void initView() {
		xScrollView = (XScrollView) findViewById(R.id.scrollView);
		xScrollView.setPullLoadEnable(false);
		xScrollView.setmPullUpBounce(true);
		StoreContentLayout contentLayout = new StoreContentLayout(getActivity(), null);
		xScrollView.setContentView(contentLayout);

		xScrollView.setXScrollViewListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onRefresh() {
		// Stops the refresh indicator 2000 ms later through the fragment's handler; the runnable
		// uses xScrollView, which initView has already set.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				xScrollView.stopRefresh();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {

	}

	private View.OnClickListener headOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tap from a logged-in user does nothing.
			if (!UserProxy.checkLogin()) {
				BusinessActivityProxy.jumpToLogin(getActivity());
			}
		}
	};

	/**
	 * Runs on the main thread. It refreshes the head image from the stored user, if there is one,
	 * on MineTabRefreshEvent.
	 */
	public void onEventMainThread(BaseEvent event) {
		if (event instanceof MineTabRefreshEvent) {
			UserVo userVo = BaseDbHelper.getInstance().getUserVo();
			if (userVo != null) {
				headView.setHeadImg(userVo.getUserId(), userVo.getHeadUrl());
			}
		}
	}
}
