package com.solrara.lib.manager;

import com.solrara.lib.BaseConfig;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class PhpAddressManager {

	private static PhpAddressManager instance;
	private static Map<String, String> serviceMapping = new HashMap<String, String>();

	private PhpAddressManager() {
	}

	public static PhpAddressManager getInstance() {
		if (instance == null) {
			synchronized (PhpAddressManager.class) {
				if (instance == null) {
					instance = new PhpAddressManager();
				}
			}
		}
		return instance;
	}

	public void setPhpAddressMapping(String phpServer) {
		// Replaces the whole mapping. The JSON must be an object whose keys are the first
		// parameter's values; an empty text gives an empty mapping.
		serviceMapping = new GsonBuilder().create().fromJson(phpServer,
				Map.class);
		if (serviceMapping == null) {
			serviceMapping = new HashMap<String, String>();
		}
	}

	/**
	 * Uses the mapped URL if the key exists, otherwise BaseConfig.BASE_URL.
	 */
	public String getPhpBaseUrl(String url) {
		String mStr = parseUrlParmar(url);
		String phpStr = null;
		if (serviceMapping.containsKey(mStr)) {
			phpStr = serviceMapping.get(mStr);
		} else {
			phpStr = BaseConfig.BASE_URL;
		}
		return phpStr;
	}

	/**
	 * Returns the value of the first parameter, for example "a=x&b=y" gives "x". Without "&" it
	 * returns "", even when one parameter is present, and so it does for a first part with no value.
	 */
	private String parseUrlParmar(String url) {
		if (url.contains("&")) {
			String[] urls = url.split("&");
			String[] mStr = urls[0].split("=");
			return mStr.length > 1 ? mStr[1] : "";
		} else {
			return "";
		}
	}

}
