/*
 * Holds the app's shared constants in one class with no behaviour: lowercase strings used as
 * action, parameter and storage key names, Chinese texts for empty lists and chat exchange
 * prompts, and int codes for screens, messages and outcomes. Every member is a compile-time
 * constant, so Java copies the value into each caller, and changing one means recompiling the
 * callers. Several ints and strings share a value with another member, so code that compares by
 * value cannot tell those pairs apart.
 */
package com.prinero.tv.utils;

public class FinalUtils {
	/**
	 * Lowercase action and parameter names; being strings they go straight into String-valued maps
	 * such as the one ShareCallBackListener fills with TOKEN and TYPE.
	 */
	public final static String LIST = "list";
	public final static String LOGOUT = "logout";
	public final static String ISMINE = "ismine";
	public final static String HOT = "hot";
	public final static String MAJOR = "major";
	
	public final static String DEGREE = "degree";
	public final static String PRAISE = "praise";
	public final static String SEARCH = "search";
	
	public final static String PRAISELIST = "praiselist";
	/**
	 * COMMENTKEY and RELAYKEY hold Chinese words, unlike the lowercase key names above them.
	 */
	public final static String COMMENTKEY = "点评";
	public final static String RELAYKEY = "回复";
	/**
	 * Texts for empty results: strings containing 您 address the current user, while those
	 * containing Ta refer to another user.
	 */
	public final static String NODATA = "该分类暂时没有数据";
	public final static String NOFOLLOW = "您还没有关注";
	public final static String NOFOLLOWED = "您还没有粉丝";
	public final static String NOPROJECTSPRAISE = "您还没有赞过的项目";
	public final static String NOPROJECTSMY = "您还没有提交项目";
	public final static String NOTAFOLLOW = "Ta还没有关注";
	public final static String NOTAFOLLOWED = "Ta还没有粉丝";
	public final static String NOTAPROJECTSMY = "Ta还没有提交项目";
	public final static String NOTAPROJECTSPRAISE = "Ta还没有赞过的项目";
	public final static String NOCOMMENTLIST = "没有待审项目";
	public final static String NOMYCOMMENTLIST = "您还没有评审过任何项目";
	public final static String NOPROJECTSAPPRAISE = "您还没有评审的项目";
	public final static String NOCOMMENT = "您还没有收到评论";
	public final static String NOMSG = "您还没有收到消息";
	
	public final static String NOCOMMITLIST = "该用户没有提交任何项目";
	public final static String NOPRAISELIST = "该用户没有赞过任何项目";
	public static final String NONET = "请检查您的网络设置";

	public final static String NOMYCOMMITLIST = "您还未提交任何项目";
	public final static String NOMYPRAISELIST = "您还未赞过任何项目";

	

	/**
	 * These match the profile keys CacheUtils writes as literals, such as nickname, position,
	 * company, weixin and avatar, so both places name the same stored entries.
	 */
	public final static String NICKNAME ="nickname";
	public final static String POSITION ="position";
	public final static String COMPANY ="company";
	public final static String WEIXIN ="weixin";
	public final static String AVATAR ="avatar";
	public final static String CTYPE ="ctype";
	public final static String TYPE ="type";
	public final static String ID ="id";
	public final static String FLAG ="flag";
	
	/**
	 * FOUND_TIME and TEAM_SCALE are ints placed among string keys, in the same low hundreds as
	 * STAGE and the codes 107 to 113 further down.
	 */
	public final static int FOUND_TIME =156;
	public final static int TEAM_SCALE =155;
	
	public final static String AID ="aid";
	public final static String PID ="pid";
	public final static String TID ="tid";
	public final static String SID ="sid";
	public final static String OBJID ="objid";
	
	//项目与投资人关注状态的key
	public final static String STATUS ="status";
	public final static String SOURCE ="source";
	/**
	 * TOKEN is both the storage key CacheUtils saves the login token under and the parameter
	 * ShareCallBackListener reads back and sends, so both sides use the same text.
	 */
	public final static String TOKEN ="token";
	public final static String CID ="cid";
	public final static String CITY ="city";
	public final static String PROVINCE ="province";
	
	
	public final static String SIGNLIST ="signlist";
	
