/*
 * Declares one callback, create, which receives a SwipeMenu and returns nothing.
 */
package com.solrara.lib.list.swipmenu;

public interface SwipeMenuCreator {
	
	void create(SwipeMenu menu);
}
