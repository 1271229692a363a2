/*
 * Base for HTTP response handlers: a subclass implements one success callback that takes parsed
 * JSON and two failure callbacks, one for raw response text and one for a JSON error body, and may
 * carry any object as a tag.
 */
package com.solrara.lib.handler;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class ResponseListenerHandler {
	private Object tag;
	
    public abstract void onSuccess(int statusCode, Header[] headers, JSONObject response);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse);

	public Object getTag() {
		return tag;
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public ResponseListenerHandler setTag(Object tag) {
		this.tag = tag;
		return this;
	}
}
