// Stand-in for ShareSDK's one-key share UI (onekeyshare), which no registry here serves: only the members this project calls.
package com.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for the one-key share UI's per-platform customisation hook.
 */
public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
