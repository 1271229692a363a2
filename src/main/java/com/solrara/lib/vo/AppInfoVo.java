/*
 * Plain holder for the app's version, app name and device model, with public fields.
 */
package com.solrara.lib.vo;

/**
 * @ClassName: AppInfoVo
 */
public class AppInfoVo {
    public String appVersion;//版本号
    public String appName;
    public String deviceModel;
}
