/*
 * Base activity that records when the whole app goes to the background in onStop and, on a later
 * onResume, kills and relaunches the process if more than two hours have passed or
 * BaseConfig.BASE_URL is empty. Subclasses also get three helpers: a lazily made main-thread
 * handler that forwards messages to an overridable handleMessage, one reusable loading dialog, and
 * cancellation of tagged Volley requests on destroy. The dialog must be built with
 * createLoadingDialog before the show and close methods do anything.
 */
package com.solrara.lib;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyRequestManager;
import com.solrara.lib.dialog.LoadingDialog;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.lib.vo.UserVo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseFragmentActivity extends AppCompatActivity {

    protected boolean isActive = true;
    private LoadingDialog pDialog;

    /**
     * Two hours in milliseconds: 1000 * 60 * 60 * 2 = 7,200,000, compared against
     * SystemClock.elapsedRealtime differences, which keep counting while the device sleeps.
     */
    private static final int DESTROY_TIME = 1000 * 60 * 60 * 2;
    /**
     * Zero means no background period is recorded; it is set in onStop, cleared just before a
     * restart and cleared in onDestroy.
     */
    private long backgroundStartTime;

    private static final String TAG = BaseFragmentActivity.class.getSimpleName();

    public UserVo userVo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, Object> map = new HashMap<String, Object>();
        if (userVo != null) {
            map.put("userId", userVo.getUserId());
            map.put("userName", userVo.userName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("e", "simpleName=" + this.getClass().getSimpleName());


        // Restart the app if it has been in the background too long or the base URL was lost
        long currentTime = SystemClock.elapsedRealtime();
        // Example: backgrounded at 10,000,000 ms and resumed at 17,300,000 ms gives 7,300,000 >
        // 7,200,000, so the app restarts. An empty BASE_URL restarts at any elapsed time, but only
        // after a recorded background period.
        if (backgroundStartTime > 0 && (TextUtils.isEmpty(BaseConfig.BASE_URL) || currentTime - backgroundStartTime > DESTROY_TIME)) {
            backgroundStartTime = 0;
            killProcessAndRestart();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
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

        // onStop also runs when moving between this app's own activities; the foreground check
        // keeps those switches from counting as background time.
        if (!isAppOnForeground()) {
            backgroundStartTime = SystemClock.elapsedRealtime();
            isActive = false;
        }

    }

    private MyHandler handler;

    public Handler getHandler() {
        if (handler == null) {
            handler = new MyHandler(this);
        }
        return handler;
    }

    /**
     * Static, and holding only a weak reference, so queued messages do not keep a finished
     * activity alive; once the activity is collected, its messages are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<BaseFragmentActivity> mActivityReference;

        MyHandler(BaseFragmentActivity activity) {
            super(Looper.getMainLooper());
            mActivityReference = new WeakReference<BaseFragmentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final BaseFragmentActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Subclass hook; messages sent through getHandler() arrive here on the main thread whatever
     * thread sent them.
     */
    protected void handleMessage(Message msg) {
        SolraraLogger.d(TAG, "handleMessage");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backgroundStartTime = 0;

        // The tag is the application context's hash; BaseHttpClient tags each request with the
        // hash of the context passed to it.
        VolleyRequestManager.getInstance(this).cancel(getApplicationContext().hashCode());
    }


    // The support library keeps which fragment, nested ones included, started each request, and
    // hands that fragment its result with the low 16 bits of the code; the activity's own results
    // pass through too.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * stopService runs first so subclasses can stop work. The launch intent is started before
     * killProcess so the system brings the app up again in a fresh process.
     */
    private void killProcessAndRestart() {
        stopService();
        // 杀死该应用进程
        this.finish();
        Intent intent = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    protected void stopService() {
    }

    // 判断应用程序是否在前台
    private boolean isAppOnForeground() {
        // True only when a process named after the package has IMPORTANCE_FOREGROUND; a null
        // process list counts as background.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The dialog is created only once, so contentStr matters only on the first call; later calls
     * just change whether back press and outside touch cancel it.
     */
    public LoadingDialog createLoadingDialog(String contentStr, boolean isBack) {

        if (pDialog == null) {
            pDialog = new LoadingDialog(this, contentStr);
        }
        pDialog.setCancelable(isBack);
        pDialog.setCanceledOnTouchOutside(isBack);
        return pDialog;
    }

    public void showLoadingDialog(String contentStr) {
        if (pDialog != null) {
            // Null or empty text keeps the current title.
            if (!TextUtils.isEmpty(contentStr)) {
                pDialog.setTitleText(contentStr);
            }
            pDialog.show();
        }
    }

    public void showLoadingDialog() {
        if (pDialog != null) {
            pDialog.show();
        }
    }

    public void closeLoadingDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

}
