package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo: the platform name and its share content. */
public class SinaWeibo {
	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends Platform.ShareParams {
		public void setContentType(int type) {
			setShareType(type);
		}
	}
}
