/*
 * Static form and notice helpers for login screens. checkInput checks the account and password
 * fields and, for the first field that fails, shows an alert and moves focus there. showAppMsgTip
 * turns the refresh counts in a HomeRefreshQtyVo into one short sentence and shows it as a
 * full-width banner placed below the title bar. Both show their messages through AppMsg, which is
 * bound to an Activity, so callers must pass one.
 */
package com.solrara.login.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.devspark.appmsg.AppMsg;
import com.solrara.lib.utils.CommonUtil;
import com.solrara.login.R;
import com.solrara.login.vo.HomeRefreshQtyVo;

/**
 * 功能描述：表单验证工具类
 */
public class CheckUtil {
	
	public static String regPhone="((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)";
	public static String regEmail="^([a-zA-Z0-9_\\.-])+@([a-zA-Z0-9_-])*(\\.([a-zA-Z0-9])+)+$";
	public static String regNum="^[0-9]*$";
	/**
	 * Mobile pattern: a 1 followed by exactly ten more digits, eleven digits in all.
	 */
	public static String regMobile="^(1[0-9]{10})$";
	public static String regLdap="^([a-zA-Z0-9_\\.-])+\\\\([a-zA-Z0-9_-])+$";
	public static String regName="^[\\s0-9a-zA-Z_\\(\\)\u4e00-\u9fa5]+$";
	/**
	 * 验证账号和密码输入框
	 */
	public static boolean checkInput(Activity context,EditText txtAcc,EditText txtPwd) {
		boolean isInputTrue = false;
		// The checks run in order and stop at the first failure, so each call shows at most one
		// alert.
		if (txtAcc.getText().toString().equals("")) {
			AppMsg.makeText(context, context.getResources().getString(R.string.txt_input_account), AppMsg.STYLE_ALERT).show();
			txtAcc.requestFocus();
		} else if(!txtAcc.getText().toString().matches(regEmail)
				&&!txtAcc.getText().toString().matches(regMobile)
				&&txtAcc.getText().toString().indexOf("\\")==-1){
			// Reached when the account is not an email, not an eleven-digit mobile and has no
			// backslash; "alice" fails here, while "DOMAIN\alice" passes because only the
			// backslash is tested, not regLdap.
			AppMsg.makeText(context, context.getResources().getString(R.string.txt_error_account), AppMsg.STYLE_ALERT).show();
			txtAcc.requestFocus();
		}else if (txtPwd.getText().toString().equals("")) {
			AppMsg.makeText(context, context.getResources().getString(R.string.txt_input_password), AppMsg.STYLE_ALERT).show();
			txtPwd.requestFocus();
		}else{
			// The password is only required to be non-empty; its content is not checked.
			isInputTrue=true;
		}
		return isInputTrue;
	}

	/**
	 * ACTIVITY 里面使用了TopTitleBarView 主要用于显示TOP对屏幕顶部的提示信息
	 * @param context
	 * @param homeRefreshQtyVo
	 * @param marginTop : 顶部标题栏 TopTitleBarView 的高度（实际上布局xml文件里面的根布局高度）
	 */
	public static void showAppMsgTip(Context context, HomeRefreshQtyVo homeRefreshQtyVo, final int marginTop){
		AppMsg.Style style = new AppMsg.Style(AppMsg.LENGTH_SHORT, R.color.tip);
		StringBuilder stringBuilder = new StringBuilder();
		// Counts that CommonUtil.isNull flags become 0, but any other non-numeric text makes
		// parseInt throw NumberFormatException.
		int specialNum = Integer.parseInt(CommonUtil.isNull(homeRefreshQtyVo.specialNum) ? "0" : homeRefreshQtyVo.specialNum);
		int productNum = Integer.parseInt(CommonUtil.isNull(homeRefreshQtyVo.productNum) ? "0" : homeRefreshQtyVo.productNum);
		if (specialNum > 0) {
			// Counts above 20 are shown as "20+", not as the exact number.
			if (specialNum > 20) {
				stringBuilder.append("为您更新20+篇资讯");
			} else {
				stringBuilder.append("为您更新" + specialNum + "篇资讯");
			}
		}
		if (productNum > 0) {
			if (productNum > 20) {
				// The builder's length shows whether an article phrase came first; specialNum 5
				// with productNum 30 gives "为您更新5篇资讯,20+件单品", while productNum 30 alone gets the
				// "为您更新" prefix instead.
				if(stringBuilder.length() > 0){
					stringBuilder.append(",20+件单品");
				}else{
					stringBuilder.append("为您更新20+件单品");
				}
			} else {
				if(stringBuilder.length() > 0){
					stringBuilder.append("," + productNum + "件单品");
				}else{
					stringBuilder.append("为您更新" + productNum + "件单品");
				}
			}
		}
		// When both counts are zero or negative the builder stays empty and no banner is shown.
		if(stringBuilder.length() > 0){
			// The cast means context must be an Activity, or a ClassCastException is thrown.
			AppMsg fullWidthMsg = AppMsg.makeText((Activity) context, stringBuilder.toString(), style);
			FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
			mLayoutParams.setMargins(0, marginTop, 0, 0);  //设置margin 属性值，向下偏移marginTop 不覆盖上面布局
			fullWidthMsg.setLayoutParams(mLayoutParams);
			fullWidthMsg.setAnimation(R.anim.u_scale_alpha_in, R.anim.u_scale_alpha_out); //显示隐藏的动画
			fullWidthMsg.show();
		}
	}
}
