/*
 * Builds the fixed configuration for the four bottom tabs of the home screen. Each create method
 * returns a new TabVo with an id from 1 to 4, a display name, the unselected and selected drawable
 * resources, and the fully qualified name of the fragment class to show. ActHome calls the four
 * methods by array index, from store to more.
 */
package com.solrara.business.model;

import com.solrara.business.R;

public class HomeConfigModel {

	public TabVo createStore() {
		TabVo tabVo = new TabVo();
		tabVo.id = 1;
		tabVo.name = "店铺";
		tabVo.normal_res = R.drawable.tab_home_n;
		tabVo.selected_res = R.drawable.tab_home_s;
		// ActHome resolves this name with Class.forName; if the class cannot be found, only a
		// stack trace is printed and this tab is not added.
		tabVo.fragmentName = "com.solrara.business.view.home.FragmentStore";
		
		return tabVo;
	}
	
	public TabVo createCustomer() {
		TabVo tabVo = new TabVo();
		tabVo.id = 2;
		tabVo.name = "客服";
		tabVo.normal_res = R.drawable.tab_inspiration_n;
		tabVo.selected_res = R.drawable.tab_inspiration_s;
		tabVo.fragmentName = "com.solrara.business.view.home.FragmentCustomer";
		
		return tabVo;
	}
	
	public TabVo createMarkeing() {
		TabVo tabVo = new TabVo();
		tabVo.id = 3;
		tabVo.name = "营销";
		tabVo.normal_res = R.drawable.tab_purchase_n;
		tabVo.selected_res = R.drawable.tab_purchase_s;
		tabVo.fragmentName = "com.solrara.business.view.home.FragmentMarkeing";
		
		return tabVo;
	}
	
	public TabVo createMore() {
		TabVo tabVo = new TabVo();
		tabVo.id = 4;
		tabVo.name = "更多";
		tabVo.normal_res = R.drawable.tab_me_n;
		tabVo.selected_res = R.drawable.tab_me_s;
		tabVo.fragmentName = "com.solrara.business.view.home.FragmentMore";
		
		return tabVo;
	}
}
