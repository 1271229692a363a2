/*
 * Two user switches: play a sound and vibrate for reminders.
 */
package com.solrara.lib.vo;

public class SettingVo {

    public boolean openAudio;//是否打开声音提醒
    public boolean openShock;//是否打开振动提醒
}
