// Stand-in for ShareSDK, which no registry here serves: only the members this project calls.
package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's WeChat platform: its name.
 */
public class Wechat {
	public static final String NAME = "Wechat";
}
