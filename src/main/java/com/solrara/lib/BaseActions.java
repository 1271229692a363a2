/*
 * Holds the action strings that broadcasts and intents are matched on, plus three image download
 * path segments. Receivers compare the whole string, so each value must stay distinct from the
 * others, and every value in the class is currently distinct. Most values share one extension
 * prefix, some add an mb2caction segment, and a few use a separate domain-style prefix, so the
 * prefix alone does not tell which group a constant belongs to.
 */
package com.solrara.lib;

public class BaseActions {
	/**
	 * 微信授权成功
	 */
	public static final String ACTION_WEIXIN_AUTHENTICATE = "com.fafatime.fafa.extension.ACTION_WEIXIN_AUTHENTICATE";
	/**
	 * The failure action is a separate string from the success action above, so a listener that
	 * wants both must add both to its filter.
	 */
	public static final String ACTION_WEIXIN_AUTHENTICATE_FAIL = "com.fafatime.fafa.extension.ACTION_WEIXIN_AUTHENTICATE_FAIL";

	public static final String ACTION_QQ_AUTHENTICATE = "com.fafatime.fafa.extension.ACTION_QQ_AUTHENTICATE";

	public static final String ACTION_QQ_AUTHENTICATE_FAIL = "com.fafatime.fafa.extension.ACTION_QQ_AUTHENTICATE_FAIL";
	/**
	 * QQ登录
	 */
	public static final String ACTION_QQ_LOGIN = "com.fafatime.fafa.extension.ACTION_QQ_LOGIN";
	/**
	 * 微信用户登录
	 */
	public static final String ACTION_WEIXIN_LOGIN = "com.fafatime.fafa.extension.ACTION_WEIXIN_LOGIN";
	/**
	 * 快递列表选中
	 */
	public static final String ACTION_EXPRESS_SELECT = "com.fafatime.fafa.extension.ACTION_EXPRESS_SELECT";
	/**
	 * 支付方式选中
	 */

	public static final String ACTION_PAY_SELECT = "com.fafatime.fafa.extension.ACTION_PAY_SELECT";

	/**
	 * 选择支付方式
	 */

	public static final String ACTION_SELECT_PAY_WAY = "com.fafatime.fafa.extension.ACTION_SELECT_PAY_WAY";


	/**
	 * 添加新组聊
	 */

	public static final String ACTION_ADD_GROUP_SUCCESS = "com.fafatime.fafa.extension.ACTION_ADD_GROUP_SUCCESS";
	/**
	 * 选择快递方式
	 */
	public static final String ACTION_SEND_SELECTED_WAY = "com.fafatime.fafa.extension.ACTION_SEND_SELECTED_WAY";

	/**
	 * These address actions, and the bank-card and like actions below, use the mb2caction segment.
	 * Sender and receiver must use the same constant, because a value typed by hand with the other
	 * prefix will not match.
	 */
	public static final String ACTION_CHOOSE_SAVE_RECEIVER_ADDRESS = "com.fafatime.fafa.extension.mb2caction.CHOOSE_SAVE_RECEIVER_ADDRESS";

	public static final String ACTION_CHOOSE_RECEIVER_ADDRESS = "com.fafatime.fafa.extension.mb2caction.CHOOSE_RECEIVER_ADDRESS";
	public static final String ACTION_SAVE_RECEIVER_ADDRES_SUCESS = "com.fafatime.fafa.extension.mb2caction.SAVE_RECEIVER_ADDRES_SUCESS";
	public static final String ACTION_MODIFIED_RECEIVER_ADDRES_SUCESS = "com.fafatime.fafa.extension.mb2caction.MODIFIED_RECEIVER_ADDRES_SUCESS";
	public static final String ACTION_DELETE_RECEIVER_ADDRES_SUCESS = "com.fafatime.fafa.extension.mb2caction.DELETE_RECEIVER_ADDRES_SUCESS";

	public static final String ACTION_INVOICE_CHANGE = "com.fafatime.fafa.extension.mb2caction.ACTION_INVOICE_CHANGE";


	public static final String ACTION_MODIFIED_RECEIVER_ADDRES_AREA = "com.fafatime.fafa.extension.mb2caction.MODIFIED_RECEIVER_ADDRES_AREA";


	public static final String ACTION_BINDBANKCARD_SUCESS = "com.fafatime.fafa.extension.mb2caction.BINDBANKCARD_SUCESS";

