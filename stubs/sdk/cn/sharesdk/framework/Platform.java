// Stand-in for ShareSDK, which no registry here serves: only the members this project calls.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a ShareSDK platform: showUser answers on the main looper with the account set by
 * {@link ShareSDK#setClientAccount}, which it also keeps in its {@link PlatformDb}.
 */
public class Platform {
	public static final int ACTION_USER_INFOR = 8;

	private final Context context;
	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
		db = new PlatformDb(name);
	}

	public String getName() {
		return name;
	}

	public Context getContext() {
		return context;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void removeAccount() {
		db.data.clear();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		final HashMap<String, Object> user = ShareSDK.accounts.get(name);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener == null) {
				return;
			}
			if (user == null) {
				listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " client app is not installed"));
			} else if (user.isEmpty()) {
				listener.onCancel(this, ACTION_USER_INFOR);
			} else {
				db.data.putAll(user);
				listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>(user));
			}
		});
	}

	/** The fields of one share, by name ("title", "text", "url", "imageUrl", ...). */
	public static class ShareParams extends HashMap<String, Object> {
		public ShareParams(Map<String, Object> fields) {
			super(fields);
		}

		public void setTitle(String title) {
			put("title", title);
		}

		public void setText(String text) {
			put("text", text);
		}
	}
}
