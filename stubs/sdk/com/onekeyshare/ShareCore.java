// Stand-in for ShareSDK's one-key share UI (onekeyshare), which no registry here serves: only the members this project calls.
package com.onekeyshare;

import android.content.Context;

/**
 * Stand-in for the one-key share UI's ShareCore: which platforms can sign in (QZone and
 * WechatMoments share only).
 */
public class ShareCore {
	public static boolean canGetUserInfo(Context context, String platform) {
		return !"QZone".equals(platform) && !"WechatMoments".equals(platform);
	}
}
