/*
 * Sends the app's user-account requests to the server. Each static method packs its arguments into
 * a RequestParams form under the server's field names. It then posts the form through the
 * inherited post to an m=User&a=... action, with a handler that parses the reply for the caller's
 * OnJsonResultListener. No state is kept between calls, and results arrive only through the
 * listener. MyAsyncHttpResponseHandler is built with a Class, and MBAsyncHttpResponseHandler with
 * either a Class or a Gson Type.
 */
package com.solrara.login;

import android.content.Context;

import com.solrara.lib.BaseHttpClient;
import com.solrara.lib.handler.MBAsyncHttpResponseHandler;
import com.solrara.lib.handler.MyAsyncHttpResponseHandler;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.utils.CommonUtil;
import com.solrara.login.vo.LoginWithRegisterExternal;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class UserHttpClient extends BaseHttpClient {

    /**
     * 个人信息修改
     */
    public static void userUpdateProfileNew(Context context, String nickName,
                                            String userSignature, String headPortrait, String birthday,
                                            String mobile, String country, String province, String city,
                                            String county, String realName, String gender,
                                            OnJsonResultListener<String> onJsonResultListener) {

        // Every profile field is put exactly as given, and the keys mix styles (NickName,
        // real_name, phone); mobile goes out under phone, so renaming a key here changes what the
        // server receives.
        RequestParams requestParams = new RequestParams();
        requestParams.put("NickName", nickName);
        requestParams.put("UserSignature", userSignature);
        requestParams.put("HeadPortrait", headPortrait);
        requestParams.put("Birthday", birthday);
        requestParams.put("real_name", realName);
        requestParams.put("country", country);
        requestParams.put("province", province);
        requestParams.put("city", city);
        requestParams.put("county", county);
        requestParams.put("phone", mobile);
        requestParams.put("Gender", gender);
        // device is a fixed value sent with every profile update, independent of the arguments.
        requestParams.put("device", 2);

        // The reply is parsed as a String through MyAsyncHttpResponseHandler, as in login, while
        // most other calls use MBAsyncHttpResponseHandler.
        post(context, "m=User&a=UserUpdateProfile", requestParams,
                new MyAsyncHttpResponseHandler<String>(onJsonResultListener, String.class));

    }

    /**
     * The one new hash is sent as both passwordHash and repeatPasswordHash, so the confirmation
     * field always matches; oldPassword goes under oldPasswordHash, and no hashing happens here,
     * so callers must pass values already in the form the server compares.
     */
    public static void changePassWord(Context context,String id,String oldPassword,String passwordHash,
                                      OnJsonResultListener<String> onJsonResultListener){
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        requestParams.put("oldPasswordHash", oldPassword);
        requestParams.put("passwordHash", passwordHash);
        requestParams.put("repeatPasswordHash", passwordHash);
        post(context, "m=User&a=UserPasswordReset", requestParams, new MBAsyncHttpResponseHandler<String>(
                onJsonResultListener, String.class));
    }

    /**
     * 找回密码
     */

    public static void findPassword(Context context, String account, String code,
                                    OnJsonResultListener<String> getCodeListener) {
        // Only account and code are sent; no platform, channel or version fields are added to this
        // request.
        RequestParams requestParams = new RequestParams();
        requestParams.put("account", account);
        requestParams.put("code", code);
        // The anonymous TypeToken subclass captures String as a Gson Type, which for a plain
        // String is the same as String.class.
        post(context,"m=User&a=findpassword",requestParams,new MBAsyncHttpResponseHandler<String>
                (getCodeListener,new TypeToken<String>(){}.getType()));

    }

    /**
     * 登录验证码
     */

    public static void getCode(Context context, String account,String from,
                               OnJsonResultListener<String> onJsonResultListener) {
        // account and from are passed through untouched, and the listener receives the reply as a
        // String.
        RequestParams requestParams = new RequestParams();
        requestParams.put("account", account);
        requestParams.put("from", from);
        post(context,"m=User&a=getcode",requestParams,new MBAsyncHttpResponseHandler<String>(onJsonResultListener,new TypeToken<String>(){}.getType()));

    }

    /**
     * 登录账号（手机号）、密码</br>
     * @param context
     * @param loginAccount 账号（手机号）
     * @param password 密码
     * @param onJsonResultListener
     */
    public static void loginCheck(Context context, String loginAccount, String password,
                                  OnJsonResultListener<String> onJsonResultListener) {

        // datascope and isNewVersion are fixed strings and _platform a fixed number, sent with
        // every login check alongside the channel code and version name that CommonUtil reads from
        // the app.
        RequestParams requestParams = new RequestParams();
        requestParams.put("login_account", loginAccount);
        requestParams.put("password", password);
        requestParams.put("datascope", "all");
        requestParams.put("isNewVersion", "1");
        requestParams.put("_platform", 2);
        requestParams.put("channeCode", CommonUtil.getChannelCode(context));
        requestParams.put("version_name", CommonUtil.getVersionName(context));
        post(context, "m=User&a=logincheck", requestParams,
                new MBAsyncHttpResponseHandler<String>(onJsonResultListener, new TypeToken<String>() {
                }.getType()));
    }

    /**
     * Third-party login posts the provider key, provider name, nickname and head portrait with the
     * same _platform, channel and version fields as loginCheck.
     */
    public static void loginWithRegisterExternal(Context context,String providerLoginKey,String nickName,
                                                 String headPortrait,String loginProviderName, OnJsonResultListener<List<LoginWithRegisterExternal>>
                                                         onJsonResultListener){
        RequestParams requestParams = new RequestParams();
        requestParams.put("ProviderLoginKey", providerLoginKey);
        requestParams.put("nickName", nickName);
        requestParams.put("LoginProviderName", loginProviderName);
        requestParams.put("headPortrait", headPortrait);
        requestParams.put("_platform", 2);
        requestParams.put("channeCode", CommonUtil.getChannelCode(context));
        requestParams.put("version_name", CommonUtil.getVersionName(context));
        // A TypeToken is required here because List<LoginWithRegisterExternal>.class cannot be
        // written, and erasure would otherwise stop Gson from building LoginWithRegisterExternal
        // elements.
        post(context, "m=User&a=LoginWithRegisterExternal", requestParams, new MBAsyncHttpResponseHandler<List<LoginWithRegisterExternal>>(
                onJsonResultListener, new TypeToken<List<LoginWithRegisterExternal>>() {
        }.getType()));
    }
    /**
     * 手机号注册
     */
    public static void registerUserInfo(Context context, String mobile_num,
                                        String mobile_pwd, String invitation_code, String nickname,
                                        String activecode, OnJsonResultListener<String> onJsonResultListener) {

        // Phone registration sends number, password, invitation code, nickname and activation code
        // under snake_case keys, plus _platform and the version name but no channel code.
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile_num", mobile_num);
        requestParams.put("mobile_pwd", mobile_pwd);
        requestParams.put("invitation_code", invitation_code);
        requestParams.put("nick_name", nickname);
        requestParams.put("active_code", activecode);
        requestParams.put("_platform", 2);
        requestParams.put("version_name", CommonUtil.getVersionName(context));
        post(context, "m=User&a=mobilenumactive", requestParams, new MBAsyncHttpResponseHandler<String>(
                onJsonResultListener, new TypeToken<String>() {
        }.getType()));
    }

    /**
     * Posted like the other calls, so pwd travels in the form body and not in the URL.
     */
    public static void login(Context context, String account, String pwd,String sign,String versionName,String json,
                             OnJsonResultListener<String> onJsonResultListener) {

        // Unlike the other calls, sign and json come from the caller, and versionName is passed in
        // rather than read through CommonUtil.
        RequestParams requestParams = new RequestParams();
        requestParams.put("account", account);
        requestParams.put("pwd", pwd);
        requestParams.put("sign", sign);
        requestParams.put("json", json);
        requestParams.put("_platform", 2);
        requestParams.put("versionName", versionName);

        post(context, "m=User&a=login", requestParams,
                new MyAsyncHttpResponseHandler<String>(onJsonResultListener, String.class));
    }

}