	public final static String DETAILS    ="details";
	
	public final static String LOGIN_KEY    ="signin";
	
	public final static String IGNORE ="ignore";
	
	public final static String ME ="me";
	
	public final static String FETCH ="fetch";
	
	public final static String REC ="rec";
	
	public final static String YJID ="8";
	
	public final static String NAME ="name";
	
	public final static String UID ="uid";
	
	public final static String UIDS ="uids";
	
	public final static String FOUNDER ="founder";
	
	public final static String INVESTOR ="investor";
	
	public final static String GUEST ="guest";
	
	public final static String SCHOOL_SEARCH ="university";
	
	public final static String COMPANY_SEARCH ="get";
	
	public final static String DICTIONARIES ="getdict";
	
	public final static String USERINFO ="userinfo";
	
	public final static String EDIT ="edit";
	
	public final static String DELMOD ="delmod";
	
	public final static String PAGESIZE ="pagesize";
	
	public final static String JOB ="job";
	
	public final static String EDU ="edu";
	
	public final static String STARTTIME ="starttime";
	
	public final static String ENDTIME ="endtime";
	
	public final static String PAGE ="page";
	
	/**
	 * PERSONAL_EDIT and EDIT both hold edit, so a check against either one also matches the other.
	 */
	public final static String PERSONAL_EDIT ="edit";

	public final static String KEYWORD ="keyword";

	public final static String MESSAGE ="message";

	public final static String INVITE ="invite";

	public final static String POSTYPE_KEY ="postype";
	
	public final static String STAGE_KEY ="stage";
	
	public final static String INDUSTRY_KEY ="industry";
	
	public final static String PROJECT_KEY ="projectkey";
	
	public final static String BANNER ="banner";
	
	public final static String BANNERINFO ="bannerinfo";
	
	/**
	 * Identity values are the strings 1 and 2, the same values as ENTREPRENEUR_LIST_KEY and
	 * INVESTOR_LIST_KEY; compare them with equals against values read from storage or responses.
	 */
	public final static String IDENTITY_ENTREPRENEUR = "1";
	
	public final static String IDENTITY_INVESTOR = "2";
	
	public final static String IDENTITY ="identity";
	
	/**
	 * Kept as a string so it can go into a String-valued parameter map without conversion.
	 */
	public final static String DEFULT_PAGE_SIZE = "10";
	
	public final static String LOGIN_VERIFY_CODE = "verifycode";
	
	/**
	 * Display texts for chat exchange requests; each has an int code below: BP at 1046 to 1048,
	 * mobile at 1040 to 1042 and weixin at 1043 to 1045.
	 */
	public final static String CHAT_APPLY_EXCHANGE_BP_STR = "申请查看BP";
	
	public final static String CHAT_AGREE_EXCHANGE_BP_STR = "已同意查看BP";
	
	public final static String CHAT_CANCLE_EXCHANGE_BP_STR = "已拒绝查看BP";
	
	public final static String CHAT_APPLY_EXCHANGE_MOBILE_STR = "我们交换手机号吧";
	
	public final static String CHAT_AGREE_EXCHANGE_MOBILE_STR = "同意交换手机号";
	
	public final static String CHAT_CANCLE_EXCHANGE_MOBILE_STR = "已拒绝交换电话号";
	
	public final static String CHAT_APPLY_EXCHANGE_WEICHAT_STR = "我们交换微信号吧";
	
	public final static String CHAT_AGREE_EXCHANGE_WEICHAT_STR = "已同意交换微信号";
	
	public final static String CHAT_CANCLE_EXCHANGE_WEICHAT_STR = "已拒绝交换微信号";
	
	
	/**
	 * Within each trio the order is apply, agree, cancel, so apply plus one gives agree and apply
	 * plus two gives cancel; for example 1040, 1041 and 1042 for the mobile exchange. The codes
	 * 1049 to 1051 follow the trios but have no matching text here.
	 */
	public final static int CHAT_APPLY_EXCHANGE_BP = 1046;
	
