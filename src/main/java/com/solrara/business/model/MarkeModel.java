/*
 * Holds one marketing grid cell: its label and image resource id.
 */
package com.solrara.business.model;

public class MarkeModel {
	public String name;
	public int resId;
	
	public MarkeModel(String name, int resId) {
		super();
		this.name = name;
		this.resId = resId;
	}
	
	
}
