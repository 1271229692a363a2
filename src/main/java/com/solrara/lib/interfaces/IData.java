/*
 * Lets a list adapter give a row view its item data and a Handler for sending messages back.
 */
package com.solrara.lib.interfaces;

import android.os.Handler;

/**
 * 列表行视图接口: BaseListAdapter把每行的数据和回调Handler交给实现它的行视图
 */
public interface IData {
	void setData(Object data);

	void setCallHandler(Handler handler);
}
