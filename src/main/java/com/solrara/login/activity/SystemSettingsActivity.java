/*
 * Runs the settings screen: restores and saves the sound and vibration switches in the local
 * database, shows and clears a cache directory on background tasks, opens the about screen and
 * logs the user out. onCreate sets up the title bar, then init binds views, restores the switches
 * before attaching listeners and starts the size load. Two static AsyncTasks reach the activity
 * only through weak references and update its views in onPostExecute. settingVo is shared by the
 * restore step and both switch listeners.
 */
package com.solrara.login.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.lib.BaseActivity;
import com.solrara.lib.BaseConfig;
import com.solrara.lib.BaseDbHelper;
import com.solrara.lib.dialog.GeneralDialog;
import com.solrara.lib.dialog.LoadingDialog;
import com.solrara.lib.dialog.listener.OnBtnClickL;
import com.solrara.lib.event.LoginOutEvent;
import com.solrara.lib.manager.DirManager;
import com.solrara.lib.proxy.UserProxy;
import com.solrara.lib.utils.CommonUtil;
import com.solrara.lib.vo.SettingVo;
import com.solrara.lib.vo.UserVo;
import com.solrara.lib.widget.TopTitleBarView;
import com.solrara.login.R;
import com.solrara.login.interfaces.IInt;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;

