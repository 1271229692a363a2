/*
 * Base for the app's activities: it registers each instance with BaseApplication for its lifetime,
 * reads the saved UserVo, and relaunches the app from scratch when an activity returns from a
 * background period that lasted over two hours or while BaseConfig.BASE_URL is empty. onStop
 * records the background start only if no process of this package is in the foreground, onResume
 * checks it, and onDestroy clears it. One LoadingDialog per activity is created on demand, and
 * show calls are ignored between onPause and onResume.
 */
package com.solrara.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyRequestManager;
import com.solrara.lib.dialog.LoadingDialog;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.lib.manager.GuideManager;
import com.solrara.lib.vo.UserVo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends Activity{
	private final String TAG = getClass().getSimpleName();
	public UserVo userVo;
	/**
	 * Two hours in milliseconds: 2 × 3600 × 1000 = 7,200,000.
	 */
	private static final int DESTROY_TIME = 2 * 3600 * 1000;
	/**
	 * Zero means no background period is pending. Otherwise it holds the elapsedRealtime value
	 * taken in onStop, which counts deep sleep and ignores wall-clock changes.
	 */
	private long backgroundStartTime;
	protected boolean isActive = true;
	private LoadingDialog pDialog;
	private MyHandler handler;
	private boolean isPauseStatus = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.addActivity(this);

		// Null when no UserVo has been saved, so subclasses must check it before use.
		userVo =  (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class,UserVo.class);
		Map<String,Object> map = new HashMap<String,Object>();

		if (userVo != null) {
			map.put("userId",userVo.getUserId());
			map.put("userName",userVo.userName);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPauseStatus = false;
		long currentTime = SystemClock.elapsedRealtime();
		// Example: stopped at 1,000,000 ms and resumed at 8,300,000 ms gives 7,300,000 >
		// 7,200,000, so the app restarts. An empty BASE_URL restarts the app after any background
		// period. The timestamp is reset first so the check cannot fire twice.
		if ((backgroundStartTime > 0L) &&
				(TextUtils.isEmpty(BaseConfig.BASE_URL)
						|| (currentTime - backgroundStartTime) > DESTROY_TIME)) {
			backgroundStartTime = 0L;
			killProcessAndRestart();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		isPauseStatus = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStop also runs when another activity of this app covers this one; the foreground check
		// keeps that case from starting the timer.
		if (!isAppOnForeground()) {
			backgroundStartTime = SystemClock.elapsedRealtime();
			isActive = false;
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		SolraraLogger.d(TAG, " onDestroy ");
		// The tag passed is the application context's hash code. That value is the same for every
		// activity in the process, not specific to this one.
		VolleyRequestManager.getInstance(this).cancel(getApplicationContext().hashCode());
		backgroundStartTime = 0L;
		closeLoadingDialog();
		pDialog = null;
		BaseApplication.removeActivity(this);

	}

	/**
	 * App destroyed. Kill the process and restart
	 */
	private void killProcessAndRestart() {
		// FLOW: Close current app, then start it again through its launch intent
		// Order: finish, send the launch intent with CLEAR_TOP, then kill the process. The intent
		// has to be sent before the kill for the app to come back.
		finish();
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list is treated as background. Only the process whose name equals the
		// package name counts, not other processes of the app.
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Static and holding only a weak reference, so queued messages do not keep a finished activity
	 * alive; a message that arrives after the activity is collected is dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<BaseActivity> mActivityReference;
		MyHandler(BaseActivity activity) {
			super(Looper.getMainLooper());
			mActivityReference = new WeakReference<BaseActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			final BaseActivity activity = mActivityReference.get();
			if (activity != null) {
				activity.handleMessage(msg);
			}
		}
	}

	/**
	 * Subclasses override this to receive messages posted through getHandler().
	 */
	protected void handleMessage(Message msg) {
		SolraraLogger.d(TAG, "handleMessage");
	}

	protected Handler getHandler() {
		if (handler == null) {
			handler = new MyHandler(this);
		}
		return handler;
	}

	/**
	 * 添加引导图片
	 * @param resId
	 * @param guideName
	 */
	public void setGuideResId(int resId,String guideName) {
		if (resId != 0 && !TextUtils.isEmpty(guideName)) {
			View view = getWindow().getDecorView();
			GuideManager guideManager = new GuideManager();
			guideManager.addGuideImage(this, view, resId, guideName);
		}
	}


	/**
	 * 创建dialog,并设置能否返回键和点击dialog以外区域关闭
	 * @param contentStr
	 * @param isBack
	 * @return
	 */
	public LoadingDialog createLoadingDialog(String contentStr,boolean isBack) {
		// An existing dialog keeps its title: contentStr applies only on first creation, while the
		// cancel flags are set on every call.
		if (pDialog == null) {
			pDialog = new LoadingDialog(this,contentStr);
		}
		//是否可以返回
		pDialog.setCancelable(isBack);
		//是否可以点击dialog以外区域
		pDialog.setCanceledOnTouchOutside(isBack);
		return pDialog;
	}

	public void showLoadingDialog(String contentStr) {
		// While paused, show does nothing; close still dismisses, so no dialog is left over for the
		// resume.
		if (pDialog == null || isPauseStatus) {
			return;
		}
		if (!TextUtils.isEmpty(contentStr)) {
			pDialog.setTitleText(contentStr);
		}
		pDialog.show();
	}

	/**
	 * 显示LoadingDialog
	 */
	public void showLoadingDialog() {
		// Does nothing until createLoadingDialog or getpDialog has created the dialog.
		if (pDialog == null || isPauseStatus) {
			return;
		}
		pDialog.show();
	}

	/**
	 * 关闭LoadingDialog
	 */
	public void closeLoadingDialog() {
		if (pDialog == null) {
			return;
		}
		pDialog.dismiss();
	}

	/**
	 * 判断LoadingDialog是否显示
	 */
	public boolean dialogIsShow() {
		if (pDialog != null && pDialog.isShowing()) {
			return true;
		} else {
			return false;
		}
	}

	public LoadingDialog getpDialog() {
		if (pDialog == null) {
			pDialog = new LoadingDialog(this,getResources().getString(R.string.loading));
		}
		return pDialog;
	}

	public LoadingDialog getpDialog(int resId) {
		if (pDialog == null) {
			pDialog = new LoadingDialog(this,getResources().getString(resId));
		} else {
			pDialog.setTitleText(getString(resId));
		}
		return pDialog;
	}

}