	public final static int CHAT_AGREE_EXCHANGE_BP = 1047;
	
	public final static int CHAT_CANCLE_EXCHANGE_BP = 1048;
	
	public final static int CHAT_MESSAGE_DEFULT = 1049;
	
	public final static int CHAT_MY_SETTING_EXCHANGE_WEICHAT = 1050;
	
	public final static int CHAT_SETTING_EXCHANGE_WEICHAT = 1051;
	
	public final static int CHAT_APPLY_EXCHANGE_MOBILE = 1040;
	
	public final static int CHAT_AGREE_EXCHANGE_MOBILE = 1041;
	
	public final static int CHAT_CANCLE_EXCHANGE_MOBILE = 1042;
	
	public final static int CHAT_APPLY_EXCHANGE_WEICHAT = 1043;
	
	public final static int CHAT_AGREE_EXCHANGE_WEICHAT = 1044;
	
	public final static int CHAT_CANCLE_EXCHANGE_WEICHAT = 1045;

	/**
	 * 拍照
	 */
	public static final int TAKA_PHOTO_CODE = 100;

	/**
	 * 选择照片
	 */
	public static final int PICK_PHOTOS_CODE = 200;

	/**
	 * 裁剪
	 */
	public static final int ZOOM_PHOTO_CODE = 300;

	/**
	 * STAGE starts the run 107 to 113 used by the next codes. TAKA_PHOTO_CODE above, at 100,
	 * shares its value with PROJECT_DETAIL_RESULT_CODE further down, so the value 100 alone does
	 * not say which of the two it came from.
	 */
	public static final int STAGE = 107;

	/**
	 * 审核阶段
	 */
	public static final int OPERATION_STATUS = 108;
	
	
	/**
	 * 融资阶段
	 */
	public static final int FINANCING_STATUS = 109;
	
	public static final  int TIME  = 110;
	
	/**
	 * 融资金额
	 */
	public static final int FINANCING_AMOUNT = 111;

	/**
	 * 编辑项目请求
	 */
	public static final int EDIT_PROJECT_REQUEST_CODE = 112;

	/**
	 * 编辑项目返回
	 */
	public static final int EDIT_PROJECT_RESULT_CODE = 113;
	
	/**
	 * 公司头像
	 */
	public static final int COMPANY_LOGO  = 1009;
		
	/**
	 * 项目背景照片
	 */
	public static final int PROJECT_PIC1  = 1010;
	
	/**
	 * 项目背景照片
	 */
	public static final int PROJECT_PIC2  = 1011;
	
	/**
	 * 项目背景照片
	 */
	public static final int PROJECT_PIC3  = 1012;
	
	/**
	 * 项目背景照片
	 */
	public static final int PROJECT_PIC4  = 1013;
	
	/**
	 * 项目背景设计图
	 */
	public static final int PROJECT_BG_PIC  = 1014;
	
	/**
	 * 扫描结束
	 */
	public static final int SCANNER_FINISH = 1015;
	
	/**
	 * 视频转换完成
	 */
	public static final int COMBINE_FINISH = 1016;
	
	/**
	 * 视频转换失败
	 */
	public static final int COMBINE_FAILED = 1017;
	
	/**
	 * MP4转TS完成
	 */
	public static final int MP4_TO_TS_FINISH = 1018;
	
	/**
	 * MP4转TS失败
	 */
	public static final int MP4_TO_TS_FAILED = 1019;
	
	/**
	 * The EXP codes 1020 and 1021 continue the 1009 to 1019 run used by the image and video codes
	 * above.
	 */
	public static final int EXP_REQUEST_CODE = 1020;
	
	public static final int EXP_RESUALT_CODE = 1021;
	

	/**
	 * Status codes are strings, so a response status must be compared as text: SUCCESS_CODE is 200
	 * and this login timeout value is 400.
	 */
	public final static String LOGIN_TIME_OUT_CODE = "400";
	
