/*
 * Base event object with an optional action string, left null by the no-argument constructor.
 */
package com.solrara.lib.event;

/**
 * EventBus事件的基类, 可带一个动作标识
 */
public class BaseEvent {
	public String action;

	public BaseEvent() {
	}

	public BaseEvent(String action) {
		this.action = action;
	}
}
