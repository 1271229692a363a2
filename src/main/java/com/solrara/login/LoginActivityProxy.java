/*
 * Starts ULoginActivity from the given context with an explicit intent, giving callers one entry
 * point to the login screen.
 */
package com.solrara.login;

import android.content.Context;
import android.content.Intent;

import com.solrara.login.activity.ULoginActivity;

public class LoginActivityProxy {
	public static void openLogin(Context context){
		Intent intent=new Intent(context, ULoginActivity.class);
		context.startActivity(intent);
	}
}