	/**
	 * 视频文件地址
	 */
	public final static String VIDEOSAVEPTAH = "/storage/sdcard0/Android/data/com.prinero.tv/video";
	/**
	 * 拍照临时照片存储地址
	 */
	public final static String ICONSAVEPTAH = "/storage/sdcard0/Android/data/com.prinero.tv/icon";
	
	public final static String ENTREPRENEUR_LIST_KEY = "1";
	
	public final static String INVESTOR_LIST_KEY = "2";
	
	/**
	 * 请求结果成功的固定状态码
	 */
	public static final String SUCCESS_CODE = "200";

	/**
	 * 登陆获取验证码返回的结果码
	 */
	public static final int LOGIN_GETCODE_REQUSET_CODE = 1108;

	public final static String AUTH ="auth";

    /**
     * Matches a whole string of exactly 11 digits that starts with 1 and has 3 to 8 as its second
     * digit. For example, 15000000000 passes, 12000000000 fails on the second digit and a 10-digit
     * string fails on length; the ^ and $ anchors stop matches inside a longer string.
     */
    public static final String MOBILE_REG = "^1[345678]\\d{9}$";

	public static final String VERSION = "version";

	public static final String YJU = "yju_";

	/**
	 * Page names share the Android_ prefix; U_MESSAGE_INFO_PAGE holds the same text as
	 * U_MESSAGE_LIST_PAGE, so the two cannot be told apart by value.
	 */
	public static final String U_ME_PAGE = "Android_mePage";
	public static final String U_ABOUT_YIJIAN_PAGE = "Android_aboutYiJianPage";
	public static final String U_FAQ_PAGE = "Android_FAQPage";
	public static final String U_SETTING_PAGE = "Android_settingPage";
	public static final String U_MESSAGE_LIST_PAGE = "Android_messageListPage";
	public static final String U_AUTH_CHOOSE_VIEW_FOUNDER_PAGE = "Android_authChooseView_founder";
	public static final String U_PERSONL_PAGE = "Android_personlPage";
	public static final String U_EDIT_INFO_PAGE = "Android_editInfoPage";

	public static final String U_FLLOW_LIST_PAGE = "Android_fllowList";
	public static final String U_MESSAGE_INFO_PAGE = "Android_messageListPage";
	public static final String U_AUTH_CHOOSE_VIEW_INVESTOR_PAGE = "Android_authChooseView_investor";

	public static final String U_MAIN_LIST_PAGE = "Android_MainList";

	public static final String BACKGROUND = "background";
	public static final String APPLY = "apply";
	public static final String ADDAPPLY = "addapply";

	public static final String EDITAPPLY = "editapply";
	public static final String EDITCODE = "editcode";

	/**
	 * 首页引导关注
	 */
	public static final String GUIDE_MAIN_ITEM_FOLLOW = "guide_main_item_follow";
	/**
	 * 中间按钮点击
	 */
	public static final String GUIDE_CENTER_CLICK = "guide_center_logo_click";

	public static final String GUIDE_CHAT_CHAGE_CLICK = "guide_chat_chage_click";

	/**
	 * 闪屏图片URL
	 */
	public static final String SPLASH_PIC_URL = "splash_pic_url";
	/**
	 * 闪屏页面持续时间
	 */
	public static  final int   SPLASH_DURATION = 200;
	/**
	 * 闪屏图片更新状态
	 */
	public static final String SPLASH_PIC_UPDATE_STATUS = "splash_pic_update_status";
	/**
	 * 闪屏图片路径
	 */
	public static final String   SPLASH_PIC_FILE_UIR = "/splash.jpg";

	/**
	 * 拍照
	 */
	public static final int CENTER_TAKA_PHOTOCODE = 400;

	/**
	 * 选择照片
	 */
	public static final int CENTER_PICK_PHOTOSCODE = 500;

	/**
	 * 裁剪
	 */
	public static final int CENTER_ZOOM_PHOTOCODE = 600;

	/**
	 * 搜索界面请求
	 */
	public static final int SEARCH_REQUEST_CODE = 700;

