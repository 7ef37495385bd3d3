/*
 * Runs a keyword search for people and shows the results in two tag sections, founders and
 * investors. Each section has a flow layout, a no-data label and a "more" link. initSearchData
 * stores the keyword and submits the request with mHandler as the callback. The handler passes a
 * String response to parseJson, which fills founders and then investors. Both sections hold
 * Investor items and open the same detail screen by user_id. onCreateView must run before a
 * response arrives, and onDestroy drops messages still queued on the handler.
 */
package com.prinero.tv.search.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinero.lib.view.flowlayout.FlowLayout;
import com.prinero.lib.view.flowlayout.OnClickTagFlowLayout;
import com.prinero.lib.view.flowlayout.OnClickTagFlowLayout.OnTagClickListener;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterDetailActivity;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.InvestorListBean.Investor;
import com.prinero.tv.domain.SearchUserResultBean;
import com.prinero.tv.domain.SearchUserResultBean.FoundersDetail;
import com.prinero.tv.domain.SearchUserResultBean.InvestorsDetail;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.search.activity.SearchLoadMroeActivity;
import com.prinero.tv.search.activity.adapter.SearchCommonAdapter;
import com.prinero.tv.utils.URLUtils;

import java.util.List;
import java.util.Map;

/**
 * 搜索结果页面(创始人信息------投资方信息)
 */
@SuppressLint("HandlerLeak")
public class SearchUsersFragment extends Fragment {

	/** 创始人 */
	private OnClickTagFlowLayout mSearchFounderFL;
	/**
	 * Container of the founder section. It is hidden when the response has no founders object and
	 * shown when that object has a result list.
	 */
	private View mSearchUserFoundLL;
	/** 暂无数据 */
	private View mSearchFounderNoDataTV;
	private View mSearchFounderLoadmoreTV;

	/** 投资方 */
	private View mSearchUserInvestorLL;
	/** 投资方 */
	private OnClickTagFlowLayout mSearchInvestorFL;
	/** 暂无数据 */
	private View mSearchInvestorNoDataTV;
	/** 更多 */
	private View mSearchInvestorLoadmoreTV;

	/** 搜索关键词 */
	private String keyword = "";

	/**
	 * Maps a tapped founder tag to its item. Only non-empty results replace it, so after an empty
	 * result it keeps the previous list.
	 */
	private List<Investor> foundersDatas;
	/**
	 * Same role for investor tags.
	 */
	private List<Investor> investorDatas;

	/**
	 * Only the founder section keeps an adapter across results; initInvestorsData builds a new one
	 * for every non-empty result.
	 */
	private SearchCommonAdapter<Investor> searchFoundersAdapter;

	/**
	 * Bound to the looper of the thread that constructs the fragment. Only what 116 with a String
	 * obj reaches parseJson.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 116:
				if (msg.obj instanceof String) {
					parseJson((String) msg.obj);
				}
				break;

			default:
				break;
			}
		}
	};

	public static SearchUsersFragment newInstance() {
		SearchUsersFragment tabFragment = new SearchUsersFragment();
		return tabFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_fragment_user, container, false);
		// 人物信息
		mSearchUserFoundLL = view.findViewById(R.id.search_list_founder_ll);
		mSearchUserInvestorLL = view.findViewById(R.id.search_list_investor_ll);

		mSearchFounderNoDataTV = view.findViewById(R.id.search_list_founder_nodata_tv);
		mSearchInvestorNoDataTV = view.findViewById(R.id.search_list_investor_nodata_tv);

		mSearchFounderFL = (OnClickTagFlowLayout) view.findViewById(R.id.search_list_founder_otfl);
		// Reset with the new view, so the recreated flow layout receives a new adapter on the next
		// founder result.
		searchFoundersAdapter = null;
		mSearchFounderLoadmoreTV = view.findViewById(R.id.search_list_founder_tv);

		mSearchInvestorFL = (OnClickTagFlowLayout) view.findViewById(R.id.search_list_investor_otfl);
		mSearchInvestorLoadmoreTV = view.findViewById(R.id.search_list_investor_tv);

		setListener();
		return view;
	}

	private void setListener() {

		// 创始人 更多
		mSearchFounderLoadmoreTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchLoadMroeActivity.class);
				intent.putExtra("keyword", keyword);
				// Uses the same keyword and request key as getSearchUrl. Type 1 selects founders
				// here and type 2 selects investors below.
				intent.putExtra("urlkey", 1106);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});

		// 投资方 更多
		mSearchInvestorLoadmoreTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchLoadMroeActivity.class);
				intent.putExtra("keyword", keyword);
				intent.putExtra("urlkey", 1106);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});

		// 创始人点击
		mSearchFounderFL.setOnTagClickListener(new OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// The bounds check means a tap before any result arrives opens nothing. Returns
				// false in every case.
				if (foundersDatas != null && position < foundersDatas.size()) {
					Investor founder = foundersDatas.get(position);

					if (founder != null) {
						Intent intent = new Intent(getActivity(), CenterDetailActivity.class);
						intent.putExtra("userid", founder.user_id);
						startActivity(intent);
					}
				}
				return false;
			}
		});

		// 投资方点击
		mSearchInvestorFL.setOnTagClickListener(new OnTagClickListener() {

			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				if (investorDatas != null && position < investorDatas.size()) {
					Investor investor = investorDatas.get(position);
					if (investor != null) {
						Intent intent = new Intent(getActivity(), CenterDetailActivity.class);
						intent.putExtra("userid", investor.user_id);
						startActivity(intent);
					}
				}
				return false;
			}
		});
	}

	/**
	 * 根据搜索关键词keyword加载数据
	 * 
	 * @param keyword 搜索关键词
	 */
	public void initSearchData(String keyword) {
		// Stored even when empty so the more links carry it, and a null keyword throws at
		// length(). An empty keyword sends no request and keeps the current results.
		this.keyword = keyword;
		if (keyword.length() > 0) {
			getDataFromNet(keyword);
		}
	}

