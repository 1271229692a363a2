/*
 * Marker event extending BaseEvent, with no fields of its own.
 */
package com.solrara.lib.event;

/**
 * 退出登录事件
 */
public class LoginOutEvent extends BaseEvent {
	public LoginOutEvent(){}
}
