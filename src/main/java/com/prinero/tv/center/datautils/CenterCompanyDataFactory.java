/*
 * Fills the company detail page from a CompanyDetailBean.Company and opens the chat screen for a
 * project's contact. Each init...View method looks up child views from a page view and keeps them
 * in fields. The matching init...Data method then writes texts, switches sections visible or gone,
 * and attaches flow-list adapters or click listeners, reading the fields its view call set.
 * goToChatPage makes sure the contact exists in the chat user cache, then starts ChatRoomActivity
 * with an apply address built from the stored login token.
 */
package com.prinero.tv.center.datautils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinero.lib.leanchatlib.model.LeanchatUser;
import com.prinero.lib.leanchatlib.utils.Constants;
import com.prinero.lib.leanchatlib.view.CustomWeiChatDialog;
import com.prinero.lib.view.flowlayout.OnClickTagFlowLayout;
import com.prinero.tv.R;
import com.prinero.tv.center.adapter.CenterBannersListAdpter;
import com.prinero.tv.center.adapter.InvestmentCaseAdapter;
import com.prinero.tv.chat.activity.ChatRoomActivity;
import com.prinero.tv.chat.service.CacheService;
import com.prinero.tv.domain.CenterDetailBean;
import com.prinero.tv.domain.CompanyDetailBean;
import com.prinero.tv.domain.ProjectDetailItemBean;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.utils.URLUtils;

import java.util.List;
import java.util.Map;

/**
 * Single shared instance holding view references for the company detail page; init view methods
 * must run before the matching data methods, and a later page's views replace earlier ones until
 * release drops them.
 */
public class CenterCompanyDataFactory {
	private TextView mCompanyDescribleTV;// 公司介绍
	private View mCenterInvestorInfo;// 投资人信息
	private View mPersonalDetailAttentionZoneLL;// 关注领域
	private TextView mPersonalDetailAttentionZone;// 关注领域
	private View mPersonalDetailInvestmentStageLL;// 投资期配
	private TextView mPersonalDetailInvestmentStage;// 投资期配
	private View mPersonalDetailInvestmentQuotaLL;// 投资额度
	private TextView mPersonalDetailInvestmentQuota;// 投资额度
	private View mPersonalDetailInvestmentProjectCountLL;// 投资项目数
	private TextView mPersonalDetailInvestmentProjectCount;// 投资项目数
	private View mPersonalDetailFundScaleLL;// 基金规模
	private TextView mPersonalDetailFundScaleTV;// 基金规模
	// 公司链接
	private View mCompanyWebLinkRoot;
	private ImageView mCompanyWebLink;
	private View mCompanyWeiChatLinkRoot;
	private ImageView mCompanyWeiChatLink;
	// 成功案例
	private View mCenterCompanyInvestmentCase;
	private OnClickTagFlowLayout mCenterDetailComanyCaseList;
	// 横幅列表
	private View mPersonalDetailBannersListLL;
	private OnClickTagFlowLayout mPersonalDetailBannersList;

	/**
	 * Created lazily by getInstance and cleared by release. Both are synchronized on the class, so
	 * two threads cannot build separate instances.
	 */
	private static CenterCompanyDataFactory instance;

