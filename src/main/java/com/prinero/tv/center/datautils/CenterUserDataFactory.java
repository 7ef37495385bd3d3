/*
 * Fills the sections of a user-detail screen from a CenterUserDetail and opens a chat with that
 * user. Each public view method makes one section visible, keeps its widgets in fields and hands
 * off to a data method, which writes text or sets a flow-layout adapter.
 * initCenterDetailUserInfoView picks the section set from userKey. goToChatPage makes sure the
 * chat cache holds the other user, then starts ChatRoomActivity with an apply URL and that user's
 * id, name and avatar.
 */
package com.prinero.tv.center.datautils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prinero.lib.leanchatlib.model.LeanchatUser;
import com.prinero.lib.leanchatlib.utils.Constants;
import com.prinero.lib.view.flowlayout.FlowLayout;
import com.prinero.lib.view.flowlayout.OnClickTagFlowLayout;
import com.prinero.lib.view.flowlayout.TagAdapter;
import com.prinero.tv.R;
import com.prinero.tv.center.adapter.CenterBannersListAdpter;
import com.prinero.tv.center.adapter.ExpRootAdapter;
import com.prinero.tv.center.adapter.InvestmentCaseAdapter;
import com.prinero.tv.chat.activity.ChatRoomActivity;
import com.prinero.tv.chat.service.CacheService;
import com.prinero.tv.domain.CenterDetailBean.Banner;
import com.prinero.tv.domain.CenterDetailBean.CenterUserDetail;
import com.prinero.tv.domain.CenterDetailBean.Education;
import com.prinero.tv.domain.CenterDetailBean.InvestmentCase;
import com.prinero.tv.domain.CenterDetailBean.Job;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.utils.URLUtils;

import java.util.List;
import java.util.Map;

/**
 * Holds the views of the last detail screen it filled, in public and private fields, until release
 * drops them. Each init method finds its views on the content view it is given, stores them, then
 * fills them, so the data methods work only after the matching view method has run on that screen.
 */
public class CenterUserDataFactory {
    /**
     * Single shared instance: getInstance creates it lazily and release clears it, both under the
     * class lock.
     */
    private static CenterUserDataFactory instance;
    // 投融资印记
    public TextView mPersonalDetailInvestmentProjectCount;
    /**
     * Row holding the yearly project count; initInvestorData hides it when no count is known, and
     * the other three row fields below work the same way for their values.
     */
    private View mPersonalDetailInvestmentProjectCountLL;

    // 额度
    public TextView mPersonalDetailInvestmentQuota;
    private View mPersonalDetailInvestmentQuotaLL;

    // 阶段
    public TextView mPersonalDetailInvestmentStage;
    private View mPersonalDetailInvestmentStageLL;

    // 关注领域
    public TextView mPersonalDetailAttentionZone;
    private View mPersonalDetailAttentionZoneLL;


    // 用户标签
    public OnClickTagFlowLayout mPersonalDetailUserTagTFL;


    // 简介
    public TextView mPersonalDetailSummary;
    // 教育经历
    public OnClickTagFlowLayout mPersonalDetailEduRootList;
    // 工作经历
    public OnClickTagFlowLayout mPersonalDetailWorkRootList;
    // 投资案例
    public OnClickTagFlowLayout mPersonalDetailInvestmentCaseList;
    //用户banner
    public OnClickTagFlowLayout mPersonalDetailBannersList;
    // 从业经验
    public TextView mPersonalDetailIndustryExpTV;

    /**
     * Synchronized so two threads cannot each build an instance between the null check and the
     * assignment.
     */
    public synchronized static CenterUserDataFactory getInstance() {
        if (null == instance) {
            instance = new CenterUserDataFactory();
        }
        return instance;
    }

    /**
     * Drops the shared instance when the screen that bound its views is destroyed, so those views
     * and their activity are not kept; the next getInstance starts empty.
     */
    public synchronized static void release() {
        instance = null;
    }

