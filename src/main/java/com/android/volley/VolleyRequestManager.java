/*
 * Sends HTTP requests through one shared Volley queue and reports each outcome to a
 * ResponseListenerHandler. get and post first turn the RequestParams into a form-encoded string
 * with encode. They then build the request with the listener and errorListener adapters and pass
 * it to add, which tags it with the handler's tag, sets a no-retry policy and queues it. cancel
 * later drops the requests whose tag equals the given one. If the params cannot be encoded, the
 * handler gets status 0 at once and no request is queued.
 */
package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.MyJsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.RequestParams;
import com.solrara.lib.BaseConfig;
import com.solrara.lib.handler.ResponseListenerHandler;

import org.apache.http.Header;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.IOException;

/**
 * 网络请求入口: 一个Volley请求队列. GET把参数放在地址上, POST以表单编码提交(MyJsonObjectRequest);
 * 请求以处理器的tag标记, 可按tag取消; 结果在主线程交给处理器.
 */
public class VolleyRequestManager {
	/**
	 * Created lazily by getInstance. The queue is built from the application context, so the
	 * Context passed on the first call is not held.
	 */
	private static VolleyRequestManager instance;
	private final RequestQueue queue;

	private VolleyRequestManager(Context context) {
		queue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized VolleyRequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new VolleyRequestManager(context);
		}
		return instance;
	}

	public void get(String url, RequestParams params, ResponseListenerHandler handler) {
		try {
			String query = encode(params);
			// Example: url "a?x=1" with query "y=2" becomes "a?x=1&y=2". An empty query leaves the
			// url as it is.
			url = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
			add(new JsonObjectRequest(Request.Method.GET, url, null, listener(handler), errorListener(handler)), handler);
		} catch (IOException e) {
			handler.onFailure(0, null, e, null);
		}
	}

	public void post(String url, RequestParams params, ResponseListenerHandler handler) {
		try {
			add(new MyJsonObjectRequest(url, encode(params), listener(handler), errorListener(handler)), handler);
		} catch (IOException e) {
			handler.onFailure(0, null, e, null);
		}
	}

	/**
	 * 取消以tag(按equals比较)标记的请求
	 */
	public void cancel(final Object tag) {
		queue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return tag.equals(request.getTag());
			}
		});
	}

	private static String encode(RequestParams params) throws IOException {
		// Without params the result is an empty string, so get adds nothing to the url and post
		// sends an empty body.
		return params == null ? "" : EntityUtils.toString(params.getEntity(null));
	}

	private void add(Request<?> request, ResponseListenerHandler handler) {
		request.setTag(handler.getTag());
		// 不重试, 以免重复提交
		request.setRetryPolicy(new DefaultRetryPolicy(BaseConfig.HTTP_TIMEOUT, 0, 1f));
		queue.add(request);
	}

	private static Response.Listener<JSONObject> listener(final ResponseListenerHandler handler) {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Volley passes no status or headers to this listener, so the handler is given a
				// fixed 200 and an empty header array.
				handler.onSuccess(200, new Header[0], response);
			}
		};
	}

	/**
	 * 服务器有回应时给出状态码和内容, 连不上服务器时状态码为0
	 */
	private static Response.ErrorListener errorListener(final ResponseListenerHandler handler) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				NetworkResponse response = error.networkResponse;
				if (response == null) {
					handler.onFailure(0, null, error, null);
				} else {
					// The body bytes are decoded with the platform default charset.
					handler.onFailure(response.statusCode, new Header[0], new String(response.data), error);
				}
			}
		};
	}
}
