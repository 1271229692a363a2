/*
 * Issues a GET for a collocation list through the base client, sending both a fixed query string
 * and request parameters. The reply body goes to the listener as a String through
 * MyAsyncHttpResponseHandler.
 */
package com.solrara.business;

import android.content.Context;

import com.solrara.lib.BaseHttpClient;
import com.solrara.lib.handler.MyAsyncHttpResponseHandler;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.loopj.android.http.RequestParams;

public class BusinessHttpClient extends BaseHttpClient {
  public static void likeWish(Context context,
      OnJsonResultListener<String> listener){
    // Asks for page 0 with 30 items, for user type 0 and an empty userId.
    RequestParams param = new RequestParams();
    param.put("userId","");
    param.put("userType",0);
    param.put("num",30);
    param.put("page",0);
    param.put("osVersion",21);
    get(context,
        "m=Collocation&a=getCollocationListByUserType&osVersion=21&appName=youfanguanfang"
        + "&source=android&osName=GT-I9507V&version=v4.0.1&deviceId=ffffffff-cc73-c60"
        + "e-1d39-3bf20033c587&token=&osCode=android&cid=1",
        param,new MyAsyncHttpResponseHandler<String>(listener,String.class));
  }
}
