/*
 * Builds a screen with a drop-down filter menu above a list. It inflates three popups (industry,
 * stage and an empty ListView under the search header) plus the list content. It places the
 * industry, stage and list fragments into their containers, then registers listeners linking them.
 * Confirming or resetting a filter passes both values to the list fragment's selectUpdateMainList,
 * closes the menu and recolors tabs from the list fragment's industrykey and stagekey. Tapping the
 * search tab opens SearchActivity. Hiding or showing this fragment does the same to the list
 * fragment, and resume and pause bracket an analytics page.
 */
package com.prinero.tv.main.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.prinero.lib.dropdownmenu.DropDownMenu;
import com.prinero.tv.R;
import com.prinero.tv.domain.InvestorListBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.search.activity.SearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint({ "NewApi", "InflateParams", "CommitTransaction" })
public class EntrepreneurFragment extends BaseFragment {

	private DropDownMenu mDropDownMenu;
	private IndustryFragment industryFragment;
	private StageFragment stageFragment;
	protected EntrepreneurListFragment entrepreneurListFragment;

	protected List<InvestorListBean.Investor> datas;

	// Filled in the same order as headers: the industry, stage and search popups.
	private List<View> popupViews = new ArrayList<View>();

	// Tab titles for industry, stage and search, passed to the menu in this order.
	private String headers[] = {"行业","阶段","搜索"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.e(container + "");
		View view = inflater.inflate(R.layout.main_investor_fragment, container,
				false);
		initDropDownMenu(view);
		return view;
	}

	private void initDropDownMenu(View view) {
		mDropDownMenu = (DropDownMenu) view.findViewById(R.id.dropDownMenu);
		View industryView = getActivity().getLayoutInflater().inflate(R.layout.main_industry_fragment_root, null);
		// The fragment object is assigned at once, even though commit() runs the transaction
		// later, so setListenter below can already register listeners on it.
		setIndustryFragment();
		View stageView = getActivity().getLayoutInflater().inflate(R.layout.main_stage_fragment_root, null);
		setStageFragment();
		ListView searchPopupView = new ListView(getActivity());
		popupViews.add(industryView);
		popupViews.add(stageView);
		popupViews.add(searchPopupView);
		View contentView = getActivity().getLayoutInflater().inflate(R.layout.main_entrepreneur_list_fragment_root, null);
		setContenFragment();
		// Everything the menu needs, including the content view, is built before this call, and
		// the listeners are attached after it.
		mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView,2);
		setListenter();
	}

	private void setStageFragment() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transcation = fm.beginTransaction();
		stageFragment = new StageFragment();
		transcation.replace(R.id.fragment_main_stage_root,
				stageFragment);
		transcation.commit();
	}

	private void setIndustryFragment() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transcation = fm.beginTransaction();
		industryFragment = new IndustryFragment();

		transcation.replace(R.id.fragment_main_industry_root,
				industryFragment);
		transcation.commit();
	}

	private void setContenFragment() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transcation = fm.beginTransaction();
		entrepreneurListFragment = new EntrepreneurListFragment();
		transcation.replace(R.id.fragment_main_entrepreneur_root, entrepreneurListFragment);
		transcation.commit();
	}


	// Highlights a tab only when the matching key on the list fragment is non-empty. Any
	// exception, such as a null list fragment, is printed and ignored.
	private void setTabStatus(){

		try {
			if(!TextUtils.isEmpty(entrepreneurListFragment.industrykey)) {
				mDropDownMenu.setTabColor(0, Color.parseColor("#d0111b"));
			}

			if(!TextUtils.isEmpty(entrepreneurListFragment.stagekey)){
				mDropDownMenu.setTabColor(2, Color.parseColor("#d0111b"));
			}

		} catch (Exception e){
			e.printStackTrace();
		}

	}


	private void setListenter(){

		// One try covers every registration, so a null fragment reference stops all the listeners
		// after it from being set.
		try {
			//DropDownMenu状态监听器
			mDropDownMenu.setOnStatusChangeListener(new DropDownMenu.OnStatusChangeListener() {
				@Override
				public void done() {
					setTabStatus();
				}
			});

			//搜索监听器
			mDropDownMenu.setOnTabListener(new DropDownMenu.OnTabListener() {

				@Override
				public void done() {

					Intent intent = new Intent(getActivity(), SearchActivity.class);
					startActivity(intent);
				}
			});

			//行业筛选
			industryFragment.setIndustrySureListener(new IndustryFragment.IndustrySureListener() {

				@Override
				public void done(String industryKey, String formatSelect) {
					// Closes the menu before recoloring, so setTabStatus reads the keys after
					// selectUpdateMainList has run.
					entrepreneurListFragment.selectUpdateMainList(industryKey, formatSelect);
					mDropDownMenu.closeMenu();
					setTabStatus();
				}
			});

			// 行业筛选重置
			industryFragment.setIndustryResetListener(new IndustryFragment.IndustryResetListener() {

				@Override
				public void done(String industryKey, String formatSelect) {
					// Reset stores the value from formatSelect and reloads the list through
					// selectUpdateMainList.
					entrepreneurListFragment.industrykey = formatSelect;
					entrepreneurListFragment.selectUpdateMainList(industryKey, formatSelect);
					mDropDownMenu.closeMenu();
					setTabStatus();

				}
			});

			// 阶段筛选
			stageFragment.setStageSureListener(new StageFragment.StageSureListener() {
				@Override
				public void done(String industryKey, String formatSelect) {
					// The stage confirm follows the same order as the industry confirm: reload the
					// list, close the menu, then recolor.
					entrepreneurListFragment.selectUpdateMainList(industryKey, formatSelect);
					mDropDownMenu.closeMenu();
					setTabStatus();
				}
			});

			// 阶段筛选重置
			stageFragment.setStageResetListener(new StageFragment.StageResetListener() {

				@Override
				public void done(String industryKey, String formatSelect) {
					// As with the industry reset, stagekey is stored from formatSelect and the
					// list is reloaded.
					entrepreneurListFragment.stagekey = formatSelect;
					entrepreneurListFragment.selectUpdateMainList(industryKey, formatSelect);
					mDropDownMenu.closeMenu();
					setTabStatus();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// The list fragment was added to the same FragmentManager as a separate fragment, not as a
	// child, so its visibility is switched here to match this one.
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (!hidden) {
			//想要显示的fragment,
			showFragment(entrepreneurListFragment);
		} else {

			hideFragment(entrepreneurListFragment);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The page name matches the one in onPause, so each start is paired with an end.
		MobclickAgent.onPageStart("Android_MainList");
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("Android_MainList");
	}

	private void showFragment(Fragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transcation =fm.beginTransaction();
		// A transaction is committed even when fragment is null or already visible and nothing was
		// queued.
		if (fragment != null) {
			if (!fragment.isVisible()) {
				transcation.show(fragment);
			}
		}
		transcation.commit();
	}

	private void hideFragment(Fragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transcation =fm.beginTransaction();
		if (fragment != null) {
			// Hides only a fragment that is currently visible; a null fragment leaves the
			// transaction empty.
			if (fragment.isVisible()) {
				transcation.hide(fragment);
			}
		}
		transcation.commit();
	}
}
