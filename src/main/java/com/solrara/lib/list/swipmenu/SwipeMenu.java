package com.solrara.lib.list.swipmenu;

/**
 * 侧滑菜单, 由SwipeMenuCreator.create填充; 目前没有调用方读写它的内容.
 */
public class SwipeMenu {
}
