/*
 * Lets the user edit the phone number passed in the "phone" extra and save it to the server.
 * onCreate fills the field and wires the clear button and text watcher in init, then builds the
 * title bar, whose action button calls saveMobilePhone. saveMobilePhone checks the trimmed input
 * and sends it through UserHttpClient while a loading dialog shows. On success it hands the number
 * to UserProxy, posts a MineTabRefreshEvent and closes the screen. The clear button is shown only
 * while the field holds text.
 */
package com.solrara.login.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.solrara.lib.BaseActivity;
import com.solrara.lib.dialog.LoadingDialog;
import com.solrara.lib.event.MineTabRefreshEvent;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.proxy.UserProxy;
import com.solrara.lib.utils.CommonUtil;
import com.solrara.lib.widget.TopTitleBarView;
import com.solrara.login.R;
import com.solrara.login.UserHttpClient;
import com.solrara.login.interfaces.IInt;
import com.solrara.login.widget.CustomToast;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ActMobilePhone extends BaseActivity implements IInt {
	private TopTitleBarView titleBarView;
	private EditText user_phone; // 编辑信息
	/**
	 * Number as it arrived in the intent; saveMobilePhone compares the edited value against it so
	 * that an unchanged number is not sent.
	 */
	private String mobile;
	private View clearImage;
	private LoadingDialog pDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_modify_mobilephone_view);
		init();
		initTopBar();
	}

	@Override
	public void initTopBar() {
		titleBarView = (TopTitleBarView) findViewById(R.id.ll_title_bar);
		titleBarView.showActionBtn1(View.GONE);
		titleBarView.showActionBtn0(View.GONE);
		titleBarView.showBack(View.VISIBLE);
		titleBarView.setTitleTxt("修改手机号");
		titleBarView.setActionTxt(getString(R.string.save_text), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveMobilePhone();
			}
		});
		// The loading dialog is built here, so showLoadingDialog in saveMobilePhone depends on
		// initTopBar having run. The save button that reaches it is only wired in this same
		// method.
		createLoadingDialog(getString(R.string.txt_data_upload), true);
	}

	@Override
	public void init() {
		user_phone = (EditText) findViewById(R.id.user_phone);
		mobile = getIntent().getStringExtra("phone");
		user_phone.setText(mobile);
		clearImage = findViewById(R.id.iv_clear);
		// Initial visibility must be set by hand because the text watcher is attached below, after
		// setText has already run and fired no callback.
		clearImage.setVisibility(CommonUtil.isNull(mobile) ? View.GONE : View.VISIBLE);
		// .清除按钮点击事件
		clearImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空手机号码
				user_phone.setText("");
			}
		});
		// .调用自定义内部类TextWatcher，输入框输入值时触发事件;
		// .清除输入框内容时清除按钮入框的显示与隐藏
		user_phone.addTextChangedListener(new MyTextWatcher());
		// 设置光标在最后显示
		Selection.setSelection(user_phone.getText(), user_phone.length());
	}

	private void saveMobilePhone() {
		String phone = user_phone.getText().toString().trim();
		if (CommonUtil.isNull(phone)) {// .清空手机号码
			// 手机输入框校验
			CustomToast.createToast(this, "请输入手机号", CustomToast.TOAST_WARNING).show();
		} else {// .未清空手机号
			// An unchanged number leaves quietly: no toast, no request and no finish, so the
			// screen stays open.
			if (phone.equals(mobile)) {// .号码没有修改时不做处理
				return;
			}
			if (!CommonUtil.phoneFormat(phone)) {// .如果手机号格式不对，提示错误
				CustomToast.createToast(this, getResources().getString(R.string.receiving_phone_err2), CustomToast.TOAST_WARNING).show();
				return;
			}

			// .修改手机号，保存到服务器
			// 手机号格式对
			showLoadingDialog();
			// .保存手机号
			UserHttpClient.userUpdateProfileNew(this, null, null, null, null, phone, null, null, null, null, null, null, new OnJsonResultListener<String>() {
				@Override
				public void onSuccess(String vo, JSONObject response) {
					// The dialog is closed first in both callbacks so it is dismissed whichever
					// way the request ends.
					closeLoadingDialog();
					CustomToast.createToast(ActMobilePhone.this, "修改成功", CustomToast.TOAST_SUCCESS).show();
					// The new number is handed to UserProxy under the "update_mobilephone" key
					// before the refresh event is posted.
					UserProxy.saveData2UserVo("update_mobilephone", phone);
					// 拆分后的消息提示：刷新mine界面的推送
					EventBus.getDefault().post(new MineTabRefreshEvent("tab_collocation_published"));

					// The screen finishes only on success; on failure it stays open so the user
					// can retry.
					ActMobilePhone.this.finish();
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					closeLoadingDialog();
					CustomToast.createToast(ActMobilePhone.this, "修改失败", CustomToast.TOAST_FAIL).show();
				}
			});
		}
	}

	// 监听EditText输入事件的内部类
	class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Ties the clear button to the current text: once the field is emptied, by the clear
			// button or by typing, the button hides, and any text shows it again.
			clearImage.setVisibility(CommonUtil.isNull(s.toString()) ? View.GONE : View.VISIBLE);
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
