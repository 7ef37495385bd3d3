/*
 * Base for the entry screens: stores the context, creates a dialog for subclasses to show and
 * close, and registers with EventBus so a LoginFinishEvent finishes the screen. Touches that reach
 * the activity hide the soft keyboard. Subclasses also get helpers to log exceptions and to
 * convert dp to pixels.
 */
package com.prinero.tv.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.prinero.tv.log.Logger;
import com.prinero.tv.main.event.LoginFinishEvent;

import de.greenrobot.event.EventBus;

public class EntryBaseActivity extends FragmentActivity {

	protected Context mContext;
	protected AlertDialog mDialog;
	/**
	 * Registered in onCreate and unregistered in onDestroy; EventBus finds onEvent by its name and
	 * parameter type.
	 */
	private EventBus eventBus = EventBus.getDefault();
	
	//当在登录界面需要finish自己时调用
	public void onEvent(LoginFinishEvent loginFinishEvent){
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mDialog = new AlertDialog.Builder(this).create();
		eventBus.register(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
	}

	/**
	 * Activity.onTouchEvent runs only for touches that no view consumed, such as taps on blank
	 * space.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideSoftInputView();//隐藏虚拟键盘
		return super.onTouchEvent(event);
	}
	
	/**
	 * @方法名称: hideSoftInputView
	 * @功能描述: 所有的需要点击空白处隐藏虚拟键盘的基类
	 * @返回值类型 void
	 */
	protected void hideSoftInputView() {
		// Does nothing when the window's input mode is state-hidden, or when no view has focus to
		// supply a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			InputMethodManager manager = ((InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE));	
			if (getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	/**
	 * @描述:始终隐藏软键盘
	 * @返回:无
	 */
	protected void setSoftInputMode(){
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	} 
	
	/**
	 * 网络异常
	 * @return boolean
	 */
	protected boolean filterException(Exception e) {
		// Logs and returns false when an exception is given, true when it is null, so true means
		// the request succeeded.
		if (e != null) {
			Logger.logException(e);
			return false;
		}
		return true;
	}
	/**
	 * 关闭进度条
	 */
	protected  void closeDialog() {
		if(mDialog!=null&&mDialog.isShowing()){
			mDialog.dismiss();
		}
	}
	
	//dp转像素
		protected int dpToPx(int dp) {
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			// Scales by horizontal dpi over the 160 dpi baseline and rounds: 10 dp at an xdpi of
			// 320 gives 20 px.
			int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
			return px;
		}
}
