/*
 * Fragments here are built in a fixed order: onCreate keeps the host activity cast to
 * MainActivity, onCreateView hands view building to the subclass's intiView, and onActivityCreated
 * then calls initData, so a subclass fills its data only after its view exists.
 */
package com.prinero.tv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinero.tv.main.activity.MainActivity;

/**
 * Fragment的基类，子类需实现相应的方法
 */
public abstract class BaseFragment extends Fragment{
	public MainActivity mMainActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if this fragment is hosted by any activity other than
		// MainActivity.
		mMainActivity = (MainActivity) getActivity();
	}
	
	/**
	 * 返回View对象，所有的Fragment子类都要返回view
	 */
	public abstract View intiView();
	
	/**
	 * 初始化Fragment的数据,可以不重写
	 */
	public  void initData(){
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return intiView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}


}