	public synchronized static CenterCompanyDataFactory getInstance() {
		if (instance == null) {
			instance = new CenterCompanyDataFactory();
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

	public void initCenterDetailCompanySummaryView(View view) {
		mCompanyDescribleTV = (TextView) view
				.findViewById(R.id.center_detail_company_describle_tv);
	}

	public void initCenterDetailCompanyInfoView(View view) {
		mCenterInvestorInfo = view.findViewById(R.id.investor_info);
		mPersonalDetailAttentionZoneLL = view
				.findViewById(R.id.personal_detail_attention_zone_ll);
		mPersonalDetailAttentionZone = (TextView) view
				.findViewById(R.id.personal_detail_attention_zone_tv);
		mPersonalDetailInvestmentStageLL = view
				.findViewById(R.id.personal_detail_investment_stage_ll);
		mPersonalDetailInvestmentStage = (TextView) view
				.findViewById(R.id.personal_detail_investment_stage_tv);
		mPersonalDetailInvestmentQuotaLL = view
				.findViewById(R.id.personal_detail_investment_quota_ll);
		mPersonalDetailInvestmentQuota = (TextView) view
				.findViewById(R.id.personal_detail_investment_quota_tv);
		mPersonalDetailInvestmentProjectCountLL = view
				.findViewById(R.id.personal_detail_investment_project_count_ll);
		mPersonalDetailInvestmentProjectCount = (TextView) view
				.findViewById(R.id.personal_detail_investment_project_count_tv);
		mPersonalDetailFundScaleLL = view
				.findViewById(R.id.personal_detail_fund_scale_ll);
		mPersonalDetailFundScaleTV = (TextView) view
				.findViewById(R.id.personal_detail_fund_scale_tv);
	}

	public void initCenterDetailCompanyInfoData(CompanyDetailBean.Company result) {
		// Shows the investor block when any of the six fields is non-empty; here a field holding
		// the literal text "null" counts as non-empty, unlike in the per-row checks below. This
		// method sets no row, and not this block, back to VISIBLE, so it relies on the layout's
		// starting visibility.
		if (!TextUtils.isEmpty(result.industrystr)
				|| !TextUtils.isEmpty(result.fundscale)
				|| !TextUtils.isEmpty(result.stagestr)
				|| !TextUtils.isEmpty(result.min)
				|| !TextUtils.isEmpty(result.max)
				|| !TextUtils.isEmpty(result.investAmount)) {
			mCenterInvestorInfo.setVisibility(View.VISIBLE);
		}

		// Every row follows the same rule: null, empty or "null" puts the placeholder text in and
		// hides the row with GONE; otherwise the value is shown as is.
		if (result.industrystr == null || "null".equals(result.industrystr)
				|| TextUtils.isEmpty(result.industrystr)) {
			mPersonalDetailAttentionZone.setText("保密");
			mPersonalDetailAttentionZoneLL.setVisibility(View.GONE);
		} else {
			mPersonalDetailAttentionZone.setText(result.industrystr);
		}

		if (result.stagestr == null || "null".equals(result.stagestr)
				|| TextUtils.isEmpty(result.stagestr)) {
			mPersonalDetailInvestmentStage.setText("保密");
			mPersonalDetailInvestmentStageLL.setVisibility(View.GONE);
		} else {
			mPersonalDetailInvestmentStage.setText(result.stagestr);
		}

		if (result.fundscale == null || "null".equals(result.fundscale)
				|| TextUtils.isEmpty(result.fundscale)) {
			mPersonalDetailFundScaleTV.setText("保密");
			mPersonalDetailFundScaleLL.setVisibility(View.GONE);
		} else {
			mPersonalDetailFundScaleTV.setText(result.fundscale);
		}

		// The quota row depends on max alone, and "0" also hides it. For example, min "100" and
		// max "500" give "100-500w人民币/项目".
		if (result.max == null || "null".equals(result.max)
				|| TextUtils.isEmpty(result.max) || "0".equals(result.max)) {
			mPersonalDetailInvestmentQuota.setText("保密");
			mPersonalDetailInvestmentQuotaLL.setVisibility(View.GONE);
		} else {
			mPersonalDetailInvestmentQuota.setText(result.min + "-" + result.max
					+ "w人民币/项目");
		}

		// The project count also hides on "0"; investAmount "12" shows "12个项目/年".
		if (result.investAmount == null
				|| "null".equals(result.investAmount)
				|| TextUtils.isEmpty(result.investAmount)
				|| "0".equals(result.investAmount)) {
			mPersonalDetailInvestmentProjectCount.setText("保密");
			mPersonalDetailInvestmentProjectCountLL.setVisibility(View.GONE);
		} else {
			mPersonalDetailInvestmentProjectCount.setText(result.investAmount
					+ "个项目/年");
		}

	}

	public void initCenterDetailCompanySummaryData(CompanyDetailBean.Company result) {
		// Any exception, such as a null intro or a summary view that was never looked up, is
		// printed and leaves the text as it was.
		try {
			mCompanyDescribleTV.setText(result.intro.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initCenterProjectLinkView(View view) {
		mCompanyWebLink = (ImageView) view
				.findViewById(R.id.iv_project_detail_web_link);
		mCompanyWebLinkRoot = view.findViewById(R.id.ll_project_detail_web_link);
		mCompanyWeiChatLink = (ImageView) view
				.findViewById(R.id.center_detail_company_weichat_link_iv);
		mCompanyWeiChatLinkRoot = view
				.findViewById(R.id.center_detail_company_weichat_link_ll);
	}

	public void initInvestmentCaseView(View mContentView) {
		mCenterCompanyInvestmentCase = mContentView
				.findViewById(R.id.center_detail_investment_case_root);
		mCenterDetailComanyCaseList = (OnClickTagFlowLayout) mContentView
				.findViewById(R.id.lv_center_detail_investent_case_list);
	}

	public void initInvestmentCaseData(Context context,
			List<CompanyDetailBean.CompanyInvestmentCase> cases) {
		// The case section is made visible and given a new adapter on every call, whether or not
		// the list has entries.
		mCenterCompanyInvestmentCase.setVisibility(View.VISIBLE);
		mCenterDetailComanyCaseList.setAdapter(new InvestmentCaseAdapter<CompanyDetailBean.CompanyInvestmentCase>(
				cases, context));
	}

	private void setCenterProjetcLinkListener(final Context context,
			final CompanyDetailBean.Company company) {
		// The listeners are attached before the icons are styled and whether or not the links
		// exist. When weixin is missing, the click handler itself returns early.
		mCompanyWebLinkRoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the website with ACTION_VIEW. A null website makes Uri.parse throw, and a
				// device with no matching activity makes startActivity throw; both are caught and
				// printed.
				try {
					if (company != null) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri url = Uri.parse(company.website);
						intent.setData(url);
						context.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mCompanyWeiChatLinkRoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same missing-value rule as the icon styling: null, empty or "null" means no
				// dialog is shown.
				if (company.weixin == null || "".equals(company.weixin)
						|| "null".equals(company.weixin))
					return;
				CustomWeiChatDialog weichatDialog = new CustomWeiChatDialog(
						context, company.weixin);
				weichatDialog.show();
			}
		});
	}

	public void initCenterProjectLinkData(Context context,
			final CompanyDetailBean.Company company) {
		setCenterProjetcLinkListener(context, company);

		// The icon gets the _normal drawable when no website is given and the _pressed drawable
		// when one is. The weixin icon below uses the same rule.
		if (company.website == null || "".equals(company.website)
				|| "null".equals(company.website)) {
			mCompanyWebLink
					.setBackgroundResource(R.drawable.project_detail_web_link_normal);
		} else {
			mCompanyWebLink
					.setBackgroundResource(R.drawable.project_detail_web_link_pressed);
		}

		if (company.weixin == null || "".equals(company.weixin)
				|| "null".equals(company.weixin)) {
			mCompanyWeiChatLink
					.setBackgroundResource(R.drawable.center_detail_company_weichat_normal);
		} else {
			mCompanyWeiChatLink
					.setBackgroundResource(R.drawable.center_detail_company_weichat_pressed);
		}
	}

	public void initCenterCompanyBannersView(View mContentView) {
		mPersonalDetailBannersListLL = mContentView
				.findViewById(R.id.center_detail_banners_root);
		mPersonalDetailBannersList = (OnClickTagFlowLayout) mContentView
				.findViewById(R.id.lv_center_detail_banners_list);
	}

	public void initCenterCompanyBannersData(Context context,
			List<CenterDetailBean.Banner> banners) {
		// A null list leaves the banner section at its layout visibility. An empty but non-null
		// list still shows the section.
		if (banners != null) {
			mPersonalDetailBannersListLL.setVisibility(View.VISIBLE);
			mPersonalDetailBannersList.setAdapter(new CenterBannersListAdpter(
					context, banners));
		}
	}

	public void goToChatPage(
			ProjectDetailItemBean.ProjectDetailItem projectDetailItem,
			Context context) {
		// Chat ids are the user id with the "yju_" prefix, so recuserid "42" becomes "yju_42". The
		// same id is used for the cache lookup, for the registered user and for the MEMBER_ID
		// extra.
		String otherId = "yju_" + projectDetailItem.recuserid;
		LeanchatUser othserUser = CacheService.lookupUser(otherId);
		// 本地缓存中没有对方用户时先注册
		if (othserUser == null) {
			LeanchatUser newUser = new LeanchatUser();
			newUser.setObjectId("yju_" + projectDetailItem.recuserid);
			newUser.setUserid(projectDetailItem.recuserid);
			newUser.setUsername(projectDetailItem.recusername);
			newUser.setAvatar(projectDetailItem.avatar);
			newUser.setPosition(projectDetailItem.position);
			newUser.setCompany(projectDetailItem.company);
			CacheService.registerUser(newUser);
		}
		// The apply address is built before starting the activity and travels as an extra
		// alongside the avatar and nickname.
		Intent intent = new Intent(context, ChatRoomActivity.class);
		String applyUrl = getApplyUrl(projectDetailItem);
		intent.putExtra("applyUrl", applyUrl);
		intent.putExtra("avatar", projectDetailItem.avatar);
		intent.putExtra("nickname", projectDetailItem.recusername);
		intent.putExtra(Constants.MEMBER_ID, otherId);
		context.startActivity(intent);
	}

	private String getApplyUrl(
			ProjectDetailItemBean.ProjectDetailItem projectDetailItem) {
		// Adds token and uid to the parameter map from URLUtils before building the apply address.
		// A missing stored token becomes an empty string rather than null.
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		uMap.put("uid", projectDetailItem.recuserid);
		String applyUrl = URLUtils.getInstance().getURL(1106, "apply", uMap);
		return applyUrl;
	}

}
