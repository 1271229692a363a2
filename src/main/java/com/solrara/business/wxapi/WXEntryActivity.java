/*
 * Handles requests that WeChat sends through the ShareSDK handler base class: each request is
 * logged to standard output and brings the app's launch activity forward.
 */
package com.solrara.business.wxapi;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.solrara.lib.utils.CommonUtil;

public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg)
    {
        System.out.println("进入微信回调activity+GET");
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);

    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg)
    {
		System.out.println("进入微信回调activity+SHOW");
		// Only an app-extend message relaunches the app and toasts its extInfo; a null message or
		// any other media type is only logged.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			Intent iLaunchMyself = getPackageManager()
					.getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			CommonUtil.showShortToast(this, obj.extInfo);

		}
	}
}
