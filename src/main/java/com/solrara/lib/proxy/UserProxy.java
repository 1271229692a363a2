/*
 * Reads and updates the single locally stored UserVo, fetched and saved through BaseDbHelper under
 * the UserVo class. Whether a user is logged in, the request token and the "is this me" check all
 * come from whether that record exists and what it holds. Profile edits either change one stored
 * field or go to the server through BaseHttpClient with the current token. saveUserVo copies the
 * server's field names onto the names the rest of the app reads before saving. Several values are
 * kept twice, such as phone and phoneNumber.
 */
package com.solrara.lib.proxy;

import android.content.Context;

import com.solrara.lib.BaseDbHelper;
import com.solrara.lib.BaseHttpClient;
import com.solrara.lib.interfaces.OnJsonResultListener;
import com.solrara.lib.utils.BaseErrorCode;
import com.solrara.lib.vo.UserVo;

import org.json.JSONObject;

public class UserProxy {
	/**
	 * Logged in here only means a UserVo record is stored; the token is not checked.
	 */
	public static boolean checkLogin(){
		
		UserVo v = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class,UserVo.class);
		return v != null;
	}
	
	
	/**
	 * 此方法根据属性名称及属性值保存到UserVo;
	 */
	public static void saveData2UserVo(String property,String value){
		// A stored user record must exist; one field is changed, chosen by the property key, and
		// the record is saved again.
		UserVo v = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class,UserVo.class);
		if(property.equals("MB.MasterOfDesigner.NickName")){
			v.setNickName(value);
		}else if(property.equals("MB.MasterOfDesigner.UserSignature")){
			v.userSignature = value;
			v.self_desc = value;
		}else if(property.equals("MB.MasterOfDesigner.Gender")){
			v.sex_id = value;
		}else if(property.equals("MB.MasterOfDesigner.Birthday")){
			v.birthday = value;
		}else if(property.equals("update_address")){
			 
			// Accepts "province-city-county" or "country-province-city-county": "A-B-C" sets
			// province A, city B, county C. Any other part count leaves the address unchanged but
			// still saves.
			if(value.contains("-")){
				if(value.split("-").length == 3){
					v.province = value.split("-")[0];
					v.city = value.split("-")[1];
					v.county = value.split("-")[2];
				}else 
				if(value.split("-").length == 4){
					v.country = value.split("-")[0];
					v.province = value.split("-")[1];
					v.city = value.split("-")[2];
					v.county= value.split("-")[3];
				}
			}
		}else if(property.equals("update_mobilephone")){
			v.phone = value;
			v.phoneNumber = value;
		}else if(property.equals("update_realname")){
			v.real_name = value;
		}else{
			// Unknown keys return without saving.
			return;
		}
		BaseDbHelper.getInstance().saveVo(UserVo.class,v);
	}
	
	
	public static String getToken(){
		UserVo v = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class,UserVo.class);
		// Gives the token only when a record with an id exists, otherwise ""; the server calls
		// below send whatever this returns.
		return v!=null && v.id != null ? v.unico_token : "";
	}
	
	
	/**判断是否是我自己*/
	public static boolean isMyself(String uid){
		UserVo v = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class,UserVo.class);
		// False when no user is stored; otherwise the stored user id is compared with uid.
		return v==null?false:v.getUserId().equals(uid);
	}

	public static void queryIsSign() {
		UserVo v = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class,UserVo.class);
	}

	public static void updateHeadImage(final Context context, String string) {
		// Both results are ignored, so the local record is not changed by this call.
		BaseHttpClient.updateHeadImage(context, getToken(),  string, new OnJsonResultListener<String>() {

			@Override
			public void onSuccess(String vo, JSONObject response) {
				
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				
			}
		});
	}
	
	
	public static void updateUserNickname(final Context context, String string) {
		// Failures are shown through BaseErrorCode with the server's code and message; success
		// does nothing here.
		BaseHttpClient.updateUserNickname(context, getToken(),  string, new OnJsonResultListener<String>() {

			@Override
			public void onSuccess(String vo, JSONObject response) {
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				BaseErrorCode.showErrorMsg(context, errorCode, msg);
			}
		});
	}

	/**
	 * 保存用户个人信息
	 * @param userVo 用户个人信息对象
	 */
	public static void saveUserVo( UserVo userVo ) {
	    
	    // openid becomes both userId and id, so getToken only returns a token when openid was set.
	    userVo.userId = userVo.openid;
	    userVo.nickName = userVo.nick_name;
	    userVo.phone = userVo.mobile;
	    // Must follow the previous line, since phoneNumber copies phone after phone is taken from
	    // mobile.
	    userVo.phoneNumber = userVo.phone;
	    userVo.userName = userVo.login_account;
	    userVo.head_img = userVo.photo_path;
	    userVo.headPortrait = userVo.photo_path;
	    userVo.account = userVo.login_account;
	    userVo.id = userVo.openid;
        
        BaseDbHelper.getInstance().saveVo(UserVo.class,userVo);
	    
	}
}