	private void getDataFromNet(String keyword) {
		AsyncHttpClientUtils.getInstence().connectNetSubmit(this.getActivity(), getSearchUrl(keyword), mHandler);
	}

	private String getSearchUrl(String keyword) {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		uMap.put("keyword", keyword);
		// Sends the saved token, or an empty string when none is stored, with the keyword to key
		// 1106.
		return URLUtils.getInstance().getURL(1106, "search", uMap);
	}

	private void parseJson(String json) {
		try {
			// An exception from parsing or from the view updates is printed, and the remaining
			// steps are skipped. A code other than "200" leaves both sections unchanged.
			SearchUserResultBean searchUserResultBean = GonsUtils.getInstance().GsonParse(new SearchUserResultBean(), json);
			if (searchUserResultBean != null && "200".equals(searchUserResultBean.code)) {
				// Founders go first, so an exception while filling them leaves the investor
				// section untouched.
				initFoundersData(searchUserResultBean.founders);
				initInvestorsData(searchUserResultBean.investors);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 投资者信息
	 * 
	 * @param investorBean
	 */
	private void initInvestorsData(InvestorsDetail investorBean) {
		// A missing investors object hides the whole section. A present object with a null list
		// leaves every investor view as it was.
		if (investorBean != null) {
			if (investorBean.result != null) {
				mSearchUserInvestorLL.setVisibility(View.VISIBLE);
				if (investorBean.result.size() > 0) {
					mSearchInvestorNoDataTV.setVisibility(View.GONE);
					mSearchInvestorFL.setVisibility(View.VISIBLE);

					investorDatas = investorBean.result;
					// A fresh adapter replaces the previous one on each non-empty result, so no
					// earlier items carry over.
					SearchCommonAdapter<Investor> investorsAdapter = new SearchCommonAdapter<Investor>(investorBean.result, getActivity());
					mSearchInvestorFL.setAdapter(investorsAdapter);

				} else {
					mSearchInvestorNoDataTV.setVisibility(View.VISIBLE);
					mSearchInvestorFL.setVisibility(View.GONE);
				}
				// totalpage is parsed from text: "2" gives 2 > 1 and shows the link, while "1" or
				// "0" hides it. A non-numeric value throws, and parseJson catches it.
				if (Integer.valueOf(investorBean.pageinfo.totalpage) > 1) {
					mSearchInvestorLoadmoreTV.setVisibility(View.VISIBLE);
				} else {
					mSearchInvestorLoadmoreTV.setVisibility(View.GONE);
				}
			}
		} else {
			mSearchUserInvestorLL.setVisibility(View.GONE);
		}
	}

	/**
	 * 创始人信息
	 * 
	 * @param founderBean
	 */
	private void initFoundersData(FoundersDetail founderBean) {
		// Same visibility rules as initInvestorsData, but the adapter is created once per view and
		// then reused.
		if (founderBean != null) {
			if (founderBean.result != null) {
				mSearchUserFoundLL.setVisibility(View.VISIBLE);

				if (founderBean.result.size() > 0) {

					foundersDatas = founderBean.result;
					mSearchFounderFL.setVisibility(View.VISIBLE);
					mSearchFounderNoDataTV.setVisibility(View.GONE);

					// Created on the first non-empty result for this view, then updated in place through
					// setmTagDatas.
					if (searchFoundersAdapter == null) {
						searchFoundersAdapter = new SearchCommonAdapter<Investor>(founderBean.result, getActivity());
						mSearchFounderFL.setAdapter(searchFoundersAdapter);
					} else {
						searchFoundersAdapter.setmTagDatas(foundersDatas);
						searchFoundersAdapter.notifyDataChanged();
					}
				} else {
					mSearchFounderFL.setVisibility(View.GONE);
					mSearchFounderNoDataTV.setVisibility(View.VISIBLE);
				}
				if (Integer.valueOf(founderBean.pageinfo.totalpage) > 1) {
					mSearchFounderLoadmoreTV.setVisibility(View.VISIBLE);
				} else {
					mSearchFounderLoadmoreTV.setVisibility(View.GONE);
				}
			}
		} else {
			mSearchUserFoundLL.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A null token removes every pending message and callback, so a response already queued is
		// not parsed after the fragment is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
}
