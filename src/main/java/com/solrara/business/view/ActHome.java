/*
 * Hosts the home screen: onCreate inflates the layout, builds the four tabs and starts the RongIM
 * connection. initTab turns HomeConfigModel's configs into TabDataVo objects with decoded icons.
 * It adds one FragmentTabHost tab per entry, using the tab name as the tag and loading the
 * fragment class by name, then selects the tab whose id matches currentTabId. The tab-change
 * listener maps the tag back to a TabDataVo by name and stores its id, so tab names must stay
 * distinct. Pressing back twice within two seconds leaves the app.
 */
package com.solrara.business.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.solrara.business.R;
import com.solrara.business.model.HomeConfigModel;
import com.solrara.business.model.TabDataVo;
import com.solrara.business.model.TabVo;
import com.solrara.business.widget.TabView;
import com.solrara.lib.BaseFragmentActivity;
import com.solrara.lib.customlayout.FragmentTabHost;
import com.solrara.lib.utils.CommonUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 点开app进入的主页面activity,配备底部导航菜单,四个Tab之间的切换
 * <p/>
 */
public class ActHome extends BaseFragmentActivity {
	/**
	 * LOG
	 */
	private static String TAG = ActHome.class.getName();
	
	/**
	 * Holds the id of the selected tab, matched against TabVo.id rather than an array index. Its
	 * start value 0 matches no configured id, so setSelectedTab falls back to index 0.
	 */
	private int currentTabId = 0;
	/**
	 * 实际的内容部分(非底部TabWidget导航部分)
	 */
	private FrameLayout realTabContent;
	/**
	 * TabWidget,需要以FragmentTabHost进行兼容
	 */
	private FragmentTabHost tabHost;
	private FrameLayout tabContent;
	/**
	 * 用户获取Tab的数据VO
	 */
	private TabDataVo[] tabDataVos;
	/**
	 * 退出时间
	 */
	private long mExitTime = 0;

	// Rong token
	private String rongToken = "YOUR_RONG_TOKEN";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home_layout);
		initView();
		initTab();

		// Runs after the tabs are built; the connection outcome is only logged.
		httpGetTokenSuccess(rongToken);
	}

	private void initView() {
		realTabContent = (FrameLayout) findViewById(R.id.realtabcontent);
		tabHost = (FragmentTabHost) findViewById(R.id.tabhost);

		tabContent = (FrameLayout) findViewById(R.id.tabcontent);
	}

	/**
	 * 初始化界面的Tab数据部分
	 */
	private void initTab() {
		tabHost.setOnTabChangedListener(mOnTabChangedListener);
		tabHost.setOnTabPreChangeListener(mOnTabPreChangeListener);

		HomeConfigModel configModel = new HomeConfigModel();

		// The array length fixes the tab count, and index i picks the matching create method, so
		// index 0 is the store tab and index 3 the more tab.
		TabVo[] tabVos = new TabVo[4];
		tabDataVos = new TabDataVo[tabVos.length];

		for (int i = 0; i < tabVos.length; i++) {
			TabVo tabVo = new TabVo();

			if (i == 0) {
				tabVo = configModel.createStore();
			} else if (i == 1) {
				tabVo = configModel.createCustomer();
			} else if (i == 2) {
				tabVo =  configModel.createMarkeing();
			} else if (i == 3) {
				tabVo = configModel.createMore();
			}

			TabDataVo tabDataVo = new TabDataVo(tabVo);
			// Decodes both icons here, before getTabItemView hands this object to a TabView.
			tabDataVo.loadLocalImage();

			tabDataVos[i] = tabDataVo;
		}

		if (tabDataVos != null) {
			// setup must come before any addTab; the tab fragments are placed into the
			// realtabcontent container.
			tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
			tabHost.getTabWidget().setDividerDrawable(null); //去掉分割线
			for (int i = 0; i < tabDataVos.length; i++) {
				final TabDataVo tabVo = tabDataVos[i];
				Bundle bundle = new Bundle();

				// The tab's name becomes its tag, which onTabChanged later compares with
				// TabVo.name to find the matching entry.
				TabHost.TabSpec spec = tabHost.newTabSpec(tabVo.name).setIndicator(getTabItemView(tabVo));
				try {
					tabHost.addTab(spec, Class.forName(tabVo.fragmentName), bundle);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		setSelectedTab(currentTabId);
	}

	private View getTabItemView(TabDataVo tabVo) {
		TabView tabview = new TabView(this);
		tabview.setData(tabVo);

		return tabview;
	}

	/**
	 * Finds the array index of the tab with the given id by linear search; with no match the index
	 * stays 0. For example, the initial key 0 selects the store tab at index 0.
	 */
	private void setSelectedTab(final int key) {
		if (tabDataVos != null) {
			int index = 0;
			for (int i = 0; i < tabDataVos.length; i++) {
				TabVo temp = tabDataVos[i];
				if (temp.id == key) {
					index = i;
					break;
				}
			}

			tabHost.setCurrentTab(index);
		}
	}

	/**
	 * Tab切换时标记选中的Tab并记录当前Tab的id
	 */
	private TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {

			// Pairs tabDataVos[i] with the i-th indicator view in the TabWidget, relying on tabs
			// having been added in array order.
			for (int i = 0; i < tabDataVos.length; i++) {
				TabVo temp = tabDataVos[i];
				TabView tabView = (TabView) tabHost.getTabWidget().getChildAt(i);

				if (tabView != null && tabId.equals(temp.name)) {
					tabView.setSelected(true);
					currentTabId = temp.id;
				}
			}
		}
	};

	/**
	 * 跳转Tab之前的监听操作
	 */
	private FragmentTabHost.OnTabPreChangeListener mOnTabPreChangeListener = new FragmentTabHost.OnTabPreChangeListener() {

		@Override
		public boolean onTabPreChange(String tabId) {
			for (int i = 0; i < tabDataVos.length; i++) {
				final TabDataVo tabDataVo = tabDataVos[i];
				TabView tabview = (TabView) tabHost.getTabWidget().getChildAt(i);
			}

			return true;
		}
	};

	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();

		// Only toasts and records the time on a first press, or on one more than 2000 ms after the
		// last prompt. For example, presses at t=0 and t=1500 exit, while presses at t=0 and
		// t=2500 prompt twice.
		if (currentTime - mExitTime > 2000) {
			final String prompt = getResources().getString(R.string.home_back_time_out);
			CommonUtil.showShortToast(ActHome.this, prompt);
			mExitTime = currentTime;
		} else {
			// On a second press within the window, the launcher home screen is brought up and then
			// this process is killed.
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}


	/**
	 * im模块创建
	 */
	private void httpGetTokenSuccess(String token) {
		try {
			//connect Rong服务器。
			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {
					Log.e(TAG,"----connect onTokenIncorrect--");
				}

				@Override
				public void onSuccess(String userid) {
					Log.d(TAG,"----connect onSuccess userId----:"+ userid);
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					Log.e(TAG,"----connect onError ErrorCode----:"+ errorCode);

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
