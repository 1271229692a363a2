/*
 * Builds a short, centered Toast from a custom layout holding an icon and a text. The
 * identification code picks the warning, success or fail icon, and any other code hides the icon.
 * An empty message hides the text. The returned Toast is not shown yet, so the caller must call
 * show().
 */
package com.solrara.login.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrara.login.R;

/**
 * 功能描述：自定义Toast
 */
public class CustomToast {
	
	//警告
	public static final int TOAST_WARNING = 99;	
	//操作成功
	public static final int TOAST_SUCCESS = 100;
	//操作失败
	public static final int TOAST_FAIL = 101;

	/**
	 * 自定义Toast
	 * @param ctx
	 * @param msg
	 * @param identification
	 * @return
	 */
	public static Toast createToast(Context ctx,String msg,int identification) {
		Toast toast;
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View view=inflater.inflate(R.layout.custom_toast_layout, null);
		ImageView imgview=(ImageView) view.findViewById(R.id.toast_icon);
		final TextView txtview=(TextView) view.findViewById(R.id.toast_text);
		// A null or empty msg hides the text; combined with an unknown code, the toast then has
		// neither icon nor text.
		if(TextUtils.isEmpty(msg)) {
			txtview.setVisibility(View.GONE);
		} else {
			txtview.setText(msg);
		}
		switch (identification) {
			case TOAST_WARNING:
				imgview.setImageResource(R.drawable.icon_toast_warning);
				break;
			case TOAST_SUCCESS:
				imgview.setImageResource(R.drawable.icon_toast_success);
				break;
			case TOAST_FAIL:
				imgview.setImageResource(R.drawable.icon_toast_fail);
				break;
			default:
				imgview.setVisibility(View.GONE);
				break;
		}
		toast=new Toast(ctx);
		/**设置toast对象为居中显示，x轴偏移12个像素,y轴偏移40个像素**/
		toast.setGravity(Gravity.CENTER, 12, 40);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		return toast;
	}
}
