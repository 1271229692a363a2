/*
 * Opens activities of other modules by looking up their classes by name at runtime, so no
 * compile-time reference to them is needed. Each method builds an explicit Intent from the
 * caller's context and starts it. A missing class only prints its stack trace, and no screen
 * opens.
 */
package com.solrara.business;

import android.content.Context;
import android.content.Intent;

public class BusinessActivityProxy {


    /**
     * 访客
     */
    public static void jumpToActTodayVistors(Context context){
        // Only ClassNotFoundException is caught here. An ActivityNotFoundException from
        // startActivity, for a class that exists but is not declared as an activity, still reaches
        // the caller.
        try {
            Intent intent = new Intent(context,Class.forName("com.solrara.store.view.ActTodayVistors"));
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void jumpToUserSetting(Context context){
        try {
            Intent intent = new Intent(context,Class.forName("com.solrara.login.activity.user.UserSettingActivity"));
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void jumpToSystemSettings(Context context) {
        try {
            Intent intent = new Intent(context,Class.forName("com.solrara.login.activity.SystemSettingsActivity"));
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void jumpToLogin(Context context){
        try {
            Intent intent = new Intent(context,Class.forName("com.solrara.login.activity.ULoginActivity"));
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
