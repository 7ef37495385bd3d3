/*
 * Builds a company detail screen from JSON cached in SpUtils under "center_detail_company_cache".
 * onCreateView inflates the layout and has the singleton CenterCompanyDataFactory and
 * CenterProjectDataFactory bind their section views. onActivityCreated, which the fragment
 * lifecycle runs afterwards, parses the cache with GonsUtils into a CompanyDetailBean and hands
 * each section's data to the same factories. Nothing is filled when the cache is empty or the
 * response code is not "200".
 */
package com.prinero.tv.center.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinero.tv.R;
import com.prinero.tv.center.datautils.CenterCompanyDataFactory;
import com.prinero.tv.center.datautils.CenterProjectDataFactory;
import com.prinero.tv.domain.CompanyDetailBean;
import com.prinero.tv.main.fragment.BaseFragment;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;

@SuppressLint({ "HandlerLeak", "NewApi" })
public class CenterDetailCompanyFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View contentView = inflater.inflate(R.layout.center_detail_company_fragment, container, false);
		initView(contentView);
		return contentView;

	}
	
	
	/**
	 *  初始化View
	 * @param v
	 */
	private void initView(View v) {
		// One catch covers all seven bindings, so if one throws, the bindings after it are not
		// made and the error is only printed.
		try {
			
			CenterCompanyDataFactory.getInstance().initCenterDetailCompanyInfoView(v);
			CenterCompanyDataFactory.getInstance().initCenterDetailCompanySummaryView(v);
			CenterProjectDataFactory.getInstance().initCenterProjectImagesView(v);
			CenterCompanyDataFactory.getInstance().initCenterProjectLinkView(v);
			CenterProjectDataFactory.getInstance().initCenterDetailTeamView(v);
			CenterCompanyDataFactory.getInstance().initInvestmentCaseView(v);
			CenterCompanyDataFactory.getInstance().initCenterCompanyBannersView(v);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	/**
	 * 初始化数据
	 */
	private void initData() {
		
		// A missing cache entry returns the empty default, so parseData is never called and the
		// sections stay as inflated.
		String result = SpUtils.getInstance().getString("center_detail_company_cache", "");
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
			
			CompanyDetailBean companyDetailBean = GonsUtils.getInstance().GsonParse(new CompanyDetailBean(), result);
			 

			// The code is compared as a string, so a null code or any value other than "200"
			// leaves every section unfilled.
			if (companyDetailBean != null && "200".equals(companyDetailBean.code)) {
				CompanyDetailBean.Company detailItem = companyDetailBean.result;
				
				if (detailItem != null) {
					CenterCompanyDataFactory.getInstance().initCenterDetailCompanyInfoData(detailItem);

				}
				
				if (detailItem != null) {
					CenterCompanyDataFactory.getInstance().initCenterDetailCompanySummaryData(detailItem);
				}
				// Lists are read without a null check on detailItem or on the list itself; any
				// exception jumps to the outer catch and skips the sections that follow. For
				// example, an empty proimgs is simply skipped, but a null team list also stops
				// cases and banners from being filled.
				if (detailItem.proimgs.size() > 0) {
					CenterProjectDataFactory.getInstance().initCenterProjectImagesData(detailItem, mContext);
				}
				
				if (detailItem != null) {
					CenterCompanyDataFactory.getInstance().initCenterProjectLinkData(mContext, detailItem);
				}
				
				if (detailItem.team.size() > 0) {
					CenterProjectDataFactory.getInstance().initCenterDetailTeamData(detailItem.team, mContext);
				}
				
				if (detailItem.cases.size() > 0) {
					CenterCompanyDataFactory.getInstance().initInvestmentCaseData(mContext, detailItem.cases);
				}				
				
				if (detailItem.banners.size() > 0) {
					CenterCompanyDataFactory.getInstance().initCenterCompanyBannersData(mContext, detailItem.banners);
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
		// The factories hold this page's views; dropping them lets the closed screen be freed.
		CenterCompanyDataFactory.release();
		// The project factory is released too, because initView bound its images and team sections
		// on this page.
		CenterProjectDataFactory.release();
	}
	

	


}
