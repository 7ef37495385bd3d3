/*
 * Shows short or long toasts with the application context, so callers need no Activity. As with
 * any Toast, calls belong on a thread with a Looper, normally the main thread.
 */
package com.prinero.tv.main.util;

import android.widget.Toast;

import com.prinero.tv.YiJianApplication;

/**
 * 用应用的Context显示提示
 */
public class ToastUtils {

	public static void showToast(String msg) {
		Toast.makeText(YiJianApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		Toast.makeText(YiJianApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(String msg) {
		Toast.makeText(YiJianApplication.getContext(), msg, Toast.LENGTH_LONG).show();
	}
}
