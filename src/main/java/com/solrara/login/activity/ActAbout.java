/*
 * Shows the about screen. onCreate inflates the layout and calls findView, which binds the title
 * bar, version text and background image and hides the first action button. It then calls setData,
 * which fills the version line from a formatted string resource with the app name and CommonUtil's
 * version name, and blanks the title. findView must run first, because setData uses the views it
 * binds.
 */
package com.solrara.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrara.lib.BaseActivity;
import com.solrara.lib.utils.CommonUtil;
import com.solrara.lib.widget.TopTitleBarView;
import com.solrara.login.R;

public class ActAbout extends BaseActivity {
	private static final String TAG = ActAbout.class.getSimpleName();
	private TopTitleBarView topTitleBarView;
	private TextView version;
	private ImageView imgbg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findView();
		setData();
	}

	private void findView() {
		topTitleBarView = (TopTitleBarView) findViewById(R.id.toptitlebarview);
		topTitleBarView.showActionBtn0(View.GONE);
		version = (TextView) findViewById(R.id.settings_about_version);
		imgbg = (ImageView) findViewById(R.id.img_bg);
		loadBG();
	}

	private void setData() {
		version.setText(getResources().getString(R.string.settings_about_version, getString(R.string.app_name), CommonUtil.getVersionName(this)));
		topTitleBarView.setTitleTxt("");
	}

	private void loadBG() {

	}

}
