/*
 * Builds the investor screen: a drop-down menu whose three tabs open an industry picker, a stage
 * picker and the search screen, above a list fragment that shows the investors. The two pickers
 * and the list are fragments put into their container layouts with fragment transactions. Their
 * sure and reset callbacks are wired here, so each choice is passed to the list's
 * selectUpdateMainList, the menu closes and the tab colours are refreshed from the keys the list
 * holds. The fragments must be created before setListenter runs, since it registers listeners on
 * those instances.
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
import com.prinero.tv.search.activity.SearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint({"NewApi", "InflateParams"})
public class InvestorFragment extends BaseFragment {

    private DropDownMenu mDropDownMenu;
    private List<View> popupViews = new ArrayList<>();

    // Tab titles, in the same order as popupViews, so index 0 is industry, 1 is stage and 2 is
    // search.
    private String headers[] = {"投资行业", "投资阶段", "搜索"};

    // Created in initDropDownMenu and then used by the listeners and by onHiddenChanged; all three
    // are null before onCreateView.
    private IndustryFragment industryFragment;
    private StageFragment stageFragment;
    private InvestorListFragment investorListFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_investor_fragment, container, false);
        // 初始化控件
        initDropDownMenu(view);

        return view;
    }

    private void initDropDownMenu(View view) {
        mDropDownMenu = (DropDownMenu) view.findViewById(R.id.dropDownMenu);

        // 初始化投资机构行业
        View mIndustryView = getActivity().getLayoutInflater().inflate(R.layout.main_investor_industry_fragment_root, null);
        setIndustryFragment();

        // 初始化投资阶段
        View mStageView = getActivity().getLayoutInflater().inflate(R.layout.main_investor_stage_fragment_root, null);
        setStageFragment();

        // 搜索标签的占位视图
        ListView searchPopupView = new ListView(getActivity());

        popupViews.add(mIndustryView);
        popupViews.add(mStageView);
        popupViews.add(searchPopupView);

        // 设置内容
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.main_investor_list_fragment_root, null);
        // Each set*Fragment call creates its fragment at once and only queues the replace with
        // commit, so the fields can take listeners before the transactions run.
        setContenFragment();
        // 设置TAB标题
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView, 2);
        // Must follow the three set*Fragment calls, because it calls setters on industryFragment
        // and stageFragment.
        setListenter();
    }

    private void setStageFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        stageFragment = new StageFragment();
        transaction.replace(R.id.fragment_main_investor_stage_root, stageFragment);
        transaction.commit();
    }

    private void setIndustryFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        industryFragment = new IndustryFragment();
        transaction.replace(R.id.fragment_main_investor_industry_root, industryFragment);
        transaction.commit();
    }

    // 进行内容初始化
    private void setContenFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        investorListFragment = new InvestorListFragment();
        transaction.replace(R.id.fragment_main_investor_root, investorListFragment);
        transaction.commit();
    }

    protected List<InvestorListBean.Investor> datas;

    // Reads the keys the list fragment holds and colours a tab with the highlight colour when its
    // key is non-empty; for example an industrykey of "" leaves tab 0 as it is. Any exception is
    // printed and the remaining tabs are left untouched.
    private void setTabStatus() {
        try {
            // 设置菜单的颜色---当选择之后为红色
            if (!TextUtils.isEmpty(investorListFragment.industrykey)) {
                // 设置行业
                mDropDownMenu.setTabColor(0, Color.parseColor("#d0111b"));
            }

            if (!TextUtils.isEmpty(investorListFragment.stagekey)) {
                // 设置阶段
                mDropDownMenu.setTabColor(2, Color.parseColor("#d0111b"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置监听器
    private void setListenter() {
        // 事件
        try {
            // 监听状态
            mDropDownMenu.setOnStatusChangeListener(new DropDownMenu.OnStatusChangeListener() {
                @Override
                public void done() {
                    // Recolours the tabs whenever the menu reports a status change, not only after
                    // a pick.
                    setTabStatus();
                }
            });

            mDropDownMenu.setOnTabListener(new DropDownMenu.OnTabListener() {
                @Override
                public void done() {
                    // The search tab starts SearchActivity instead of opening a popup.
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    startActivity(intent);
                }
            });

            // INDUSTRY 回调
            industryFragment.setIndustrySureListener(new IndustryFragment.IndustrySureListener() {
                @Override
                public void done(String industryKey, String formatSelect) {
                    // 更新投资列表的筛选条件
                    investorListFragment.selectUpdateMainList(industryKey, formatSelect);
                    // 关闭菜单
                    mDropDownMenu.closeMenu();
                    setTabStatus();
                }
            });

            // INDUSTRY 重置
            industryFragment.setIndustryResetListener(new IndustryFragment.IndustryResetListener() {
                @Override
                public void done(String industryKey, String formatSelect) {
                    // Reset clears the stored key, reloads the list and recolors the tabs.
                    investorListFragment.industrykey = formatSelect;
                    investorListFragment.selectUpdateMainList(industryKey, formatSelect);
                    // 关闭菜单
                    mDropDownMenu.closeMenu();
                    // industrykey is empty by now, so setTabStatus does not colour tab 0.
                    setTabStatus();
                }
            });

            // STAGE 回调
            stageFragment.setStageSureListener(new StageFragment.StageSureListener() {
                @Override
                public void done(String industryKey, String formatSelect) {
                    // 更新投资列表的筛选条件
                    investorListFragment.selectUpdateMainList(industryKey, formatSelect);
                    // 关闭菜单
                    mDropDownMenu.closeMenu();
                    // Runs after selectUpdateMainList, so the colours reflect the keys as the list
                    // holds them after the update.
                    setTabStatus();
                }
            });

            // STAGE 重置
            stageFragment.setStageResetListener(new StageFragment.StageResetListener() {
                @Override
                public void done(String industryKey, String formatSelect) {
                    // Same as the industry reset: the key is cleared and the list reloaded.
                    investorListFragment.stagekey = formatSelect;
                    investorListFragment.selectUpdateMainList(industryKey, formatSelect);

                    // 关闭菜单
                    mDropDownMenu.closeMenu();
                    // 设置颜色
                    setTabStatus();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The list fragment was added through the same fragment manager as this one, so it is
        // shown and hidden here explicitly to follow this fragment.
        if (!hidden) {
            //重新显示到最上面
            showFragment(investorListFragment);
        } else {
            hideFragment(investorListFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as IndustryFragment, so both report to one analytics page.
        MobclickAgent.onPageStart("Android_MainList");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Android_MainList");
    }

    // Commits even when there is nothing to show, so a null or already visible fragment gives an
    // empty transaction.
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment != null && !fragment.isVisible()) {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    // Mirror of showFragment: hides only a non-null fragment that is visible, and commits either
    // way.
    private void hideFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment != null && fragment.isVisible()) {
            transaction.hide(fragment);
        }
        transaction.commit();
    }

}
