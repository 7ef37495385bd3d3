package com.prinero.tv.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 播放器用: 时间格式和地址判断 */
public class Utils {

	/** 毫秒转 "h:mm:ss", 不足一小时为 "mm:ss" */
	public String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = totalSeconds / 60 % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
	}

	public String getSystemTime() {
		return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	public boolean isNetUri(String uri) {
		if (uri == null) {
			return false;
		}
		String lower = uri.toLowerCase(Locale.US);
		return lower.startsWith("http") || lower.startsWith("rtsp") || lower.startsWith("mms");
	}
}
