/*
 * Keeps the running Application as a static instance for global context access and records the
 * screen width in shared preferences at startup. It also tracks registered activities so that
 * exit() can finish them all. The pager and tab getters always return null.
 */
package com.prinero.tv;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.prinero.tv.base.BasePager;
import com.prinero.tv.base.PagerDetailBase;
import com.prinero.tv.main.util.SpUtils;

/**
 * 应用: 全局上下文, 屏幕宽度, 打开的页面(exit时全部关闭), 拍照的输出文件
 */
public class YiJianApplication extends Application {
	private static YiJianApplication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance() and getContext() return the instance set here; getContext() throws a
		// NullPointerException if called before onCreate runs.
		instance = this;
		// 屏幕宽度: 旧版个人页头部按它排版
		getSharedPreferences("YiJian", MODE_PRIVATE).edit().putInt(SpUtils.SCREEN_WIDTH, getResources().getDisplayMetrics().widthPixels).commit();
	}

	public static YiJianApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void exit() {
		// Iterates over a copy, so removeActivity calls made while the loop runs cannot cause a
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/** 相机拍照的输出文件 */
	public File getOutFile() {
		// Always the same file name in the external cache directory, so each new photo replaces
		// the previous one.
		return new File(getExternalCacheDir(), "camera.jpg");
	}

	/** 旧版主页面登记的页签和页面: 本版没有登记, 为null */
	public ViewPager getmNoScrollViewPager() {
		return null;
	}

	public RadioButton getmProject() {
		return null;
	}

	public RadioButton getmHunter() {
		return null;
	}

	public RadioButton getmMessage() {
		return null;
	}

	public RadioButton getmCenter() {
		return null;
	}

	public BasePager getProjectPager() {
		return null;
	}

	public BasePager getHunterPager() {
		return null;
	}

	public BasePager getMessagePager() {
		return null;
	}

	public BasePager getCenterPager() {
		return null;
	}

	public PagerDetailBase getCommentPagerDetail() {
		return null;
	}
}
