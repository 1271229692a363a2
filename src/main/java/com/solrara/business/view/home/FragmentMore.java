/*
 * Shows the more tab: the stored user's head image and data-bound fields, a title-bar setting
 * action and a user setting row. initialView registers with the EventBus, wires the views, then
 * fills them from BaseDbHelper. A MineTabRefreshEvent repeats that fill, and onDestroy
 * unregisters. The title-bar action opens system settings, while the user setting row goes through
 * this class's onClick to open user settings.
 */
package com.solrara.business.view.home;

import android.view.View;
import android.widget.LinearLayout;

import com.solrara.business.BR;
import com.solrara.business.BusinessActivityProxy;
import com.solrara.business.R;
import com.solrara.lib.BaseDbHelper;
import com.solrara.lib.BaseFragment;
import com.solrara.lib.event.BaseEvent;
import com.solrara.lib.event.MineTabRefreshEvent;
import com.solrara.lib.interfaces.InitializaInterface;
import com.solrara.lib.vo.UserVo;
import com.solrara.lib.widget.CircleUserHeadView;
import com.solrara.lib.widget.TitleBarLayout;

import de.greenrobot.event.EventBus;

public class FragmentMore extends BaseFragment implements InitializaInterface, View.OnClickListener {
	private CircleUserHeadView headView;
	private TitleBarLayout titleBarLayout;
	private LinearLayout userSettingLayout;

	@Override
	protected int genRootViewResource() {
		return R.layout.home_more_layout;
	}

	@Override
	protected void initialView() {
		super.initialView();
		// Registering before initData lets refresh events reach this fragment; it is paired with
		// the unregister in onDestroy.
		EventBus.getDefault().register(this);
		initView();
		initData();
	}
	
	@Override
	public void initView() {
		headView = (CircleUserHeadView) findViewById(R.id.head_view);
		titleBarLayout = (TitleBarLayout) findViewById(R.id.top_bar);
		userSettingLayout = (LinearLayout) findViewById(R.id.user_setting);

		titleBarLayout.setRightTextViewOnClickListener(getResources().getString(R.string.more_setting), settingOnClick);
		userSettingLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		UserVo userVo = BaseDbHelper.getInstance().getUserVo();
		// With no stored user, the views keep what they already showed and the binding is left
		// unchanged.
		if (userVo != null) {
			headView.setHeadImg(userVo.getUserId(), userVo.getHeadUrl());

			// 数据绑定中用户变量的id
			viewDataBinding.setVariable(BR.user, userVo);
			// Applies the new user to the bound views at once rather than on the next frame.
			viewDataBinding.executePendingBindings();
		}
	}

	private View.OnClickListener settingOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BusinessActivityProxy.jumpToSystemSettings(getActivity());
		}
	};

	@Override
	public void onClick(View v) {
		// Clicks on ids other than user_setting are left to the base class call above.
		super.onClick(v);

		switch (v.getId()) {

			case R.id.user_setting:
				BusinessActivityProxy.jumpToUserSetting(getActivity());
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	/**
	 * Runs on the main thread, so views can be updated directly. Only MineTabRefreshEvent reloads
	 * the stored user's head image and bound data.
	 */
	public void onEventMainThread(BaseEvent event) {
		if (event instanceof MineTabRefreshEvent) {
			initData();
		}
	}
}
