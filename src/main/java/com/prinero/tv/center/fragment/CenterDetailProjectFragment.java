/*
 * Fills a project detail screen from JSON cached in SpUtils under "center_detail_project_cache",
 * using only the singleton CenterProjectDataFactory. onCreateView inflates the layout and has the
 * factory bind ten section views inside one guarded block. onActivityCreated, run later by the
 * fragment lifecycle, parses the cache with GonsUtils into a ProjectDetailItemBean and passes each
 * section's data to the factory. Unlike the view bindings, each data section sits in its own try
 * block, so one failing section does not stop the rest. onDestroyView releases the factory so it
 * stops holding this page's views.
 */
package com.prinero.tv.center.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinero.tv.R;
import com.prinero.tv.center.datautils.CenterProjectDataFactory;
import com.prinero.tv.domain.ProjectDetailItemBean;
import com.prinero.tv.main.fragment.BaseFragment;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;

@SuppressLint({ "HandlerLeak", "NewApi" })
public class CenterDetailProjectFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View contentView = inflater.inflate(R.layout.center_detail_project_fragment, container, false);
		initView(contentView);
		return contentView;

	}
	
	
	/**
	 *  初始化View
	 * @param v
	 */
	private void initView(View v) {
		// A throw from any binding skips every binding after it in this list.
		try {
			
			CenterProjectDataFactory.getInstance().initCenterProjectInfoView(v);
			CenterProjectDataFactory.getInstance().initCenterProjectBackGroundView(v);
			CenterProjectDataFactory.getInstance().initCenterProjectProcessView(v);
			CenterProjectDataFactory.getInstance().initCenterProjectAdvantageView(v);
			CenterProjectDataFactory.getInstance().initCenterProjectImagesView(v);
			CenterProjectDataFactory.getInstance().initCenterProjectLinkView(v);
			CenterProjectDataFactory.getInstance().initCenterDetailTeamView(v);
			CenterProjectDataFactory.getInstance().initCenterDetailInvestorsView(v);
			CenterProjectDataFactory.getInstance().initCenterDetailFinancingView(v);
			CenterProjectDataFactory.getInstance().initCenterDetailFootView(v);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	/**
	 * 初始化数据
	 */
	private void initData() {
		
		// A missing entry yields the empty default, so nothing is parsed and the sections stay as
		// inflated.
		String result = SpUtils.getInstance().getString("center_detail_project_cache", "");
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
			
			ProjectDetailItemBean projectDetailItemBean = GonsUtils.getInstance().GsonParse(new ProjectDetailItemBean(), result);
			 

			// Only a non-null bean whose code string equals "200" is used; otherwise no section
			// receives data.
			if (projectDetailItemBean != null && "200".equals(projectDetailItemBean.code)) {
				ProjectDetailItemBean.ProjectDetailItem detailItem = projectDetailItemBean.result;
				
				if (detailItem != null) {
					try {
						CenterProjectDataFactory.getInstance().initCenterProjectInfoData(detailItem);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				try {
					// Text sections are skipped when the field is null, empty or the literal text
					// "null"; for example, an intro of "null" leaves the background section
					// without data.
					if (detailItem.intro != null && !"null".equals(detailItem.intro) && !TextUtils.isEmpty(detailItem.intro)) {
						CenterProjectDataFactory.getInstance().initCenterProjectBackGroundData(detailItem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					if (detailItem.process != null && !"null".equals(detailItem.process) && !TextUtils.isEmpty(detailItem.process)) {
						CenterProjectDataFactory.getInstance().initCenterProjectProcessData(detailItem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (detailItem.advantage != null && !"null".equals(detailItem.advantage) && !TextUtils.isEmpty(detailItem.advantage)) {
						CenterProjectDataFactory.getInstance().initCenterProjectAdvantageData(detailItem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// List sections check only size(). A null list or a null detailItem throws
					// inside this block's own try, which prints the error and moves on to the next
					// section.
					if (detailItem.proimgs.size() > 0) {
						CenterProjectDataFactory.getInstance().initCenterProjectImagesData(detailItem, mContext);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The link section is called whenever detailItem exists, without checking any of
				// its fields first.
				if (detailItem != null) {
					try {
						CenterProjectDataFactory.getInstance().initCenterProjectLinkData(mContext, detailItem);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					if (detailItem.team.size() > 0) {
						CenterProjectDataFactory.getInstance().initCenterDetailTeamData(detailItem.team, mContext);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (detailItem.investors.size() > 0) {
						CenterProjectDataFactory.getInstance().initCenterDetailInvestorsData(mContext, detailItem.investors);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (detailItem.financings.size() > 0) {
						CenterProjectDataFactory.getInstance().initCenterDetailFinancingData(mContext, detailItem.financings);	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					// feed drives the foot section, the last one bound in initView.
					if (detailItem.feed.size() > 0) {
						CenterProjectDataFactory.getInstance().initCenterDetailFootData(detailItem.feed, mContext);	
					}
				} catch (Exception e) {
					e.printStackTrace();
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
		CenterProjectDataFactory.release();
	}
	

	


}
