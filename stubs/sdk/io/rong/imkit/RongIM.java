// Stand-in for the RongIM IM SDK, which no registry here serves: only the members this project calls.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;

/**
 * Stand-in for the RongIM IM kit: there is no IM server here, so init does nothing and connect
 * answers {@link RongIMClient.ConnectCallback#onError} with RC_NET_UNAVAILABLE on the main looper.
 */
public class RongIM {
	public static void init(Context context) {
	}

	public static void connect(String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE));
	}
}
