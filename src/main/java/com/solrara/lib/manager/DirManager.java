/*
 * Resolves and creates directories under the external storage root plus "youfan". The app root and
 * the tmp, log and sns types get fixed subfolders. Every other type looks up the stored UserVo
 * and, when its account is non-empty, nests the path under that account. Each returned path has
 * had mkdirs attempted on it.
 */
package com.solrara.lib.manager;

import android.content.Context;
import android.os.Environment;

import com.solrara.lib.BaseDbHelper;
import com.solrara.lib.vo.UserVo;

import java.io.File;

public class DirManager {

	public static final String PATH_APP_ROOT = "youfan";

	public static final String PATH_ACCOUNT_ROOT = "account_root";

	/**
	 * Holds "/youfan/cache" with a leading slash. getPath has no branch for it, so passing it
	 * falls through to the account lookup.
	 */
	public static final String PATH_CACHE = String.format("/%s/%s",
			PATH_APP_ROOT, "cache");
	public static final String PATH_TEMP = "tmp";

	public static final String PATH_LOG = "log";

	public static final String PATH_PLUGIN = "plugin";

	public static final String PATH_RECV_FILE = "receive";

	public static final String PATH_SNS_FILE = "sns";

	public static final String PATH_HTTP_DURATION = "path_http_duration";

	private static DirManager sDirManager;

	private Context mContext;

	/**
	 * Double-checked singleton. Only the context from the first call is kept.
	 */
	public static DirManager getInstance(Context context) {
		if (sDirManager == null) {
			synchronized (DirManager.class) {
				if (sDirManager == null) {
					sDirManager = new DirManager(context);
				}
			}
		}
		return sDirManager;
	}

	private DirManager(Context context) {
		mContext = context;
	}

	public String getPath(String type) {
		String sdcard = Environment.getExternalStorageDirectory().getPath();
		String path = addPath(sdcard, PATH_APP_ROOT);
		if (PATH_APP_ROOT.equals(type)) {
			path = checkDir(path);
		} else if (PATH_TEMP.equals(type)) {
			path = addPath(path, PATH_TEMP);
			path = checkDir(path);
		}

		else if (PATH_LOG.equals(type)) {
			path = addPath(path, PATH_LOG);
			path = checkDir(path);
		} else if (PATH_SNS_FILE.equals(type)) {
			// Example: "sns" gives "<storage>/youfan/sns/file/", with a trailing slash.
			path = addPath(path, PATH_SNS_FILE + "/file/");
			path = checkDir(path);
		} else {

			// Unknown types also reach this lookup and read account from the stored UserVo.
			UserVo account = (UserVo) BaseDbHelper.getInstance().getVo(
					UserVo.class, UserVo.class);
			String accountUid = account.account;
			if (accountUid == null || accountUid.equals("")) {
				// With no account, every type handled here resolves to the app root.
				return checkDir(path);
			} else {
				path = addPath(path, accountUid);
				if (PATH_ACCOUNT_ROOT.equals(type)) {
					path = checkDir(path);
				} else if (PATH_PLUGIN.equals(type)) {
					path = addPath(path, PATH_PLUGIN);
					path = checkDir(path);
				} else if (PATH_RECV_FILE.equals(type)) {
					path = addPath(path, PATH_RECV_FILE);
					path = checkDir(path);
				} else {
					// Any other type, such as PATH_CACHE or PATH_HTTP_DURATION, resolves to the
					// account folder itself.
					path = checkDir(path);
				}
			}
		}
		return path;
	}

	/**
	 * The result of mkdirs is not checked, so the path is returned even if creation failed.
	 */
	private String checkDir(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

	private String addPath(String p, String path) {
		return String.format("%s/%s", p, path);
	}

}
