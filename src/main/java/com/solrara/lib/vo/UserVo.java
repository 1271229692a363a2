/*
 * Holds one user's profile. Several values exist under two field names, such as id and user_id,
 * headPortrait and head_img, phoneNumber and phone, or nick_name and nickName. The getters merge
 * each pair by preferring one field and falling back to the other. setNickName writes both
 * spellings so the two stay in agreement. Reading through the getters rather than the raw fields
 * picks whichever spelling was filled.
 */
package com.solrara.lib.vo;

import android.text.TextUtils;

/**
 * @ClassName: UserVo
 * @Description: 用户信息
 */
public class UserVo {

    public String json;
    public String msg;
    public String back_img;
    public String birthday;
    public String city;
    public String des;
    public String dept_id;
    public Integer is_like;
    public String jid;
    public String pwd;
    public String country;
    public String county;
    public String mobile;
    public String signature;
    public String fans_num;
    public String nickName;
    public String eno;
    public String real_name;
    public String phone;
    public String province;

    public String sex_id;
    public String self_desc;
    public String userId;
    public String headPortrait;
    public String nick_name;
    public String account;
    public String user_vip_type;
    public String head_img;
    public int concernedCount;//用户关注数量
    public boolean isConcerned;//是否已关注
    public String duty;

    public String user_id;



    public String work_phone;
    public String userSignature;//个人签名

    public boolean isOtherLogin = false; //是不是第三方登录
    public String id;
    public String versionName;//版本号
    public UserClaimsVo[] userClaims;//集合
    public UserRoles[] userRoles;//集合
    public String userName;//用户名
    public String phoneNumber;//移动号码
    public String photo_path_small;//头像小图
    public String unico_token;
    public String portalconfig_version;//版本
    public String phoneNumberConfirmed;//电话确认标记
    public String attenstaff_num;//关注数量
    public String token;

    public String update_time;//更新时间
    public String deleted;//是否删除
    public String server_time;//服务器时间

    public String accessFailedCount;
    public String createdOnUtc;
    public String emailConfirmed;
    public String imserver;
    public String imupdateserver;
    public int isActive;
    public String lastActivityDateUtc;
    public String lastLoginDateUtc;
    public String lockoutEnabled;
    public String lockoutEndDateUtc;
    public String login_account;
    public String photo_path;
    public String photo_path_big;
    public String portalconfig_xml;
    public String securityStamp;
    public String head_v_type;
    public String openid;

    public String getUserId() {
        // Only null triggers the fallback: an empty id is returned as is, so id="" hides a user_id
        // that is set.
        if (id == null) {
            return user_id;
        }
        return id;
    }

    public String getUserSignature() {
        // Unlike the other getters, this falls back on empty as well as on null: userSignature ""
        // yields self_desc.
        return TextUtils.isEmpty(userSignature) ? self_desc : userSignature;
    }

    public String getHeadUrl() {
        // headPortrait wins whenever it is non-null, even if empty; head_img is used only when
        // headPortrait is null.
        if (headPortrait != null) {
            return headPortrait;
        }
        return head_img;
    }

    public String getPhone() {
        // phoneNumber wins whenever it is non-null, even if empty.
        if (phoneNumber != null) {
            return phoneNumber;
        }
        return phone;
    }

    public String getNickname() {
        // nick_name takes priority over nickName; setNickName fills both, so after it either one
        // gives the same value.
        return nick_name != null ? nick_name : nickName;
    }

    public void setNickName(String nickName) {
        // Setting both fields keeps getNickname and direct reads of nickName in agreement.
        this.nick_name = nickName;
        this.nickName = nickName;
    }

    public void setUser_id(String user_id) {
        // Only user_id changes here, so getUserId still returns id while id is non-null.
        this.user_id = user_id;

    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }
}
