/*
 * Sends a POST whose body string is passed through unchanged but labelled as form-encoded, and
 * parses the reply bytes as one JSON object. The superclass handles the body. This class changes
 * only the content type and how the response is turned into a result.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义JsonRequest：以表单编码(application/x-www-form-urlencoded)方式提交请求体，响应按JSON解析。
 */
public class MyJsonObjectRequest extends JsonRequest<JSONObject> {

  String stringRequest;

  public MyJsonObjectRequest(String url, String requestBody, Response.Listener<JSONObject> listener,
      Response.ErrorListener errorListener) {
    super(Method.POST, url, requestBody, listener, errorListener);
    this.stringRequest = requestBody;
  }

  @Override
  public String getBodyContentType() {
    // The charset suffix comes from getParamsEncoding, so with Volley's default a body such as
    // "a=1&b=2" goes out as "application/x-www-form-urlencoded; charset=UTF-8".
    return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
  }

  @Override
  protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
    Response<JSONObject> result;
    try {
      // Decodes with the charset named in the response headers, falling back to PROTOCOL_CHARSET
      // when none is given.
      String jsonString = new String(
          response.data,
          HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET)
      );
      result = Response.success(
          new JSONObject(jsonString),
          HttpHeaderParser.parseCacheHeaders(response)
      );
    } catch (UnsupportedEncodingException e) {
      // An unknown charset and a body that is not a JSON object both become a ParseError for the
      // error listener instead of an exception thrown to the caller.
      result = Response.error(new ParseError(e));
    } catch (JSONException e) {
      result = Response.error(new ParseError(e));
    }

    return result;
  }
}
