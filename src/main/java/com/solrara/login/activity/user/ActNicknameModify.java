/*
 * Edits the nickname passed in the "key_name" extra and saves it to the server. init fills the
 * LimitEmojiEditText and wires the clear button, plus a watcher that shows that button only while
 * there is text. initTopBar sets the title and routes the save action to saveNickname2Server. That
 * method rejects empty, invalid or too long names with a warning toast, then sends the name while
 * a loading dialog shows. On success it hands the name to UserProxy, posts a MineTabRefreshEvent
 * and finishes. getNickNameLength weights each character so that both this screen and its subclass
 * can cap the length.
 */
package com.solrara.login.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.solrara.lib.BaseActivity;
import com.solrara.lib.event.MineTabRefreshEvent;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.proxy.UserProxy;
import com.solrara.lib.utils.CommonUtil;
import com.solrara.lib.widget.TopTitleBarView;
import com.solrara.login.R;
import com.solrara.login.UserHttpClient;
import com.solrara.login.interfaces.IInt;
import com.solrara.login.widget.CustomToast;
import com.solrara.login.widget.LimitEmojiEditText;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Base class for ActUserRealName, which relabels this screen and overrides saveNickname2Server.
 * That is why the fields and these methods are protected.
 */
public class ActNicknameModify extends BaseActivity implements IInt {
	protected View clearImage;
	protected TopTitleBarView titleBarView;
	protected LimitEmojiEditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nickname_modify);
		// Both init and initTopBar must finish here, because subclasses use titleBarView and
		// editText right after super.onCreate.
		init();
		initTopBar();
	}

	@Override
	public void initTopBar() {
		titleBarView = (TopTitleBarView) findViewById(R.id.ll_title_bar);
		titleBarView.showActionBtn1(View.GONE);
		titleBarView.showActionBtn0(View.GONE);
		titleBarView.showBack(View.VISIBLE);
		titleBarView.setTitleTxt(getString(R.string.string_nickname));
		titleBarView.setActionTxt(getString(R.string.save_text), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveNickname2Server();
			}
		});
		// Builds the dialog that saveNickname2Server shows; it exists before the save action can
		// first be tapped.
		createLoadingDialog(getString(R.string.txt_data_upload), true);
	}

	@Override
	public void init() {
		editText = (LimitEmojiEditText) findViewById(R.id.et_nickname_modify);
		String name = getIntent().getStringExtra("key_name");
		editText.setText(name);
		clearImage = findViewById(R.id.iv_clear);
		// 2.监听用户行为的监听器的实现
		clearImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
		// Visibility is set by hand because the watcher is only attached on the next lines, after
		// setText has run.
		clearImage.setVisibility(CommonUtil.isNull(name) ? View.GONE : View.VISIBLE);
		// 3.调用自定义内部类TextWatcher，输入框输入值时触发事件;用户行为的监听
		editText.addTextChangedListener(new MyTextWatcher());
		// 设置光标在最后显示
		Selection.setSelection(editText.getText(), editText.length());
	}

	protected void saveNickname2Server() {
		// The input is trimmed, so a name made only of spaces counts as empty in the first check.
		final String nickname = editText.getText().toString().trim();

		if (TextUtils.isEmpty(nickname)) {
			// 昵称校验
			CustomToast.createToast(ActNicknameModify.this, getResources().getString(R.string.error_nickname_empty), CustomToast.TOAST_WARNING).show();
			return;
		}
		if (!CommonUtil.isValidNickName(nickname)) {
			// 昵称校验
			CustomToast.createToast(ActNicknameModify.this, getResources().getString(R.string.error_nickname_invalid), CustomToast.TOAST_WARNING).show();
			return;
		}
		// The cap is 16 weighted units. Eight characters accepted by CommonUtil.isChineseChar
		// count 16 and pass, nine count 18 and fail, and sixteen letters or digits count 16 and
		// pass.
		if (getNickNameLength(nickname) > 16) {
			CustomToast.createToast(ActNicknameModify.this, getResources().getString(R.string.error_nickname_length), CustomToast.TOAST_WARNING).show();
			return;
		}
		showLoadingDialog();
		// Only the first value slot after the context, the nickname, is filled; all the others are
		// null.
		UserHttpClient.userUpdateProfileNew(this, nickname, null, null, null, null, null, null, null, null, null, null, new OnJsonResultListener<String>() {
			@Override
			public void onSuccess(String vo, JSONObject response) {
				closeLoadingDialog();
				CustomToast.createToast(ActNicknameModify.this, getResources().getString(R.string.success_update_nickname), CustomToast.TOAST_SUCCESS).show();
				// The saved nickname is stored through UserProxy under the
				// "MB.MasterOfDesigner.NickName" key.
				UserProxy.saveData2UserVo("MB.MasterOfDesigner.NickName", nickname);
				// 拆分后的消息提示：刷新mine界面的推送
				EventBus.getDefault().post(new MineTabRefreshEvent("tab_collocation_published"));
				ActNicknameModify.this.finish();
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				closeLoadingDialog();
				// Shows the server message when there is one and a fixed failure text otherwise;
				// the screen stays open for another try.
				CustomToast.createToast(ActNicknameModify.this, CommonUtil.isNull(msg) ? "昵称修改失败" : msg, CustomToast.TOAST_FAIL).show();
			}
		});
	}

	/**
	 * 用户昵称字符数（汉字为2，英文或数字为1）
	 */
	protected int getNickNameLength(String nickName) {

		// Empty or null input weighs 0 without entering the loop.
		if (TextUtils.isEmpty(nickName))
			return 0;

		char[] charArray = nickName.toCharArray();

		int result = 0;

		// Each char is weighed on its own, so a character stored as two chars (outside the Basic
		// Multilingual Plane) has both halves checked and counted separately.
		for (char ch : charArray) {
			if (CommonUtil.isChineseChar(String.valueOf(ch))) {
				result += 2;
			} else {
				result += 1;
			}
		}

		return result;
	}

	// 6.监听EditText输入事件的内部类
	class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Hides the clear button as soon as the text becomes empty and shows it for any
			// content, whether the change came from typing or from the clear button.
			clearImage.setVisibility(CommonUtil.isNull(s.toString()) ? View.GONE : View.VISIBLE);
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
