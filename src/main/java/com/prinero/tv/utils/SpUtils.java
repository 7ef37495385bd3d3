/*
 * Wraps one SharedPreferences file, named YiJian and opened in private mode, behind a singleton.
 * It also holds shared key names and request/result codes. getInstance must run before any getter
 * or save, because those methods read the static sp it opens. Every write commits at once.
 */
package com.prinero.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 把数据保存到本地
 */

public final class SpUtils {
	private static SpUtils instance = new SpUtils();

	
	private SpUtils() {
	}

	public static SpUtils getInstance(Context context) {
		// The preferences are opened only on the first call. The Context passed on any later call
		// is ignored, and every caller shares the same static sp.
		if (sp == null) {
			sp = context.getSharedPreferences("YiJian", Context.MODE_PRIVATE);
		}
		return instance;
	}

	/**
	 * Public and static, so code can also reach the preferences directly, but it stays null until
	 * getInstance has run.
	 */
	public static SharedPreferences sp;
	
	public static final String USERID = "userid";
	public static final String USERICON = "avatar";
	public static final String USERINFO = "userinfo";
	public static final String USERNAME = "nickname";
	public static final String USEREMIAL = "email";
	public static final String USERPOSITION = "position";
	public static final String USERWECHAT = "weixin";
	public static final String USERNUM = "usernum";
	public static final String USERCITYSTR = "city";
	public static final String USERPROVINCESTR = "privince";
	public static final String USERCOMPANY = "company";
	public static final String CLASSICDETAILCACHE = "classicdetailcache";
	public static final String CENTERDETAILCACHE = "centerdetailcache";
	public static final String HUNTERETAILCACHE = "hunteretailcache";
	public static final String CENTERCOMMITCACHE = "centercommitcache";
	public static final String CENTERPRAISECACHE = "centerpraisecache";
	public static final String CENTERCOMMENTCACHE = "centercommentcache";
	public static final String USERCENTRINFO = "usercentrinfo";
	public static final String CLASSICCATCH = "classiccatch";
	public static final String COMMENTLISTCACHE = "commentlistcache";
	public static final String DICTIONARIES = "dictionaries";
	public static final String TOKEN = "token";
	public static final String QILIUTOKEN = "qiliutoken";
	public static final String JPUSHID = "jpushid";
	public static final String UPDATEINFO = "updateinfo";
	public static final String NEWSDETAILCACHE = "newsdetailcache";
	public static final String MSGLISTCACHE = "msglistcache";
	/**
	 * These ints are request and result codes, not preference keys.
	 */
	public static final int REGISTERREQUESTCODE = 0;
	public static final int LOGINREQUESTCODE = 1;
	public static final int LOGINRESULTCODE = 2;
	public static final int REGISTERRESULTCODE = 3;
	public static final String ISLOGINED = "islogined";
	public static final String ISAPPRAISER = "isappraiser";
	public static final String ISCOMPLETE = "iscomplete";
	/**
	 * These hold the values "1" and "0", which are stored under some key rather than used as keys
	 * themselves.
	 */
	public static final String ISPRAISEFLAG = "1";
	public static final String NOPRAISEFLAG = "0";
	public static final String SCREENHIGHT = "screenhight";
	public static final String SCREENWIDTH = "screenwidth";
	public static final String USERMESGSWITCH = "usermesgswitch";
	public static final String ISFIRSTINCOMMENT = "isfirstincomment";
	public static final String ISCLICKHUNTTIP = "isclickhunttip";
	public static final String ISUPLOADICON = "isuploadicon";
	public static final String LOGIN = "login";
	public static final String LOSEEFFICACY = "loseefficacy";
	public static final int SENDMSGSUCC = 9;
	

	// 获取本地保存的booble数据
	public boolean getBoolean(String key, boolean defValue) {

		return sp.getBoolean(key, defValue);
	}

	// 获取本地保存的int数据
	public int getInt(String key, int defValue) {

		return sp.getInt(key, defValue);
	}

	// 获取本地保存的Sting数据
	public String getString(String key, String defValue) {

		return sp.getString(key, defValue);
	}

	// 移除key对应的数据
	public void remove(String key) {
		// commit writes to disk synchronously, and its boolean result is discarded.
		sp.edit().remove(key).commit();
	}

	/**
	 * 根据不同的类型，保存数据;如果是其他的类型，自己添加
	 */
	public void save(String key, Object value) {

		// Only String, Integer and Boolean values are stored. Any other type, including null, is
		// silently skipped.
		if (value instanceof String) {
			sp.edit().putString(key, (String) value).commit();
		} else if (value instanceof Integer) {
			sp.edit().putInt(key, (Integer) value).commit();
		} else if (value instanceof Boolean) {
			sp.edit().putBoolean(key, (Boolean) value).commit();
		}
	}
}
