/*
 * Circular user avatar built on Fresco's SimpleDraweeView. The url and user id come either from
 * XML attributes at inflation or from a later setHeadImg call. The url is turned into a sized
 * thumbnail url and loaded as a rounded image through ImageLoadManager.
 */
package com.solrara.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.ImageLoadManager;
import com.solrara.lib.BaseConfig;
import com.solrara.lib.R;
import com.solrara.lib.utils.CommonUtil;

public class CircleUserHeadView extends SimpleDraweeView {
	private String userId;

	public CircleUserHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (null != attrs) {
			// The attributes are copied out and the TypedArray recycled before setHeadImg runs,
			// because a recycled array must not be read again.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleUserHeadView);
			String url = typedArray.getString(R.styleable.CircleUserHeadView_url);
			String userid = typedArray.getString(R.styleable.CircleUserHeadView_userid);
			typedArray.recycle();
			setHeadImg(userid, url);
		}
	}

	public void setHeadImg(String userId, String url) {
		this.userId = userId;
		// The id is stored even when no image is loaded. A null url, a url containing the first
		// fixed address and a url equal to the second fixed address are all skipped, which leaves
		// whatever image the view already shows.
		if (url != null && url.indexOf("http://203.0.113.1/getfile/image/original") < 0 && !url.equals("http://203.0.113.2:5659/sources/account/HeadPortrait/defmale.png")) {
			int sizePx = CommonUtil.dip2px(getContext(), 80);
			String thumbUrl;
			// Urls containing BaseConfig.QINIU_DOMAIN get an 80dp wide by 100dp high thumbnail;
			// all other urls get a square 80dp one.
			if (url.contains(BaseConfig.QINIU_DOMAIN)) {
				int sizeHeightPx = CommonUtil.dip2px(getContext(), 100);
				thumbUrl = CommonUtil.getQiniuThumUrl(sizePx, sizeHeightPx, url);
			} else {
				thumbUrl = CommonUtil.getSoaThumUrl(url, sizePx, sizePx);
			}
			ImageLoadManager.loadImageRound(getContext(), this, thumbUrl);
		}
	}

}
