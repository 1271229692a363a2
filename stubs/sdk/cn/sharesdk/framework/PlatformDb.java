// Stand-in for ShareSDK, which no registry here serves: only the members this project calls.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's stored account of a platform, filled from the client account on sign-in.
 */
public class PlatformDb {
	final HashMap<String, Object> data = new HashMap<String, Object>();
	private final String platformName;

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	public String get(String key) {
		Object value = data.get(key);
		return value == null ? null : value.toString();
	}

	public String getPlatformNname() {
		return platformName;
	}

	public String getUserId() {
		return get("userId");
	}

	public String getUserName() {
		return get("userName");
	}

	public String getUserIcon() {
		return get("userIcon");
	}
}
