/*
 * Drives a password-recovery screen in two steps: the user asks for an SMS verification code for a
 * phone number, then submits the phone and code to recover the password. The code button checks
 * the phone, shows the shared loading dialog and calls getAuthCode; after a successful send,
 * smsCountDown keeps the button disabled until a Timer counts down to zero. The submit button runs
 * onFindPasswordByPhone, which checks phone and code length before calling
 * UserHttpClient.findPassword; on success it opens the login screen and finishes. A shared
 * TextWatcher enables the submit button only while both fields hold text.
 */
package com.solrara.login.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.devspark.appmsg.AppMsg;
import com.solrara.lib.BaseActivity;
import com.solrara.lib.BaseConfig;
import com.solrara.lib.dialog.LoadingDialog;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.utils.BaseErrorCode;
import com.solrara.lib.utils.CommonUtil;
import com.solrara.lib.widget.TopTitleBarView;
import com.solrara.login.LoginActivityProxy;
import com.solrara.login.R;
import com.solrara.login.UserHttpClient;
import com.solrara.login.interfaces.IInt;
import com.solrara.login.widget.CustomToast;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UFindPassWordActivity extends BaseActivity  implements IInt{
    /**
     * 手机号输入框
     */
    private EditText mUser;
    /**
     * 验证码
     */
    private EditText codeTxt;
    /**
     * 获取验证码
     */
    private Button codeBtn;
    /**
     * 提交
     */
    private Button registerTxt;

    /**
     * Holds this activity; it is cast back to Activity for the AppMsg alerts.
     */
    private Context context;
    private LoadingDialog pDialog;
    /**
     * Stays null until a code send succeeds; the countdown cancels it at zero and onDestroy
     * cancels it if it is still running.
     */
    private Timer timer;
    private String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        // The layout must be set before initTopBar and init, because both look up views with
        // findViewById.
        setContentView(R.layout.u_find_pw_main);
        initTopBar();
        init();
    }

    @Override
    public void initTopBar() {

        TopTitleBarView topTitleBarView=(TopTitleBarView)findViewById(R.id.toptitlebarview);
        topTitleBarView.setTitleTxt(getString(R.string.u_retrieve_password));
        topTitleBarView.showActionBtn0(View.GONE);
    }

    @Override
    public void init() {
        pDialog = new LoadingDialog(this, getString(R.string.app_data_loading));
        // Lets the back key dismiss the dialog; every request callback below also dismisses it.
        this.pDialog.setCancelable(true);
        mUser = (EditText) this.findViewById(R.id.login_user_edit);
        codeTxt = (EditText) this.findViewById(R.id.codeTxt);
        codeBtn = (Button) this.findViewById(R.id.codeBtn);
        registerTxt = (Button) this.findViewById(R.id.registerTxt);
        // The watcher is attached before the prefilled phone is set, so setText triggers
        // afterTextChanged; with the code field still empty, submit starts disabled and gray.
        codeTxt.addTextChangedListener(textWatcher);
        mUser.addTextChangedListener(textWatcher);
        mUser.setText(getIntent().getStringExtra("phonenum"));
        registerTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before validation to block repeated taps; every failing branch and
                // callback in onFindPasswordByPhone enables it again, while the success path
                // closes the screen.
                registerTxt.setEnabled(false);
                UFindPassWordActivity.this.onFindPasswordByPhone();
            }
        });
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot start a second request; each rejection
                // below enables it again.
                UFindPassWordActivity.this.setCodeButton(false);
                String phone;
                // A null text becomes the empty string, so it takes the "input account" branch.
                if (mUser.getText() == null) {
                    phone = "";
                } else {
                    phone = mUser.getText().toString();
                }
                if ("".equals(phone)) {
                    setCodeButton(true);
                    AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_input_account), AppMsg.STYLE_ALERT).show();
                } else if (!CommonUtil.phoneFormat(phone)) {
                    setCodeButton(true);
                    AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_input_account_error), AppMsg.STYLE_ALERT).show();
                } else {
                    setCodeButton(false);
                    pDialog.setTitleText("正在发送验证码...");
                    pDialog.show();
                    // The button stays disabled until the request fails or the countdown ends.
                    getAuthCode(phone);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running stops with the screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through onFinish so the caller also receives the result code.
        onFinish();
    }

    /**
     * 找回密码
     */
    private void onFindPasswordByPhone() {
        String code = codeTxt.getText().toString();
        String phone = mUser.getText().toString();
        if ("".equals(phone)) {
            registerTxt.setEnabled(true);
            AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_input_account), AppMsg.STYLE_ALERT).show();
        } else if (!CommonUtil.phoneFormat(phone)) {
            registerTxt.setEnabled(true);
            AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_input_account_error), AppMsg.STYLE_ALERT).show();
        } else if (code.length() < 4) {
            registerTxt.setEnabled(true);
            AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_error_code), AppMsg.STYLE_ALERT).show();
        } else {
            pDialog.setTitleText(getString(R.string.app_data_loading));
            pDialog.show();
            UserHttpClient.findPassword(this, phone, code, new OnJsonResultListener<String>() {

                @Override
                public void onSuccess(String vo, JSONObject response) {
                    if (TextUtils.isEmpty(vo)) {
                        CustomToast.createToast(UFindPassWordActivity.this, "验证码发送失败!", CustomToast.TOAST_FAIL).show();
                        registerTxt.setEnabled(true);
                        pDialog.dismiss();
                    } else {
                        try {
                            // The returncode field is read as a string and then parsed, so the
                            // server may send it as a number or as a numeric string.
                            String returncode = new JSONObject(vo).opt("returncode").toString();
                            switch (Integer.parseInt(returncode)) {
                                case BaseConfig.KEY_SUCCESS: {
                                    CustomToast.createToast(UFindPassWordActivity.this, "短信已发送,请注意查收!", CustomToast.TOAST_SUCCESS).show();
                                    // 跳转至登陆页面
                                    pDialog.dismiss();
                                    // On success the login screen opens and this one closes, so
                                    // the submit button is left disabled.
                                    LoginActivityProxy.openLogin(context);
                                    finish();
                                    break;
                                }

                                // Any return code other than success is shown to the user as a
                                // wrong verification code.
                                default:
                                    CustomToast.createToast(UFindPassWordActivity.this, "验证码错误", CustomToast.TOAST_FAIL).show();
                                    registerTxt.setEnabled(true);
                                    pDialog.dismiss();
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON goes through this listener's own
                            // onFailure, so the user gets the same failure toast and the button is
                            // enabled again.
                            onFailure(BaseErrorCode.MSG_TYPE_ERROR_1, null);
                        }
                    }
                }

                @Override
                public void onFailure(final int errorCode, final String msg) {
                    CustomToast.createToast(UFindPassWordActivity.this, "找回密码失败", CustomToast.TOAST_FAIL).show();
                    registerTxt.setEnabled(true);
                    pDialog.dismiss();
                }
            });
        }

    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void getAuthCode(String phone) {
        // Sends the phone with a fixed type argument; the result comes back on the listener below.
        UserHttpClient.getCode(this, phone, "2", new OnJsonResultListener<String>() {
            @Override
            public void onSuccess(String vo, JSONObject response) {
                if (TextUtils.isEmpty(vo)) {
                    CustomToast.createToast(UFindPassWordActivity.this, "验证码发送失败!", CustomToast.TOAST_FAIL).show();
                    setCodeButton(true);
                    pDialog.dismiss();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(vo);
                        String returncode = jsonObject.opt("returncode").toString();
                        switch (Integer.parseInt(returncode)) {
                            // Only this branch leaves the code button disabled, handing it to the
                            // countdown.
                            case BaseConfig.KEY_SUCCESS:
                                smsCountDown();
                                CustomToast.createToast(UFindPassWordActivity.this, "验证码已发送!", CustomToast.TOAST_SUCCESS).show();
                                pDialog.dismiss();
                                break;
                            // Return codes 2 and 6 get fixed messages; any other code shows the
                            // server's "msg" field, or a default text when that field is absent.
                            case 2:
                                CustomToast.createToast(UFindPassWordActivity.this, "账号不存在", CustomToast.TOAST_FAIL).show();
                                setCodeButton(true);
                                pDialog.dismiss();
                                break;
                            case 6:
                                CustomToast.createToast(UFindPassWordActivity.this, "今日验证码已发送超过3次，已超过当日发送最大数量，请明天重试!", CustomToast.TOAST_FAIL).show();
                                setCodeButton(true);
                                pDialog.dismiss();
                                break;
                            default:
                                CustomToast.createToast(UFindPassWordActivity.this, jsonObject.optString("msg", "验证码发送失败!"), CustomToast.TOAST_FAIL).show();
                                setCodeButton(true);
                                pDialog.dismiss();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse failures reuse onFailure, which shows the error and enables the
                        // button again.
                        onFailure(BaseErrorCode.MSG_TYPE_ERROR_1, null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Shows the library's error message for the code and then a send-failure toast.
                BaseErrorCode.showErrorMsg(context, errorCode, msg);
                CustomToast.createToast(UFindPassWordActivity.this, "验证码发送失败!", CustomToast.TOAST_FAIL).show();
                setCodeButton(true);
                pDialog.dismiss();
            }
        });
    }

    //短信倒计时
    private void smsCountDown() {
        // A one-element array lets the inner Runnable change the count, since captured locals must
        // be effectively final. With a start of 60, the first tick shows 59, and after 60 ticks
        // the label is reset and the button enabled.
        final int[] dnum = {BaseConfig.smsAuthCodeTime};
        // Replaces the field, so onDestroy cancels the most recent countdown.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so the button updates are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dnum[0]--;
                        codeBtn.setText(dnum[0] + "秒后重新发送");
                        // At zero the text is restored, the button is enabled and the timer stops;
                        // without the cancel the count would go negative.
                        if (dnum[0] <= 0) {
                            codeBtn.setText("获取验证码");
                            setCodeButton(true);
                            timer.cancel();
                        }
                    }
                });
            }
        };
        // The first tick comes one second after scheduling, then one every second.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * 返回
     */
    private void onFinish() {
        // The caller gets this result code whenever the screen is left with back, whatever
        // happened on it.
        this.setResult(BaseConfig.RESULT_CHANGE_PW_SUCCESS);
        finish();
    }




    /**
     * Shared by the click handler, the request callbacks and the countdown to switch the code
     * button on or off.
     */
    private void setCodeButton(boolean status) {
        if (status) {
            codeBtn.setEnabled(true);
        } else {
            codeBtn.setEnabled(false);
        }
    }


    /**
     * Built when the instance is created, before onCreate, so init can attach it to both input
     * fields.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Both fields are checked on every edit: only when phone and code both hold text
                // does submit turn dark and clickable.
                if ((!TextUtils.isEmpty(codeTxt.getText().toString()) && !TextUtils.isEmpty(mUser.getText().toString()))) {
                    registerTxt.setBackgroundResource(R.drawable.u_style_black_corner);
                    registerTxt.setEnabled(true);
                } else {
                    registerTxt.setBackgroundResource(R.drawable.gray_round_button);
                    registerTxt.setEnabled(false);
                }
            }catch (Exception e){
                e.printStackTrace();
                registerTxt.setBackgroundResource(R.drawable.gray_round_button);
                registerTxt.setEnabled(false);
            }

        }
    };
}
