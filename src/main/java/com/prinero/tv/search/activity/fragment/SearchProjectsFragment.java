/*
 * Runs a keyword search and shows the results in two tag sections, projects and investment
 * organisations. Each section has a flow layout, a no-data label and a "more" link. initSearchData
 * stores the keyword and submits the request with mHandler as the callback. The handler passes a
 * String response to parseJson, which fills organisations first and then projects. The init
 * methods write to the views found in onCreateView, so onCreateView must run before a response
 * arrives. Tag clicks and the more links read the same fields the init methods set.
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
import com.prinero.tv.center.activity.CenterCompanyDetailActivity;
import com.prinero.tv.center.activity.CenterProjectDetailActivity;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.SearchProjectResultBean;
import com.prinero.tv.domain.SearchProjectResultBean.Organization;
import com.prinero.tv.domain.SearchProjectResultBean.Orgs;
import com.prinero.tv.domain.SearchProjectResultBean.Project;
import com.prinero.tv.domain.SearchProjectResultBean.Projects;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.search.activity.SearchLoadMroeActivity;
import com.prinero.tv.search.activity.adapter.SearchCommonAdapter;
import com.prinero.tv.utils.URLUtils;

import java.util.List;
import java.util.Map;

/**
 * 搜索结果页面(项目信息------投资机构信息)
 */
@SuppressLint("HandlerLeak")
public class SearchProjectsFragment extends Fragment {

	/** 项目信息 */
	private OnClickTagFlowLayout mSearchProjectsFL;
	/**
	 * Container of the project section, made visible whenever a response carries a non-null
	 * project result list.
	 */
	private View mSearchProjectLL;
	/** 暂无数据 */
	private View mSearchProjectNoDataTV;
	/**
	 * "More" link for projects, shown only when the response reports more than one page.
	 */
	private View mSearchProjectLoadmoreTV;

	/** 投资机构 */
	private View mSearchOrgsLL;
	/** 投资机构 */
	private OnClickTagFlowLayout mSearchOrgsFL;
	/** 暂无数据 */
	private View mSearchOrgsNoDataTV;
	/** 更多 */
	private View mSearchOrgsLoadmoreTV;

	/** 搜索关键词 */
	private String keyword = "";

	/**
	 * Maps a tapped tag position to its project. Only non-empty results replace it, so after an
	 * empty result it still holds the previous list.
	 */
	private List<Project> projectDatas;
	private List<Orgs> orgsDatas;

	private SearchCommonAdapter<Project> searchProjectAdapter;
	private SearchCommonAdapter<Orgs> searchOrgsAdapter;

	/**
	 * Bound to the looper of the thread that constructs the fragment, so parseJson and its view
	 * updates run on that thread. Only a message with what 116 and a String obj is parsed; any
	 * other message is ignored.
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

	public static SearchProjectsFragment newInstance() {
		SearchProjectsFragment tabFragment = new SearchProjectsFragment();
		return tabFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_fragment_project, container, false);
		// 项目信息
		mSearchProjectLL = view.findViewById(R.id.search_list_founder_ll);
		mSearchOrgsLL = view.findViewById(R.id.search_list_investor_ll);

		mSearchProjectsFL = (OnClickTagFlowLayout) view.findViewById(R.id.search_list_founder_otfl);
		// Reset along with the new view, so the first result after the view is recreated attaches
		// a new adapter to the new flow layout instead of updating the old one.
		searchProjectAdapter = null;
		mSearchProjectLoadmoreTV = view.findViewById(R.id.search_list_founder_tv);
		mSearchProjectNoDataTV = view.findViewById(R.id.search_list_founder_nodata_tv);

		// 投资机构

		mSearchOrgsNoDataTV = view.findViewById(R.id.search_list_investor_nodata_tv);
		mSearchOrgsFL = (OnClickTagFlowLayout) view.findViewById(R.id.search_list_investor_otfl);
		searchOrgsAdapter = null;
		mSearchOrgsLoadmoreTV = view.findViewById(R.id.search_list_investor_tv);

		setListener();
		return view;
	}

	private void setListener() {

		// 机构信息更多
		mSearchOrgsLoadmoreTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same keyword and request key as getSearchUrl. Type 2 selects
				// organisations here and type 1 selects projects below.
				Intent intent = new Intent(getActivity(), SearchLoadMroeActivity.class);
				intent.putExtra("keyword", keyword);
				intent.putExtra("urlkey", 1105);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});

		// 项目信息更多
		mSearchProjectLoadmoreTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchLoadMroeActivity.class);
				intent.putExtra("keyword", keyword);
				intent.putExtra("urlkey", 1105);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});

		// 投资机构点击
		mSearchOrgsFL.setOnTagClickListener(new OnTagClickListener() {

			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// The bounds check means a tap before any result arrives opens nothing. Returns
				// false in every case.
				if (orgsDatas != null && position < orgsDatas.size()) {
					Orgs orgs = orgsDatas.get(position);
					if (orgs != null) {
						Intent intent = new Intent(getActivity(), CenterCompanyDetailActivity.class);
						intent.putExtra("cid", orgs.id);
						startActivity(intent);
					}
				}
				return false;
			}
		});

		// 项目信息点击
		mSearchProjectsFL.setOnTagClickListener(new OnTagClickListener() {

			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				if (projectDatas != null && position < projectDatas.size()) {
					Project project = projectDatas.get(position);
					if (project != null) {
						Intent intent = new Intent(getActivity(), CenterProjectDetailActivity.class);
						intent.putExtra("pid", project.pid);
						startActivity(intent);
					}
				}
				return false;
			}
		});
	}

	/**
	 * 从外界传入数据
	 * 
	 * @param keyword 搜索关键词
	 */
	public void initSearchData(String keyword) {
		// Stored even when empty so the more links carry the latest value, and a null keyword
		// throws at length(). An empty keyword sends no request and leaves the previous results on
		// screen.
		this.keyword = keyword;
		if (keyword.length() > 0) {
			getDataFromNet(keyword);
		}
	}

