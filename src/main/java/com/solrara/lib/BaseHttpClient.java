/*
 * Static HTTP helper over a VolleyRequestManager that builds requests for the app's endpoints.
 * init(context) must run before any request, because get and post use the client without a null
 * check. get and post add the shared token, version, source and appName parameters, tag the
 * handler with the context's hash so requests can be cancelled per context, and resolve the URL
 * through PhpAddressManager. The endpoint methods only fill endpoint-specific parameters and
 * choose a response handler. Results parse either into a plain class or into a Gson generic type.
 */
package com.solrara.lib;

import android.content.Context;

import com.android.volley.VolleyRequestManager;
import com.solrara.lib.handler.MBAsyncHttpResponseHandler;
import com.solrara.lib.handler.MyAsyncHttpResponseHandler;
import com.solrara.lib.handler.ResponseListenerHandler;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.lib.manager.PhpAddressManager;
import com.solrara.lib.proxy.UserProxy;
import com.solrara.lib.utils.CommonUtil;
import com.solrara.lib.vo.RegionVo;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class BaseHttpClient {


    public static String SERVER_DEV = "DEV";
    public static String SERVER_TEST = "TEST";
    public static String SERVER_RELEASE = "RELEASE";

    public static String GET = "GET";
    public static String POST = "POST";

    /**
     * Public mutable configuration: the initialised strings start empty, and the ones without
     * initialisers start null until assigned.
     */
    public static String APP_ID = "";

    public static String HTTP_TOKEN = "";

    public static String HTTPS_ADDRESS = "";
    public static String SOA_SECRET = "";

    public static String HTML5_MY_INVITATIONCCODE = "";
    public static String HTML5_FRIEND_INVITATIONCCODE = "";

    public static String COLLOCAL_SHARE_URL = "";
    public static String PRODUCT_SHARE_URL = "";


    public static String HTML_ORDER_SUCCESS;

    public static String MDTG_URL;

    private static VolleyRequestManager client;

    public static VolleyRequestManager getClient() {
        return client;
    }

    public static void init(Context context) {
        client = VolleyRequestManager.getInstance(context);
    }

    /**
     * params is created when null, and the four shared keys replace any values the caller put
     * under the same names. The token is deliberately left out of the log line. With a null
     * context no tag is set.
     */
    protected static void get(Context context, String url,
                              RequestParams params, final ResponseListenerHandler responseHandler) {
        if (params == null) params = new RequestParams();


        params.put("token", UserProxy.getToken());
        params.put("version", CommonUtil.getVersionName(BaseApplication.mainContext));
        params.put("source", "android");//客户端
        params.put("appName", "youfanbusiness");//项目名
        if (params == null) {
            SolraraLogger.d("请求[GET] " + getAbsoluteUrl(url));
        } else {
            // Parameters are not logged because they contain the user token
            SolraraLogger.d("请求[GET] " + getAbsoluteUrl(url));
        }

       if(context!=null) {
           responseHandler.setTag(context.hashCode());
       }
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    protected static void post(Context context, String url,
                               RequestParams params, final ResponseListenerHandler responseHandler) {
        if (params == null) params = new RequestParams();

        params.put("token", UserProxy.getToken());

        params.put("version", CommonUtil.getVersionName(BaseApplication.mainContext));
        params.put("source", "android");//客户端
        params.put("appName", "youfanbusiness");//项目名


        SolraraLogger.d("******请求[POST] " + getAbsoluteUrl(url));

        if(context!=null){
            responseHandler.setTag(context.hashCode());
        }
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * The base URL is chosen by PhpAddressManager for this relative path and is joined to it
     * directly, with no separator added; debug and release builds resolve the same way.
     */
    private static String getAbsoluteUrl(String relativeUrl) {

        if (BaseConfig.DEBUG) {
            return PhpAddressManager.getInstance().getPhpBaseUrl(relativeUrl) + relativeUrl;
        }

        return PhpAddressManager.getInstance().getPhpBaseUrl(relativeUrl) + relativeUrl;
    }


    /**
     * 更换头像
     *
     * @param context
     * @param listener
     */
    public static void updateHeadImage(Context context, String userToken, String fileName, OnJsonResultListener<String> listener) {
        // The token sent is the one get() adds from UserProxy, and the reply is parsed as a
        // String.
        RequestParams requestParams = new RequestParams();
        requestParams.put("newImg", fileName);
        get(context, "m=User&a=updateUserImg", requestParams, new MyAsyncHttpResponseHandler<String>(listener, String.class));
    }

    public static void updateUserNickname(final Context context, final String userToken, final String userName, OnJsonResultListener<String> requestListener) {

        RequestParams requestParams = new RequestParams();
        // Sent as a GET query parameter alongside the shared parameters.
        requestParams.put("newName", userName);
        get(context, "m=User&a=updateUserNickname", requestParams, new MyAsyncHttpResponseHandler<String>(requestListener, String.class));
    }


    /**
     * 刷新七牛token_url
     *
     * @param context         上下文对象
     * @param onResultListener 请求结果回调
     */
    public static void refreshQiniuToken(Context context, OnJsonResultListener<String> onResultListener) {
        get(context, "m=Media&a=getQiniuToken", null, new MyAsyncHttpResponseHandler<String>(onResultListener, String.class));
    }

    /**
     * 获取地址列表
     *
     * @param context
     * @param listener
     */
    public static void getAddress(Context context, OnJsonResultListener<List<RegionVo>> listener) {
        // A TypeToken is needed because List<RegionVo> has no class literal; the anonymous
        // subclass keeps the generic type so Gson can build the list.
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "2");

        get(context, "m=Order&a=RegionFilter", requestParams, new MBAsyncHttpResponseHandler<List<RegionVo>>(listener, new TypeToken<List<RegionVo>>() {
        }.getType()));

    }


}
