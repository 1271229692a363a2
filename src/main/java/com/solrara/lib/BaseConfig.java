/*
 * Process-wide settings kept as static fields. The non-final ones (debug flag, screen size, server
 * and config URLs, upload token and domain, cart count, countdown, push values) are mutable,
 * shared by every reader, and start from the values written here. BaseActivity.onResume restarts
 * the app after a background period whenever BASE_URL is empty, so that field must hold a value
 * while the app runs.
 */
package com.solrara.lib;

public class BaseConfig {
	/**
	 * debug设置
	 */
	public static String DEBUG_TAG = "YOUFAN_DEBUG_TAG";
	public static boolean DEBUG = true;
	/**** 屏幕信息***************/
	public static float screenScale ;
	/**
	 * Screen sizes start at 0 until assigned; StoreContentLayout divides screenWidth by 3 to get
	 * its row height.
	 */
	public static int screenHeight ;
	public static int screenWidth ;

	public static final String FLAG_HEAD_ITEM = "flag_head_item";
	public static final String FLAG_CONTENT_ITEM = "flag_content_item";
	public static final String FLAG_BOTTOM_ITEM = "flag_bottom_item";

	/**
	 * 返回的错误常量
	 */
	public static final int KEY_SUCCESS = 0;
	public static final int KEY_USERNAME_PASSWORD_ERROR = 2;
	public static final int KEY_SYSTEM_ERROR = 9999;//系统错误
	public static String U_ORDER_RETURN_OPEN = null;



	public  static final String ZFB ="ZFB"; //支付宝支付
	public static final String WX = "WX";//微信支付

	/**
	 * Mutable cart count shared by every reader, starting at 0.
	 */
	public static int SHOPPING_CART_NUM = 0;

	/**
	 * 用户信息
	 */
	public static final String KEY_NAME_VALUE = "key_name";
	public static final String KEY_SIGNATURE = "key_signature";// 密钥KEY
	/**
	 * 10000 ms, that is ten seconds.
	 */
	public static final int HTTP_TIMEOUT = 10000;// 请求超时时间
	/**
	 * 后台连接
	 */
	public  static   String BASE_URL = "http://10.100.28.205/mbfun_server_new/index.php?";

	/**
	 * The release and test config endpoints differ only in host; both request the Android config
	 * with type=2.
	 */
	public  static   String CONFIG_RELEASE_URL = "http://203.0.113.10/mbfun_config_server/index.php?a=getNewAndroidConfig&m=Config&type=2";
	public  static   String CONFIG_TEST_URL = "http://10.100.28.2/mbfun_config_server/index.php?a=getNewAndroidConfig&m=Config&type=2";

	public static String splashUrl="";
	/**
	 * 系统常量
	 */
	public static final int KEY_LIMIT = 6;
	public final  static String MB_BIRTHDAY = "MB.MasterOfDesigner.Birthday";//出生日期
	public final  static String MB_SEX = "MB.MasterOfDesigner.Gender";//性别

	/**
	 * 图片来源于相机还是图库
	 */
	public static final int RESULT_LOAD_IMAGE = 7;
	/** 拍照图片 */
	public static final int RESULT_CAMERA_IMAGE = 8;
	/** 修剪图片 */
	public static final int RESULT_CLIP_IMAGE = 9;


	/**
	 * 头像 等图片路径
	 */
    public  static String SRC_FILE_HEAD = "file://";

	/**
	 * 用户登录返回代码RESULT_CODE
	 */
	public static final int  RESULT_LOGIN_SUCCESS = 1005;// 用户登录成功
	/**
	 * Result codes 1005 to 1007 differ from each other, so one result check can tell login,
	 * password change and registration apart.
	 */
	public static final int  RESULT_CHANGE_PW_SUCCESS = 1006;// 修改密码成功
	public static final int  RESULT_REGISTER_SUCCESS = 1007;// 用户注册成功


	/**
	 * 更新个人信息
	 */
	public final static String USERINFO_UPDATE_NICKNAME = "MB.MasterOfDesigner.NickName";//昵称
	public final static String USERINFO_UPDATE_USER_SIGNATURE = "MB.MasterOfDesigner.UserSignature";//个性签名

	public final static String USERINFO_UPDATE_ADDRESS = "update_address";//个人中心--设置默认地址
	public final static String USERINFO_UPDATE_MOBILEPHONE = "update_mobilephone";//个人中心--设置电话
	public final static String USERINFO_UPDATE_REALNAME = "update_realname";//个人中心--设置姓名


	/**
	 * im  接口请求
	 */

	public static  String IM_Default_Server = "";

	public static  String QINIU_TOKEN = "";
	public static  String QINIU_DOMAIN = "http://qiniu-cdn.example/";
	/**
	 * 图片上传地址(如 http://127.0.0.1:端口); 为空时用七牛的zone0上传域名
	 */
	public static  String QINIU_UPLOAD_URL = "";
	/**
	 * 等待时间
	 */
	public static int smsAuthCodeTime  = 60;


	public static String XG_PUSH_VALUE = null;
	public static String MI_PUSH_VALUE = null;
}
