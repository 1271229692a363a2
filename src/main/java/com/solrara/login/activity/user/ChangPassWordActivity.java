/*
 * Changes the signed-in user's password and then logs the user out. init wires a link to
 * UFindPassWordActivity and a done button that calls changeDataInfo. changeDataInfo validates the
 * three fields, reads the stored UserVo for its id, and calls UserHttpClient.changePassWord while
 * a loading dialog shows. The done button stays disabled from the tap until a check fails or the
 * request answers, which blocks a second submission in between. On success the fields are cleared
 * and onLoginOut removes the stored UserVo and SettingVo, posts a LoginOutEvent and closes the
 * screen.
 */
package com.solrara.login.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrara.lib.BaseActivity;
import com.solrara.lib.BaseDbHelper;
import com.solrara.lib.event.LoginOutEvent;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.vo.SettingVo;
import com.solrara.lib.vo.UserVo;
import com.solrara.lib.widget.TopTitleBarView;
import com.solrara.login.R;
import com.solrara.login.UserHttpClient;
import com.solrara.login.activity.UFindPassWordActivity;
import com.solrara.login.interfaces.IInt;
import com.solrara.login.widget.CustomToast;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ChangPassWordActivity extends BaseActivity implements IInt {

	private EditText ed_old_password;
	private EditText ed_new_password;
	private EditText ed_confirm_password;
	private TextView tv_find_password;
	private Button doneBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_activity_change_password);
		initTopBar();
		init();
	}

	@Override
	public void initTopBar() {
		TopTitleBarView toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview);
		toptitlebarview.setTitleTxt(getString(R.string.string_change_password));
        toptitlebarview.showActionBtn0(View.GONE);
	}

	@Override
	public void init() {
		ed_old_password = (EditText) findViewById(R.id.ed_old_password);
		ed_new_password = (EditText) findViewById(R.id.ed_new_password);
		ed_confirm_password = (EditText) findViewById(R.id.ed_comfirm_password);
		tv_find_password = (TextView) findViewById(R.id.tv_find_password);
		doneBtn = (Button) findViewById(R.id.btn_done);
		// The dialog is created in init so it exists before the done button can trigger
		// showLoadingDialog.
		createLoadingDialog(getString(R.string.string_changing_password), true);
		tv_find_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ChangPassWordActivity.this, UFindPassWordActivity.class);
				startActivity(intent);
			}
		});
		doneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				/**
				 * 修改密码
				 */
				changeDataInfo(view);
			}
		});
	}

	private void changeDataInfo(final View view) {
		// The button is disabled at once. Every early return below re-enables it, otherwise the
		// button would stay dead.
		view.setEnabled(false);
		// A null Editable is read as an empty string, so the checks below never see null.
		String oldPwStr = ed_old_password.getText() == null ? "" : ed_old_password.getText().toString();
		String newPwStr = ed_new_password.getText() == null ? "" : ed_new_password.getText().toString();
		String confirmPwStr = ed_confirm_password.getText() == null ? "" : ed_confirm_password.getText().toString();
		if (oldPwStr.trim().length() == 0) {
			CustomToast.createToast(this, this.getResources().getString(R.string.string_old_password_hint), CustomToast.TOAST_WARNING).show();
			view.setEnabled(true);
			return;
		}
		// The length of the new password is judged after trimming and must fall between 6 and 12.
		// For example, "abc12" (5) fails and "abc123" (6) passes. The untrimmed text is what gets
		// compared and sent.
		if (newPwStr.trim().length() == 0 || newPwStr.trim().length() > 12 || newPwStr.trim().length() < 6) {
			CustomToast.createToast(this, this.getResources().getString(R.string.string_new_password_show_hint), CustomToast.TOAST_WARNING).show();
			view.setEnabled(true);
			return;
		}
		if (confirmPwStr.trim().length() == 0) {
			CustomToast.createToast(this, this.getResources().getString(R.string.string_confirm_password_show_hint), CustomToast.TOAST_WARNING).show();
			view.setEnabled(true);
			return;
		}
		// The comparison is exact and untrimmed, so a trailing space typed in only one of the two
		// fields fails here.
		if (!confirmPwStr.equals(newPwStr)) {
			CustomToast.createToast(this, getResources().getString(R.string.string_confirm_password_error), CustomToast.TOAST_WARNING).show();
			view.setEnabled(true);
			return;
		}

		// The stored user is needed for its id. Without one the method re-enables the button and
		// returns with no toast and no request.
		UserVo userVo = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class, UserVo.class);
		if (userVo == null) {
			view.setEnabled(true);
			return;
		}
		showLoadingDialog(getResources().getString(R.string.txt_data_upload));
		UserHttpClient.changePassWord(this, userVo.id, oldPwStr, newPwStr, new OnJsonResultListener<String>() {
			@Override
			public void onSuccess(String vo, JSONObject response) {
				String toastText = ChangPassWordActivity.this.getResources().getString(R.string.string_change_password_success);
				
				CustomToast.createToast(ChangPassWordActivity.this, toastText, CustomToast.TOAST_SUCCESS).show();
				view.setEnabled(true);
				ed_old_password.setText("");
				ed_new_password.setText("");
				ed_confirm_password.setText("");
				// The dialog is closed before onLoginOut finishes the activity.
				closeLoadingDialog();
				onLoginOut();
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				// The server message is preferred; a fixed failure text is used only when it is
				// empty. The fields keep their contents for a retry.
				if (TextUtils.isEmpty(msg)) {
					CustomToast.createToast(ChangPassWordActivity.this, getResources().getString(R.string.string_change_password_fail), CustomToast.TOAST_FAIL).show();
				} else {
					CustomToast.createToast(ChangPassWordActivity.this, msg, CustomToast.TOAST_FAIL).show();
				}
				view.setEnabled(true);
				closeLoadingDialog();
			}
		});
	}

	private void onLoginOut() {
		// The local user and setting records are cleared before the LoginOutEvent goes out, and
		// the screen finishes last.
		clearDB();

		EventBus.getDefault().post(new LoginOutEvent());

		this.finish();
	}

	// 退出登录时清除本地数据库
	private void clearDB() {
		// 清除UserVO和SettingVO
		BaseDbHelper.getInstance().clearVo(UserVo.class);
		BaseDbHelper.getInstance().clearVo(SettingVo.class);
	}

}