	/**
	 * 搜索界面 返回
	 */
	public static final int SEARCH_RESULT_CODE = 800;


	/**
	 * 项目详情界面请求
	 */
	public static final int PROJECT_DETAIL_REQUEST_CODE = 900;

	/**
	 * 项目详情界面返回
	 */
	public static final int PROJECT_DETAIL_RESULT_CODE = 100;

	/**
	 * 经理人主页跳转
	 */
	public static final int CENTER_REQUEST_CODE = 101;

	/**
	 * 经理人主页返回
	 */
	public static final int CENTER_RESULT_CODE = 102;

	/**
	 * 项目评估主页
	 */
	public static final int CLASSIC_REQUEST_CODE = 103;

	/**
	 * 项目评估主页返回
	 */
	public static final int CLASSIC_RESULT_CODE = 104;
	/**
	 * 猎头、投资人、创业者详情界面
	 */
	public static final int PERSONAL_REQUEST_CODE = 105;

	/**
	 * 猎头、投资人、创业者详情界面返回
	 */
	public static final int PERSONAL_RESUALT_CODE = 106;

	/**
	 * The codes 1031 to 1034, with TEXTVIEWPAINTCOMPLECTE at 1035, sit between EXP_RESUALT_CODE at
	 * 1021 and the chat codes that start at 1040.
	 */
	public static final int PERSONAL_ATTENTION_CODE = 1031;

	public static final int PERSONAL_STAGE_CODE = 1032;

	public static final int PERSONAL_QOUTA_CODE = 1033;

	public static final int PERSONAL_COUNT_CODE = 1034;

	/**
	 * TextView配置完成广播
	 */
	public static final int TEXTVIEWPAINTCOMPLECTE = 1035;

	/**
	 * This pair runs backwards, with request 115 above result 114, as does MAIN_CENTER_EDIT with
	 * 1101 and 1100; most other pairs put the request code first.
	 */
	public static final int HUNTER_REQUEST_CODE = 115;

	public static final int HUNTER_RESULT_CODE = 114;

	/**
	 * SUCCESS and FAILED are generic outcome codes 116 and 117, separate from SAVE_DATA_SUCCESS
	 * and SAVE_DATA_FAILED at 1008 and 1007.
	 */
	public static final int SUCCESS = 116;

	public static final int FAILED = 117;


	/**
	 * 经历请求
	 */
	public static final int PERSONAL_EXP_REQUEST_CODE = 118;

	/**
	 * 经历返回
	 */
	public static final int PERSONAL_EXP_RESUALT_CODE = 119;


	/**
	 * 创业者信息key
	 */
	public static final int ENTREPRENEUR_KEY = 1118;

	/**
	 * 投资人信息key
	 */
	public static final int INVESTOR_KEY =1117;

	/**
	 * 未认证信息key
	 */
	public static final int NO_AUTH_KEY = 1119;


	/**
	 * Every value from 1100 to 1134 is taken, declared out of numeric order and with 1115 used
	 * twice, so check the whole block before picking a new number.
	 */
	public static final int USER_REQUSET_CODE = 1120;

	/**
	 * 经理人认证申请模块
	 */
	public static final int PERSONAL_AUTH_REQUEST_CODE = 1116;


	/**
	 * URL_DICTIONARIES and ICON_REQUEST_CODE both equal 1115, so one switch cannot use both as
	 * case labels, and a check against either one also matches the other.
	 */
	public static final int URL_DICTIONARIES = 1115;

	public static final int ICON_REQUEST_CODE = 1115;

	public static final int COMPANY_REQUSET_CODE = 1121;

	/**
	 * 创业者列表
	 */
	public static final int MAIN_ENTREPRENEUR_LIST_KEY = 1114;

	/**
	 * 投资人列表
	 */
	public static final int MAIN_INVESTOR_LIST_KEY = 1113;

	/**
	 * 关注
	 */
	public static final int FOLLOW_REQUEST = 1124;

	/**
	 * 关联公司请求
	 */
	public static final int RELATE_COMPANY = 1123;

