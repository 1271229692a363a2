/*
 * Sets up a share dialog for a web page and shows it. init must run before any share call: it
 * initializes the share SDK and creates the one static OnekeyShare that every call reuses.
 * shareHtml sets title, link, text, site name and image on that instance, registers a per-platform
 * callback that adjusts title and text once the user picks a platform, then shows the platform
 * picker. Each call overwrites the settings left by the previous one.
 */
package com.solrara.lib.proxy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.solrara.lib.R;
import com.solrara.lib.utils.CommonUtil;
import com.onekeyshare.OnekeyShare;
import com.onekeyshare.ShareContentCustomizeCallback;

public class ShareProxy {
	/**
	 * Created once in init and reused by every share call, so init is a precondition for sharing.
	 */
	private static OnekeyShare onekeyShare;
	
	/**
	 * The SDK is initialized on every call, but the OnekeyShare is only created the first time.
	 */
	public static void init(Context context){
		ShareSDK.initSDK(context);
		if(onekeyShare == null){
			onekeyShare = new OnekeyShare(); 
		}
	}

	/**
	 * Shares as ShareType.HTML, so only the HTML branch of the callback below applies.
	 */
	public static void shareHtml(final Activity context, final String sharedUrl, final String title, final String imageUrl,final String content) {
		sharedInfo(context, sharedUrl, title, imageUrl, content, ShareType.HTML);
	}
	
	private static void sharedInfo(final Context context, final String sharedUrl, final String title, final String imageUrl,final String content, final ShareType shareType){
		onekeyShare.disableSSOWhenAuthorize(); 
		onekeyShare.setTitle(title);
		onekeyShare.setTitleUrl(sharedUrl);
		// A null content becomes "" so that setText and the callback's emptiness check both get a
		// string.
		final String localContent = content == null ? "" :content;
		onekeyShare.setText(localContent); //分享内容
		onekeyShare.setUrl(sharedUrl);
		onekeyShare.setComment(title);
		onekeyShare.setSite(context.getString(R.string.app_name));
		onekeyShare.setSiteUrl(sharedUrl);
		String localUrl = imageUrl;
		// With no image URL given, a fixed default icon URL is used instead.
		if(CommonUtil.isNull(localUrl)){
			localUrl ="http://cdn.example/ic_launcher.png";//默认图片
		}
		onekeyShare.setImageUrl(localUrl);
		
		// Runs after the user picks a platform and overrides parameters for that platform only,
		// reading title and localContent from this call.
		onekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			
			@Override
			public void onShare(Platform plat, Platform.ShareParams paramsToShare) {
				String platformName = plat.getName();
				boolean isQzone = "QZone".equals(platformName);
				boolean isWechat = "Wechat".equals(platformName);
				boolean isWechatMoments = "WechatMoments".equals(platformName);
				boolean isQQ = "QQ".equals(platformName);
				boolean isSinaWeibo = "SinaWeibo".endsWith(platformName);

				// Most cases format the given title into a string resource; the HTML case chooses
				// by platform instead.
				switch (shareType) {
				case PRODUCT:
					if(isSinaWeibo){
						paramsToShare.setTitle(context.getString(R.string.share_title_sinaweibo, title));
					}else{
						paramsToShare.setTitle(context.getString(R.string.share_product_title, title));
					}
					break;
				case COLLOCATION:
					if(isSinaWeibo){
						paramsToShare.setTitle(context.getString(R.string.share_title_sinaweibo, title));
					}else{
						// An empty title falls back to the default share text rather than being
						// formatted into the template.
						if(TextUtils.isEmpty(title)){
							paramsToShare.setTitle(context.getString(R.string.share_default_text));
						}else{
							paramsToShare.setTitle(context.getString(R.string.share_collocation_title, title));
						}
					}
					break;
				case BRAND:
					paramsToShare.setTitle(context.getString(R.string.share_brand_title, title));
					break;
				case USERCENTER:
					paramsToShare.setTitle(context.getString(R.string.share_usercenter_title, title));
					break;
				case TOPIC:
					paramsToShare.setTitle(context.getString(R.string.share_topic_title, title));
					break;
				case HTML:
					// For example, on QZone, or on any platform with an empty title, the generic
					// HTML title replaces the title and the content is set again as text. On
					// WechatMoments with a title "T" and content "C", the title becomes "C"; with
					// empty content it stays "T".
					if(isQzone||CommonUtil.isEmpty(title)){
						paramsToShare.setTitle(context.getString(R.string.share_html_title));
						paramsToShare.setText(localContent);
					}else if(isWechatMoments){
						if(!CommonUtil.isEmpty(localContent)){
							paramsToShare.setTitle(localContent);
						}
					}
					break;
				default:
					break;
				}
			}
		});
		
		// 启动分享GUI
		onekeyShare.show(context);
	}
	
	private enum ShareType{
		PRODUCT, COLLOCATION,BRAND,USERCENTER,TOPIC,HTML
	}
	
}
