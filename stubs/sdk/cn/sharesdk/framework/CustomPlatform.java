// Stand-in for ShareSDK, which no registry here serves: only the members this project calls.
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's base of app-defined platforms; the stand-in defines none.
 */
public abstract class CustomPlatform extends Platform {
	CustomPlatform(Context context, String name) {
		super(context, name);
	}
}
