// Stand-in for the WeChat open SDK, which no registry here serves: only the members this project calls.
package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's send-message request.
 */
public class SendMessageToWX {
	public static class Req {
		/** 会话 (the default) */
		public static final int WXSceneSession = 0;
		/** 朋友圈 */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene = WXSceneSession;
	}
}
