// Stand-in for ShareSDK, which no registry here serves: only the members this project calls.
package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WeChat message as WechatHandlerActivity receives it.
 */
public class WXMediaMessage {
	public String title;
	public String description;
	public Object mediaObject;
}
