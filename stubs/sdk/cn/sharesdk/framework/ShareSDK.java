package cn.sharesdk.framework;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import cn.sharesdk.sina.weibo.SinaWeibo;

/** Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: the platforms the app shares to; nothing is sent anywhere. */
public class ShareSDK {
	private static final List<String> NAMES = Arrays.asList("Wechat", "WechatMoments", SinaWeibo.NAME);

	/**
	 * Empty in this stub; ShareSDK's initSDK sets up the SDK for the app before any platform is
	 * used.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return NAMES.contains(name) ? new Platform(name) : null;
	}

	public static Platform[] getPlatformList() {
		Platform[] platforms = new Platform[NAMES.size()];
		for (int i = 0; i < platforms.length; i++) platforms[i] = new Platform(NAMES.get(i));
		return platforms;
	}
}
