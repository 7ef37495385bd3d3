/*
 * Shows a user detail screen from JSON cached in SpUtils under "center_detail_user_cache".
 * onCreateView only inflates the layout and keeps the root in a field. When onActivityCreated
 * runs, the cache is parsed with GonsUtils into a CenterDetailBean, and CenterUserDataFactory both
 * finds and fills each section in a single call, given that root view. onDestroyView releases the
 * factory.
 */
package com.prinero.tv.center.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinero.tv.R;
import com.prinero.tv.center.datautils.CenterUserDataFactory;
import com.prinero.tv.domain.CenterDetailBean;
import com.prinero.tv.main.fragment.BaseFragment;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;

@SuppressLint({ "HandlerLeak", "NewApi" })
public class CenterDetailUserFragment extends BaseFragment {
	// Set in onCreateView and read by parseData; the lifecycle runs onCreateView before
	// onActivityCreated, so it is set by the time initData runs.
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.center_detail_user_fragment, container, false);
		return view;

	}
	
	
	
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		
		String result = SpUtils.getInstance().getString("center_detail_user_cache", "");
		if (!TextUtils.isEmpty(result)) {
			parseData(result);
		}
	}
	
	/**
	 * 解析数据
	 * @param result
	 */
	private void parseData(String result){
		
		try {
			
			CenterDetailBean centerDetailBean = GonsUtils.getInstance().GsonParse(new CenterDetailBean(), result);

			if (centerDetailBean != null && "200".equals(centerDetailBean.code)) {
				CenterDetailBean.CenterUserDetail detailItem = centerDetailBean.result;
				
				
				// An identity of "2" passes 1117, "1" passes 1118, and any other value, null
				// included, passes 1119 to the info section.
				if ("2".equals(detailItem.identity)) {
					CenterUserDataFactory.getInstance().initCenterDetailUserInfoView(view, detailItem, 1117,mContext);
				}else if ("1".equals(detailItem.identity)) {
					CenterUserDataFactory.getInstance().initCenterDetailUserInfoView(view, detailItem, 1118,mContext);
				}else {
					CenterUserDataFactory.getInstance().initCenterDetailUserInfoView(view, detailItem, 1119,mContext);
				}
				// The summary is always filled once the code is "200". The list sections below
				// need at least one entry, and an exception in any of them skips the rest through
				// the outer catch.
				CenterUserDataFactory.getInstance().initPersonalSummaryView(view, detailItem);
				if (detailItem.cases.size() > 0) {
					CenterUserDataFactory.getInstance().initInvestmentCaseView(view, mContext,detailItem.cases);
				}
				if (detailItem.edu.size() > 0) {
					CenterUserDataFactory.getInstance().initEduFootView(view, mContext, detailItem.edu);
				}
				
				if (detailItem.job.size() > 0) {
					
					CenterUserDataFactory.getInstance().initWorkFootView(view, mContext, detailItem.job);
				}
				if (detailItem.banners.size() > 0) {
					CenterUserDataFactory.getInstance().initCenterUserBannersView(view, mContext, detailItem.banners);
				}
				
				
			}

			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		

		initData();
		
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The factory holds this page's views; dropping them lets the closed screen be freed.
		CenterUserDataFactory.release();
	}
	

	


}
