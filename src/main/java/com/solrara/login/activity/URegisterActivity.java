/*
 * Runs a phone-number registration screen that takes a phone number, nickname, password, SMS code
 * and an optional invitation code. A shared text watcher turns the register button on when the
 * phone, nickname, password and code fields all have text. onRegister checks the input locally,
 * then calls UserHttpClient.registerUserInfo; on the success code it signs in with the same phone
 * and password through onLoginSns, which stores the parsed UserVo, posts a LoginSuccessEvent and
 * finishes. getAuthCode requests the SMS code, and a successful send starts a Timer countdown that
 * keeps the code button off; onDestroy cancels that Timer. All three requests share the one
 * loading dialog in pDialog.
 */
package com.solrara.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.solrara.lib.BaseActivity;
import com.solrara.lib.BaseConfig;
import com.solrara.lib.dialog.LoadingDialog;
import com.solrara.lib.event.LoginSuccessEvent;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.proxy.UserProxy;
import com.solrara.lib.utils.BaseErrorCode;
import com.solrara.lib.utils.CommonUtil;
import com.solrara.lib.vo.UserVo;
import com.solrara.lib.widget.TopTitleBarView;
import com.solrara.login.R;
import com.solrara.login.UserHttpClient;
import com.solrara.login.interfaces.IInt;
import com.solrara.login.widget.CustomToast;
import com.solrara.login.widget.LimitEmojiEditText;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies IInt's init and initTopBar, which onCreate calls after setContentView, since both look
 * up views from that layout.
 */
public class URegisterActivity extends BaseActivity implements IInt{

