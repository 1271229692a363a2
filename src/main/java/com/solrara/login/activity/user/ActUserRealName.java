/*
 * Reuses the nickname screen to edit the user's real name. onCreate lets the parent build the
 * layout, title bar and field, then swaps in its own title, hint and help text. The overridden
 * saveNickname2Server, which the parent's save button calls, applies name rules and sends the
 * value in the real-name slot. The parent's clear button, watcher and loading dialog are used
 * unchanged.
 */
package com.solrara.login.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.solrara.lib.event.MineTabRefreshEvent;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.proxy.UserProxy;
import com.solrara.lib.utils.CommonUtil;
import com.solrara.login.R;
import com.solrara.login.UserHttpClient;
import com.solrara.login.widget.CustomToast;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ActUserRealName extends ActNicknameModify {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBarView.setTitleTxt("真实姓名");
		editText.setHint("请输入新的真实姓名");
		// tv_hint belongs to the parent's layout, which is already inflated by super.onCreate.
		TextView tvHint = (TextView) findViewById(R.id.tv_hint);
		tvHint.setText("请输入6个汉字或12个英文以内的姓名.");
	}

	@Override
	protected void saveNickname2Server() {
		final String realName = editText.getText().toString().trim();

		if (TextUtils.isEmpty(realName)) {
			// 姓名校验
			CustomToast.createToast(this, "请输入姓名", CustomToast.TOAST_WARNING).show();
			return;
		}
		if (!CommonUtil.isValidReceiverName(realName)) {
			// 姓名校验
			CustomToast.createToast(this, "请输入中英文的姓名", CustomToast.TOAST_WARNING).show();
			return;
		}
		// The limit is 12 weighted units via the parent's getNickNameLength. Six Chinese
		// characters count 12 and pass, seven count 14 and fail, and twelve Latin letters pass.
		if (getNickNameLength(realName) > 12) {
			CustomToast.createToast(this, "请输入6个汉字或12个英文以内的姓名", CustomToast.TOAST_WARNING).show();
			return;
		}

		showLoadingDialog();
		// Only the tenth value slot after the context carries the name; the rest are null.
		UserHttpClient.userUpdateProfileNew(this, null, null, null, null, null, null, null, null, null, realName, null, new OnJsonResultListener<String>() {
			@Override
			public void onSuccess(String vo, JSONObject response) {
				closeLoadingDialog();
				CustomToast.createToast(ActUserRealName.this, "保存成功", CustomToast.TOAST_SUCCESS).show();
				UserProxy.saveData2UserVo("update_realname", realName);
				// 拆分后的消息提示：刷新mine界面的推送
				EventBus.getDefault().post(new MineTabRefreshEvent("tab_collocation_published"));
				ActUserRealName.this.finish();
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				closeLoadingDialog();
				// Unlike the parent, the server message is not shown; only a fixed failure text
				// appears.
				CustomToast.createToast(ActUserRealName.this, "保存失败", CustomToast.TOAST_FAIL).show();
			}
		});
	}
}
