/*
 * Event extending BaseEvent that can carry an action string, such as one of the ACTION_TYPE
 * constants, which the constructor passes to the superclass; isClose is a public flag that starts
 * false.
 */
package com.solrara.lib.event;

/**
 * 个人tab页刷新事件
 */
public class MineTabRefreshEvent extends BaseEvent {
	
	public static final String ACTION_TYPE_TAB="tab_nime"; //新消息提醒
	public static final String ACTION_TYPE_CONCERNED="tab_concern_user"; //新关注
	public static final String ACTION_TYPE_FAVOR="tab_collocation_liked"; //新喜欢
	public static final String ACTION_TYPE_FANS="tab_fans_user"; //新粉丝
	public static final String ACTION_TYPE_PUBLISHED="tab_collocation_published"; //新搭配
	
	public boolean isClose=false;
	public MineTabRefreshEvent(){}
	public MineTabRefreshEvent(String action){
		super(action);
	}
}
