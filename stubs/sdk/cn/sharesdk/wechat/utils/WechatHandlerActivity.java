// Stand-in for ShareSDK, which no registry here serves: only the members this project calls.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's WeChat handler activity: turns the intent that starts it into a
 * WXMediaMessage and hands it on, then finishes. Intent extras: "_wxapi_command_type" (3 get,
 * 4 show), "_wxobject_title", "_wxobject_description", "_wxappextendobject_extInfo" (present: the
 * message carries a WXAppExtendObject).
 */
public class WechatHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = intent.getStringExtra("_wxobject_title");
		msg.description = intent.getStringExtra("_wxobject_description");
		if (intent.hasExtra("_wxappextendobject_extInfo")) {
			WXAppExtendObject obj = new WXAppExtendObject();
			obj.extInfo = intent.getStringExtra("_wxappextendobject_extInfo");
			msg.mediaObject = obj;
		}
		int command = intent.getIntExtra("_wxapi_command_type", 0);
		if (command == 3) {
			onGetMessageFromWXReq(msg);
		} else if (command == 4) {
			onShowMessageFromWXReq(msg);
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
