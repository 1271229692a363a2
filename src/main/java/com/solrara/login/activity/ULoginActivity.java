/*
 * Login screen that signs a user in either with an account and password through
 * UserHttpClient.loginCheck, or with a QQ or WeChat identity fetched through ShareSDK and then
 * sent to the server with UserHttpClient.loginWithRegisterExternal. Both paths store a UserVo with
 * BaseDbHelper and post a LoginSuccessEvent, which this activity's own onEventMainThread receives
 * to close the page through loginSuccess. ShareSDK callbacks are turned into LOGIN_SUCCESS,
 * LOGIN_FAIL or LOGIN_CANCEL messages sent through getHandler(), and handleMessage switches on
 * them. The third-party profile is kept in instance fields between onComplete and otherLogin, so
 * onComplete must run before otherLogin. The static conflict and openTime fields let other code
 * ask whether the page is open or was opened less than two seconds ago.
 */
package com.solrara.login.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.solrara.lib.BaseActivity;
import com.solrara.lib.BaseConfig;
import com.solrara.lib.BaseDbHelper;
import com.solrara.lib.event.LoginOutEvent;
import com.solrara.lib.event.LoginSuccessEvent;
import com.solrara.lib.event.MineTabRefreshEvent;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.lib.proxy.UserProxy;
import com.solrara.lib.utils.BaseErrorCode;
import com.solrara.lib.utils.CommonUtil;
import com.solrara.lib.vo.UserClaimsVo;
import com.solrara.lib.vo.UserVo;
import com.solrara.lib.widget.TopTitleBarView;
import com.solrara.login.R;
import com.solrara.login.UserHttpClient;
import com.solrara.login.interfaces.IInt;
import com.solrara.login.util.CheckUtil;
import com.solrara.login.vo.LoginWithRegisterExternal;
import com.solrara.login.widget.CustomToast;
import com.google.gson.Gson;
import com.onekeyshare.ShareCore;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类名: ULoginActivity
 * <p>
 * 功能: 用户登录界面
 * 
 */
public class ULoginActivity extends BaseActivity implements IInt, PlatformActionListener {
    /**
     * Used only for logging in the static checkNeedOpenLogin.
     */
    private static final String TAG = "ULoginActivity";

    /**
     * Message codes sent by the ShareSDK callbacks and by otherLogin's failure path, and read by
     * the switch in handleMessage; they only need to be distinct.
     */
    private static final int    LOGIN_SUCCESS = 100;
    private static final int    LOGIN_FAIL    = 101;
    private static final int    LOGIN_CANCEL  = 102;

    private ImageView           imgWeixin, imgQQ;
    private InputMethodManager  imm;

    private EditText            txtAcc;
    private EditText            txtPwd;

    private Button              btnLogin, btnReg, btnFindPassword;

    /**
     * The userId, userIcon, userName and platformName fields are filled by onComplete and consumed
     * by otherLogin, which also rewrites platformName from the ShareSDK name into a domain string.
     */
    private String              userId;
    private String              userIcon;
    private String              userName;
    private String              platformName;
    private List<Platform>      platforms;
    /**
     * When true, onEventMainThread ignores login results that are not registrations; showDialog
     * resets it to false before each attempt.
     */
    private boolean             isBack        = false;

