/*
 * Gives the image cache folder path under the external storage root.
 */
package com.solrara.lib.utils;

import android.os.Environment;

public class StorageUtils {
	/**本地图片缓存文件夹*/
    public static String GetCachePath(){
    	String  path  = Environment.getExternalStorageDirectory().getAbsolutePath() + "/youfan/";
    	return  path;
    }
}