    /**
     * Uses userKey to choose which section to show and fill: 1118 binds the industry-experience
     * text and tag flow, 1117 binds the four investor rows, 1119 shows the no-auto section, and
     * any other key changes nothing.
     */
    public void initCenterDetailUserInfoView(View mContentView, CenterUserDetail result, int userKey, Context context) {
        switch (userKey) {
            case 1118:
                //创业者
                mContentView.findViewById(R.id.entrepreneur_info).setVisibility(View.VISIBLE);
                mPersonalDetailIndustryExpTV = (TextView) mContentView
                        .findViewById(R.id.personal_detail_industry_exp_tv);
                mPersonalDetailUserTagTFL = (OnClickTagFlowLayout) mContentView.findViewById(R.id.personal_detail_user_tag_octf);
                initEntrepreneurData(result, context);
                break;
            case 1117:
                // Returns before investor_info is made visible when all five source strings are
                // null or empty. Only TextUtils emptiness is tested here, so a field holding the
                // text "null" still shows the section, and initInvestorData then hides that single
                // row.
                if (TextUtils.isEmpty(result.industry) && TextUtils.isEmpty(result.stage) && TextUtils.isEmpty(result.min)
                        && TextUtils.isEmpty(result.max) && TextUtils.isEmpty(result.investAmount)) {
                    return;
                }
                //投资人
                mContentView.findViewById(R.id.investor_info).setVisibility(View.VISIBLE);
                mPersonalDetailAttentionZoneLL = mContentView.findViewById(R.id.personal_detail_attention_zone_ll);
                mPersonalDetailAttentionZone = (TextView) mContentView.findViewById(R.id.personal_detail_attention_zone_tv);
                mPersonalDetailInvestmentStageLL = mContentView.findViewById(R.id.personal_detail_investment_stage_ll);
                mPersonalDetailInvestmentStage = (TextView) mContentView
                        .findViewById(R.id.personal_detail_investment_stage_tv);
                mPersonalDetailInvestmentQuotaLL = mContentView.findViewById(R.id.personal_detail_investment_quota_ll);
                mPersonalDetailInvestmentQuota = (TextView) mContentView.findViewById(R.id.personal_detail_investment_quota_tv);
                mPersonalDetailInvestmentProjectCountLL = mContentView.findViewById(R.id.personal_detail_investment_project_count_ll);
                mPersonalDetailInvestmentProjectCount = (TextView) mContentView
                        .findViewById(R.id.personal_detail_investment_project_count_tv);
                initInvestorData(result);
                break;
            case 1119:
                //游客
                mContentView.findViewById(R.id.no_auto_info).setVisibility(View.VISIBLE);
                // Stored id of the signed-in user, or "" if none is stored. The label text is
                // replaced only when that id matches the profile's uid, which means the viewer is
                // looking at their own page.
                String userId = SpUtils.getInstance().getString("userid", "");
                if (userId.equals(result.uid)) {
                    //自己
                    ((TextView) mContentView.findViewById(R.id.center_detail_user_no_auto)).setText(R.string.center_detail_no_auto);
                }
                break;
            default:
                break;
        }

    }

