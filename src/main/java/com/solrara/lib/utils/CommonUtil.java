/*
 * Static helpers with no shared state. They cover string checks, toasts, package info, dp-to-pixel
 * conversion, image address rewriting, bitmap encoding, recursive file size and delete, and
 * launching the gallery, camera and crop screens. Each picture launcher starts an Activity for a
 * result with a fixed request code. The camera and crop launchers also return the file the other
 * app is asked to write, and the caller must keep it until the result arrives.
 */
package com.solrara.lib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.solrara.lib.BaseActions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 通用工具方法: 字符串校验, 提示, 版本与渠道, 尺寸换算, 图片地址, 文件大小, 选图/拍照/裁剪
 */
public class CommonUtil {
	/** 选图, 拍照, 裁剪的请求码, 与UserSettingActivity.onActivityResult一致 */
	public static final int REQUEST_SELECT_PIC = 1;
	public static final int REQUEST_CAMERA_PIC = 2;
	public static final int REQUEST_CUT_PIC = 3;

	/** null, 空白或"null" */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/** 清单中的versionName */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 清单中meta-data "CHANNEL"给出的渠道号 */
	public static String getChannelCode(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// String.valueOf turns a missing CHANNEL key into "null"; only a missing meta-data
			// bundle gives "".
			return info.metaData == null ? "" : String.valueOf(info.metaData.get("CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am.getRunningAppProcesses() != null) {
			// Finds this process by pid. Returns null when the list is unavailable or has no entry
			// for it.
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel. Example: 15 dp at density 1.5
		// is 22.5; adding 0.5 gives 23.0, so the result is 23.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 手机号: 1开头的11位数字 */
	public static boolean phoneFormat(String phone) {
		// The whole string must match, so a leading country code or any spaces make it fail.
		return phone != null && phone.matches("1\\d{10}");
	}

	public static boolean isChineseByBlock(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

	/** 全部是汉字 */
	public static boolean isChineseChar(String str) {
		// Only the basic range 4E00 to 9FA5 counts here. isChineseByBlock also accepts the
		// extension blocks, CJK punctuation and full-width forms. An empty string fails because of
		// the +.
		return str != null && Pattern.matches("[\\u4e00-\\u9fa5]+", str);
	}

	/** 昵称: 字母, 数字, 下划线和汉字 */
	public static boolean isValidNickName(String name) {
		return name != null && Pattern.matches("[a-zA-Z0-9_\\u4e00-\\u9fa5]+", name);
	}

	/** 姓名: 中文或英文字母 */
	public static boolean isValidReceiverName(String name) {
		return name != null && Pattern.matches("[a-zA-Z\\u4e00-\\u9fa5]+", name);
	}

	/** 七牛缩略图: 在地址后加裁剪缩放参数 */
	public static String getQiniuThumUrl(int width, int height, String url) {
		// Example: width 200, height 100 and url u give u?imageView2/1/w/200/h/100.
		return url + "?imageView2/1/w/" + width + "/h/" + height;
	}

	/** 原图地址换成小图地址, 其它地址不变 */
	public static String getSoaThumUrl(String url, int width, int height) {
		return url.replace(BaseActions.SNS_DOWNLOAD_IMAGE_ORIGINAL, BaseActions.SNS_DOWNLOAD_IMAGE_SMALL);
	}

	/** type为1时PNG, 否则JPEG */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, int type) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Quality 100 matters only for JPEG, since PNG is lossless. Recycling happens after
		// compress, so the bitmap is still valid while it is encoded.
		bmp.compress(type == 1 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/** 文件或目录(递归)的字节数 */
	public static long getFileSize(File file) throws Exception {
		long size = 0;
		File[] files = file.listFiles();
		// listFiles returns null for a plain file or an unreadable directory, which ends the
		// recursion with that file's length.
		if (files == null) {
			return file.length();
		}
		for (File f : files) {
			size += getFileSize(f);
		}
		return size;
	}

	/** 如 1536 -> "1.50K"; 0 -> ".00B" */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			// The thresholds are powers of 1024. Example: 3145728 bytes gives 3.00M, and 1023
			// bytes stays 1023.00B.
			return df.format((double) size) + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "K";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "M";
		}
		return df.format((double) size / 1073741824) + "G";
	}

	public static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteDir(f);
			}
		}
		// Children are removed first because File.delete fails on a non-empty directory. Failures
		// are not reported.
		dir.delete();
	}

	/** 从相册选图 */
	public static void selectPics(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, REQUEST_SELECT_PIC);
	}

	/** 拍照存入临时文件, 返回该文件 */
	public static File cameraPic(Activity activity) {
		File file = tempFile(activity, "camera");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes its picture to this file instead of returning it, so the caller must
		// keep the returned File until REQUEST_CAMERA_PIC comes back.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_CAMERA_PIC);
		return file;
	}

	/** 裁剪为size见方的图片存入临时文件, 返回该文件 */
	public static File startCutPic(Activity activity, Uri uri, int size) {
		File file = tempFile(activity, "cut");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		// return-data false together with EXTRA_OUTPUT asks the crop app to write the size-by-size
		// result to the file rather than put a bitmap in the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, REQUEST_CUT_PIC);
		return file;
	}

	private static File tempFile(Activity activity, String prefix) {
		// The external cache is preferred; the internal cache is used when getExternalCacheDir
		// returns null.
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		try {
			return File.createTempFile(prefix, ".jpg", dir);
		} catch (IOException e) {
			// If creation fails, a name built from the prefix and the current time is returned,
			// but the file itself is not created.
			return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
		}
	}
}
