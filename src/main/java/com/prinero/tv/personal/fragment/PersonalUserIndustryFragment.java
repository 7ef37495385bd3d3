/*
 * Presents the user-industry dictionary entries as tags in a flow layout and reports the tapped
 * one to the hosting PersonalIndustryExpActivity. The view and click listener are set up in
 * onCreateView, while the data is bound later, in onActivityCreated through initData, once the
 * activity exists for the LayoutInflater. initData reads the entries from DictionariesUtils,
 * copies each dvalue into the label list and sets a TagAdapter over it. The click handler uses the
 * tag position to look up the same entry in userindustry.
 */
package com.prinero.tv.personal.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinero.lib.view.flowlayout.FlowLayout;
import com.prinero.lib.view.flowlayout.OnClickTagFlowLayout;
import com.prinero.lib.view.flowlayout.TagAdapter;
import com.prinero.tv.R;
import com.prinero.tv.domain.DictionariesOtherBean;
import com.prinero.tv.main.fragment.BaseFragment;
import com.prinero.tv.main.util.DictionariesUtils;
import com.prinero.tv.personal.edit.PersonalIndustryExpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @描述 个人中心认证——行业标签
 * 
 */
@SuppressLint({ "HandlerLeak", "NewApi" }) public class PersonalUserIndustryFragment extends BaseFragment {

	private OnClickTagFlowLayout mFlowLayout;
	private TagAdapter<String> tagAdapter;
	private TextView mSelectTitle;
	// Filled by initData and indexed by tag position in the click handler; the label list is
	// copied from it in the same order, so positions match.
	private List<DictionariesOtherBean.BaseBean> userindustry;

	
	/**
	 * {@inheritDoc}
	 * 
	 * @param inflater inflater
	 * @param container container
	 * @param savedInstanceState savedInstanceState
	 * @return View
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_industry_exp_fragment, container, false);
		mFlowLayout = (OnClickTagFlowLayout) view.findViewById(R.id.id_flowlayout);
		mSelectTitle = (TextView) view.findViewById(R.id.select_title);
		mSelectTitle.setText(R.string.personal_auth_userindustry_exp_title);
		setListener();
		return view;
	}

	private void initData() {
		final LayoutInflater mInflater = LayoutInflater.from(getActivity());
		userindustry = DictionariesUtils.getInstance().getUserindustry();
		final List<String> keywords = new ArrayList<String>();
		// If the dictionary returns null, the label list stays empty and no tags are shown, so the
		// click handler never indexes this field.
		if (userindustry != null) {
			for (int i = 0; i < userindustry.size(); i++) {
				keywords.add(userindustry.get(i).getDvalue());
			}
		}
		tagAdapter = new TagAdapter<String>(keywords) {
			// Each position gets a freshly inflated tag view showing the label at that index.
			@Override public View getView(FlowLayout parent, int position, String s) {
				@SuppressLint("Override") TextView mProjectDetailTag = (TextView) mInflater.inflate(
						R.layout.main_industry_tag_item, mFlowLayout, false);
				mProjectDetailTag.setText(keywords.get(position));
				return mProjectDetailTag;
			}
		};
		mFlowLayout.setAdapter(tagAdapter);

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param savedInstanceState savedInstanceState
	 */
	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void setListener() {
		mFlowLayout.setOnTagClickListener(new OnClickTagFlowLayout.OnTagClickListener() {
			@Override public boolean onTagClick(View view, int position, FlowLayout parent) {
				// The click is consumed even when the host is some other activity; in that case no
				// selection is recorded.
				if (getActivity() instanceof PersonalIndustryExpActivity) {
					PersonalIndustryExpActivity expActivity = (PersonalIndustryExpActivity) getActivity();
					// Shows the entry's dvalue in the host's industry label and stores its did as
					// the selection; tapping position 0 uses userindustry.get(0) for both.
					expActivity.mPersonalIndustryTV.setText(userindustry.get(position).dvalue);
					expActivity.setUserindustry(userindustry.get(position).did);
				}
				return true;
			}
		});
	}

	/** {@inheritDoc} */
	@Override public void onDestroyView() {
		super.onDestroyView();
	}

}
