package com.solrara.lib.interfaces;

/**
 * 界面初始化接口: 先初始化视图, 再加载数据
 */
public interface InitializaInterface {
	void initView();

	void initData();
}
