/*
 * Wraps the app's single SharedPreferences file, named YiJian and opened in private mode, as a
 * typed store, and collects the keys the app writes to it plus a few request and result codes. The
 * instance is created with the class, but the preferences are opened on the first getInstance
 * call, so every caller goes through getInstance before saving or reading. Writes are committed
 * synchronously, and reads return the given default for a missing key.
 */
package com.prinero.tv.main.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinero.tv.YiJianApplication;

public final class SpUtils {
	/**
	 * Holds no state apart from the static sp field, so one eagerly built instance serves all
	 * callers.
	 */
	private static SpUtils instance = new SpUtils();
	/**
	 * Public and static, so code elsewhere may read it directly, but it stays null until
	 * getInstance has run once.
	 */
	public static SharedPreferences sp;
	/** 第一次使用应用 */
	public static final String USER_FIRST_START = "user_first_start";
	/** 是否绑定，登录，并且审核成功，可以发布项目和成为猎手的条件 */
	public static final String IS_COMPLETE = "iscomplete";
	/** 用户头像是否已经上传成功 */
	public static final String IS_UPLOAD_ICON = "isuploadicon";
	public static final String AVATAR_NAME = "avatarname";
	/** 用户名称 */
	public static final String USER_NAME = "nickname";
	/** 公司 */
	public static final String USER_COMPANY = "company";
	/** 职位 */
	public static final String USER_POSITION = "position";
	/** 个人认证的微信名 */
	public static final String USER_WEICHAT = "weixin";
	/** 用户的头像url */
	public static final String USER_ICON = "avatar";
	/** 用户的简介 */
	public static final String USERINTRO = "intro";
	/** 用户的id */
	public static final String USER_ID = "userid";
	/** 用户的省 */
	public static final String USER_PROVINCE_STR = "privince";
	/** 用户的城市 */
	public static final String USER_CITYSTR = "city";
	/** 用户的身份(普通用户(1为普通用户）、创业者、投资者、猎手，1,2,3,4) */
	public static final String USER_IDENTITY = "identity";
	/** 用户是否登录 */
	public static final String IS_LOGINED = "islogined";
	/** 是否第一次进入surbePicker */
	public static final String IS_FIRSTIN_COMMENT = "isfirstincomment";
	/** 用户的登录验证 */
	public static final String TOKEN = "token";
	/** 七牛Bucket的token */
	public static final String QILIUTOKEN = "qiliutoken";
	/** 用户的缓存信息 */
	public static final String LOGIN = "login";
	/** 用户信息,用于静默更新关键信息（covercache里的字段） */
	public static final String USER_INFO = "userinfo";
	/** 用户信息，用于请求更新信息的实体类（usercache里的字段） */
	public static final String USER_CENTR_INFO = "usercentrinfo";
	
	/** 用户杂项缓存 */
	public static final String UPDATEINFO = "updateinfo";
	/** 保存上次的最后版本号，如果计算出当前版本号不一致，就认为是升级或者换机，完善用户资料 */
	public static final String LOGIN_VERSIONCODE = "login_versioncode";
	/** 屏幕宽度 */
	public static final String SCREEN_WIDTH = "screenwidth";
	/** 屏幕高度 */
	public static final String SCREEN_HIGHT = "screenhight";
	/** 用户个人认证信息 **/
	public static final String USER_AUTH = "auth";
	/** 极光唯一识别码 */
	public static final String JPUSHID = "jpushid";
	/** 保存jpushid的标识符 */
	public static final String INSTALLATIONID = "installationid";
	/** 保存demo素材的地址信息 **/
	public static final String PROJECTVURL = "projectvurl";
	/** 保存demo封面的地址信息 **/
	public static final String BPURL = "bpurl";
	/** 缓存Bucket */
	public static final String CID = "cid";
	/** 登录请求码 */
	public static final int LOGIN_REQUEST_CODE = 0x001;
	/** 登录返回码 */
	public static final int LOGIN_RESULT_CODE = 0x002;
	/** 注册的返回码 */
	public static final int REGISTER_RESULT_CODE = 0x003;
	/** 注册的请求码 */
	public static final int REGISTER_REQUEST_CODE = 0x000;

	/** 用户的认证标识 **/
	public static final String MAIN_AUTH_INDENTITY_TIP = "main_auth_indentity_tip";
	/** 用户数量 **/
	public static final String USE_RNUM = "usernum";
	/** 是否可以显示打开猎头tip **/
	public static final String IS_CLICK_HUNT_TIP = "isclickhunttip";

