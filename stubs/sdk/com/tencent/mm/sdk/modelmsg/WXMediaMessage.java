// Stand-in for the WeChat open SDK, which no registry here serves: only the members this project calls.
package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's media message.
 */
public class WXMediaMessage {
	public Object mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(Object mediaObject) {
		this.mediaObject = mediaObject;
	}
}
