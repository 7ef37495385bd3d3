/*
 * Sends error-level lines to Logcat behind the BuildConfig.DEBUG check. The one-argument forms use
 * the fixed TAG.
 */
package com.prinero.tv.log;

import android.util.Log;

import com.prinero.tv.BuildConfig;

/**
 * 调试日志, 只在DEBUG构建输出
 */
public class Logger {
	private static final String TAG = "YiJian";

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			// String.valueOf turns a null message into the text "null".
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(Throwable e) {
		if (BuildConfig.DEBUG) {
			// The message is empty; Log prints the stack trace of the throwable.
			Log.e(TAG, "", e);
		}
	}

	public static void logException(Exception e) {
		e(e);
	}
}
