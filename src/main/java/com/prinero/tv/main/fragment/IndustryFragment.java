/*
 * Shows the industry list from DictionariesUtils as selectable tags in a flow layout and reports
 * the choice to the registered listeners. The flow layout pushes each selection change into
 * mSelectPosSet. The confirm button turns that set into a string with SelectBeanFomartUtils and
 * hands it to the sure listener under the key "industry". The reset button clears the selection
 * and hands an empty string to the reset listener. The view and its select listener are set up in
 * onCreateView, the adapter only later in onActivityCreated, and both buttons rely on that order
 * having run.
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
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.util.DictionariesUtils;
import com.prinero.tv.main.util.SelectBeanFomartUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint({"HandlerLeak", "NewApi"})
public class IndustryFragment extends BaseFragment implements View.OnClickListener {

    // 流式布局
    private OnClickTagFlowLayout mFlowLayout;
    // 记录选择的层
    private Set<Integer> mSelectPosSet;

    private IndustrySureListener mSureListener;
    private IndustryResetListener mResetListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_industry_fragment, container, false);

        // 设置标题
        TextView mTitle = (TextView) view.findViewById(R.id.main_select_title_tv);
        mTitle.setText(R.string.main_fragment_title_industry_str);
        // 注册监听器
        view.findViewById(R.id.main_industry_sure_ll).setOnClickListener(this);
        view.findViewById(R.id.main_industry_reset_ll).setOnClickListener(this);
        mFlowLayout = (OnClickTagFlowLayout) view.findViewById(R.id.id_flowlayout);
        setListener();

        return view;
    }

    // Shared by the adapter and the confirm handler, so the positions in mSelectPosSet index into
    // this same list.
    private List<DictionariesOtherBean.BaseBean> industry;
    private TagAdapter<DictionariesOtherBean.BaseBean> tagAdapter;

    private void initData() {
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        industry = DictionariesUtils.getInstance().getIndustry();
        // Each tag is a new TextView inflated with attachToRoot false, so the flow layout adds it
        // itself; the tag shows the bean's dvalue.
        tagAdapter = new TagAdapter<DictionariesOtherBean.BaseBean>(industry) {

            @Override
            public View getView(FlowLayout parent, int position, DictionariesOtherBean.BaseBean bean) {
                TextView mProjectDetailTag = (TextView) mInflater.inflate(R.layout.main_industry_tag_item,
                        mFlowLayout, false);
                mProjectDetailTag.setText(bean.dvalue);
                return mProjectDetailTag;
            }
        };
        // 流式布局
        mFlowLayout.setAdapter(tagAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mFlowLayout already exists when the adapter is set on it.
        initData();
    }

    // 开始处理事件
    private void setListener() {
        // 选中监听器
        mFlowLayout.setOnSelectListener(new OnClickTagFlowLayout.OnSelectListener() {
            public void onSelected(Set<Integer> selectPosSet) {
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
                // 重置
                List<Integer> selected = new ArrayList<>();
                // An empty set rather than null, so a confirm right after reset still reaches the
                // sure listener, with no positions to format.
                mSelectPosSet = new HashSet<>();
                tagAdapter.setSelectedList(selected);
                tagAdapter.notifyDataChanged();

                if (mResetListener != null) {
                    mResetListener.done("industry", "");
                }

                break;
            case R.id.main_industry_sure_ll:

                if (mSelectPosSet != null) {
                    // For example, if tags 0 and 2 are picked, the set {0, 2} and the industry
                    // list go to FormatSelect, and its result is passed on with the key
                    // "industry".
                    String formatSelect = SelectBeanFomartUtils.getInstance().FormatSelect(industry, mSelectPosSet);
                    // 回调
                    Logger.e("mSureListener", mSureListener + "");
                    if (mSureListener != null) {
                        mSureListener.done("industry", formatSelect);
                    }
                }


                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics page covers
        // the time this fragment is resumed.
        MobclickAgent.onPageStart("Android_MainList");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Android_MainList");
    }

    public void setIndustrySureListener(IndustrySureListener sureListener) {
        this.mSureListener = sureListener;
    }

    public void setIndustryResetListener(IndustryResetListener resetListener) {
        this.mResetListener = resetListener;
    }

    public interface IndustrySureListener {
        public void done(String industryKey, String formatSelect);
    }

    // Same shape as the sure listener, but the second argument is always the empty string.
    public interface IndustryResetListener {
        public void done(String industryKey, String formatSelect);
    }


}
