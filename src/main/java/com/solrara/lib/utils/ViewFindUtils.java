/*
 * Finds a descendant view by id by delegating to View.findViewById.
 */
package com.solrara.lib.utils;

import android.view.View;

/**
 * 在给定视图里查找子视图
 */
public class ViewFindUtils {
	public static View find(View view, int id) {
		return view.findViewById(id);
	}
}
