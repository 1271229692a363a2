/*
 * Turns a JSON HTTP response into one call on an OnJsonResultListener, trying these shapes in
 * order: a token reply, an isSuccess envelope, status 103, returncode, an empty object, info, and
 * finally anything else as a failure. A results array is parsed by Gson into either a Class or a
 * generic Type, depending on which constructor was used. Failure codes are -1 for server messages
 * and exceptions, -2 for transport errors or isSuccess false without a message, and
 * MSG_TYPE_ERROR_103 for an expired login.
 */
package com.solrara.lib.handler;

import com.solrara.lib.BaseConfig;
import com.solrara.lib.BaseDbHelper;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.lib.utils.BaseErrorCode;
import com.solrara.lib.vo.TokenVo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * http result
 * @param <T>
 * 
 */
public class MBAsyncHttpResponseHandler<T> extends ResponseListenerHandler {
	private static final String TAG = MBAsyncHttpResponseHandler.class.getSimpleName();
	
	private OnJsonResultListener<T> mListener;
	/**
	 * Set only by the first constructor; the second leaves it null, and onSuccess uses that null
	 * to choose classType.
	 */
	private Class<T> typeParameterClass;
	private Type classType; //如果是返回list对象，需要使用Type
	
	public MBAsyncHttpResponseHandler(OnJsonResultListener<T> listener, Class<T> typeParameterClass) {
		super();
		this.mListener = listener;
		this.typeParameterClass = typeParameterClass;
	}
	
	public MBAsyncHttpResponseHandler(OnJsonResultListener<T> listener, Type classType) {
		super();
		this.mListener = listener;
		this.classType = classType;
	}
	
	private OnJsonResultListener<T> getListener(){
		return mListener;
	}

	/**
	 * callback result
	 * {"isSuccess":true,"results":{},"message":""}
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// token responses are not written to the log
		SolraraLogger.d(" statusCode = " + statusCode + " response = "
				+ (response != null && response.has("access_token") ? "***" : response));
		try {
			// A token reply is saved through BaseDbHelper before the listener sees it, and the
			// listener then gets an empty string cast to T, whatever T is.
			if(response.has("access_token")){       //用于获取token
				TokenVo vo = new TokenVo();
				vo.access_token = response.optString("access_token");
				vo.expires_in = response.optLong("expires_in");
				
				BaseDbHelper.getInstance().saveVo(TokenVo.class, vo); //保存token信息
				
				getListener().onSuccess((T) "", response);
			}else if(response.has("isSuccess")){    //solrara
				
				String status = response.optString("isSuccess");
				
				// Both "true" and "1" count as success, since optString turns a numeric 1 into
				// "1".
				if(status.equals("true") || status.equals("1")){   //成功返回
					
					String data = "";
					if(response.has("results")){
						// Only a non-empty JSON array counts as a payload: results:{} or
						// results:[] both end in onSuccess(null).
						if(response.optJSONArray("results") == null){
							data = "";
						}else if(response.optJSONArray("results").length() == 0){
							data = "";
						}else{
							data = response.optJSONArray("results").toString();
						}
						if (data != null && !data.equals("")) {
							// When T is String, the raw array text is passed along without
							// parsing.
							if(typeParameterClass == String.class){
								getListener().onSuccess((T) data, response);
							}else{
								Gson gson = new GsonBuilder().create();
								if(typeParameterClass != null){
									getListener().onSuccess(gson.fromJson(data, typeParameterClass), response);
								}else{
									getListener().onSuccess(gson.fromJson(data, classType), response);
								}
							}
						} else {
							getListener().onSuccess(null, response);
						}
					}else if(response.has("message")){
						getListener().onSuccess(null, response);
					}else{
						getListener().onSuccess(null, response);
					}
				}else { //isSuccess false 的情况
					if(response.has("message")){
						String message = response.getString("message");
						getListener().onFailure(-1, message);
					}else{
						getListener().onFailure(-2, "");
					}
				}
			}else if(response.has("status") && response.getInt("status") == BaseErrorCode.MSG_TYPE_ERROR_103){ //异地登录，登录已经过期
				// Reached only when isSuccess is absent, so an envelope that has both keys is
				// handled above.
				getListener().onFailure(BaseErrorCode.MSG_TYPE_ERROR_103, "");
			}else if(response.has("returncode")){ //简信
				getListener().onSuccess((T) response.toString(), response);
			}else if(response.length() == 0){ //请求成功，但是没有数据返回
				getListener().onSuccess(null, response);
			}else if(response.has("info")){
				getListener().onFailure(-1, response.getString("info"));
			}else{
				getListener().onFailure(-1, "");
			}
			
		} catch (Exception e) {
			SolraraLogger.e("***exception data***: "
					+ (response != null && response.has("access_token") ? "***" : response), e);
			// Any exception, including a null response or a Gson type mismatch, becomes failure
			// -1; the exception text reaches the listener only in DEBUG builds.
			if(BaseConfig.DEBUG){
				getListener().onFailure(-1, e.getMessage());
			}else{
				getListener().onFailure(-1, "");
			}
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		SolraraLogger.e("****fail data*****: " + responseString + " statusCode = " + statusCode, throwable);
		// indexOf must be above 0, which any JSON object text meets; for example,
		// {"errcode":40004} matches at index 1 and becomes failure 103.
		if(responseString != null && responseString.indexOf("\"errcode\":40004") > 0){
			SolraraLogger.e("token过期, 读取新的token~~~~~~!");
			getListener().onFailure(BaseErrorCode.MSG_TYPE_ERROR_103,"登录已超时，请稍后再重试!");
		}else{
			getListener().onFailure(-2, "");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		SolraraLogger.e("****fail data*****: " + (errorResponse == null ? "" : errorResponse.toString()), throwable.getMessage());
		getListener().onFailure(-2, "");
	}
}