    private void initEntrepreneurData(CenterUserDetail result, Context context) {
        // Only the exact string "0" gets the placeholder. Otherwise the parts are joined, e.g.
        // years "3", industry "A", field "B" gives "3年A行业B经验".
        if("0".equals(result.user_years)){
            mPersonalDetailIndustryExpTV.setText("暂无行业经验信息");
        }else{
            mPersonalDetailIndustryExpTV.setText(result.user_years + "年" + result.user_industrystr + "行业" + result.user_fieldstr + "经验");
        }

        final LayoutInflater mInflater = LayoutInflater.from(context);
        final List<String> keywords = result.usertags;
        TagAdapter<String> tagAdapter = new TagAdapter<String>(keywords) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated against the flow layout with attach set to false, so the tag takes that
                // parent's layout params while the flow layout itself adds the view.
                TextView mProjectDetailTag = (TextView) mInflater.inflate(R.layout.center_detail_user_tag_item,
                        mPersonalDetailUserTagTFL, false);
                mProjectDetailTag.setText(keywords.get(position));
                return mProjectDetailTag;
            }
        };
        // One tag view per entry in usertags, in list order.
        mPersonalDetailUserTagTFL.setAdapter(tagAdapter);
    }

    /**
     * Shows the summary block and fills it; the placeholder text is used when intro is blank.
     */
    public void initPersonalSummaryView(View mContentView, CenterUserDetail result) {
        mContentView.findViewById(R.id.center_detail_personal_summary).setVisibility(View.VISIBLE);
        mPersonalDetailSummary = (TextView) mContentView.findViewById(R.id.personal_detail_summary_tv);
        initPersonalSummaryData(result);
    }

    /**
     * Shows the investment-case block and sets its adapter from cases.
     */
    public void initInvestmentCaseView(View mContentView, Context context, List<InvestmentCase> cases) {
        mContentView.findViewById(R.id.center_detail_investment_case_root).setVisibility(View.VISIBLE);
        mPersonalDetailInvestmentCaseList = (OnClickTagFlowLayout) mContentView.findViewById(R.id.lv_center_detail_investent_case_list);
        initInvestmentCaseData(context, cases);
    }

    /**
     * Shows the work-history block; a null job list leaves it visible with no adapter.
     */
    public void initWorkFootView(View mContentView, Context context, List<Job> job) {
        mContentView.findViewById(R.id.center_detail_work_foot_root).setVisibility(View.VISIBLE);
        mPersonalDetailWorkRootList = (OnClickTagFlowLayout) mContentView.findViewById(R.id.lv_center_detail_work_foot_list);
        initWorkFootData(context, job);
    }

    // 用户banner
    public void initCenterUserBannersView(View mContentView, Context context, List<Banner> banners) {
        // Same pattern as the other view methods: reveal the root, bind the list, then fill it.
        mContentView.findViewById(R.id.center_detail_banners_root).setVisibility(View.VISIBLE);
        mPersonalDetailBannersList = (OnClickTagFlowLayout) mContentView.findViewById(R.id.lv_center_detail_banners_list);
        initCenterUserBannersData(context, banners);
    }

    private void initCenterUserBannersData(Context context, List<Banner> banners) {
        // A null list leaves the flow layout with no adapter; an empty list still gets one.
        if (banners != null) {
            //如果等于空 什么都不做
            mPersonalDetailBannersList.setAdapter(new CenterBannersListAdpter(context, banners));
        }
    }

    /**
     * Shows the education block; initEduFootData is public and can be called again later to rebind
     * after this has run.
     */
    public void initEduFootView(View mContentView, Context context, List<Education> edu) {
        mContentView.findViewById(R.id.center_detail_edu_foot_root).setVisibility(View.VISIBLE);
        mPersonalDetailEduRootList = (OnClickTagFlowLayout) mContentView.findViewById(R.id.lv_center_detail_education_foot_list);
        initEduFootData(context, edu);
    }

    public void initEduFootData(Context context, List<Education> edus) {
        if (edus != null) {
            mPersonalDetailEduRootList.setAdapter(new ExpRootAdapter<Education>(edus, context));
        }
    }

    public void initWorkFootData(Context context, List<Job> jobs) {
        if (jobs != null) {
            mPersonalDetailWorkRootList.setAdapter(new ExpRootAdapter<Job>(jobs, context));
        }
    }

    /**
     * Sets the adapter without a null check on cases, unlike the education, work and banner
     * methods.
     */
    public void initInvestmentCaseData(Context context, List<InvestmentCase> cases) {
        mPersonalDetailInvestmentCaseList.setAdapter(new InvestmentCaseAdapter<InvestmentCase>(cases, context));
    }

    /**
     * Each of the four values counts as present only when it is non-null, non-empty and not the
     * literal text "null". Quota and count also treat "0" as missing. A missing value gets the
     * placeholder text and its row is hidden.
     */
    public void initInvestorData(CenterUserDetail result) {
        // 我感兴趣的领域
        if (result.industry != null && !"null".equals(result.industry) && !TextUtils.isEmpty(result.industry)) {
            mPersonalDetailAttentionZone.setText(result.industry);
        } else {
            mPersonalDetailAttentionZone.setText("不详");
            mPersonalDetailAttentionZoneLL.setVisibility(View.GONE);
        }
        // 阶段
        if (result.stage != null && !"null".equals(result.stage) && !TextUtils.isEmpty(result.stage)) {
            mPersonalDetailInvestmentStage.setText(result.stage);
        } else {
            mPersonalDetailInvestmentStage.setText("不详");
            mPersonalDetailInvestmentStageLL.setVisibility(View.GONE);
        }
        // 额度
        if (result.max != null && !"null".equals(result.max) && !TextUtils.isEmpty(result.max)
                && !"0".equals(result.max)) {
            // Uses max to decide and shows min as it is, e.g. min "100", max "500" gives
            // "100-500w人民币/项目"; max "0" hides the row.
            mPersonalDetailInvestmentQuota.setText(result.min + "-" + result.max + "w人民币/项目");
        } else {
            mPersonalDetailInvestmentQuota.setText("不详");
            mPersonalDetailInvestmentQuotaLL.setVisibility(View.GONE);
        }
        // 年投资数目
        if (result.investAmount != null && !"null".equals(result.investAmount)
                && !TextUtils.isEmpty(result.investAmount) && !"0".equals(result.investAmount)) {
            // e.g. investAmount "5" gives "5个项目/年".
            mPersonalDetailInvestmentProjectCount.setText(result.investAmount + "个项目/年");
        } else {
            mPersonalDetailInvestmentProjectCount.setText("不详");
            mPersonalDetailInvestmentProjectCountLL.setVisibility(View.GONE);
        }

    }

    public void initPersonalSummaryData(CenterUserDetail result) {
        // Empty or the text "null" falls back to the placeholder sentence; whitespace-only intro
        // is shown as is.
        if (result.intro != null && !"".equals(result.intro) && !"null".equals(result.intro)) {
            mPersonalDetailSummary.setText(result.intro);
        } else {
            mPersonalDetailSummary.setText("Ta暂时还没补充！");
        }
    }

    public void goToChatPage(CenterUserDetail result, Context context) {
        // Chat member id is the profile uid with the "yju_" prefix. The same id is used for the
        // cache lookup, the fallback user's objectId and the MEMBER_ID extra, so all three must
        // agree.
        String otherId = "yju_" + result.uid;
        LeanchatUser othserUser = CacheService.lookupUser(otherId);
        Logger.e("othserUser", "" + othserUser);
        // On a cache miss, a user is built from the profile's own fields and registered. The chat
        // screen can then show a name and avatar for this id without a fetch first.
        if (othserUser == null) {
            // 先填充不查询
            othserUser = new LeanchatUser();
            othserUser.setObjectId("yju_" + result.uid);
            othserUser.setUserid(result.uid);
            othserUser.setUsername(result.nickname);
            othserUser.setAvatar(result.avatar);
            othserUser.setCompany(result.company);
            othserUser.setPosition(result.position);
            CacheService.registerUser(othserUser);
        }

        // startActivity is called on the given context, so it must be able to start an activity,
        // usually the calling Activity.
        Intent intent = new Intent(context, ChatRoomActivity.class);
        String applyUrl = getApplyUrl(result);
        intent.putExtra("applyUrl", applyUrl);
        intent.putExtra("avatar",result.avatar);
        intent.putExtra("nickname",result.nickname);
        intent.putExtra(Constants.MEMBER_ID, otherId);
        context.startActivity(intent);
    }

    /**
     * Puts uid and token into the parameter map from URLUtils and builds the "apply" URL under key
     * 1106. The token comes from SpUtils, with an md5 of a fixed string used when none is stored.
     */
    private String getApplyUrl(CenterUserDetail result) {
        Map<String, String> uMap = URLUtils.getInstance().getuMap();
        uMap.put("uid", result.uid);
        uMap.put("token", SpUtils.getInstance().getString("token", YiJianUtils.md5("yijian.tv")));
        String applyUrl = URLUtils.getInstance().getURL(1106, "apply", uMap);
        return applyUrl;
    }
}