	/** 缓存项目详情的tag，这个做缓存tag【可多个list】 */
	public static final String NEWS_DETAIL_CACHE = "newsdetailcache";
	public static final String HUNTER_DETAIL_CACHE = "huntedetailcache";
	public static final String CLASSIC_DETAIL_CACHE = "classicdetailcache";
	public static final String PERSONAL_DETAIL_COMPANY_CACHE = "personal_detail_company_cache";
	/** 公司投资项目缓存tag */
	public static final String PERSONAL_DETAIL_PROJECT_CACHE = "personal_detail_project_cache";
	/** 其他联系人信息 */
	public static final String PERSONAL_DETAIL_USER_CACHE = "centerdetailcache";
	/** 投资人关系 公司信息 */
	public static final String CENTER_DETAIL_COMPANY_CACHE = "center_detail_company_cache";
	/** 公司投资项目缓存tag */
	public static final String CENTER_DETAIL_PROJECT_CACHE = "center_detail_project_cache";
	/** 其他联系人信息 */
	public static final String CENTER_DETAIL_USER_CACHE = "center_detail_user_cache";
	/** 项目的 参与人列表 */
	public static final String COMMENTLISTCACHE = "commentlistcache";

	/** 资讯的缓存tag */
	public static final String CLASSICCATCH = "classiccatch";

	/** 项目code的缓存tag */
	public static final String DICTIONARIES = "dictionaries";
	/**
	 * Holds the raw area dictionary reply, written only after its result has parsed.
	 */
	public static final String DICTIONARIES_AREA = "dictionaries_area";
	/**
	 * Counts cache-based loads of the general dictionaries; it is reset to 0 once it passes 10.
	 */
	public static final String DICTIONARIES_TIME = "dictionaries_time";
	/**
	 * 判断是否初始化过播放器 true:已经初始化过，false:没有初始化过
	 */
	public static final String ISINITPLAYER = "isinitplayer";

	/** 用户中心系列选择 */
	public static final String DICTIONARIESSELECTOR = "dictionariesselector";
	/** 提问列表 */
	public static final String CENTERUSERCACHE = "centerusercache";
	public static final String CENTERCOMMENTCACHE = "centercommentcache";
	public static final String CENTERCOMMITCACHE = "centercommitcache";
	public static final String CENTERPRAISECACHE = "centerpraisecache";
	public static final String MSGLISTCACHE = "msglistcache";

	/** 请求成功 */
	public static final int SEND_MSG_SUCC = 0x009;

	/** 用户的消息总数 */
	public static final String USER_MSGTOTAL = "msgtotal";

	/** 判断入驻token是否失效 */
	public static final String LOSEEFFICACY = "loseefficacy";

	/** 用户接收开关 */
	public static final String USER_MESG_SWITCH = "usermesgswitch";
	/** 项目发布中，是否忽略第二项，true为进入发布第一项请选择发布项目。 */
	public static final String IGNORE_FIRST = "ignore_first";

	/** 猎客项目猎取中，其他项目命名 */
	public static final String ORTHER_PROJECT_NAME = "orther_project_name";
	public static final String IS_APPRAISER = "isappraiser";
	/** 是否点过赞，true点过，false没有点过 */
	public static final String IS_PRAISEFLAG = "1";
	public static final String NO_PRAISE_FLAG = "0";
	/**
	 * Synchronized so that concurrent first calls open the preferences only once; later calls just
	 * return the instance.
	 */
	public static synchronized SpUtils getInstance(){
		if(sp == null){
			sp = YiJianApplication.getContext()
					.getSharedPreferences("YiJian", Context.MODE_PRIVATE);

		}
		return instance;
	}

	/**
	 * *
	 * 
	 * @param key
	 *            存储的关键字
	 * @param value
	 *            存储的值
	 */
	public void save(String key, Object value) {
        // Dispatches on the runtime type: String, Integer and Boolean are stored, and any other
        // type, including null, Long and Float, is dropped without error. Each branch opens a new
        // editor, and commit writes before returning; its boolean result is ignored.
        if(value instanceof String){
        	sp.edit().putString(key, (String)value).commit();
        }
        else if(value instanceof Integer){
        	sp.edit().putInt(key, (Integer)value).commit();
        }
        else if(value instanceof Boolean){
        	sp.edit().putBoolean(key, (Boolean)value).commit();
        }
		
	}

	/**
	 * sharedPreferences 取东西
	 * 
	 * @param key
	 *            存储的关键字
	 * @param defValue
	 *            默认取出的值
	 */
	public String getString(String key, String defValue) {
		// Returns defValue when the key is absent. A key stored with another type, such as an int
		// saved through save(key, 5), makes SharedPreferences throw ClassCastException here.
		return sp.getString(key, defValue);
	}

	/**
	 * sharedPreferences 取东西
	 * 
	 * @param key
	 *            存储的关键字
	 * @param defValue
	 *            默认取出的值
	 */
	public int getInt(String key, int defValue) {
		// The same rules apply. DICTIONARIES_TIME is read with 0 as the default, so a fresh
		// install counts from 0.
		return sp.getInt(key, defValue);
	}
	/**
	 * sharedPreferences 取东西
	 * 
	 * @param key
	 *            存储的关键字
	 * @param defValue
	 *            默认取出的值
	 */
	public boolean getBoolean(String key, boolean defValue) {
		// Absent keys give defValue, and keys saved as another type throw ClassCastException.
		return sp.getBoolean(key, defValue);
	}
	/**
	 * 删除保存的东西
	 * @param key
	 */
	public void remove(String key){
		// Removes the key synchronously; removing an absent key changes nothing.
		sp.edit().remove(key).commit();
	}

}
