// Stand-in for the RongIM IM SDK, which no registry here serves: only the members this project calls.
package io.rong.imlib;

/**
 * Stand-in for the RongIM client library: the connect callback and its error code.
 */
public class RongIMClient {
	public abstract static class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public enum ErrorCode {
		/** 网络不可用：这里没有 IM 服务器 */
		RC_NET_UNAVAILABLE
	}
}