    /**
     * Holds this activity; AppMsg calls cast it back to Activity.
     */
    private Context context;
    private EditText mUser,codeTxt,invitationCodeTxt,loginPasswordEdit;
    private LimitEmojiEditText txtNickName;
    private Button codeBtn,registerTxt;
	private TextView  txtLink;
    /**
     * Not cancelable, so it stays up until a request callback dismisses it; the register flow
     * keeps it showing from registration through login.
     */
    private LoadingDialog pDialog;
    /**
     * Stays null until a code send succeeds, and each successful send creates a new Timer here,
     * which onDestroy cancels.
     */
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_register_main);
        context = this;
        // init must run first because it binds the views and listeners that the rest of the screen
        // relies on.
        this.init();
        this.initTopBar();

    }

    @Override
    public void initTopBar(){
        TopTitleBarView toptitlebarview = (TopTitleBarView) this.findViewById(R.id.toptitlebarview);
        toptitlebarview.setTitleTxt(getString(R.string.u_fast_registration));
        toptitlebarview.showActionBtn0(View.GONE);
    }

    @Override
    public void init(){
        pDialog = new LoadingDialog(this,getString(R.string.loading));
        pDialog.setCancelable(false);

        mUser = (EditText) this.findViewById(R.id.login_user_edit);
        txtNickName = (LimitEmojiEditText) this.findViewById(R.id.txtNickName);
        loginPasswordEdit = (EditText) findViewById(R.id.loginPasswordEdit);
        codeTxt = (EditText)this.findViewById(R.id.codeTxt);
        invitationCodeTxt = (EditText) this.findViewById(R.id.invitationCodeTxt);

        codeBtn = (Button)findViewById(R.id.codeBtn);
        registerTxt = (Button)this.findViewById(R.id.registerTxt);
        txtLink = (TextView) this.findViewById(R.id.txtLink);
        // The invitation code field is not watched, so it has no effect on whether the register
        // button is on.
        mUser.addTextChangedListener(textWatcher);
        txtNickName.addTextChangedListener(textWatcher);
        loginPasswordEdit.addTextChangedListener(textWatcher);
        codeTxt.addTextChangedListener(textWatcher);
        // Set after the watcher is attached, so a prefilled phone number feeds straight into the
        // button-state check.
        mUser.setText(getIntent().getStringExtra("phonenum"));

        registerTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turned off at once to block repeat taps; every failed check and failed request
                // in onRegister turns it back on.
                registerTxt.setEnabled(false);
                onRegister();
            }
        });
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAuthCode turns the button back on when the phone check fails or the send
                // fails; after a successful send, the countdown turns it on.
                setCodeButton(false);
                getAuthCode();
            }
        });
        txtLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(URegisterActivity.this,ActProtocol.class);
                startActivity(intent);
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
        // Sets this result code for the caller before closing, whether or not registration took
        // place.
        setResult(BaseConfig.RESULT_LOGIN_SUCCESS);
        this.finish();
    }

    /**
     * A null Editable in any of the five fields is read as an empty string. The checks run in this
     * order: phone present, phone format, password present, password length, no Chinese in the
     * password, nickname present, nickname valid, nickname weight, code length, then no Chinese in
     * the referral code. The first check that fails shows an alert, turns the button back on and
     * returns.
     */
    private void onRegister(){
        String smsCode = "";
        if(codeTxt.getText()==null){
            smsCode = "";
        }else{
            smsCode = codeTxt.getText().toString();
        }
        String mobile = "";
        if(mUser.getText()==null){
            mobile = "";
        }else{
            mobile = mUser.getText().toString();
        }
        String password = "";
        if(loginPasswordEdit.getText()==null){
            password = "";
        }else{
            password = loginPasswordEdit.getText().toString();
        }
        String nickname = "";
        if(txtNickName.getText()==null){
            nickname = "";
        }else{
            nickname = txtNickName.getText().toString();
        }
        String referral = "";
        if(invitationCodeTxt.getText()==null){
            referral = "";
        }else{
            referral = invitationCodeTxt.getText().toString();
        }
        if("".equals(mobile)){
            registerTxt.setEnabled(true);
            AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_input_account), AppMsg.STYLE_ALERT).show();
            return ;
        }else if(!CommonUtil.phoneFormat(mobile)){
            registerTxt.setEnabled(true);
            AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_input_account_error), AppMsg.STYLE_ALERT).show();
            return;
        }else if("".equals(password)){
            registerTxt.setEnabled(true);
            AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_input_password), AppMsg.STYLE_ALERT).show();
            return ;
        }else if(!(password.length()>=6 && password.length()<=12)){
            registerTxt.setEnabled(true);
            AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_input_password_error), AppMsg.STYLE_ALERT).show();
            return ;
        } else {

            for (char ch:password.toCharArray()) {
                if(CommonUtil.isChineseByBlock(ch) ){
                    AppMsg.makeText((Activity) context, "密码不能有中文!", AppMsg.STYLE_ALERT).show();
                    registerTxt.setEnabled(true);
                    return;
                }
            }

            if("".equals(nickname)) {
            registerTxt.setEnabled(true);
            AppMsg.makeText((Activity) context, context.getResources().getString(R.string.error_nickname_empty), AppMsg.STYLE_ALERT).show();
            return ;
            }
            if(!CommonUtil.isValidNickName(nickname)){
                registerTxt.setEnabled(true);
                AppMsg.makeText((Activity) context, context.getResources().getString(R.string.error_nickname_invalid), AppMsg.STYLE_ALERT).show();
                return ;
            }
            // Uses the weighted length, where "张三abc" weighs 2+2+3 = 7 and passes, while nine
            // Chinese characters weigh 18 and are rejected.
            if (getNickNameLength(nickname) > 16) {
                registerTxt.setEnabled(true);
                AppMsg.makeText((Activity) context, context.getResources().getString(R.string.error_nickname_length), AppMsg.STYLE_ALERT).show();
                return ;
            }

            // Only a minimum of 4 characters is enforced; there is no upper bound or digit check.
            if (smsCode.length() < 4) {
                registerTxt.setEnabled(true);
                AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_error_code), AppMsg.STYLE_ALERT).show();
            return;
            }
            
            // An empty referral code skips this loop entirely, so the field is optional.
            for (char ch:referral.toCharArray()) {
                if(CommonUtil.isChineseByBlock(ch) ){
                    AppMsg.makeText((Activity) context, "邀请码不能为中文!", AppMsg.STYLE_ALERT).show();
                    registerTxt.setEnabled(true);
                    return;
                }
            }

        }
        pDialog.setTitleText("正在注册账号,请稍后...");
        pDialog.show();
        // Final copies so the anonymous listener can hand these credentials on to onLoginSns.
        final String loginMobile = mobile;
        final String loginPassword = password;
        UserHttpClient.registerUserInfo(this, mobile, password, referral, nickname, smsCode, new OnJsonResultListener<String>() {
            @Override
            public void onSuccess(String data, JSONObject response) {
                if (TextUtils.isEmpty(data)){
                    CustomToast.createToast(URegisterActivity.this, "注册失败!", CustomToast.TOAST_FAIL).show();
                    pDialog.dismiss();
                    registerTxt.setEnabled(true);
                }else {
                    try {
                        JSONObject obj=new JSONObject(data);
                        String returncode=obj.opt("returncode").toString();
                        // Any returncode other than BaseConfig.KEY_SUCCESS falls to the default
                        // branch, which shows the server's msg or the fallback text.
                        switch (Integer.parseInt(returncode)){
                            case BaseConfig.KEY_SUCCESS:
                                CustomToast.createToast(URegisterActivity.this,getResources().getString(R.string.txt_register_success), CustomToast.TOAST_SUCCESS).show();
                                // The dialog is kept open with a new title; onLoginSns dismisses
                                // it once login ends either way.
                                pDialog.setTitleText(getResources().getString(R.string.txt_login_loading));
                                onLoginSns(loginMobile,loginPassword);
                                break;
                            default:
                                String msg=obj.opt("msg") == null?"注册失败!": obj.opt("msg").toString();
                                CustomToast.createToast(URegisterActivity.this,msg, CustomToast.TOAST_FAIL).show();
                                pDialog.dismiss();
                                registerTxt.setEnabled(true);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body goes to this listener's own onFailure, so the toast,
                        // the dialog and the button reset the same way as a network failure.
                        onFailure(BaseErrorCode.MSG_TYPE_ERROR_1, null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomToast.createToast(URegisterActivity.this, TextUtils.isEmpty(msg)?"注册失败!":msg, CustomToast.TOAST_FAIL).show();
                pDialog.dismiss();
                registerTxt.setEnabled(true);
            }
        });
    }
    
    /**
     * Only the phone number is checked here. The request sends the account with "1" as the second
     * argument. Each failure path turns the code button back on and dismisses the dialog.
     */
    private void getAuthCode(){
    	setCodeButton(false);
        String account = "";
        if(mUser.getText()==null){
            account = "";
        }else{
            account = mUser.getText().toString();
        }
        if("".equals(account)){
        	setCodeButton(true);
             AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_input_account), AppMsg.STYLE_ALERT).show();
             return ;
         }else if(!CommonUtil.phoneFormat(account)){
        	 setCodeButton(true);
             AppMsg.makeText((Activity) context, context.getResources().getString(R.string.txt_input_account_error), AppMsg.STYLE_ALERT).show();
             return;
        }else{
            setCodeButton(false);
            pDialog.show();
            pDialog.setTitleText(getString(R.string.app_data_get_code_loading));
            UserHttpClient.getCode(this,account, "1", new OnJsonResultListener<String>() {
                @Override
                public void onSuccess(String data, JSONObject response) {
                    if (TextUtils.isEmpty(data)){
                        CustomToast.createToast(URegisterActivity.this, "验证码发送失败!", CustomToast.TOAST_FAIL).show();
                        setCodeButton(true);
                        pDialog.dismiss();
                    }else {
                        try {
                            JSONObject obj=new JSONObject(data);
                            String returncode=obj.opt("returncode").toString();
                            switch (Integer.parseInt(returncode)){
                                case BaseConfig.KEY_SUCCESS:
                                    // On success the button is left off; smsCountDown is what
                                    // turns it back on.
                                    smsCountDown();
                                    CustomToast.createToast(URegisterActivity.this, "验证码已发送!", CustomToast.TOAST_SUCCESS).show();
                                    pDialog.dismiss();
                                    break;
                                case 2://手机号已经注册!
                                    CustomToast.createToast(URegisterActivity.this,"手机号已注册,请直接登陆!", CustomToast.TOAST_FAIL).show();
                                    setCodeButton(true);
                                    pDialog.dismiss();
                                    break;
                                case 6://今日短信发送超过3次,已经超过当日最大发送数量!
                                    CustomToast.createToast(URegisterActivity.this,"今日验证码已发送超过3次,已超过当日发送最大数量,请明天重试!", CustomToast.TOAST_FAIL).show();
                                    setCodeButton(true);
                                    pDialog.dismiss();
                                    break;
                                default:
                                    CustomToast.createToast(URegisterActivity.this, obj.optString("msg", "验证码发送失败!"), CustomToast.TOAST_FAIL).show();
                                    setCodeButton(true);
                                    pDialog.dismiss();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onFailure(BaseErrorCode.MSG_TYPE_ERROR_1, null);
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    setCodeButton(true);
                    pDialog.dismiss();
                    // Error text is chosen by BaseErrorCode from the code and the message.
                    BaseErrorCode.showErrorMsg(context, errorCode, msg);
                }
            });

        }
    }
    /**
     * The counter is a one-element array so the anonymous tasks can change a captured value. For
     * example, if BaseConfig.smsAuthCodeTime were 60, the first tick after one second shows 59.
     * After 60 ticks the count reaches 0, the label is restored, the button turns on and the timer
     * stops.
     */
    private void smsCountDown(){
    	
    	final int[] dnum = {BaseConfig.smsAuthCodeTime};
    	timer = new Timer();
    	TimerTask task = new TimerTask() {
					@Override
					public void run() {
						// TimerTask runs on the Timer's background thread, so button updates are
						// posted to the UI thread.
						runOnUiThread(new Runnable() { // UI thread
									@Override
									public void run() {
										--dnum[0];
										codeBtn.setText(dnum[0] + "秒后重新发送");
										if(dnum[0]<=0){
											codeBtn.setText("获取验证码");
    										setCodeButton(true);
    										// Stops this countdown's Timer so no further ticks
    										// run.
    										timer.cancel();
										}
									}
								});
					}
					 
    	};
    	// The first tick comes after 1000 ms, and later ticks follow every 1000 ms.
    	timer.schedule(task, 1000,1000);
    }

    /**
     * Signs in with the credentials that were just registered, then closes the screen on success.
     */
    private void onLoginSns(final String phone , final String password) {
        UserHttpClient.loginCheck(this, phone, password, new OnJsonResultListener<String>() {
            @Override
            public void onSuccess(String data, JSONObject response) {
                // A null response body, or one without the user, fails like onFailure.
                if (data != null){
                    try {
                        JSONObject object = new JSONObject(data);
                        // getString throws JSONException when "info" or "token" is missing, and
                        // getInt does the same for "cartNumber"; each of those cases ends in
                        // onFailure.
                        String vo = object.getString("info");
                        UserVo userLoginVo = new Gson().fromJson(vo, UserVo.class);
                        String token = "";
                        if (TextUtils.isEmpty(object.getString("token")))
                            token = "";
                        else {
                            token = object.getString("token");
                        }
                        // The cart count from the login response is stored in a static field on
                        // BaseConfig.
                        BaseConfig.SHOPPING_CART_NUM=object.getInt("cartNumber");
                        userLoginVo.unico_token = token;
                        pDialog.dismiss();
                        // The user is saved first, then the event is posted, and only then does
                        // the activity finish.
                        UserProxy.saveUserVo(userLoginVo);//保持用户信息到本地
                        EventBus.getDefault().post(new LoginSuccessEvent(true,true));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFailure(BaseErrorCode.MSG_TYPE_ERROR_1, null);
                    }
                } else {
                    onFailure(BaseErrorCode.MSG_TYPE_ERROR_1, null);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The register button is not turned back on here; it stays off until a text edit
                // makes the watcher run again.
                pDialog.dismiss();
                BaseErrorCode.showErrorMsg(URegisterActivity.this, errorCode, msg);
            }
        });
    }
    private void setCodeButton(boolean enable){
        if(enable){
            codeBtn.setEnabled(true);
        }else{
            codeBtn.setEnabled(false);
        }
    }

    // Chinese characters count as two, all others as one
    private int getNickNameLength(String str){
        int mLength = 0;
        // A null or empty string weighs 0.
        if(TextUtils.isEmpty(str)){
            return mLength;
        }
        // Each char is checked on its own, so "ab中" weighs 1+1+2 = 4.
        for (char strChar:str.toCharArray()) {
            if (CommonUtil.isChineseChar(String.valueOf(strChar))){
                mLength = mLength+2;
            }else {
                mLength ++;
            }
        }
        return mLength;
    }


    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Every one of the four watched fields must have text; any exception thrown during the
            // check leaves the button gray and off.
            try {
                if (!TextUtils.isEmpty(codeTxt.getText().toString()) && !TextUtils
                        .isEmpty(mUser.getText().toString())
                        && !TextUtils.isEmpty(loginPasswordEdit.getText().toString())
                        && !TextUtils.isEmpty(txtNickName.getText().toString())
                        ) {
                    // The dark style marks the button as enabled, and the gray style below marks
                    // it as disabled.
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