	public static final String ACTION_DIALOG_CHOOCEBANKCARD_CLICK = "com.fafatime.fafa.extension.mb2caction.DIALOG_CHOOCEBANKCARD_CLICK";

	/**
	 * The value ends in REFRESH_LIKE, not in the field name, so a text search for the field name
	 * finds only references to the constant.
	 */
	public final static String ACTION_REFRESH_COMMENT_LIKE_NUM = "com.fafatime.fafa.extension.mb2caction.REFRESH_LIKE";

	/**
	 * 取消订单成功
	 */
	public final static String ACTION_CANCEL_ORDER_SUCCESS = "com.fafatime.fafa.extension.ACTION_CANCEL_ORDER_SUCCESS";

	/**
	 * 评论成功
	 */
	public final static String ACTION_APPRAISE_SUCCESS = "com.fafatime.fafa.extension.ACTION_APPRAISE_SUCCESS";
	public final static String ACTION_CHOOSE_RESON = "com.fafatime.fafa.extension.ACTION_CHOOSE_RESON";
	public final static String ACTION_APPLAY_RETUNDGOODS_SUCCESS = "com.fafatime.fafa.extension.APPLAY_RETUNDGOODS_SUCCESS";
	public final static String ACTION_APPLAY_RETUNDMONEY_SUCCESS = "com.fafatime.fafa.extension.APPLAY_RETUNDMONEY_SUCCESS";
	public final static String ACTION_DELETE_FRIEND = "com.fafatime.fafa.extension.ACTION_DELETE_FRIEND";
	/**
	 * 确认收货成功
	 */
	public final static String ACTION_CONFIRM_RECEIVER_SUCCESS = "com.fafatime.fafa.extension.ACTION_CONFIRM_RECEIVER_SUCCESS";
	/**
	 * This constant and the next two use the shorter domain-style prefix, without the extension
	 * segment.
	 */
	public final static String PRODUCT_COMMENT = "com.metersbonwe.www.comment";
	/**
	 * 选择产品id action
	 */
	public final static String PRODUCT_INFO_ACTION = "com.metersbonwe.www.productinfo";
	
	public final static String PRODUCT_SIZE= "com.metersbonwe.www.size";
	
	/**
	 * These are not actions but path segments, one per image size. Each begins and ends with a
	 * slash, so it sits between other URL parts without adding separators.
	 */
	public final static String SNS_DOWNLOAD_IMAGE_SMALL = "/getfile/image/small/";
	public final static String SNS_DOWNLOAD_IMAGE_MIDDLE = "/getfile/image/middle/";
	public final static String SNS_DOWNLOAD_IMAGE_ORIGINAL = "/getfile/image/original/";

	/**
	 * Unlike ACTION_ADD_GROUP_SUCCESS this one carries the mb2caction segment, so the two group
	 * actions never match each other.
	 */
	public final static String ACTION_DISCUSSGROUP_CHANGE = "com.fafatime.fafa.extension.mb2caction.ACTION_DISCUSSGROUP_CHANGE";

	/**
	 * 群内成员信息变化
	 */
	public final static String ACTION_GROUP_MEMBER_INFO_CHANAGE = "com.fafatime.fafa.extension.ACTION_GROUP_MEMBER_INFO_CHANAGE";

	/**
	 * 订单支付失败
	 */

	public final static String ACTION_PAY_FAIL = "com.fafatime.fafa.extension.ACTION_PAY_FAIL";

	public final static String ACTION_EXPRESS_CREATE_SUCCESS = "com.fafatime.fafa.extension.ACTION_EXPRESS_CREATE_SUCCESS";

	/**
	 * 发送群消息
	 */
	public final static String ACTION_SEND_GROUP_MSG = "com.fafatime.fafa.extension.ACTION_SEND_GROUP_MSG";
	/**
	 * 获取图片资源名称
	 */
	public final static String GET_IMAGES_EVENT = "com.metersbonwe.www.images";
	/**
	 * 分享web view
	 */
	public final static String SHARE_WEBVIEW = "com.metersbonwe.www.WEBVIEW";

	/**
	 * The shared-bar pair uses the domain-style prefix with an extension segment, a third form
	 * distinct from both other groups.
	 */
	public final static String ACTION_SHARED_BAR_SHOW = "com.metersbonwe.www.extension.ACTION_SHARED_BAR_SHOW";
	public final static String ACTION_SHARED_BAR_CLOSE = "com.metersbonwe.www.extension.ACTION_SHARED_BAR_CLOSE";
}
