/*
 * Shows the company or project part of a user's card and lets the project's initiator edit it. The
 * cached user profile is parsed first, and its ctype picks one of three outcomes: a no-project
 * panel, a project loaded by id, or an organization loaded by id. Network responses come back
 * through mHandler, which caches the raw JSON under a per-request key before parsing it, so
 * parseUserData leads to hanlerCtype, then initProjectData or initCompanyData, then
 * parseProjectData or parseCompanyData. View fields are bound in onCreateView before initData runs
 * in onActivityCreated, and every panel method relies on that order. Each picker edit clears and
 * refills the shared mapkey, then posts it to the project edit endpoint with mHandler.
 */
package com.prinero.tv.personal.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinero.lib.roundedimageview.SelectableRoundedImageView;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterDetailActivity;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.CenterDetailBean;
import com.prinero.tv.domain.CompanyDetailBean;
import com.prinero.tv.domain.DictionariesOtherBean;
import com.prinero.tv.domain.ProjectDetailItemBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.fragment.BaseFragment;
import com.prinero.tv.main.util.DictionariesUtils;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.main.view.EditItemLayout;
import com.prinero.tv.personal.PersonalCreatProjectCodeActivity;
import com.prinero.tv.personal.PersonalEditCompanyListActivity;
import com.prinero.tv.utils.URLUtils;
import com.prinero.tv.view.wheel.CustomDoublePickerDialog;
import com.prinero.tv.view.wheel.CustomPickerDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 名片模块的项目信息
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class PersonalCompanyInfoEditFragment extends BaseFragment implements
		View.OnClickListener {
	// Root inflated in onCreateView; every findViewById lookup and panel method reads it, so it
	// must be set before any parse runs.
	private View view;
	// 没有项目的View
	private View mPersonalCompanyInfoNoPro;
	// 已有项目的view
	private View mPersonalCompanyInfoEditProject;
	/** 非项目发起人编辑项目用户的View */
	private View mPersonalCompanyInfoProjectNP;
	// Organization panel, made visible only by initCompanyCompanyViewD.
	private View mPersonalCompanyInfoEditCompany;
	/** 项目发起人编辑项目的View */
	private View mPersonalCompanyInfoProjectP;
	// Reused by both startActivityForResult launches in onClick.
	private Intent intent;
	// Last parsed project. The stage dialog reads its fstatus and stage and writes them back, and
	// it stays null until a project response with code "200" has been parsed.
	private ProjectDetailItemBean.ProjectDetailItem projectDetailItem;
	// These five rows are bound only in initCompanyProjectPView. Their click listeners are also
	// set there, so their onClick cases can only run after binding.
	private EditItemLayout mProjectOpStatusEIL;
	private EditItemLayout mProjectFinancingAmountEIL;
	private EditItemLayout mProjectFinancingTimeEIL;
	private EditItemLayout mProjectStageEIL;
	private EditItemLayout mProjectTeamScaleEIL;
	// Profile from the last successful parseUserData. onClick skips the company-list launch while
	// it is null, and onActivityResult overwrites its company, cid and ctype.
	private CenterDetailBean.CenterUserDetail userDetail;
	// Set from outside through setmRequestCode; the value "2" makes parseUserData show the prompt
	// dialog.
	private String mRequestCode;
	// Assigned only by initProjectData, which hanlerCtype calls with the profile's cid, so it
	// stays empty until a ctype "1" profile is handled.
	private String pid = "";
	// For what 116, obj holds the response JSON and arg1 holds the tag that was passed to
	// connectNetSubmit. Each branch saves the raw JSON under its own cache key before parsing, so
	// the cache and the screen stay in step.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 116:
				if (msg.obj instanceof String) {
					// Tags: 1131 is the user-info refresh from onActivityResult, 1121 the company
					// request from initCompanyData, 1122 the project request from initProjectData.
					// A non-String obj is ignored.
					switch (msg.arg1) {
					case 1131:
						SpUtils.getInstance().save("centerdetailcache",
								(String) msg.obj);
						// parseUserData can dispatch again through hanlerCtype, so one refresh may
						// start a second, project or company, request.
						parseUserData((String) msg.obj);
						break;
					case 1121:// 机构信息缓存修改
						SpUtils.getInstance().save(
								"personal_detail_company_cache",
								(String) msg.obj);
						parseCompanyData((String) msg.obj);
						break;
					case 1122:
						SpUtils.getInstance().save("personal_detail_project_cache",
								(String) msg.obj);
						parseProjectData((String) msg.obj);
						break;
					default:
						break;
					}
				}
				break;
			case 1007:
				ToastUtils.showToast("修改失败！");
				break;
			case 1008:
				ToastUtils.showToast("修改成功！");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so view and the panel fields are already bound when the cached
		// profile is parsed.
		initData();
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Created anew on each inflation and shared as the request body by every edit dialog.
		mapkey = new HashMap<String, String>();
		view = inflater.inflate(R.layout.personal_company_info_edit_fragment,
				container, false);
		initView();

		return view;
	}

	private void initView() {
		/** 没有项目 */
		mPersonalCompanyInfoNoPro = view
				.findViewById(R.id.personal_company_info_no_pro);
		/** 已有项目 */
		mPersonalCompanyInfoEditProject = view
				.findViewById(R.id.personal_company_info_edit_project);
		/** 已有项目(非项目发起人) */
		mPersonalCompanyInfoProjectNP = view
				.findViewById(R.id.personal_company_info_project_np);
		/** 已有机构 */
		mPersonalCompanyInfoEditCompany = view
				.findViewById(R.id.personal_company_info_edit_company);
		/** 已有项目(项目发起人) */
		mPersonalCompanyInfoProjectP = view
				.findViewById(R.id.personal_company_info_project_p);
	}

	// Reads only the cached profile, with no network call. No panel is switched unless that JSON
	// parses to a bean with code "200".
	public void initData() {
		String json = SpUtils.getInstance().getString("centerdetailcache", "");
		parseUserData(json);

	}

	/**
	 * 解析项目详情并显示项目界面
	 */
	private void parseProjectData(String json) {
		try {
			ProjectDetailItemBean projectDetailItemBean = GonsUtils
					.getInstance().GsonParse(new ProjectDetailItemBean(), json);
			if (projectDetailItemBean != null) {
				Logger.e("project", json);
				// Any other code leaves whichever panel was showing unchanged.
				if ("200".equals(projectDetailItemBean.code)) {
					projectDetailItem = projectDetailItemBean.result;
					initCompanyProjectView(view, projectDetailItem);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示没有项目的界面
	 */
	private void initCompanyNoView(View view) {

		// Every panel method sets all five containers explicitly, so the result does not depend on
		// which panel was visible before.
		mPersonalCompanyInfoNoPro.setVisibility(View.VISIBLE);
		mPersonalCompanyInfoEditCompany.setVisibility(View.GONE);
		mPersonalCompanyInfoEditProject.setVisibility(View.GONE);

		mPersonalCompanyInfoProjectNP.setVisibility(View.GONE);
		mPersonalCompanyInfoProjectP.setVisibility(View.GONE);
		// Opens project creation with request code 1130; onActivityResult refreshes the profile
		// when the result code is 1130.
		view.findViewById(R.id.personal_company_info_creat_project_tv)
				.setOnClickListener(this);
	}

	/**
	 * 显示已有项目的界面
	 */
	private void initCompanyProjectView(View view,
			ProjectDetailItemBean.ProjectDetailItem projectDetailItem) {
		// A null project leaves every panel as it was.
		if (projectDetailItem != null) {
			Logger.e("initCompanyProjectView", "initCompanyProjectView");
			// Only the shared project header is shown here; the owner or non-owner sub-panel is
			// chosen below.
			mPersonalCompanyInfoEditProject.setVisibility(View.VISIBLE);
			mPersonalCompanyInfoEditCompany.setVisibility(View.GONE);
			mPersonalCompanyInfoNoPro.setVisibility(View.GONE);

			ImageView mProjectLogoIV = (ImageView) view
					.findViewById(R.id.personal_company_info_edit_project_logo_iv);
			TextView mProjectNameTV = (TextView) view
					.findViewById(R.id.personal_company_info_edit_project_name_tv);
			TextView mProjectSummaryTV = (TextView) view
					.findViewById(R.id.personal_company_info_edit_project_summary_tv);
			TextView mProjectTgaTV = (TextView) view
					.findViewById(R.id.personal_company_info_edit_project_tag_tv);

			mProjectTgaTV.setText(projectDetailItem.ctypestr);
			try {
				// The logo URL is kept as the ImageView tag, so parsing the same project again
				// does not reload the image. A null logourl throws here, and the catch skips only
				// the logo update.
				if (!projectDetailItem.logourl.equals(mProjectLogoIV.getTag())) {
					mProjectLogoIV.setTag(projectDetailItem.logourl);
					ImagerLoaderUtils.getInstance().loaderIamge(
							projectDetailItem.logourl, mProjectLogoIV, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mProjectNameTV.setText(projectDetailItem.name);
			mProjectSummaryTV.setText(projectDetailItem.summary);
			// 当前用户是项目发起人时可编辑项目信息
			if (SpUtils.getInstance().getString("userid", "")
					.equals(projectDetailItem.recuserid)) {
				initCompanyProjectPView(view, projectDetailItem);
			} else {
				initCompanyProjectNPViewD(view, projectDetailItem);
			}
		}

	}

	/**
	 * 显示非项目发起人的项目界面
	 */
	private void initCompanyProjectNPViewD(final View view, final ProjectDetailItemBean.ProjectDetailItem projectDetailItem) {
		Logger.e("initCompanyProjectNPViewD", "initCompanyProjectNPViewD");
		mPersonalCompanyInfoProjectNP.setVisibility(View.VISIBLE);
		mPersonalCompanyInfoEditProject.setVisibility(View.VISIBLE);
		mPersonalCompanyInfoEditCompany.setVisibility(View.GONE);
		mPersonalCompanyInfoNoPro.setVisibility(View.GONE);

		mPersonalCompanyInfoProjectP.setVisibility(View.GONE);

		// Opens the company list with request code 1110; onActivityResult reacts to result code
		// 1110.
		view.findViewById(R.id.personal_company_info_np_creat_project_tv)
				.setOnClickListener(this);

		SelectableRoundedImageView mProjectLogoSRI = (SelectableRoundedImageView) view
				.findViewById(R.id.personal_company_info_np_user_icon_sri);
		TextView mProjectUserNameTV = (TextView) view
				.findViewById(R.id.personal_company_info_np_user_name_tv);
		TextView mProjectPositionTV = (TextView) view
				.findViewById(R.id.personal_company_info_np_user_position_tv);

		ImagerLoaderUtils.getInstance().loaderIamge(projectDetailItem.avatar,mProjectLogoSRI);
		mProjectUserNameTV.setText(projectDetailItem.recusername);
		// For example, company "A" and position "B" show as "A | B"; a null field prints as
		// "null".
		mProjectPositionTV.setText(projectDetailItem.company + " | "
				+ projectDetailItem.position);
		// Tapping the avatar opens the initiator's detail screen, passing recuserid as "userid".
		mProjectLogoSRI.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CenterDetailActivity.class);
				try {
					intent.putExtra("userid", projectDetailItem.recuserid);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 显示项目发起人可编辑的项目界面
	 */
	private void initCompanyProjectPView(View view,
			ProjectDetailItemBean.ProjectDetailItem projectDetailItem) {
		Logger.e("initCompanyProjectPView", "initCompanyProjectPView");
		mPersonalCompanyInfoEditProject.setVisibility(View.VISIBLE);
		mPersonalCompanyInfoProjectP.setVisibility(View.VISIBLE);
		mPersonalCompanyInfoEditCompany.setVisibility(View.GONE);
		mPersonalCompanyInfoNoPro.setVisibility(View.GONE);
		mPersonalCompanyInfoProjectNP.setVisibility(View.GONE);

		mProjectOpStatusEIL = (EditItemLayout) view
				.findViewById(R.id.personal_company_info_project_p_operation_status);
		mProjectFinancingAmountEIL = (EditItemLayout) view
				.findViewById(R.id.personal_company_info_project_p_financing_amount);
		mProjectFinancingTimeEIL = (EditItemLayout) view
				.findViewById(R.id.personal_company_info_project_p_financing_time);
		mProjectStageEIL = (EditItemLayout) view
				.findViewById(R.id.personal_company_info_project_p_project_stage);
		mProjectTeamScaleEIL = (EditItemLayout) view
				.findViewById(R.id.personal_company_info_project_p_team_scale);
		mProjectOpStatusEIL.setOnClickListener(this);
		mProjectFinancingAmountEIL.setOnClickListener(this);
		mProjectFinancingTimeEIL.setOnClickListener(this);
		mProjectStageEIL.setOnClickListener(this);
		mProjectTeamScaleEIL.setOnClickListener(this);

		// Rows first show the stored values. The stage row joins fstatus and stage with no
		// separator, for example "X" and "Y" give "XY", which is the same format the stage dialog
		// writes back.
		mProjectOpStatusEIL.setRightContentTV(projectDetailItem.ostatus);
		mProjectFinancingAmountEIL.setRightContentTV(projectDetailItem.amount);
		mProjectFinancingTimeEIL.setRightContentTV(projectDetailItem.ftimestr);
		mProjectStageEIL
				.setRightContentTV(projectDetailItem.fstatus
						+ projectDetailItem.stage);
		// Team scale likewise joins the scale value and scalestr.
		mProjectTeamScaleEIL.setRightContentTV(projectDetailItem.scale
				+ projectDetailItem.scalestr);
	}

	/**
	 * 解析机构详情并显示机构界面
	 */
	protected void parseCompanyData(String json) {
		try {
			// Logs the raw JSON before parsing, whereas parseProjectData logs only once a non-null
			// bean exists.
			Logger.e("company", json);
			CompanyDetailBean companyDetailBean = GonsUtils.getInstance()
					.GsonParse(new CompanyDetailBean(), json);
			if (companyDetailBean != null) {
				if ("200".equals(companyDetailBean.code)) {
					CompanyDetailBean.Company company = companyDetailBean.result;
					initCompanyCompanyViewD(view, company);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示机构view
	 */
	private void initCompanyCompanyViewD(View view, CompanyDetailBean.Company company) {
		// A null company leaves the current panel in place.
		if (company != null) {
			Logger.e("initCompanyCompanyViewD", "initCompanyCompanyViewD");
			mPersonalCompanyInfoEditCompany.setVisibility(View.VISIBLE);
			mPersonalCompanyInfoEditProject.setVisibility(View.GONE);
			mPersonalCompanyInfoNoPro.setVisibility(View.GONE);

			mPersonalCompanyInfoProjectNP.setVisibility(View.GONE);
			mPersonalCompanyInfoProjectP.setVisibility(View.GONE);

			ImageView mCompanyInfoComLogoIV = (ImageView) view
					.findViewById(R.id.personal_company_info_com_logo_iv);
			TextView mCompanyInfoComNameTV = (TextView) view
					.findViewById(R.id.personal_company_info_com_name_tv);
			TextView mCompanyInfoComTagTV = (TextView) view
					.findViewById(R.id.personal_company_info_com_tag_tv);

			ImagerLoaderUtils.getInstance().loaderIamge(company.logo, mCompanyInfoComLogoIV, true);
			mCompanyInfoComNameTV.setText(company.name);
			// The tag text comes from the field userDetail, the cached user profile, and not from the
			// company parameter.
			mCompanyInfoComTagTV.setText(this.userDetail.ctypestr);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_company_info_creat_project_tv:
			intent = new Intent(getActivity(),
					PersonalCreatProjectCodeActivity.class);
			// 1130 is the request code; the refresh in onActivityResult is keyed on the result
			// code 1130.
			startActivityForResult(intent, 1130);
			break;
		case R.id.personal_company_info_np_creat_project_tv:
			if (userDetail != null) {
				intent = new Intent(getActivity(),
						PersonalEditCompanyListActivity.class);
				intent.putExtra("company", userDetail.company);
				// 1110 is used both as the request code here and as the result code checked in
				// onActivityResult.
				startActivityForResult(intent, 1110);
			}
			break;
		case R.id.personal_company_info_project_p_operation_status:
			CustomPickerDialog dialog1 = new CustomPickerDialog(getActivity(),
					DictionariesUtils.getInstance().getOperationstatus());
			dialog1.addContentListener(new CustomPickerDialog.onContentListener() {

				@Override
				public void dateFinish(DictionariesOtherBean.BaseBean c) {
					try {
						mProjectOpStatusEIL.setRightContentTV(c.getDvalue());
						// mapkey is shared by all dialogs, so it is cleared first; otherwise keys
						// from an earlier edit, such as scale, would be sent again with this one.
						mapkey.clear();
						// pid is the project loaded for this screen (initProjectData).
						mapkey.put("pid", pid);
						// ostatus gets the did exactly as returned, while scale, ftime and amount
						// go through String.valueOf.
						mapkey.put("ostatus", c.getDid());
						AsyncHttpClientUtils.getInstence().connectNetSubmit(
								getActivity(),
								mapkey,
								URLUtils.getInstance().getURL(1105, "edit"),
								mHandler);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			dialog1.show();
			break;

		case R.id.personal_company_info_project_p_team_scale:
			CustomPickerDialog dialog12 = new CustomPickerDialog(
					getActivity(), DictionariesUtils.getInstance().getScale());
			dialog12.addContentListener(new CustomPickerDialog.onContentListener() {

				@Override
				public void dateFinish(DictionariesOtherBean.BaseBean c) {
					try {
						mProjectTeamScaleEIL.setRightContentTV(c.getDvalue());
						mapkey.clear();
						mapkey.put("pid", pid);
						// The did is passed through String.valueOf, so a null did becomes the
						// string "null" instead of a null map value.
						mapkey.put("scale", String.valueOf(c.getDid()));
						AsyncHttpClientUtils.getInstence().connectNetSubmit(
								getActivity(),
								mapkey,
								URLUtils.getInstance().getURL(1105, "edit"),
								mHandler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			dialog12.show();
			break;
		case R.id.personal_company_info_project_p_project_stage:
			// The last two arguments preselect the project's current fstatus and stage, which
			// needs projectDetailItem to be non-null.
			CustomDoublePickerDialog customdialog = new CustomDoublePickerDialog(
					getActivity(), DictionariesUtils.getInstance().getFstatus(),
					DictionariesUtils.getInstance().getStage(), projectDetailItem.fstatus,
					projectDetailItem.stage);
			customdialog
					.addDoubleBaseListener(new CustomDoublePickerDialog.onDoubleBaseListener() {

						@Override
						public void dateFinish(DictionariesOtherBean.BaseBean baseBean1,
								DictionariesOtherBean.BaseBean baseBean2) {
							// The display values, not the ids, are written back so that reopening
							// the dialog preselects the new choice; the ids are what is sent to
							// the server.
							projectDetailItem.fstatus = baseBean1.dvalue;
							projectDetailItem.stage = baseBean2.dvalue;
							mProjectStageEIL
									.setRightContentTV(baseBean1.getDvalue()
											+ baseBean2.getDvalue());
							
							// When the first column is the fixed "已融" label, the financing time
							// and amount rows are hidden; any other choice shows them again.
							if("已融".equals(baseBean1.dvalue)){
								mProjectFinancingTimeEIL.setVisibility(View.GONE);
								mProjectFinancingAmountEIL.setVisibility(View.GONE);
							}else {
								mProjectFinancingTimeEIL.setVisibility(View.VISIBLE);
								mProjectFinancingAmountEIL.setVisibility(View.VISIBLE);
							}

							mapkey.clear();
							mapkey.put("pid", pid);
							// One request carries both ids, so both columns are saved together.
							mapkey.put("fstatus", baseBean1.getDid());
							mapkey.put("stage", baseBean2.getDid());
							AsyncHttpClientUtils.getInstence().connectNetSubmit(
									getActivity(),
									mapkey,
									URLUtils.getInstance().getURL(1105, "edit"),
									mHandler);

						}

					});
			customdialog.show();
			break;
		case R.id.personal_company_info_project_p_financing_time:
			CustomPickerDialog dialog13 = new CustomPickerDialog(getActivity(),
					DictionariesUtils.getInstance().getTime());
			dialog13.addContentListener(new CustomPickerDialog.onContentListener() {

				@Override
				public void dateFinish(DictionariesOtherBean.BaseBean c) {
					try {
						mProjectFinancingTimeEIL.setRightContentTV(c.getDvalue());
						mapkey.clear();
						mapkey.put("pid", pid);
						mapkey.put("ftime", String.valueOf(c.getDid()));
						AsyncHttpClientUtils.getInstence().connectNetSubmit(
								getActivity(),
								mapkey,
								URLUtils.getInstance().getURL(1105, "edit"),
								mHandler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			dialog13.show();
			break;
		case R.id.personal_company_info_project_p_financing_amount:
			CustomPickerDialog dialog14 = new CustomPickerDialog(
					getActivity(), DictionariesUtils.getInstance().getAmount());
			dialog14.addContentListener(new CustomPickerDialog.onContentListener() {

				@Override
				public void dateFinish(DictionariesOtherBean.BaseBean c) {
					try {
						mProjectFinancingAmountEIL.setRightContentTV(c.getDvalue());
						mapkey.clear();
						mapkey.put("pid", pid);
						mapkey.put("amount", String.valueOf(c.getDid()));
						AsyncHttpClientUtils.getInstence().connectNetSubmit(
								getActivity(),
								mapkey,
								URLUtils.getInstance().getURL(1105, "edit"),
								mHandler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			dialog14.show();
			break;
		default:
			break;
		}
	}

	private void initProjectData(String pid) {
		// Stored before the request so that later edits target this id, even before the response
		// arrives with tag 1122.
		this.pid = pid;
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext,
				getProjectUrl(pid), mHandler, 1122);
	}

	private void initCompanyData(String cid) {
		// The response is tagged 1121; pid is not touched, so the edit dialogs keep their earlier
		// target.
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext,
				getCompanyUrl(cid), mHandler, 1121);
	}

	private String getProjectUrl(String pid) {
		// A parameter map from URLUtils gets the id and the token. When no token is cached, a
		// fixed MD5 digest from YiJianUtils.md5 is used as the fallback.
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("pid", pid);
		uMap.put("token", SpUtils.getInstance().getString("token",
				YiJianUtils.md5("yijian.tv")));
		// Project details use module 1105 with "details"; the edit dialogs post to the same module
		// with "edit".
		String url = URLUtils.getInstance().getURL(1105, "details", uMap);
		return url;
	}

	private String getCompanyUrl(String cid) {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("cid", cid);
		uMap.put("token", SpUtils.getInstance().getString("token",
				YiJianUtils.md5("yijian.tv")));
		// Organization info uses module 1107 with "info".
		String url = URLUtils.getInstance().getURL(1107, "info", uMap);
		return url;
	}

	// Stores the profile in userDetail and caches its cid under "cid" before dispatching on ctype.
	// Parse failures are caught, and the previous state is kept.
	private void parseUserData(String json) {

		try {
			CenterDetailBean centerDetailBean = GonsUtils.getInstance()
					.GsonParse(new CenterDetailBean(), json);
			if (centerDetailBean != null) {
				if ("200".equals(centerDetailBean.code)) {
					try {
						userDetail = centerDetailBean.result;
						String ctype = centerDetailBean.result.ctype;
						// 缓存cid数据
						SpUtils.getInstance().save("cid",
								centerDetailBean.result.cid);
						// Shown on every successful parse while mRequestCode is "2", refreshes
						// included.
						if ("2".equals(getmRequestCode())) {
							new AlertDialog.Builder(
									this.getActivity())
									.setTitle(
											"请继续完善项目资料，以便通过审核，让投资人看到你的项目！")
									.setNeutralButton("我知道了", null).show();
						}
						hanlerCtype(ctype, centerDetailBean.result.cid);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据ctype显示无项目界面或加载项目/机构数据
	 */
	private void hanlerCtype(String ctype, String cid) {
		// "0" shows the no-project panel, "1" loads the project using cid as its id, and "2" loads
		// the organization. Any other ctype, null included, changes nothing.
		if ("0".equals(ctype)) {
			initCompanyNoView(view);
		} else if ("1".equals(ctype)) {
			initProjectData(cid);
		} else if ("2".equals(ctype)) {
			initCompanyData(cid);
		}
	}

	public String getmRequestCode() {
		return mRequestCode;
	}

	public void setmRequestCode(String mRequestCode) {
		this.mRequestCode = mRequestCode;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// On result code 1110, the returned company, cid and ctype are copied into userDetail,
			// cid is cached, and the screen is dispatched again without reloading the profile.
			if (resultCode == 1110 && data != null) {
				String company = data.getStringExtra("company");
				String cid = data.getStringExtra("cid");
				String ctype = data.getStringExtra("ctype");
				userDetail.company = company;
				userDetail.cid = cid;
				userDetail.ctype = ctype;
				SpUtils.getInstance().save("cid", cid);
				hanlerCtype(ctype, cid);
			}
			// Fetches the user info again, tagged 1131, so mHandler caches it and parseUserData
			// rebuilds the screen.
			if (resultCode == 1130) {
				// 重新刷新界面
				AsyncHttpClientUtils.getInstence().connectNetSubmit(
						mContext, URLUtils.getInstance().getUserInfotURL(),
						mHandler, 1131);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Request body shared by all edit dialogs; it is created in onCreateView and cleared before
	// each use.
	private Map<String, String> mapkey;

}
