// Stand-in for ShareSDK, which no registry here serves: only the members this project calls.
package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WeChat app-extension media object.
 */
public class WXAppExtendObject {
	public String extInfo;
}
