/*
 * Holds shared constants: request and result codes, small index and refresh codes, user-facing
 * Chinese messages for empty lists and missing network, and fixed storage paths.
 */
package com.prinero.tv.utils;

public class YiJianFinalUtils {
	/**
	 * Request and result codes in steps of 100 up to 1000, continuing with 1001 to 1006, so no two
	 * share a value within this class.
	 */
	public static final int TAKAPHOTOCODE = 100;
	public static final int PICKPHOTOSCODE = 200;
	public static final int ZOOMPHOTOCODE = 300;
	public static final int CENTERTAKAPHOTOCODE = 400;
	public static final int CENTERPICKPHOTOSCODE = 500;
	public static final int CENTERZOOMPHOTOCODE = 600;
	public static final int SEARCHREQUESTCODE = 700;
	public static final int SEARCHRESULTCODE = 800;
	public static final int PROJECTDETAILREQUESTCODE = 900;
	public static final int PROJECTDETAILRESULTCODE = 1000;
	public static final int CENTERREQUESTCODE = 1001;
	public static final int CENTERRESULTCODE = 1002;
	public static final int CLASSICREQUESTCODE = 1003;
	public static final int CLASSICRESULTCODE = 1004;
	public static final int PERSONALREQUESTCODE = 1005;
	public static final int PERSONALRESUALTCODE = 1006;
	/**
	 * Small codes from 0 to 6. They are distinct among themselves but fall outside the range of
	 * the codes above.
	 */
	public static final int CENTERFRUSH = 6;
	public static final int PROJECTFLUSH = 5;
	public static final int MSGFLUSH = 4;
	public static final int CENTER = 3;
	public static final int MESSAGE = 2;
	public static final int HUNTER = 1;
	public static final int PROJECT = 0;
	/**
	 * Messages shown when a list has no data or the network is unavailable.
	 */
	public static final String NOFOLLOW = "您还没有关注";
	public static final String NOFOLLOWED = "您还没有粉丝";
	public static final String NOCOMMENT = "您还没有收到评论";
	public static final String NOMSG = "您还没有收到消息";
	public static final String NONET = "请检查您的网络设置";
	public static final String NODATA = "该分类暂时没有数据";
	public static final String NOCOMMITLIST = "该用户没有提交任何项目";
	public static final String NOCOMMENTLIST = "没有待审项目";
	public static final String NOPRAISELIST = "该用户没有赞过任何项目";
	public static final String NOMYCOMMENTLIST = "您还没有评审过任何项目";
	public static final String NOMYCOMMITLIST = "您还未提交任何项目";
	public static final String NOMYPRAISELIST = "您还未赞过任何项目";
	/**
	 * Absolute external-storage paths: one cached image file, plus video and icon folders under
	 * the app's Android/data directory.
	 */
	public static final String CACHEIAMGE = "/mnt/sdcard/yijian/icon/cacheiamge.png";
	public static final String VIDEOSAVEPTAH = "/storage/sdcard0/Android/data/com.prinero.tv/video";
	public static final String ICONSAVEPTAH = "/storage/sdcard0/Android/data/com.prinero.tv/icon";
}
