/*
 * Lets the user pick investment stages from tags in a flow layout and reports the result to
 * listeners under the key "stage". The tags are built from DictionariesUtils' stage list once the
 * activity is created. The flow layout's select callback records the chosen positions. The sure
 * button formats them with SelectBeanFomartUtils, and the reset button clears them and reports an
 * empty value.
 */
package com.prinero.tv.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prinero.lib.view.flowlayout.FlowLayout;
import com.prinero.lib.view.flowlayout.OnClickTagFlowLayout;
import com.prinero.lib.view.flowlayout.TagAdapter;
import com.prinero.tv.R;
import com.prinero.tv.domain.DictionariesOtherBean;
import com.prinero.tv.main.util.DictionariesUtils;
import com.prinero.tv.main.util.SelectBeanFomartUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles both the sure and the reset button clicks itself in onClick.
 */
@SuppressLint({"HandlerLeak", "NewApi"})
public class StageFragment extends BaseFragment implements View.OnClickListener {
    private StageSureListener mSureListener;
    private StageResetListener mResetListener;
    private OnClickTagFlowLayout mFlowLayout;
    private TagAdapter<DictionariesOtherBean.BaseBean> tagAdapter;
    private Set<Integer> mSelectPosSet;
    // The dictionary list the tags were built from; formatting receives this same list, so the
    // selected positions index into it.
    private List<DictionariesOtherBean.BaseBean> stage;

    // Only wires up views and listeners here; the tags are filled in later by initData.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_stage_fragment, container, false);
        ((TextView) view.findViewById(R.id.main_select_title_tv)).setText(R.string.main_fragment_title_stage_str);
        mFlowLayout = (OnClickTagFlowLayout) view.findViewById(R.id.id_flowlayout);
        view.findViewById(R.id.main_industry_sure_ll).setOnClickListener(this);
        view.findViewById(R.id.main_industry_reset_ll).setOnClickListener(this);
        setListener();
        return view;
    }

    // Each tag is a new TextView inflated from main_industry_tag_item that shows the entry's
    // dvalue, in the order of the stage list.
    private void initData() {
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        stage = DictionariesUtils.getInstance().getStage();
        tagAdapter = new TagAdapter<DictionariesOtherBean.BaseBean>(stage) {
            @Override
            public View getView(FlowLayout parent, int position, DictionariesOtherBean.BaseBean bean) {
                TextView mProjectDetailTag = (TextView) mInflater.inflate(R.layout.main_industry_tag_item,
                        mFlowLayout, false);
                mProjectDetailTag.setText(bean.dvalue);
                return mProjectDetailTag;
            }
        };
        mFlowLayout.setAdapter(tagAdapter);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void setListener() {
        mFlowLayout.setOnSelectListener(new OnClickTagFlowLayout.OnSelectListener() {
            @Override public void onSelected(Set<Integer> selectPosSet) {
                // Holds the latest selection; stays null until the user taps a tag or resets, so confirming
                // without any tap sends nothing.
                mSelectPosSet = selectPosSet;
            }
        });
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    // Reset clears the tags' visual selection as well as the stored set, then reports ("stage",
    // "") to the reset listener.
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_industry_reset_ll:
                List<Integer> selected = new ArrayList<Integer>();
                // 确定 after a reset sends the empty selection.
                mSelectPosSet = new HashSet<Integer>();
                tagAdapter.setSelectedList(selected);
                tagAdapter.notifyDataChanged();
                if (mResetListener != null) mResetListener.done("stage", "");
                break;
            case R.id.main_industry_sure_ll:
                if (mSelectPosSet != null) {
                    String formatSelect = SelectBeanFomartUtils.getInstance().FormatSelect(stage, mSelectPosSet);
                    if (mSureListener != null) mSureListener.done("stage", formatSelect);
                }
                break;
        }
    }

    // Both listener interfaces share one shape. In this class the key is always "stage", and the
    // value is either the formatted selection or an empty string.
    public interface StageSureListener {
        void done(String key, String value);
    }

    public interface StageResetListener {
        void done(String key, String value);
    }

    // Both listeners are optional and checked for null before use. Without one, reset still clears
    // the tags and sure does nothing.
    public void setStageSureListener(StageSureListener sureListener) {
        this.mSureListener = sureListener;
    }

    public void setStageResetListener(StageResetListener resetListener) {
        this.mResetListener = resetListener;
    }

    // Uses the same analytics page name as InvestorListFragment.
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Android_MainList");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Android_MainList");
    }
}
