/*
 * Wraps a single WeChat SDK IWXAPI created with the app id and exposes registration, install
 * checks and SDK support-level checks. sharedFriendCircle turns a ShareVo into a webpage message
 * with a thumbnail, picks the target scene from the share mode and sends it, marking isShared
 * beforehand. The instance also stores the package data, the last share and a Handler for other
 * code to read back.
 */
package com.solrara.lib.manager;

import android.content.Context;
import android.os.Handler;

import com.solrara.lib.utils.CommonUtil;
import com.solrara.lib.vo.PayModelVo;
import com.solrara.lib.vo.ShareVo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.apache.http.NameValuePair;

public class WXManager {
	private static final String TAG = "WXManager";

	public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";

	public static final String WEIXIN_SECRET = "YOUR_WEIXIN_SECRET";

	public static List<PayModelVo> payModels;

	/**
	 * Plain holder for four order strings. The manager only stores and returns an instance through
	 * its getter and setter.
	 */
	public static final class GetPackageDatas {

		private String orderNo;
		private String body;
		private String totalFee;
		private String subject;

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public String getTotalFee() {
			return totalFee;
		}

		public void setTotalFee(String totalFee) {
			this.totalFee = totalFee;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

	}

	private static WXManager instance;

	private Context mContext;

	private IWXAPI api;

	private Handler mHandle;

	private GetPackageDatas getPackageDatas;

	private ShareVo share;

	private boolean isShared = false;

	public boolean isShared() {
		return isShared;
	}

	public void setShared(boolean isShared) {
		this.isShared = isShared;
	}

	/**
	 * Public, so callers can create extra instances. Each one builds its own IWXAPI, while
	 * getInstance keeps the first one it makes.
	 */
	public WXManager(Context context) {
		mContext = context;
		api = WXAPIFactory.createWXAPI(context, WEIXIN_APPID, true);
	}

	/**
	 * Only the context from the first call is kept.
	 */
	public static WXManager getInstance(Context context) {
		if (instance == null) {
			synchronized (WXManager.class) {
				if (instance == null) {
					instance = new WXManager(context);
				}
			}
		}
		return instance;
	}

	public boolean registerApp() {
		return api.registerApp(WEIXIN_APPID);
	}

	public boolean isWXAppInstalled() {
		return api.isWXAppInstalled();
	}

	// 微信版本是否支持分享到朋友圈
	public boolean isSupportShareFriend() {
		// True only when the installed app reports a support level at or above this fixed
		// threshold.
		return api.getWXAppSupportAPI() >= 553779201;
	}

	// 微信版本是否支持支付
	public boolean isSupportPay() {
		// Same check as above, with a higher fixed threshold.
		return api.getWXAppSupportAPI() >= 570425345;
	}

	public IWXAPI getIWXAPI() {
		return api;
	}

	public interface QueryWXPayMentAccount {
		public void queryWXPayMentAccountCallBack(List<PayModelVo> wxAccounts);
	}

	public void queryWXPayMentAccount(QueryWXPayMentAccount queryWXPayMentAccount) {

	}

	public interface PreWXPayFlowCreate {
		public void preWXPayFlowCreate(PayModelVo model);
	}

	public void preWXPayCreate(GetPackageDatas getPackage, PreWXPayFlowCreate wxPayFlowCreate) {

	}

	public void sendPayReq(PayModelVo wxPayResultVo, String parnerId, String paySingnKey) {

	}

	private String genSign(List<NameValuePair> params) {
		return "";
	}

	public GetPackageDatas getGetPackageDatas() {
		return getPackageDatas;
	}

	public void setGetPackageDatas(GetPackageDatas getPackageDatas) {
		this.getPackageDatas = getPackageDatas;
	}

	public ShareVo getShare() {
		return share;
	}

	public void setShare(ShareVo share) {
		this.share = share;
	}
	
	public enum ShareMode {
		FRIEND_CIRCLE, WECHAT, WECOLLECT
	}
	
	public void sharedFriendCircle(Context context, ShareVo share) {
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		// share must be non-null; its URL becomes the page the message opens.
		webpage.webpageUrl = share.getUrl();
		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = share.getTitleName();
		msg.description = share.getDescription();
		List images = share.getImageList();
		// Only the first image URL's extension is checked, and it picks the last argument (1 for
		// PNG, 2 otherwise). The thumbnail bytes come from share.getBitmap(). The share is stored
		// only when the image list has an image.
		if (images != null && !images.isEmpty()) {
			String imgUrl = (String) images.get(0);
			// 设置缩略图
			if (imgUrl.contains(".png") || imgUrl.contains(".PNG")) {
				msg.thumbData = CommonUtil.bmpToByteArray(share.getBitmap(), true, 1);
			} else {
				msg.thumbData = CommonUtil.bmpToByteArray(share.getBitmap(), true, 2);
			}
			setShare(share);
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		
		// Any other mode, including WECOLLECT or null, leaves req.scene at its initial value.
		ShareMode shareMode = share.getShareMode();
		if (shareMode == ShareMode.FRIEND_CIRCLE) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else if (shareMode == ShareMode.WECHAT) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		// Set before sending and regardless of the send result; it stays true until
		// setShared(false) is called.
		setShared(true);
		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// Example: if currentTimeMillis returns 1234, "webpage" gives "webpage1234". Two calls in
		// the same millisecond produce the same id.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public Handler getmHandle() {
		return mHandle;
	}

	public void setmHandle(Handler mHandle) {
		this.mHandle = mHandle;
	}

}
