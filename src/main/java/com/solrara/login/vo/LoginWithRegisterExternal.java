/*
 * Holds the user record returned after a third-party login check. Gson fills each field from the
 * JSON key named in its SerializedName annotation, so the Java name can differ from the key, as
 * userId does from "id". Every field except userClaims and cartNumber is a String, so callers must
 * parse flags, counts and dates themselves.
 */
package com.solrara.login.vo;

import com.solrara.lib.vo.UserClaimsVo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 功能描述：使用第三方登录后执行检查
 */
public class LoginWithRegisterExternal {
	
	@SerializedName("loginProviderName")
	public String loginProviderName;
	
	@SerializedName("providerLoginKey")
	public String providerLoginKey;

	@SerializedName("id")
	public String userId;
	
	@SerializedName("userName")
	public String userName; // 用户名

	/**
	 * Key case must match exactly: "Email", "PhoneNumber", "HeadPortrait" and "LastIpAddress" are
	 * capitalized, unlike the other keys.
	 */
	@SerializedName("Email")
	public String email; // 用户电子邮件

	@SerializedName("PhoneNumber")
	public String phoneNumber; // 手机号

	@SerializedName("deleted")
	public String deleted; // N：登录 Y：删除

	@SerializedName("isActive")
	public String isActive; // 用户状态

	@SerializedName("birthday")
	public String birthday; // 用户生日（例：1987-04-19）

	@SerializedName("sex_id")
	public String sex_id; // 用户性别

	@SerializedName("HeadPortrait")
	public String headPortrait; // 用户头像ID

	@SerializedName("LastIpAddress")
	public String lastIpAddress; // 最后登录IP地址

	@SerializedName("createdOnUtc")
	public String createdOnUtc; // 创建时间

	@SerializedName("emailConfirmed")
	public String emailConfirmed; // 电子邮件是否被验证 0：未验证 1：验证

	@SerializedName("phoneNumberConfirmed")
	public String phoneNumberConfirmed; // 手机号是否被验证 0：未验证 1：验证

	@SerializedName("accessFailedCount")
	public String accessFailedCount; // 访问失败计数

	@SerializedName("lockoutEnabled")
	public String lockoutEnabled; // 是否启用锁定

	@SerializedName("lockoutEndDateUtc")
	public String lockoutEndDateUtc; // 锁定结束时间

	@SerializedName("nickName")
	public String nickName; // 用户昵称

	@SerializedName("token")
	public String token; // token 值

	@SerializedName("userClaims")
	public List<UserClaimsVo> userClaims;

	/**
	 * Being a primitive int, it stays 0 when the key is absent from the JSON.
	 */
	@SerializedName("cartNumber")
	public int cartNumber;
}
