/*
 * Prepares app-wide state when the process starts and keeps a static list of Activities that add
 * and remove themselves. onCreate stores the application context and initialises the database and
 * HTTP helpers. It then configures Fresco, copies screen width, height and density into
 * BaseConfig, and sets up sharing. Code that reads these fields depends on onCreate having run
 * first.
 */
package com.solrara.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.solrara.lib.proxy.ShareProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用基类: 启动时准备其它部分要读的全局状态(数据存储, 网络请求, 图片加载, 屏幕尺寸, 分享),
 * 并记录打开着的Activity.
 */
public class BaseApplication extends Application {
	public static Context mainContext;
	private static final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// This is the application context, so keeping it in a static field holds no Activity.
		mainContext = getApplicationContext();
		BaseDbHelper.init(this);
		BaseHttpClient.init(this);
		// 图片加载只用Java实现(内存块、转码), 不加载Fresco的native库
		ImagePipelineConfig.Builder frescoConfig = ImagePipelineConfig.newBuilder(this)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
		frescoConfig.experiment().setNativeCodeDisabled(true);
		Fresco.initialize(this, frescoConfig.build(), null, false);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		BaseConfig.screenWidth = dm.widthPixels;
		BaseConfig.screenHeight = dm.heightPixels;
		BaseConfig.screenScale = dm.density;
		ShareProxy.init(this);
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
