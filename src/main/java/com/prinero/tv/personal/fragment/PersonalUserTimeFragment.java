/*
 * Lists year labels as clickable tags and writes the tapped label into the hosting
 * PersonalIndustryExpActivity. onCreateView inflates the same tag layout the other personal
 * fragments use, clears the title and registers the click listener. onActivityCreated then runs
 * initData, which creates the keywords list and binds it through a TagAdapter. The keywords list
 * is the single source for both the drawn tags and the click handler.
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
import com.prinero.tv.main.fragment.BaseFragment;
import com.prinero.tv.personal.edit.PersonalIndustryExpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @描述 个人中心认证——年限标签
 * 
 */
@SuppressLint({ "HandlerLeak", "NewApi" }) public class PersonalUserTimeFragment extends BaseFragment {

	private OnClickTagFlowLayout mFlowLayout;
	private TagAdapter<String> tagAdapter;
	private TextView mSelectTitle;
	// Shared by the adapter and the click handler, which both index it by the same tag position.
	private List<String> keywords;

	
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
		// Clears the title text instead of setting a year-specific title.
		mSelectTitle.setText("");
		setListener();
		return view;
	}

	private void initData() {
		final LayoutInflater mInflater = LayoutInflater.from(getActivity());
		keywords = new ArrayList<String>();
		// getView inflates a new tag view per position, with its text read from keywords at that
		// position.
		tagAdapter = new TagAdapter<String>(keywords) {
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
				// A host other than PersonalIndustryExpActivity gets no update, although the click
				// is still consumed.
				if (getActivity() instanceof PersonalIndustryExpActivity) {
					PersonalIndustryExpActivity expActivity = (PersonalIndustryExpActivity) getActivity();
					expActivity.mPersonalTimeTV.setText(keywords.get(position));
					// Unlike the field and industry fragments, the label string itself is stored
					// as the year value rather than a dictionary id.
					expActivity.setUseryear(keywords.get(position));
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