public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener,IInt{

	private LinearLayout ll_clear_cache;
	private LinearLayout ll_about_us;
	private LinearLayout ll_help;
	private TextView tv_logout;
	private TextView tv_version;
	private SwitchCompat sound_switch;
	private SwitchCompat vibrate_switch;
	private SettingVo settingVo;
	private LoadingDialog pDialog;

	private TextView settings_cache_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setting);
		initTopBar();
		init();
	}

	@Override
	public void initTopBar() {
		TopTitleBarView toptitlebarview= (TopTitleBarView) findViewById(R.id.toptitlebarview);
		toptitlebarview.setTitleTxt(getString(R.string.string_system_setting));
		toptitlebarview.showActionBtn0(View.GONE);
		toptitlebarview.showActionBtn1(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is checked on every resume rather than once in onCreate, so the logout entry
		// appears or hides when the user returns after logging in or out elsewhere.
		if (UserProxy.checkLogin()) {
			tv_logout.setVisibility(View.VISIBLE);
		} else {
			tv_logout.setVisibility(View.GONE);
		}
	}

	@Override
	public void init() {
		sound_switch = (SwitchCompat) findViewById(R.id.sound_switch_button);
		vibrate_switch = (SwitchCompat) findViewById(R.id.varbe_switch_button);

		ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
		ll_about_us = (LinearLayout) findViewById(R.id.ll_about_us);
		ll_help = (LinearLayout) findViewById(R.id.ll_help);
		tv_logout = (TextView) findViewById(R.id.tv_logout);
		tv_version = (TextView) findViewById(R.id.tv_version);
		settings_cache_num = (TextView) findViewById(R.id.settings_cache_num);
		tv_version.setText("版本"+ CommonUtil.getVersionName(SystemSettingsActivity.this));

		// Switch states are restored before setListener runs, so these setChecked calls do not
		// fire the listeners and write the values straight back to the database.
		isAudioAndShock();
		setListener();

		getFileCacheSize();
	}

	private void setListener(){
		ll_clear_cache.setOnClickListener(this);
		ll_about_us.setOnClickListener(this);
		ll_help.setOnClickListener(this);
		tv_logout.setOnClickListener(this);
		sound_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// On a first run no SettingVo is stored, so one is created lazily; the whole
					// object is saved, which writes both flags on every toggle.
					if (settingVo == null) {
						settingVo = new SettingVo();
					}
					settingVo.openAudio =sound_switch.isChecked();
					BaseDbHelper.getInstance().saveVo(SettingVo.class, settingVo);
				}
			});

		vibrate_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (settingVo == null) {
					settingVo = new SettingVo();
				}
				settingVo.openShock = vibrate_switch.isChecked();
				BaseDbHelper.getInstance().saveVo(SettingVo.class, settingVo);
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		int resId = view.getId();
		if (resId == R.id.ll_clear_cache) {
			cacheClear();
		} else if (resId == R.id.ll_about_us) {
			aboutUs();
		} else if (resId == R.id.ll_help) {
			help();
		} else if (resId == R.id.tv_logout) {
			loginOutDialog();
		}
	}
	
	private void cacheClear() {
		final GeneralDialog dialog = new GeneralDialog(this);
		dialog.isTitleShow(false);
		dialog.widthScale(0.85f);
		dialog.setContent("确定清除缓存吗？");
		dialog.setPositiveButton("确定", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				// The delete runs off the main thread, and the confirm dialog closes at once while
				// the task shows its own loading dialog.
				ClearStoreAsyncTask clearStoreAsyncTask = new ClearStoreAsyncTask(SystemSettingsActivity.this);
				clearStoreAsyncTask.execute();
				dialog.dismiss();
			}
		});

		dialog.setNegativeButton("取消", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void aboutUs() {
		startActivity(new Intent(this, ActAbout.class));
	}
	private void help() {
	}

	private void loginOutDialog() {
		final GeneralDialog dialog = new GeneralDialog(this);
		dialog.isTitleShow(false);
		dialog.widthScale(0.85f);
		dialog.setContent("确定要退出当前登录的账号吗?");
		dialog.setPositiveButton("确定", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				// onLoginOut finishes the activity, and the dialog is dismissed after it.
				onLoginOut();
				dialog.dismiss();
			}
		});

		dialog.setNegativeButton("取消", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void onLoginOut() {
		// Local user and settings records are removed before LoginOutEvent is posted; with
		// SettingVo cleared, sound and vibration read as off the next time they are restored.
		clearDB();
		EventBus.getDefault().post(new LoginOutEvent());
		CommonUtil.showLongToast(this, "退出账号成功!");
		finish();
	}

	/**
	 * 获取文件缓存的大小
	 */
	private void getFileCacheSize() {
		// The loading text stays until LoadStoreAsyncTask posts the formatted size.
		settings_cache_num.setText(getString(R.string.loading));
		LoadStoreAsyncTask task = new LoadStoreAsyncTask(this);
		task.execute();
	}


	/**
	 * Measures the directory DirManager maps to account_root; the activity is held weakly so a
	 * closed screen is not kept alive, and each step checks it still exists.
	 */
	private static class LoadStoreAsyncTask extends AsyncTask<Integer, Integer, Long> {
		private WeakReference<SystemSettingsActivity> activityWeakReference;

		public LoadStoreAsyncTask(SystemSettingsActivity context) {
			activityWeakReference = new WeakReference<>(context);
		}

		@Override
		protected Long doInBackground(Integer... integers) {
			Long fileCacheSize = 0L;
			if (activityWeakReference.get() != null) {
				DirManager dm = DirManager.getInstance(activityWeakReference.get());
				try {
					// Any exception while measuring is printed and swallowed, leaving 0, so the
					// screen shows a zero size instead of failing.
					fileCacheSize += CommonUtil.getFileSize(new File(dm.getPath("account_root")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return fileCacheSize;
		}

		@Override
		protected void onPostExecute(Long aLong) {
			String cacheSize = CommonUtil.formatFileSize(aLong);
			// A formatted result of .00B is rewritten to 0.00B, matching the text
			// ClearStoreAsyncTask writes after a clear.
			if (cacheSize.equals(".00B")) {
				cacheSize = "0.00B";
			}
			SystemSettingsActivity context = activityWeakReference.get();
			if (context != null) {
				context.settings_cache_num.setText(cacheSize);
			}
		}
	}

	/**
	 * Deletes the directory DirManager maps to youfan; it returns false only when the activity was
	 * already gone before the work began.
	 */
	private static class ClearStoreAsyncTask extends AsyncTask<Integer, Integer, Boolean> {
		private WeakReference<SystemSettingsActivity> activityWeakReference;

		public ClearStoreAsyncTask(SystemSettingsActivity context) {
			activityWeakReference = new WeakReference<>(context);
		}

		@Override
		protected void onPreExecute() {
			SystemSettingsActivity context = activityWeakReference.get();
			if (context != null) {
				// The loading dialog is kept on the activity so onPostExecute can dismiss it, and
				// it is not cancelable, so the user waits until the delete ends.
				context.pDialog=new LoadingDialog(context, context.getString(R.string.string_cache));
				context.pDialog.setCancelable(false);
				context.pDialog.show();
			}
		}

		@Override
		protected Boolean doInBackground(Integer... integers) {
			if (activityWeakReference.get() != null) {
				DirManager dm = DirManager.getInstance(activityWeakReference.get());
				CommonUtil.deleteDir(new File(dm.getPath("youfan")));
				return true;
			}
			return false;

		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			SystemSettingsActivity context = activityWeakReference.get();
			if (context != null) {
				// The label is set to 0.00B directly rather than measured again.
				context.settings_cache_num.setText("0.00B");
				context.pDialog.dismiss();
			}
		}

	}

	private void isAudioAndShock() {
		// When no SettingVo is stored, both switches start off.
		settingVo = (SettingVo) BaseDbHelper.getInstance().getVo(SettingVo.class, SettingVo.class);
		boolean openAudio=settingVo == null ? false : settingVo.openAudio;
		boolean openShock=settingVo == null ? false : settingVo.openShock;
		sound_switch.setChecked(openAudio);
		vibrate_switch.setChecked(openShock);
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The music stream is muted whenever the stored sound setting is off; this runs only from
		// init, so toggling the switch alone does not change it.
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, !openAudio);
	}

	private void clearDB() {
		// 清除登录的用户信息
		BaseDbHelper.getInstance().clearVo(UserVo.class);
		// Settings and the shopping cart count are reset along with the user record, so a later
		// login starts from defaults.
		BaseDbHelper.getInstance().clearVo(SettingVo.class);
		BaseConfig.SHOPPING_CART_NUM = 0;
	}

}
