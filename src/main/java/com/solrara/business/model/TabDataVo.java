/*
 * Extends a tab's configuration with decoded icon bitmaps. The constructor copies each TabVo field
 * from a config, and loadLocalImage then decodes the two drawable resource ids into bitmaps for
 * the tab indicator.
 */
package com.solrara.business.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;

import com.solrara.business.BusinessApplication;

public class TabDataVo extends TabVo {


	public Bitmap selected_bitmap;
	public Bitmap normal_bitmap;


	public TabDataVo(TabVo config) {
		super();

		id = config.id;
		name = config.name;
		normal_img = config.normal_img;
		selected_img = config.selected_img;
		normal_res = config.normal_res;
		selected_res = config.selected_res;
		fragmentName = config.fragmentName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The bitmaps are not written, so only the inherited fields travel through a Parcel.
		super.writeToParcel(dest, flags);
	}

	public void loadLocalImage(){

		// Depends on BusinessApplication.mainContext already being set, since its resources are
		// used for both decodes.
		normal_bitmap = BitmapFactory.decodeResource(BusinessApplication.mainContext.getResources(), normal_res);
		selected_bitmap = BitmapFactory.decodeResource(BusinessApplication.mainContext.getResources(), selected_res);
	}

}