	private void getDataFromNet(String keyword) {
		// The request is asynchronous, so results reach parseJson through mHandler after this
		// method returns.
		AsyncHttpClientUtils.getInstence().connectNetSubmit(this.getActivity(), getSearchUrl(keyword), mHandler);
	}

	public String getSearchUrl(String keyword) {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		// Sends the saved token, or an empty string when none is stored.
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		uMap.put("keyword", keyword);
		return URLUtils.getInstance().getURL(1105, "search", uMap);
	}

	protected void parseJson(String json) {
		try {
			// Any exception here or in the view updates below is printed, and the remaining steps
			// are skipped. A code other than "200" changes nothing.
			SearchProjectResultBean searchProjectResultBean = GonsUtils.getInstance().GsonParse(new SearchProjectResultBean(), json);
			if (searchProjectResultBean != null && "200".equals(searchProjectResultBean.code)) {
				// Organisations go first, so an exception while filling them leaves the project
				// section as it was.
				initOrgsData(searchProjectResultBean.org);
				initProjectsData(searchProjectResultBean.project);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 项目信息
	 * 
	 * @param pojects
	 */
	private void initProjectsData(Projects pojects) {
		// A null section or a null list leaves every project view untouched. A non-null list, even
		// an empty one, shows the container.
		if (pojects != null && pojects.result != null) {
			mSearchProjectLL.setVisibility(View.VISIBLE);
			if (pojects.result.size() > 0) {

				projectDatas = pojects.result;
				mSearchProjectNoDataTV.setVisibility(View.GONE);
				mSearchProjectsFL.setVisibility(View.VISIBLE);

				// The adapter is created once for each view and afterwards given new data, so the flow layout
				// keeps the same adapter across searches.
				if (searchProjectAdapter == null) {
					searchProjectAdapter = new SearchCommonAdapter<Project>(pojects.result, getActivity());
					mSearchProjectsFL.setAdapter(searchProjectAdapter);
				} else {
					searchProjectAdapter.setmTagDatas(projectDatas);
					searchProjectAdapter.notifyDataChanged();
				}

			} else {
				mSearchProjectNoDataTV.setVisibility(View.VISIBLE);
				mSearchProjectsFL.setVisibility(View.GONE);
			}

			// totalpage is parsed from text: "3" gives 3 > 1 and shows the link, while "1" hides
			// it. A non-numeric value throws, and parseJson catches it.
			if (Integer.valueOf(pojects.pageinfo.totalpage) > 1) {
				mSearchProjectLoadmoreTV.setVisibility(View.VISIBLE);
			} else {
				mSearchProjectLoadmoreTV.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 机构信息
	 * 
	 * @param orgs
	 */
	private void initOrgsData(Organization orgs) {
		// Same rules as initProjectsData, applied to the organisation views.
		if (orgs != null && orgs.result != null) {
			mSearchOrgsLL.setVisibility(View.VISIBLE);
			if (orgs.result.size() > 0) {
				orgsDatas = orgs.result;
				mSearchOrgsNoDataTV.setVisibility(View.GONE);
				mSearchOrgsFL.setVisibility(View.VISIBLE);

				// Reuses the existing adapter after the first non-empty result for this view.
				if (searchOrgsAdapter == null) {
					searchOrgsAdapter = new SearchCommonAdapter<Orgs>(orgs.result, getActivity());
					mSearchOrgsFL.setAdapter(searchOrgsAdapter);
				} else {
					searchOrgsAdapter.setmTagDatas(orgsDatas);
					searchOrgsAdapter.notifyDataChanged();
				}
			} else {
				mSearchOrgsNoDataTV.setVisibility(View.VISIBLE);
				mSearchOrgsFL.setVisibility(View.GONE);
			}

			if (Integer.valueOf(orgs.pageinfo.totalpage) > 1) {
				mSearchOrgsLoadmoreTV.setVisibility(View.VISIBLE);
			} else {
				mSearchOrgsLoadmoreTV.setVisibility(View.GONE);
			}
		}
	}
}
