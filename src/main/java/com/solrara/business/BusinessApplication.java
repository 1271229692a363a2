/*
 * Starts the application: sets the shared debug flag from the build type, configures file logging,
 * then starts the IM client, in that order.
 */
package com.solrara.business;

import com.solrara.lib.BaseApplication;
import com.solrara.lib.BaseConfig;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.lib.utils.CommonUtil;

import io.rong.imkit.RongIM;

public class BusinessApplication extends BaseApplication {
  @Override
  public void onCreate() {
    super.onCreate();
    // DEBUG模式跟随构建配置
    BaseConfig.DEBUG = BuildConfig.DEBUG;
    // 初始化日志配置
    initLog();
    // IM初始化
    initIM();
  }

  /**
   * Log folder and file prefix come from string resources, and logs are kept for 30 days.
   */
  private void initLog() {
    SolraraLogger.init(this)
    .setDebug(BuildConfig.DEBUG)
    .setLogDir(getResources().getString(R.string.log_folder))
    .setLogPrefix(getResources().getString(R.string.log_prefix))
    .setLogKeepDays(30);
  }

  private void initIM(){
    // Init runs only in the main process, named after the package, or in the io.rong.push process;
    // other processes of the app skip it.
    if (getApplicationInfo().packageName.equals(
        CommonUtil.getCurProcessName(getApplicationContext())) ||
        "io.rong.push".equals(CommonUtil.getCurProcessName(getApplicationContext()))) {
      RongIM.init(this);
    }
  }
}
