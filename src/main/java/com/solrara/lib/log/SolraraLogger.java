/*
 * Process-wide logger held in one static instance. The static d and e methods print to logcat when
 * debug is on, and they pass every line to write. write appends the line to a daily file, but only
 * once a log directory has been set. The setters return the same instance for chaining.
 * setLogKeepDays deletes old files at the moment it is called.
 */
package com.solrara.lib.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.solrara.lib.BaseConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志: 调试时输出到logcat; 同时按天写入 外部存储/日志目录/前缀yyyyMMdd.log, 超过保留天数的日志文件被删除.
 * 用法: SolraraLogger.init(context).setDebug(..).setLogDir(..).setLogPrefix(..).setLogKeepDays(..)
 */
public class SolraraLogger {
	private static final SolraraLogger logger = new SolraraLogger();
	private static final long DAY = 24L * 3600 * 1000;
	private boolean debug = BaseConfig.DEBUG;
	private String logDir;
	private String logPrefix = "";

	public static SolraraLogger init(Context context) {
		return logger;
	}

	public SolraraLogger setDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public SolraraLogger setLogDir(String logDir) {
		this.logDir = logDir;
		return this;
	}

	public SolraraLogger setLogPrefix(String logPrefix) {
		this.logPrefix = logPrefix;
		return this;
	}

	/**
	 * 删除最后修改时间早于keepDays天前的日志文件
	 */
	public SolraraLogger setLogKeepDays(int keepDays) {
		File[] files = dir() == null ? null : dir().listFiles();
		// DAY is a long, so keepDays * DAY is long arithmetic. Example: 30 days is 2,592,000,000
		// ms, which would overflow an int.
		long oldest = System.currentTimeMillis() - keepDays * DAY;
		if (files != null) {
			for (File file : files) {
				// Files are matched only by prefix, so an empty prefix makes any old file in the
				// directory a candidate for deletion.
				if (file.getName().startsWith(logPrefix) && file.lastModified() < oldest) {
					file.delete();
				}
			}
		}
		return this;
	}

	public static void d(String msg) {
		d(BaseConfig.DEBUG_TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (logger.debug) {
			Log.d(tag, msg);
		}
		logger.write("D", tag, msg, null);
	}

	public static void e(String msg) {
		e(BaseConfig.DEBUG_TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		if (logger.debug) {
			Log.e(BaseConfig.DEBUG_TAG, msg, tr);
		}
		logger.write("E", BaseConfig.DEBUG_TAG, msg, tr);
	}

	public static void e(String tag, String msg) {
		if (logger.debug) {
			Log.e(tag, msg);
		}
		logger.write("E", tag, msg, null);
	}

	private File dir() {
		return logDir == null ? null : new File(Environment.getExternalStorageDirectory(), logDir);
	}

	/**
	 * Synchronized, so lines from different threads do not interleave in the file. The directory
	 * is created on first use; if it is missing and cannot be created, the line is dropped without
	 * notice.
	 */
	private synchronized void write(String level, String tag, String msg, Throwable tr) {
		File dir = dir();
		if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
			return;
		}
		Date now = new Date();
		String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
		// The file is opened in append mode and closed after each line. With prefix "app", the
		// file name is app followed by the eight-digit day and ".log".
		try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, logPrefix + day + ".log"), true))) {
			out.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + "/" + tag + ": " + msg);
			if (tr != null) {
				tr.printStackTrace(out);
			}
		} catch (IOException e) {
			Log.w(tag, "log file not written", e);
		}
	}
}
