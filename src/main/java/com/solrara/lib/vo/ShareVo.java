/*
 * Plain holder for one share request, filled through setters and read back through getters;
 * nothing is checked, and the list and bitmap are stored as the caller's own objects.
 */
package com.solrara.lib.vo;

import android.graphics.Bitmap;

import com.solrara.lib.manager.WXManager;

import java.util.List;

/**
 * 分享内容: 链接, 标题, 描述, 图片地址列表, 缩略图和分享方式
 */
public class ShareVo {
	private String url;
	private String titleName;
	private String description;
	/**
	 * The getter returns the same list instance that was set, so changes made by either side are
	 * seen by both.
	 */
	private List<String> imageList;
	private Bitmap bitmap;
	private WXManager.ShareMode shareMode;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public WXManager.ShareMode getShareMode() {
		return shareMode;
	}

	public void setShareMode(WXManager.ShareMode shareMode) {
		this.shareMode = shareMode;
	}
}
