// Stand-in for ShareSDK's one-key share UI (onekeyshare), which no registry here serves: only the members this project calls.
package com.onekeyshare;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's one-key share UI: show() shares to every platform ShareSDK holds, each
 * share customised by the ShareContentCustomizeCallback, and keeps it in {@link #shared}.
 */
public class OnekeyShare {
	/** Host side: the last share to each platform, by platform name. */
	public static final Map<String, Platform.ShareParams> shared = new LinkedHashMap<String, Platform.ShareParams>();

	private final HashMap<String, Object> fields = new HashMap<String, Object>();
	private ShareContentCustomizeCallback customizeCallback;

	/** No client app here, so there is no SSO to turn off. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		fields.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		fields.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		fields.put("text", text);
	}

	public void setUrl(String url) {
		fields.put("url", url);
	}

	public void setComment(String comment) {
		fields.put("comment", comment);
	}

	public void setSite(String site) {
		fields.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		fields.put("siteUrl", siteUrl);
	}

	public void setImageUrl(String imageUrl) {
		fields.put("imageUrl", imageUrl);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
		for (Platform platform : ShareSDK.getPlatformList()) {
			Platform.ShareParams params = new Platform.ShareParams(fields);
			if (customizeCallback != null) {
				customizeCallback.onShare(platform, params);
			}
			shared.put(platform.getName(), params);
		}
	}
}
