/*
 * Maps result codes to Chinese user messages and shows them as short toasts. getCodeMsg builds the
 * code table on first use and falls back to a generic message, which includes the code in debug
 * builds. The three-argument showErrorMsg is the entry point. A non-blank custom message is shown
 * in place of the code's text, and codes -101 and -103 clear the stored user. The static conflict
 * flag keeps the first such logout silent.
 */
package com.solrara.lib.utils;

import android.content.Context;
import android.util.Log;

import com.solrara.lib.BaseConfig;
import com.solrara.lib.BaseDbHelper;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.lib.vo.UserVo;

import java.util.HashMap;
import java.util.Map;

public class BaseErrorCode {
	public static int MSG_TYPE_100 = 100;
	public static int MSG_TYPE_ERROR_1 = -1;
	public static int MSG_TYPE_ERROR_2 = -2;
	public static int MSG_TYPE_ERROR_3 = -3;
	
	public static final int MSG_TYPE_ERROR_100 = -100;//参数错误
	public static final int MSG_TYPE_ERROR_110 = -110;//内容长度不正确

	public static final int MSG_TYPE_ERROR_1000 = -1000;//网络错误
	public static final int MSG_TYPE_ERROR_101 = -101;//token过期,需要重新登陆
	
	public static final int MSG_TYPE_ERROR_102 = -102;//登录验证码验证错误
	public static final int MSG_TYPE_ERROR_103 = -103;//请您登陆
	public static final int MSG_TYPE_ERROR_104 = -104;//签名错误
	
	public static final int MSG_TYPE_ERROR_1001 = -1001;//手机格式错误
	public static final int MSG_TYPE_ERROR_2006 = -2006;//上传图片错误
	
	/**
	 * Null until the first getCodeMsg call fills it; later calls reuse it.
	 */
	public static Map<Integer, String> errorMap;
	/**
	 * 取出错误提示
	 */
	public static String getCodeMsg(int code) {
		if(errorMap==null){
			errorMap = new HashMap<Integer, String>();
			errorMap.put(MSG_TYPE_100, "消息发送成功！");
			errorMap.put(MSG_TYPE_ERROR_1, "解析数据失败，请重试!");
			errorMap.put(MSG_TYPE_ERROR_2, "网络错误，请稍后重试!");
			errorMap.put(MSG_TYPE_ERROR_3, "参数错误，请重试!");
			errorMap.put(MSG_TYPE_ERROR_100, "参数错误，请重试!");
			errorMap.put(MSG_TYPE_ERROR_110, "内容长度不正确，请重试!");
			errorMap.put(MSG_TYPE_ERROR_1000, "网络错误，请重试!");
			errorMap.put(MSG_TYPE_ERROR_101, "登录失效,请重新登录!");
			errorMap.put(MSG_TYPE_ERROR_102, "验证码验证错误!");
			if (BaseConfig.DEBUG) {
				errorMap.put(MSG_TYPE_ERROR_103, "请您登陆");
			}else{
				errorMap.put(MSG_TYPE_ERROR_103, "请您登陆");
			}
			errorMap.put(MSG_TYPE_ERROR_104, "签名错误!");
			errorMap.put(MSG_TYPE_ERROR_1001, "手机格式格式错误!");
			errorMap.put(MSG_TYPE_ERROR_2006, "上传图片失败，请稍后重试！");
		}
		String msg = errorMap.get(code);
		// An unknown code such as -5 gives the unknown-error text plus "-5" in debug builds and a
		// generic network hint otherwise.
		if(msg==null){
			if (BaseConfig.DEBUG) {
				msg = "未知错误:"+code;
			}else{
				msg = "可能网络错误,请稍后重试!";
			}
		}
		return msg;
	}
	/**
	 * Shared by every call and set by the first -101 or -103 error; nothing in this class resets
	 * it, so only later such errors show a toast.
	 */
	public static  boolean conflict  = false;
	private static void showErrorMsg(Context context, int code) {
		// Token expired or login required: the stored UserVo is cleared, so UserProxy.checkLogin
		// turns false.
		if (code == MSG_TYPE_ERROR_101 || code == MSG_TYPE_ERROR_103) {  //如果code错误的类型是token过期或者是其他地方登陆
			BaseDbHelper.getInstance().clearVo(UserVo.class);
			// 第一次只记录状态，之后才提示
			if (!conflict) {
				conflict = true;
			} else if (context != null) {
				CommonUtil.showShortToast(context,getCodeMsg(code));
			}
			return;
		}
		// Without a context nothing is shown; this is how the null-context call from the
		// three-argument method only clears state.
		if (context != null) {
			CommonUtil.showShortToast(context,getCodeMsg(code));
		}
	}
	/**
	 * 如果自定义了msg提示下使用此方法
	 */
	public static void showErrorMsg(Context context, String msg) {
		// A null, empty or literal "null" message, or a null context, shows nothing.
		if (msg != null && !msg.equals("") && !msg.equals("null") && context != null) {
			CommonUtil.showShortToast(context,msg );
		}
	}
	
	/**
	 * 获取请求失败时状态码并自动显示的方法
	 * @param context
	 *            显示用的上下文
	 * @param code
	 *            错误状态码
	 * @param msg
	 *            自定义错误提示
	 */
	public static void showErrorMsg(Context context, int code, String msg) {
		// Only logged; the call goes on, and with a null context no toast appears.
		if(context==null){
			Log.d("BaseErrorCode", "context == null");
		}
		// A custom message takes the place of the code's: this first call, with no context to
		// toast in, only does the -101/-103 logout. -1 and -2 have none.
		if (code != MSG_TYPE_ERROR_1 && code != MSG_TYPE_ERROR_2
				&& msg != null && !msg.equals("") && !msg.equals("null")) {
			showErrorMsg(null, code);
		}
		// The message is logged along with the code and the context's text whether the custom
		// message or the code's text is shown.
		if (msg != null && !msg.equals("") && !msg.equals("null")) {
			showErrorMsg(context, msg);
			SolraraLogger.e("@@@@@@@@@@@@@@@@@@@@@@@@协议报错，code:" + code + "  对应类:" + (context==null?"":context.toString()) + " \nmsg:" + msg);
		}else{
			showErrorMsg(context, code);
			SolraraLogger.e("@@@@@@@@@@@@@@@@@@@@@@@@协议报错，code:"
					+ code + "  对应类:"+ (context==null?"":context.toString()));
		}
	}
}
