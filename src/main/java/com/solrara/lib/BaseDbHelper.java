/*
 * Persists objects as Gson JSON in one private SharedPreferences file, keyed by a class's full
 * name, so each key class holds at most one saved object. init must run before any read or write,
 * because getInstance alone does not open the preferences.
 */
package com.solrara.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrara.lib.vo.UserVo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * 使用SharedPreferences保存键值对
 * 并进行Object与Json字符串转换
 */

public class BaseDbHelper {

	private static BaseDbHelper instance = null;
	/**sp 所有的信息保持*/
	private static SharedPreferences sp;
	private static String DB_NAME = "com.solrara.business.app.db";
	private Context context;

	public static void init(Context context) {
		if (instance != null) {
			// Also thrown when getInstance ran before init, since that call already set instance.
			throw new Error("请不要重复实例化!");
		}
		instance = new BaseDbHelper();
		sp = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		instance.context = context;
	}

	public static BaseDbHelper getInstance() {
		if (instance == null) {
			instance = new BaseDbHelper();
		}
		return instance;
	}

	/**
	 * 保存object字符串
	 * @param cl
	 * @param vo
	 */
	public void saveVo(Class cl,Object vo) {		
		String key = cl.getName();
		SharedPreferences.Editor editor = sp.edit();
		Gson gson = new GsonBuilder().create();
		String json = gson.toJson(vo);
		editor.putString(key, json);
		// saveVo writes with apply, which finishes in the background, while clearVo uses commit,
		// which blocks until the write is done.
		editor.apply();
	}

	/**
	 * 获取json字符串对应的object对象
	 * @param cl
	 * @param typeParameterClass
	 * @return
	 */
	public <T> Object getVo(Class cl,Class<T> typeParameterClass) {
		String key = cl.getName();
		String labelJson = sp.getString(key, "");
		Object vo = null;
		// A missing key and a cleared key both yield the empty default, because putString with
		// null removes the key, so getVo returns null in both cases.
		if (labelJson.equals("")) {
			vo = null;
		} else {		
			Gson gson = new GsonBuilder().create();
		    vo = gson.fromJson(labelJson, typeParameterClass);
		}
		return vo;
	}

	/**
	 * 清除保存的json字符串
	 * @param cl
	 */
	public synchronized void clearVo(Class cl) {
		String key = cl.getName();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, null);
		editor.commit();
	}

	/**
	 * 数组转成json字符串
	 * @param list
	 * @return
	 */
	public String listToJson(List list) {
		Gson gson = new GsonBuilder().create();
		return gson.toJson(list);
	}


	/**
	 * 返回用户信息
	 * @return
	 */
	public UserVo getUserVo() {
		UserVo  vo = (UserVo) BaseDbHelper.getInstance().getVo(UserVo.class,UserVo.class);
		return vo;
	}
}
