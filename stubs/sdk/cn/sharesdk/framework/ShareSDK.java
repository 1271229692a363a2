// Stand-in for ShareSDK, which no registry here serves: only the members this project calls.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK: holds the platforms QQ, QZone, Wechat, WechatMoments and SinaWeibo. No
 * client app is on this device; the account each would hand back is given by the host side through
 * {@link #setClientAccount}.
 */
public class ShareSDK {
	private static final String[] NAMES = {"QQ", "QZone", "Wechat", "WechatMoments", "SinaWeibo"};
	private static final Map<String, Platform> platforms = new LinkedHashMap<String, Platform>();
	static final Map<String, HashMap<String, Object>> accounts = new HashMap<String, HashMap<String, Object>>();
	private static Context context;

	/** Each call starts the platforms anew on this context. */
	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
		platforms.clear();
		for (String name : NAMES) {
			getPlatform(name);
		}
	}

	public static Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platforms.put(name, platform = new Platform(context, name));
		}
		return platform;
	}

	public static Platform[] getPlatformList() {
		return platforms.values().toArray(new Platform[0]);
	}

	/**
	 * Host side: the account the platform's client app returns on sign-in, with the keys PlatformDb
	 * reads ("userId", "userName", "userIcon", others such as "unionid" as they are). null: no
	 * client app (showUser answers onError); an empty map: the user cancels in the client app (onCancel).
	 */
	public static void setClientAccount(String platformName, HashMap<String, Object> account) {
		accounts.put(platformName, account);
	}
}
