/*
 * Event that carries a cropped picture as a decoded Bitmap together with the Uri it came from;
 * callChoosePic posts it.
 */
package com.solrara.lib.event;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 图片裁剪结束观察
 */
public class ClipCompleteEvent {
	/**
	 * bm 框裁剪的bitmap格式
	 * */
	public Bitmap bm;
	/**
	 * uri 从框中裁剪出来的图片uri
	 * */
	public Uri uri;
	
	public ClipCompleteEvent(Bitmap bm,Uri uri) {
		this.bm = bm;
		this.uri = uri;
	}
	
}
