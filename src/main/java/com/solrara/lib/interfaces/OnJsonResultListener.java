/*
 * Callback pair for a parsed network result, typed by the result object. It also holds a free tag
 * that stays null until setTag is called.
 */
package com.solrara.lib.interfaces;

import org.json.JSONObject;

/**
 * 网络请求结果回调. 抽象类而不是接口: 调用方只实现两个回调, 处理器还要读写它的tag.
 */
public abstract class OnJsonResultListener<T> {
	private Object tag;

	public abstract void onSuccess(T vo, JSONObject response);

	public abstract void onFailure(int errorCode, String msg);

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