	/**
	 * 获取项目详情
	 */
	public static final int PROJECT_REQUSET_CODE = 1122;

	/**
	 * 更新列表
	 */
	public static final int UPDATA_CODE = 1125;

	public static final int MAIN_CENTER_EDIT_REQUEST_CODE = 1101;

	public static final int MAIN_CENTER_EDIT_RESULT_CODE = 1100;

	public static final int GO_MAIN_MSG = 1102;

	/**
	 * 登录界面
	 */
	public static final int GO_LOGIN_MSG = 1103;

	public static final int GO_COMPLETE_INFO_MSG = 1104;

	public static final int URL_USER = 1106;


	/**
	 * 获取项目详情
	 */
	public static final int URL_PROJECT = 1105;


	/**
	 * 获取公司详情
	 */
	public static final int URL_COMPANY = 1107;
	/**
	 *  更新个人详情
	 */
	public static final int UPDATA_USER_INFO = 1126;

	/**
	 * 我的个人信息关联大学请求码
	 */
	public static final int SCHOOL_INFO_EDIT_REQUSET_CODE = 1127;


	public static final int OUT_LOGIN_REQUSET_CODE = 1128;

	/**
	 * 投资人详情公司请求
	 */
	public static final int COMPANY_INFO_EDIT_REQUSET_CODE = 1110;

	public static final int REQUSET_CODE = 1111;

	public static final int LOADMERO_REQUSET_CODE = 1112;

	public static final int LOGIN_REQUSET_CODE = 1109;

	/**
	 * PROJECTFLUSH and CENTE_RFRUSH use the small values 5 and 6, far below the hundreds and
	 * thousands the other int codes use.
	 */
	public static final int PROJECTFLUSH = 5;

	/**
	 * 操作成功
	 */
	public static final int SAVE_DATA_SUCCESS = 1008;

	/**
	 * 保存数据失败
	 */
	public static final int SAVE_DATA_FAILED = 1007;

	/**
	 * 升级版本成功
	 */
	public static final int UPDATA_SUCCESS = 1005;
	/**
	 * 更新版本失败
	 */
	public static final int UPDATA_FAILED = 1004;

	/**
	 * UPDATA_FINISH at 1006 fills the run 1003 to 1008 with the update and save outcome codes.
	 */
	public static final int UPDATA_FINISH = 1006;

	public static final int BUSSINESS_LIST = 1003;

	/**
	 * 经理人头像更换成功
	 */
	public static final int UPICON_SUCCESS = 1055;

	/**
	 * 经理人头像更换失败
	 */
	public static final int UPICON_FAILED = 1056;

	/**
	 * 经理人信息编辑界面请求
	 */
	public static final int CENTER_EDITE_REQUEST_CODE = 1052;

	/**
	 * 经理人主页头像返回
	 */
	public static final int CENTER_EDITE_RESULT_CODE = 1053;

	public static final int CENTE_RFRUSH = 6;

	public static final int CENTER_CODE = 1054;

	/**
	 * TIP_FAILED at 1129 follows OUT_LOGIN_REQUSET_CODE at 1128 in the numbering.
	 */
	public static final int TIP_FAILED = 1129;

	/**
	 * 关注
	 */
	public static final String FOLLOW = "follow";
	/**
	 * 详情
	 */
	public static final String INFO = "info";

	public static final String QINIU = "qiniu";

	public static final String POSTBP = "postbp";

	public static final int POSTBP_REQUEST_CODE = 1132;

	public static final int URL_ACTIVITY = 1133;

	public static final int SEARCH_HOTKEY_REQUEST_CODE = 1134;

	public static final String SEARCH_HISTORY = "search_history";

	/**
	 * Declared last but numbered 1130 and 1131, below POSTBP_REQUEST_CODE at 1132; 1134 is the
	 * highest code in the class, so the first free value above the block is 1135.
	 */
	public static final int PROJECT_CREATE_REQUSET_CODE = 1130;

	public static final int PERSONAL_CREATE_REQUEST_CODE = 1131;
}
