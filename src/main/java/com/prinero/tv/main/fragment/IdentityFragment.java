/*
 * Offers the investor type choices as selectable tags and applies the chosen ones to the list
 * fragment held by the parent EntrepreneurFragment. The tags are built in onActivityCreated from
 * the type list in DictionariesUtils. The flow layout reports each selection change into
 * mSelectPosSet. The sure button formats that set through SelectBeanFomartUtils and calls
 * selectUpdateMainList with the key "postype", while the reset button only clears the highlighted
 * tags.
 */
package com.prinero.tv.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prinero.lib.view.flowlayout.FlowLayout;
import com.prinero.lib.view.flowlayout.OnClickTagFlowLayout;
import com.prinero.lib.view.flowlayout.TagAdapter;
import com.prinero.tv.R;
import com.prinero.tv.domain.DictionariesOtherBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.util.DictionariesUtils;
import com.prinero.tv.main.util.SelectBeanFomartUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 身份
 * 
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class IdentityFragment extends BaseFragment implements View.OnClickListener {
	// Null until the flow layout reports a selection; while null, the sure button sends nothing.
	private Set<Integer> mSelectPosSet;

	private LinearLayout mMainIndustrySureLL;

	private OnClickTagFlowLayout mFlowLayout;
	private TagAdapter<DictionariesOtherBean.BaseBean> tagAdapter;

	// Kept so the sure button can map the selected positions back to these entries.
	private List<DictionariesOtherBean.BaseBean> postype;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_industry_fragment, container, false);
		((TextView) view.findViewById(R.id.main_select_title_tv)).setText(R.string.main_fragment_title_identity_str);
		mMainIndustrySureLL = (LinearLayout) view.findViewById(R.id.main_industry_sure_ll);
		mMainIndustrySureLL.setOnClickListener(this);
		view.findViewById(R.id.main_industry_reset_ll).setOnClickListener(this);
		mFlowLayout = (OnClickTagFlowLayout) view.findViewById(R.id.id_flowlayout);
		setListener();
		return view;
	}

	// Inflates one tag view per type entry showing its dvalue, then preselects position 0. It runs
	// from onActivityCreated, after mFlowLayout is bound in onCreateView, and tagAdapter exists
	// only from here on.
	private void initData() {
		final LayoutInflater mInflater = LayoutInflater.from(getActivity());
		// 类型
		postype = DictionariesUtils.getInstance().getPostype();
		tagAdapter = new TagAdapter<DictionariesOtherBean.BaseBean>(postype) {
			@Override
			public View getView(FlowLayout parent, int position, DictionariesOtherBean.BaseBean bean) {
				TextView mProjectDetailTag = (TextView) mInflater.inflate(R.layout.main_industry_tag_item, mFlowLayout,
						false);
				mProjectDetailTag.setText(bean.dvalue);
				return mProjectDetailTag;
			}
		};
		mFlowLayout.setAdapter(tagAdapter);
		setInitData(0);
	}

	// Marks the given positions as selected, but only when the parent is an EntrepreneurFragment
	// whose list fragment already has a non-empty type filter. Example: setInitData(0) with a
	// stored type filter highlights the first tag, while an empty filter leaves every tag
	// unselected.
	public void setInitData(int... positions) {
		Logger.e("selected", "" + positions);
		if (getParentFragment() instanceof EntrepreneurFragment) {
			EntrepreneurFragment fragment = (EntrepreneurFragment) getParentFragment();
			if (TextUtils.isEmpty(fragment.entrepreneurListFragment.postypekey)) {
				return;
			}
			try {
				List<Integer> selected = new ArrayList<Integer>();
				for (int i = 0; i < positions.length; i++) {
					selected.add(positions[i]);
				}
				tagAdapter.setSelectedList(selected);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void setListener() {
		mFlowLayout.setOnSelectListener(new OnClickTagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				// Holds the latest selection from the flow layout, applied by the sure button.
				mSelectPosSet = selectPosSet;
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_industry_reset_ll:
			// An empty list clears every highlighted tag; no request is sent until sure is tapped.
			List<Integer> selected = new ArrayList<Integer>();
			tagAdapter.setSelectedList(selected);
			tagAdapter.notifyDataChanged();
			break;
		case R.id.main_industry_sure_ll:
			// Sends the formatted selection as the type filter, which resets the list to page 1
			// and stores the value for later pages.
			if (mSelectPosSet != null && getParentFragment() instanceof EntrepreneurFragment) {
				((EntrepreneurFragment) getParentFragment()).entrepreneurListFragment.selectUpdateMainList("postype",
						SelectBeanFomartUtils.getInstance().FormatSelect(postype, mSelectPosSet));
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports under the same page name the list fragment uses.
		MobclickAgent.onPageStart("Android_MainList");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Android_MainList");
	}
}