    /**
     * True between setLoginPageIsOpend and setLoginPageIsClosed; it is static, so it is shared by
     * every instance and readable without one.
     */
    public static boolean       conflict      = false;
    /**
     * Millisecond timestamp from the last setLoginPageIsOpend call; because it starts at 0, the
     * first checkNeedOpenLogin call passes the two-second test.
     */
    public static long          openTime      = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.u_login_main);

        // init must run before the event registration below, because it looks up the views and
        // creates the loading dialog that the event handlers use.
        init();
        initTopBar();

        initPlatformInfo();

        // Registration lets onEventMainThread receive LoginSuccessEvent; the LoginOutEvent posted
        // inside init happens before this line.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that a finished page no longer reacts to
        // login events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The back key behaves the same as the title bar's back button: it announces a logout,
        // clears the open flag, and finishes without setting a result.
        backNotLogin();
    }

    @Override
    public void initTopBar() {
        TopTitleBarView toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview);
        toptitlebarview.setTitleTxt(getString(R.string.u_account_login));
        toptitlebarview.showActionBtn0(View.GONE);
        toptitlebarview.setBackListen(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backNotLogin();
            }
        });
    }

    @Override
    public void init() {
        // The cancel listener only runs when the user dismisses the dialog, and by then the two
        // icon fields below have been assigned. It re-enables the social icons that their click
        // handlers disabled; btnLogin is not touched here.
        createLoadingDialog(getString(R.string.loading), true);
        getpDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                imgQQ.setEnabled(true);
                imgWeixin.setEnabled(true);
            }
        });
        imgWeixin = (ImageView) findViewById(R.id.image_weixin);
        imgQQ = (ImageView) findViewById(R.id.image_qq);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        txtAcc = (EditText) findViewById(R.id.txtAcc);
        txtPwd = (EditText) findViewById(R.id.txtPwd);

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnReg = (Button) findViewById(R.id.btnReg);
        btnFindPassword = (Button) findViewById(R.id.btnFindPassword);

        // Prefills the account field with the phone number of the stored user, if one exists.
        UserVo userVo = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class, UserVo.class);
        if (userVo != null) {
            txtAcc.setText(userVo.getPhone());
        }
        // Posts the same LoginOutEvent that backNotLogin posts, this time every time the page is
        // built.
        EventBus.getDefault().post(new LoginOutEvent());
        btnLogin.setOnClickListener(btnLoginClick);
        btnReg.setOnClickListener(btnRegisterClick);
        imgWeixin.setOnClickListener(weiXinLoginClick);
        imgQQ.setOnClickListener(qqLoginClick);
        btnFindPassword.setOnClickListener(findPasswordClick);
    }

    /**
     * Marks the page as open and stamps the time that checkNeedOpenLogin measures from.
     */
    public static void setLoginPageIsOpend() {
        conflict = true;
        openTime = System.currentTimeMillis();
    }

    public static void setLoginPageIsClosed() {
        conflict = false;
    }

    public static boolean getLoginPageIsOpend() {
        return conflict;
    }

    /**
     * Returns true only when the page is not marked open and more than 2000 ms have passed since
     * the last open. For example, if it opened at 10000 ms and closed at 11000, a check at 11500
     * sees 1500 and returns false, while a check at 12001 sees 2001 and returns true.
     */
    public static boolean checkNeedOpenLogin() {
        SolraraLogger.d(TAG," checkNeedOpenLogin conflict = "+conflict+openTime);

        // 两秒内再次登陆判断
        if (!conflict && (System.currentTimeMillis() - openTime > 2000)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Leaves without logging in; no setResult call is made, so the caller receives the default
     * result.
     */
    private void backNotLogin() {
        SolraraLogger.d("ULoginActivity backNotLogin ");
        EventBus.getDefault().post(new LoginOutEvent());
        setLoginPageIsClosed();
        finish();
    }

    /**
     * 点击登录按钮
     */
    private View.OnClickListener btnLoginClick     = new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // When CheckUtil rejects the input, nothing changes.
                                                      // When it accepts, the button stays disabled until a
                                                      // failure branch or a successful response re-enables
                                                      // it, which blocks double submissions.
                                                      boolean canLogin = CheckUtil.checkInput(ULoginActivity.this, txtAcc, txtPwd);
                                                      if (canLogin) {
                                                          btnLogin.setEnabled(false);
                                                          imm.hideSoftInputFromWindow(txtAcc.getWindowToken(), 0);
                                                          onLoginSns();
                                                      }
                                                  }
                                              };

    /**
     * 点击注册按钮
     */
    private View.OnClickListener btnRegisterClick  = new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      Intent intent = new Intent(v.getContext(), URegisterActivity.class);
                                                      // Passes the typed account along as the phone
                                                      // number, together with a reopen flag set to true.
                                                      intent.putExtra("phonenum", txtAcc.getText().toString());
                                                      intent.putExtra("reopen",true);
                                                      startActivity(intent);
                                                  }
                                              };

    /**
     * 找回密码
     */
    private View.OnClickListener findPasswordClick = new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // Same extras as the register screen, so the
                                                      // find-password page starts with the typed account.
                                                      Intent intent = new Intent(v.getContext(), UFindPassWordActivity.class);
                                                      intent.putExtra("phonenum", txtAcc.getText().toString());
                                                      intent.putExtra("reopen",true);
                                                      startActivity(intent);
                                                  }
                                              };

    /**
     * 点击微信登录
     */
    private View.OnClickListener weiXinLoginClick  = new View.OnClickListener() {

                                                  @Override
                                                  public void onClick(View v) {
                                                      // The icon stays disabled until LOGIN_FAIL,
                                                      // LOGIN_CANCEL or a cancel of the loading dialog
                                                      // re-enables it.
                                                      v.setEnabled(false);
                                                      showDialog();
                                                      Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                                                      // Clearing the stored authorization means showUser
                                                      // must authorize again. Its result arrives through
                                                      // this activity's onComplete, onError or onCancel.
                                                      platform.removeAccount();
                                                      platform.setPlatformActionListener(ULoginActivity.this);
                                                      platform.showUser(null);
                                                  }
                                              };

    /**
     * 点击qq登录
     */
    private View.OnClickListener qqLoginClick      = new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      v.setEnabled(false);
                                                      showDialog();
                                                      Platform platform = ShareSDK.getPlatform(QQ.NAME);

                                                      // Same sequence as the WeChat handler: the cached
                                                      // account is dropped first, and this activity
                                                      // becomes the listener before showUser starts.
                                                      platform.removeAccount();
                                                      // 设置事件回调
                                                      platform.setPlatformActionListener(ULoginActivity.this);
                                                      platform.showUser(null);
                                                  }
                                              };

    /**
     * 账号密码登录
     */
    private void onLoginSns() {
        // On success the loading dialog is not closed in this method; loginSuccess closes it after
        // the posted LoginSuccessEvent comes back through onEventMainThread.
        showDialog();
        UserHttpClient.loginCheck(ULoginActivity.this, txtAcc.getText().toString(), txtPwd.getText().toString(), new OnJsonResultListener<String>() {

            @Override
            public void onSuccess(String vos, JSONObject response) {
                if (vos != null) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(vos);
                        String returncode;
                        // An empty returncode is treated as "2" and then goes through the same
                        // comparisons as a value sent by the server.
                        if (TextUtils.isEmpty(jsonObject.getString("returncode"))) {
                            returncode = "2";
                        } else {
                            returncode = jsonObject.getString("returncode");
                        }

                        if (Integer.parseInt(returncode) == BaseConfig.KEY_USERNAME_PASSWORD_ERROR) {
                            CommonUtil.showShortToast(ULoginActivity.this, "账号或密码错误!");
                            closeLoadingDialog();
                            btnLogin.setEnabled(true);
                            return;
                        } else if (Integer.parseInt(returncode) == BaseConfig.KEY_SYSTEM_ERROR) {
                            CommonUtil.showShortToast(ULoginActivity.this, "系统错误!");
                            closeLoadingDialog();
                            btnLogin.setEnabled(true);
                            return;
                        } else if (Integer.parseInt(returncode) == BaseConfig.KEY_SUCCESS) {// 成功
                            String info = jsonObject.getString("info");
                            UserVo userLoginVo = new Gson().fromJson(info, UserVo.class);
                            UserProxy.saveUserVo(userLoginVo);
                            btnLogin.setEnabled(true);
                            userLoginVo.isOtherLogin = false;
                            userLoginVo.unico_token = TextUtils.isEmpty(jsonObject.getString("token")) ? "" : jsonObject.getString("token");
                            BaseDbHelper.getInstance().saveVo(UserVo.class, userLoginVo);
                            BaseConfig.SHOPPING_CART_NUM = jsonObject.getInt("cartNumber");
                            EventBus.getDefault().post(new LoginSuccessEvent(true));
                        } else {
                            // Any numeric code other than the three BaseConfig constants ends up
                            // here.
                            CommonUtil.showShortToast(ULoginActivity.this, "登录失败");
                            closeLoadingDialog();
                            btnLogin.setEnabled(true);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        closeLoadingDialog();
                        btnLogin.setEnabled(true);
                    }
                } else {
                    // A null body is reported through the same path as a transport failure, using
                    // BaseErrorCode.MSG_TYPE_ERROR_1.
                    onFailure(BaseErrorCode.MSG_TYPE_ERROR_1, null);
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Undoes the UI state set before the request and lets BaseErrorCode choose the
                // message for the error code.
                closeLoadingDialog();
                btnLogin.setEnabled(true);
                BaseErrorCode.showErrorMsg(ULoginActivity.this, errorCode, msg);
            }
        });
    }

    /**
     * 登录成功后，关闭页面
     */
    private void loginSuccess() {
        // Clears the open flag before finishing so that checkNeedOpenLogin can allow the page
        // again. The result code lets a caller that used startActivityForResult detect the login.
        closeLoadingDialog();

        setLoginPageIsClosed();
        EventBus.getDefault().post(new MineTabRefreshEvent("tab_collocation_published"));

        CustomToast.createToast(this, getString(R.string.txt_login_success), CustomToast.TOAST_SUCCESS).show();
        // 关闭页面
        setResult(BaseConfig.RESULT_LOGIN_SUCCESS);
        finish();
    }

    /**
     * Keeps only built-in platforms that ShareCore reports as able to supply user info; a null
     * list from ShareSDK leaves the list empty.
     */
    private void initPlatformInfo() {
        Platform[] tmp = ShareSDK.getPlatformList();
        platforms = new ArrayList<Platform>();
        if (tmp != null) {
            for (Platform p : tmp) {
                String name = p.getName();
                if (p instanceof CustomPlatform) { // 不使用自定义平台
                    continue;
                }
                // 不能获取用户信息的平台，抛弃
                if (!ShareCore.canGetUserInfo(p.getContext(), name)) {
                    continue;
                }

                platforms.add(p);
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case LOGIN_SUCCESS: {
                // Shows the loading dialog again because the server step is still to come. The
                // social icons stay disabled, since success ends by finishing the page.
                showLoadingDialog(getString(R.string.txt_login_loading));
                otherLogin();
            }
                break;

            case LOGIN_FAIL: {
                // Closes the dialog, shows the failure toast, and re-enables both social icons so
                // the user can retry.
                closeLoadingDialog();
                CommonUtil.showShortToast(this, getString(R.string.txt_login_fail));
                imgWeixin.setEnabled(true);
                imgQQ.setEnabled(true);
            }
                break;
            case LOGIN_CANCEL:
                imgWeixin.setEnabled(true);
                imgQQ.setEnabled(true);
                closeLoadingDialog();
                CommonUtil.showShortToast(this, getString(R.string.txt_login_cancel));
                break;
        }
    }

    private void otherLogin() {
        if (platformName.equals(QQ.NAME)) {
            platformName = "www.qq.com";
        } else if (platformName.equals(Wechat.NAME)) {
            platformName = "weixin.qq.com";
        }
        UserHttpClient.loginWithRegisterExternal(this, userId, userName, userIcon, platformName, new OnJsonResultListener<List<LoginWithRegisterExternal>>() {
            @Override
            public void onSuccess(List<LoginWithRegisterExternal> vo, JSONObject response) {
                // Starts from the stored user so that fields this response does not supply keep
                // their saved values; only the first list element is used.
                UserVo userVo = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class, UserVo.class);
                if (userVo == null) {
                    userVo = new UserVo();
                }
                if (vo != null && !vo.isEmpty()) {
                    LoginWithRegisterExternal loginWithRegisterExternal = vo.get(0);
                    userVo.id = loginWithRegisterExternal.userId;
                    userVo.nickName = loginWithRegisterExternal.nickName;
                    userVo.nick_name=loginWithRegisterExternal.nickName;
                    userVo.account = loginWithRegisterExternal.userName;
                    userVo.userName = loginWithRegisterExternal.userName;
                    userVo.unico_token = loginWithRegisterExternal.token;
                    userVo.sex_id = loginWithRegisterExternal.sex_id;
                    userVo.birthday = loginWithRegisterExternal.birthday;
                    BaseConfig.SHOPPING_CART_NUM = loginWithRegisterExternal.cartNumber;
                    // Only the head-portrait and signature claim types are copied, each into two
                    // fields. Other types are ignored, and a later claim of the same type
                    // overwrites an earlier one.
                    for (UserClaimsVo userClaimsVo : loginWithRegisterExternal.userClaims) {
                        if (userClaimsVo.claimType.equals("MB.MasterOfDesigner.HeadPortrait")) {
                            userVo.headPortrait = userClaimsVo.claimValue;
                            userVo.head_img=userClaimsVo.claimValue;
                        } else if (userClaimsVo.claimType.equals("MB.MasterOfDesigner.UserSignature")) {
                            userVo.userSignature = userClaimsVo.claimValue;
                            userVo.self_desc=userClaimsVo.claimValue;
                        }
                    }
                    userVo.isOtherLogin = true;

                    // As with password login, closing the page is left to onEventMainThread after
                    // this event is posted.
                    BaseDbHelper.getInstance().saveVo(UserVo.class, userVo);
                    EventBus.getDefault().post(new LoginSuccessEvent(true));
                } else {
                    // An empty or null list counts as a failure, which ends in a LOGIN_FAIL
                    // message.
                    onFailure(BaseErrorCode.MSG_TYPE_ERROR_1, null);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Routes the failure through the handler so that the dialog and the icons are
                // handled in handleMessage.
                getHandler().sendEmptyMessage(LOGIN_FAIL);
            }
        });
    }

    private void showDialog() {
        // Resets isBack so that the LoginSuccessEvent from this attempt is not ignored.
        isBack = false;
        showLoadingDialog(getString(R.string.txt_login_loading));
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Reads the authorized profile from ShareSDK's PlatformDb. The UI work is deferred to
        // handleMessage through the LOGIN_SUCCESS message.
        PlatformDb db = platform.getDb();
        userName = db.getUserName();
        platformName = db.getPlatformNname();
        if (platformName.equals(QQ.NAME)) {
            userId = db.getUserId();
            // Swaps the "/40" segment of the QQ avatar URL for "/160", so a path ending in /40
            // ends in /160.
            userIcon = db.getUserIcon().replace("/40", "/160");
        } else if (platformName.equals(Wechat.NAME)) {
            // WeChat uses the unionid stored in the db as the user id, or "" if it is absent.
            userId = null != db.get("unionid") ? db.get("unionid").toString() : "";
            userIcon = db.getUserIcon();
        }

        getHandler().sendEmptyMessage(LOGIN_SUCCESS);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        getHandler().sendEmptyMessage(LOGIN_FAIL);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        getHandler().sendEmptyMessage(LOGIN_CANCEL);
    }

    /**
     * EventBus calls methods with this name on the main thread. A registration event finishes the
     * page whatever the value of isBack; other events are handled only while isBack is false.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        if (event.isRegister) {
            finish();
        } else if (!isBack) {
            if (event.isSuccess) {
                loginSuccess();
            } else {
                closeLoadingDialog();
                CustomToast.createToast(ULoginActivity.this, "登录失败", CustomToast.TOAST_FAIL).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the result code is checked. A returned RESULT_REGISTER_SUCCESS closes this page, and
    // every other result leaves it open.
    switch (resultCode) {
        case BaseConfig.RESULT_REGISTER_SUCCESS:
            finish();
            break;
        default:
            break;
    }
}
}
