// Stand-in for the WeChat open SDK, which no registry here serves: only the members this project calls.
package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's web page media object.
 */
public class WXWebpageObject {
	public String webpageUrl;
}
