/*
 * Handles responses shaped as status, data and message or info. Status 1 passes data on as a
 * string or as a Gson parse into typeParameterClass. Any other status fails with that status code
 * and can show a toast. The listener's tag is copied onto the handler, and a null listener is
 * swapped for a no-op one, so every callback path goes through getListener without null checks.
 */
package com.solrara.lib.handler;

import com.solrara.lib.BaseApplication;
import com.solrara.lib.BaseConfig;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.lib.utils.BaseErrorCode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * http result
 * @param <T>
 */
public class MyAsyncHttpResponseHandler<T> extends ResponseListenerHandler {
	private static final String TAG = MyAsyncHttpResponseHandler.class.getSimpleName();
	
	private OnJsonResultListener<T> mListener;
	final Class<T> typeParameterClass; 
	
	private boolean mShowErrorToast = false;

	public MyAsyncHttpResponseHandler(OnJsonResultListener<T> listener, Class<T> typeParameterClass) {
		super();
		this.mListener = listener;
		this.typeParameterClass = typeParameterClass;
		
		if(mListener != null){
			setTag(mListener.getTag());
		}
	}
	
	public MyAsyncHttpResponseHandler(OnJsonResultListener<T> listener, Class<T> typeParameterClass , boolean showErrorToast) {
		super();
		this.mListener = listener;
		this.typeParameterClass = typeParameterClass;
		this.mShowErrorToast = showErrorToast;
		
		if(mListener != null){
			setTag(mListener.getTag());
		}
	}
	
	private OnJsonResultListener<T> getListener(){
		if (mListener == null) {
			mListener = new OnJsonResultListener<T>() {
				@Override
				public void onSuccess(T vo, JSONObject response) {
				}

				@Override
				public void onFailure(int errorCode, String msg) {
				}
			};
		}
		
		// The tag is copied again on each access, so a tag changed on the listener after
		// construction still reaches the handler.
		if(mListener != null){
			setTag(mListener.getTag());
		}
		
		return mListener;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		
		try {
			// getInt and getString throw when status or data is missing, so such responses end in
			// the catch as failure -1.
			int status = response.getInt("status");

			String msg = "";
			if(response.has("message")){
				msg = response.getString("message");
			}
			// info is read after message, so when both are present info wins.
			if(response.has("info")){
				msg = response.getString("info");
			}
			String data = response.getString("data");

			if (status != 1) {
				SolraraLogger.d(TAG + "***wrong message***: " + msg + " status = " + status);
				if(mShowErrorToast){
					// Passes null rather than msg, together with the status code.
					BaseErrorCode.showErrorMsg(BaseApplication.mainContext, status, null);
				}
				getListener().onFailure(status, msg);
			} else {
				SolraraLogger.d(TAG + "***success data***: " + response);
				if(typeParameterClass == String.class){
					getListener().onSuccess((T) data, response);
				}else{
					
					Gson gson = new GsonBuilder().create();

					getListener().onSuccess(gson.fromJson(data, typeParameterClass), response);
				}
				
			}
		} catch (Exception e) {
			SolraraLogger.d(TAG + "***exception data***: " + response);
			SolraraLogger.d(TAG + "***exception data***: " + e.getMessage());
			if(BaseConfig.DEBUG){
				getListener().onFailure(-1, e.getMessage());
			}else{
				getListener().onFailure(-1, "");
			}
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		SolraraLogger.d(TAG + "****fail data*****: " + responseString);
		// The HTTP status code becomes the error code, whereas the JSON path uses the response's
		// own status.
		getListener().onFailure(statusCode, "");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		SolraraLogger.d(TAG + "****fail data*****: " + throwable.getMessage());
		getListener().onFailure(statusCode, "");
	}
}
