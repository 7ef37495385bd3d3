/*
 * Shows the user's profile for editing and saves changes made to it. initData parses the cached
 * detail JSON into result, and setData copies its fields into the EditItemLayout rows; the
 * investor block appears only when identity is "2". Taps on rows open editor activities through
 * startActivityForResult, and onActivityResult writes the values they return back into result and
 * the rows. A new avatar goes through photo capture or pick, then Crop, then an upload whose reply
 * reaches mHandler, then a save request. A new city is sent straight to the server. initView must
 * run before setData, because setData writes into the views it binds.
 */
package com.prinero.tv.personal.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prinero.lib.crop.Crop;
import com.prinero.lib.crop.YiJianFileUtils;
import com.prinero.lib.leanchatlib.view.CustomTakePhotoDialog;
import com.prinero.lib.roundedimageview.SelectableRoundedImageView;
import com.prinero.tv.R;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.client.UpDataUtils;
import com.prinero.tv.client.YijianClientUtils;
import com.prinero.tv.domain.CenterDetailBean;
import com.prinero.tv.domain.DictionariesOtherBean;
import com.prinero.tv.domain.EduListBean;
import com.prinero.tv.domain.InvestmentCaseListBean;
import com.prinero.tv.domain.JobListBean;
import com.prinero.tv.domain.SelectAreaBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.fragment.BaseFragment;
import com.prinero.tv.main.util.DictionariesAreaUtils;
import com.prinero.tv.main.util.DictionariesUtils;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.main.view.EditItemLayout;
import com.prinero.tv.personal.PersonalEditCompanyListActivity;
import com.prinero.tv.personal.edit.AttentionZoneActivity;
import com.prinero.tv.personal.edit.InvestmentCaseActivity;
import com.prinero.tv.personal.edit.InvestmentCountActivity;
import com.prinero.tv.personal.edit.InvestmentQuotaActivity;
import com.prinero.tv.personal.edit.InvestmentStageActivity;
import com.prinero.tv.personal.edit.PersonalEduExpActivity;
import com.prinero.tv.personal.edit.PersonalJobExpActivity;
import com.prinero.tv.project.edit.EXPActivity;
import com.prinero.tv.project.edit.EditActivity;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.URLUtils;
import com.prinero.tv.view.wheel.CustomAdressPickerDialog;
import com.prinero.tv.view.wheel.CustomAlertDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fragment is the click listener for every row and for the avatar. The suppressed lint warning
 * covers the anonymous Handler below.
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class PersonalUserInfoEditFragment extends BaseFragment implements
		View.OnClickListener {
	private SelectableRoundedImageView mPersonalIcon;
	// One Intent field is reused: each tap replaces it before launching.
	private Intent intent;
	private EditItemLayout mPersonalName;
	private EditItemLayout mPersonalCompany;
	private EditItemLayout mPersonalPosition;
	private EditItemLayout mPersonalEmail;
	private EditItemLayout mPersonalWechat;
	private EditItemLayout mPersonalCity;
	private EditItemLayout mPersonalIntro;
	private EditItemLayout mPersonalEduExp;
	private EditItemLayout mPersonalWorkExp;
	private EditItemLayout mPersonalIndustry;
	private EditItemLayout mPersonalInvestmentCase;
	private EditItemLayout mPersonalInvestmentAmount;
	private EditItemLayout mPersonalInvestmentQuote;
	private EditItemLayout mPersonalInvestmentStage;
	private LinearLayout mPersonalInvestmenterIntro;
	private CustomTakePhotoDialog takePhotoDialog;
	// Crop destination file. beginCrop creates it and handleCrop reads it back, so a crop result
	// can only be handled after beginCrop has run in this instance.
	private File pictureFile;
	private String imagePath;
	// Loading dialog, created in onActivityCreated. handleCrop shows it, and closeDialog hides it
	// after every handler message.
	private AlertDialog mDialog;
	// Storage key returned by the avatar upload. It is used both to build the displayed avatar
	// path and as the "avatar" value in the save request.
	private String iconkey;
	// The profile model that every row reads from and every edit writes into. It stays null until
	// cached JSON with code "200" has been parsed.
	private CenterDetailBean.CenterUserDetail result;
	private DictionariesAreaUtils dictionariesAreaUtils;
	private List<DictionariesOtherBean.BaseBean> industry;
	// Positions in industry whose did matches an id in result.industryids. The list is passed to
	// AttentionZoneActivity and replaced by the list that activity returns.
	private List<Integer> mAttentionSelectsIndex;
	private List<DictionariesOtherBean.BaseBean> stage;
	// Positions in stage chosen from result.stageids in the same way. InvestmentStageActivity
	// receives it and returns the replacement.
	private List<Integer> mStageSelectsIndex;
	private Bundle bundle;
	// Built on first use and then reused, so the title and button listeners are set only once.
	private CustomAlertDialog companyEditTipDialog;

	// Receives the replies from UpDataUtils.postFile and AsyncHttpClientUtils.connectNetSubmit on
	// the looper of the thread that builds the fragment, so the view updates below run there.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// An upload reply carries the key in obj. A reply whose obj is not a String is
			// ignored, apart from the dialog close at the end.
			case 1055:

				if (msg.obj instanceof String) {
					iconkey = (String) msg.obj;
					// The display path is a fixed image prefix followed by the key.
					String iamgerpath = "http://images.example/" + iconkey;
					Logger.e("iconkey", iamgerpath + "");
					ImagerLoaderUtils.getInstance().loaderIamge(iamgerpath,
							mPersonalIcon);
					// The avatar save is chained here because it needs the key that only this
					// reply supplies.
					connectNetSubmitSave();
				}
				break;
			case 1056:
				ToastUtils.showToast("上传失败");
				break;
			case 117:
				ToastUtils.showToast("修改失败");
				break;
			// arg1 is matched against the codes this fragment passes to connectNetSubmit: 1111 for
			// the city save and 1115 for the avatar save.
			case 116:
				switch (msg.arg1) {
				case 1111:
					ToastUtils.showToast("修改成功");
					break;
				case 1115:
					// After an avatar save, both the in-memory model and the "avatar" preference
					// get the full path, not the bare key.
					String imagepath = "http://images.example/" + iconkey;
					if (result != null) {
						result.avatar = imagepath;
					}
					SpUtils.getInstance().save("avatar", imagepath);
					ToastUtils.showToast("修改成功");
					break;
				default:
					break;
				}
				closeDialog();
				break;
			default:
				break;
			}
			// closeDialog checks isShowing, so the extra call after case 116 does nothing. Every
			// message, including an unknown code, leaves the loading dialog dismissed.
			closeDialog();
		}
	};

	// ==========================================================================
	// 1.加载布局
	// ==========================================================================
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		View view = inflater.inflate(
				R.layout.personal_user_info_edit_fragment, container, false);
		// The views must be bound here, before onActivityCreated calls initData, or setData would
		// write into null fields.
		initView(view);
		return view;
	}
	// ==========================================================================
	// 2.初始化数据
	// ==========================================================================

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog is built here because it needs the activity. It is cancelable, so the user
		// can dismiss the loading spinner.
		mDialog = new AlertDialog.Builder(getActivity()).create();
		mDialog.setCancelable(true);
		initData();
	}

	/**
	 * @Description:2对外暴露初始化方法
	 */
	public void initData() {
		// initData is public so it can be run again. Each run re-parses the cache and rebuilds
		// both selection lists from scratch.
		dictionariesAreaUtils = DictionariesAreaUtils.getInstance();
		String userdetai = SpUtils.getInstance().getString("centerdetailcache",
				"");
		// An empty cache skips parsing, so result keeps its previous value, which is null on the
		// first run.
		if (!TextUtils.isEmpty(userdetai)) {
			parser(userdetai);
		}
		// This step runs after parser, because both index lists are matched against the ids held
		// in result.
		parserDataDic();
	}

	/**
	 * @Description: 解析字典
	 */
	protected void parserDataDic() {
		// Any failure while reading the dictionaries is only logged, so industry, stage and the
		// index lists may stay as they were.
		try {
			industry = DictionariesUtils.getInstance().getIndustry();
			stage = DictionariesUtils.getInstance().getStage();
			initIndustry();
			initStage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Collects every stage position whose did equals an id in result.stageids, following the order
	// of the ids. For example, stage dids [a, b, c] and stageids [c, a] give [2, 0]. An id with no
	// match adds nothing, and a did that appears twice adds both positions.
	private void initStage() {
		if (stage != null) {
			if (mStageSelectsIndex == null) {
				mStageSelectsIndex = new ArrayList<Integer>();
			}
			// The list is cleared so that running initData again does not append duplicates.
			mStageSelectsIndex.clear();
			for (int i = 0; i < result.stageids.size(); i++) {
				for (int j = 0; j < stage.size(); j++) {
					if (stage.get(j).did.equals(result.stageids.get(i))) {
						mStageSelectsIndex.add(j);
					}
				}
			}
		}
	}

	// Works the same way as initStage, but for industry and result.industryids. A null result
	// leaves an empty list instead of failing.
	private void initIndustry() {
		if (industry != null) {
			if (mAttentionSelectsIndex == null) {
				mAttentionSelectsIndex = new ArrayList<Integer>();
			}
			mAttentionSelectsIndex.clear();
			if (result == null) {
				return;
			}
			for (int i = 0; i < result.industryids.size(); i++) {
				for (int j = 0; j < industry.size(); j++) {
					if (industry.get(j).did.equals(result.industryids.get(i))) {
						mAttentionSelectsIndex.add(j);
					}
				}
			}
		}

	}

	// Parses with GonsUtils. Only a response whose code is "200" reaches setData; any other code,
	// or a parse exception, leaves result and the rows unchanged.
	private void parser(String json) {
		try {
			CenterDetailBean centerDetailBean = GonsUtils.getInstance()
					.GsonParse(new CenterDetailBean(), json);
			if ("200".equals(centerDetailBean.code)) {
				// This local shadows the field; setData is what stores it.
				CenterDetailBean.CenterUserDetail result = centerDetailBean.result;
				setData(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Stores result even when it is null. The rows are filled only for a non-null model.
	private void setData(final CenterDetailBean.CenterUserDetail result) {
		this.result = result;
		if (result != null) {
			// The avatar load has its own try, so a bad avatar cannot stop the rows below from
			// being filled.
			try {
				ImagerLoaderUtils.getInstance().loaderIamge(result.avatar,
						mPersonalIcon);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mPersonalName.setRightContentTV(result.nickname);
			mPersonalCompany.setRightContentTV(result.company);
			mPersonalPosition.setRightContentTV(result.position);
			// Shown as "province-city". A null field is concatenated as the text "null".
			mPersonalCity.setRightContentTV(result.provincestr + "-"
					+ result.citystr);
			mPersonalIntro.setRightContentTV(result.intro);
			mPersonalEmail.setRightContentTV(result.email);
			mPersonalWechat.setRightContentTV(result.weixin);

			// Only identity "2" shows the investor block. Any other value, including null, hides
			// it.
			if ("2".equals(result.identity)) {
				mPersonalInvestmenterIntro.setVisibility(View.VISIBLE);
				// null, the literal text "null" and an empty string all count as not filled in.
				if (result.industry != null
						&& !"null".equals(result.industry)
						&& !TextUtils.isEmpty(result.industry)) {
					mPersonalIndustry.setRightContentTV(result.industry);
				} else {
					mPersonalIndustry.setRightContentTV("未填写");
				}
				if (result.stage != null && !"null".equals(result.stage)
						&& !TextUtils.isEmpty(result.stage)) {
					mPersonalInvestmentStage.setRightContentTV(result.stage);
				} else {
					mPersonalInvestmentStage.setRightContentTV("未填写");
				}
				// Only max is checked, and "0" counts as unset. min "100" with max "500" displays
				// "100-500w人民币/项目".
				if (result.max != null && !"null".equals(result.max)
						&& !TextUtils.isEmpty(result.max)
						&& !"0".equals(result.max)) {

					mPersonalInvestmentQuote.setRightContentTV(result.min + "-"
							+ result.max + "w人民币/项目");
				} else {
					mPersonalInvestmentQuote.setRightContentTV("未填写");
				}
				if (result.investAmount != null
						&& !"null".equals(result.investAmount)
						&& !TextUtils.isEmpty(result.investAmount)
						&& !"0".equals(result.investAmount)) {
					// investAmount "5" displays "5个项目/年".
					mPersonalInvestmentAmount.setRightContentTV(result.investAmount
							+ "个项目/年");
				} else {
					mPersonalInvestmentAmount.setRightContentTV("未填写");
				}

				if (result.cases != null && result.cases.size() > 0) {
					// Summarised as the first project name plus the count. Cases named X, Y and Z
					// display "X等3个项目".
					mPersonalInvestmentCase.setRightContentTV(result.cases
							.get(0).project_name + "等" + result.cases.size()
							+ "个项目");
				} else {
					mPersonalInvestmentCase.setRightContentTV("未填写");
				}
			} else {
				mPersonalInvestmenterIntro.setVisibility(View.GONE);
			}
			if (result.edu != null && result.edu.size() > 0) {
				// Only the first education entry's name is shown.
				mPersonalEduExp.setRightContentTV(result.edu.get(0).name);
			} else {
				mPersonalEduExp.setRightContentTV("教育经历待完善");
			}
			if (result.job != null && result.job.size() > 0) {
				// Summarised as the first company name plus the count of jobs.
				mPersonalWorkExp.setRightContentTV(result.job.get(0).name + "等"
						+ result.job.size() + "个公司");
			} else {
				mPersonalWorkExp.setRightContentTV("工作经历信息待完善");
			}
		}
	}

	// ==========================================================================
	// 3.初始化View
	// ==========================================================================
	private void initView(View view) {
		// The casts must match the widget types declared under these ids in
		// personal_user_info_edit_fragment.
		mPersonalIcon = (SelectableRoundedImageView) view
				.findViewById(R.id.personal_info_edit_icon_sri);
		mPersonalName = (EditItemLayout) view
				.findViewById(R.id.personal_info_edit_name_eil);
		mPersonalCompany = (EditItemLayout) view
				.findViewById(R.id.personal_info_edit_company_eil);
		mPersonalPosition = (EditItemLayout) view
				.findViewById(R.id.personal_info_edit_position_eil);
		mPersonalEmail = (EditItemLayout) view
				.findViewById(R.id.personal_info_edit_email_eil);
		mPersonalWechat = (EditItemLayout) view
				.findViewById(R.id.personal_info_edit_weichat_eil);
		mPersonalIntro = (EditItemLayout) view
				.findViewById(R.id.personal_info_edit_intro_eil);
		mPersonalCity = (EditItemLayout) view
				.findViewById(R.id.personal_info_edit_city_eil);
		mPersonalEduExp = (EditItemLayout) view
				.findViewById(R.id.personal_info_edit_edu_exp_eil);
		mPersonalWorkExp = (EditItemLayout) view
				.findViewById(R.id.personal_info_edit_work_exp_eil);
		mPersonalIndustry = (EditItemLayout) view
				.findViewById(R.id.personal_info_edit_industry_eil);
		mPersonalInvestmentCase = (EditItemLayout) view
				.findViewById(R.id.personal_info_edit_cases_eil);
		mPersonalInvestmentAmount = (EditItemLayout) view
				.findViewById(R.id.personal_info_edit_amount_eil);
		mPersonalInvestmentQuote = (EditItemLayout) view
				.findViewById(R.id.personal_info_edit_investment_quota_eil);
		mPersonalInvestmentStage = (EditItemLayout) view
				.findViewById(R.id.personal_info_edit_stage_eil);
		mPersonalInvestmenterIntro = (LinearLayout) view
				.findViewById(R.id.ll_personal_investmenter_intro);
		// Listeners are attached last, after every field they refer to has been bound.
		setListener();
	}

	// Routes every row and the avatar to onClick on this fragment.
	private void setListener() {
		mPersonalName.setOnClickListener(this);
		mPersonalCompany.setOnClickListener(this);
		mPersonalPosition.setOnClickListener(this);
		mPersonalEmail.setOnClickListener(this);
		mPersonalWechat.setOnClickListener(this);
		mPersonalCity.setOnClickListener(this);
		mPersonalIntro.setOnClickListener(this);
		mPersonalEduExp.setOnClickListener(this);
		mPersonalWorkExp.setOnClickListener(this);
		mPersonalIndustry.setOnClickListener(this);
		mPersonalInvestmentCase.setOnClickListener(this);
		mPersonalInvestmentAmount.setOnClickListener(this);
		mPersonalInvestmentQuote.setOnClickListener(this);
		mPersonalInvestmentStage.setOnClickListener(this);
		mPersonalIcon.setOnClickListener(this);
	}

	// ==========================================================================
	// 4.点击事件
	// ==========================================================================

	@Override
	public void onClick(View v) {
		// Dispatches on the view id. Text rows act only when result is non-null. They open
		// EditActivity with request 105 and the extras info, key and title, and the edited value
		// comes back with resultCode 106, tagged with the same key.
		switch (v.getId()) {
		case R.id.personal_info_edit_icon_sri:
			// A picture token is requested each time the avatar is tapped, before the user picks a
			// source.
			YijianClientUtils.getInstence().ConnectNetgetTokenPictrue(
					getActivity());
			// The dialog is created once. Both listeners pass this fragment to Crop, so the camera
			// and gallery results come back to this fragment's onActivityResult.
			if (takePhotoDialog == null) {
				takePhotoDialog = new CustomTakePhotoDialog(getActivity(),
						"更改个性头像");
				takePhotoDialog
						.setOnTakePhotoListener(new CustomTakePhotoDialog.OnTakePhotoListener() {

							@Override
							public void done() {
								Crop.takeImage(getActivity(),
										PersonalUserInfoEditFragment.this);
							}
						});
				takePhotoDialog
						.setOnPickPhotoListener(new CustomTakePhotoDialog.OnPickPhotoListener() {

							@Override
							public void done() {
								Crop.pickImage(getActivity(),
										PersonalUserInfoEditFragment.this);
							}
						});
			}
			takePhotoDialog.show();
			break;
		case R.id.personal_info_edit_name_eil:
			if (result != null) {
				intent = new Intent(getActivity(), EditActivity.class);
				intent.putExtra("info", result.nickname);
				intent.putExtra("key", "nickname");
				intent.putExtra("title", "名字");
				// Only the name editor also receives the user id.
				intent.putExtra("userid", result.uid);
				startActivityForResult(intent, 105);
			}
			break;
		case R.id.personal_info_edit_company_eil:
			if (result != null) {
				// The company is not edited directly; the auth state decides whether the user must
				// confirm first.
				hanlerAuthBeforeTip();
			}
			break;
		case R.id.personal_info_edit_position_eil:
			if (result != null) {
				intent = new Intent(getActivity(), EditActivity.class);
				intent.putExtra("info", result.position);
				intent.putExtra("key", "position");
				intent.putExtra("title", "职位");
				startActivityForResult(intent, 105);
			}
			break;
		case R.id.personal_info_edit_city_eil:
			// The picker is filled from the area dictionary held by DictionariesAreaUtils.
			initEditCity(dictionariesAreaUtils.getArea());
			break;
		case R.id.personal_info_edit_intro_eil:
			if (result != null) {
				intent = new Intent(getActivity(), EditActivity.class);
				intent.putExtra("info", result.intro);
				intent.putExtra("key", "intro");
				intent.putExtra("title", "简介");
				startActivityForResult(intent, 105);
			}
			break;
		case R.id.personal_info_edit_work_exp_eil:
			if (result != null) {
				// With no jobs yet, the add screen opens with request 1020. Otherwise the
				// serialized list goes to EXPActivity, which answers with resultCode 1021 and key
				// "job".
				if (result.job.size() == 0) {
					intent = new Intent(getActivity(),
							PersonalJobExpActivity.class);
					startActivityForResult(intent, 1020);
				} else {
					bundle = new Bundle();
					intent = new Intent(getActivity(), EXPActivity.class);
					intent.putExtra("key", "job");
					intent.putExtra("title", "工作经历");
					bundle.putSerializable("job", (Serializable) result.job);
					intent.putExtras(bundle);
					startActivityForResult(intent, 105);
				}
			}
			break;
		case R.id.personal_info_edit_edu_exp_eil:
			if (result != null) {
				// Same routing as the work experience row, using the edu list and key "edu".
				if (result.edu.size() == 0) {
					intent = new Intent(getActivity(),
							PersonalEduExpActivity.class);
					startActivityForResult(intent, 1020);
				} else {
					bundle = new Bundle();
					intent = new Intent(getActivity(), EXPActivity.class);
					intent.putExtra("key", "edu");
					intent.putExtra("title", "教育经历");
					bundle.putSerializable("edu", (Serializable) result.edu);
					intent.putExtras(bundle);
					startActivityForResult(intent, 105);
				}
			}
			break;
		case R.id.personal_info_edit_email_eil:
			if (result != null) {
				intent = new Intent(getActivity(), EditActivity.class);
				intent.putExtra("title", "邮箱");
				intent.putExtra("info", result.email);
				intent.putExtra("key", "email");
				startActivityForResult(intent, 105);
			}
			break;
		case R.id.personal_info_edit_weichat_eil:
			if (result != null) {
				intent = new Intent(getActivity(), EditActivity.class);
				intent.putExtra("info", result.weixin);
				intent.putExtra("key", "weixin");
				intent.putExtra("title", "微信号");
				startActivityForResult(intent, 105);
			}
			break;
		case R.id.personal_info_edit_industry_eil:
			// Passes the whole industry dictionary and the current selected positions. The
			// selection comes back with resultCode 1031.
			bundle = new Bundle();
			intent = new Intent(getActivity(), AttentionZoneActivity.class);
			intent.putExtra("key", "attentionzone");
			intent.putExtra("title", "关注领域");
			bundle.putSerializable("industry", (Serializable) industry);
			bundle.putSerializable("mSelectsIndex",
					(Serializable) mAttentionSelectsIndex);
			intent.putExtras(bundle);
			startActivityForResult(intent, 105);
			break;
		case R.id.personal_info_edit_stage_eil:
			// Passes the stage dictionary and its selected positions. The selection comes back
			// with resultCode 1032.
			bundle = new Bundle();
			intent = new Intent(getActivity(), InvestmentStageActivity.class);
			intent.putExtra("key", "stage");
			intent.putExtra("title", "投资阶段");
			bundle.putSerializable("stage", (Serializable) stage);
			bundle.putSerializable("mSelectsIndex",
					(Serializable) mStageSelectsIndex);
			intent.putExtras(bundle);
			startActivityForResult(intent, 105);
			break;
		case R.id.personal_info_edit_investment_quota_eil:
			// min and max travel as strings. The new pair comes back with resultCode 1033.
			intent = new Intent(getActivity(), InvestmentQuotaActivity.class);
			intent.putExtra("min", result.min);
			intent.putExtra("max", result.max);
			startActivityForResult(intent, 105);
			break;
		case R.id.personal_info_edit_amount_eil:
			// The new yearly count comes back with resultCode 1034.
			intent = new Intent(getActivity(), InvestmentCountActivity.class);
			intent.putExtra("count", result.investAmount);
			startActivityForResult(intent, 105);
			break;
		case R.id.personal_info_edit_cases_eil:
			bundle = new Bundle();
			intent = new Intent(getActivity(), InvestmentCaseActivity.class);
			intent.putExtra("key", "case");
			intent.putExtra("title", "投资案例");
			// The stage dictionary goes along with the cases under the key "stage". The edited
			// list returns as JSON with resultCode 1021 and key "case".
			bundle.putSerializable("stage", (Serializable) stage);
			bundle.putSerializable("cases", (Serializable) result.cases);
			intent.putExtras(bundle);
			startActivityForResult(intent, 105);
			break;
		default:
			break;
		}
	}
	
	/**
	 * @Description:修改公司名字前提示
	 */
	private void hanlerAuthBeforeTip() {
		// Only auth "1" asks for confirmation first. Any other value, including the empty default,
		// goes straight to the company list.
		String auth = SpUtils.getInstance().getString("auth", "");
		if (auth.equals("1")) {
			// 弹出dialog 提示用户信息
			if (companyEditTipDialog == null) {
				companyEditTipDialog = new CustomAlertDialog(getActivity())
						.builder();
				// Confirming opens the company list. The dialog is not rebuilt later, so this
				// listener stays in use.
				companyEditTipDialog.setTitle("您是认证投资人/创业者，修改公司需要重新认证您的身份，是否确认修改？").setPositiveButton(
						"确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								goToEditCompany();
							}
						}).setNegativeButton("取消", null);
			}
			// A tap while the dialog is open closes it instead of showing it again.
			if (!companyEditTipDialog.isShowing()) {
				companyEditTipDialog.show();
			} else {
				companyEditTipDialog.dismiss();
			}
		}else{
			goToEditCompany();
		}
	}

	// Opens with request 1110. onActivityResult handles the reply by its resultCode of 1110, not
	// by its request code.
	private void goToEditCompany() {
		intent = new Intent(getActivity(), PersonalEditCompanyListActivity.class);
		intent.putExtra("company", result.company);
		startActivityForResult(intent, 1110);
	}
	

	// ==========================================================================
	// 5.城市选择
	// ==========================================================================
	/**
	 * @Description:初始化城市选择器
	 */
	protected void initEditCity(List<DictionariesOtherBean.Area> area) {
		// The picker opens with the current province and city preselected. Any exception while
		// building or showing it is only logged.
		try {
			CustomAdressPickerDialog adressPickerDialog = new CustomAdressPickerDialog(
					getActivity(), area, result.provincestr, result.citystr);
			adressPickerDialog
					.addAddressListener(new CustomAdressPickerDialog.onAddressListener() {
						@Override
						public void dateFinish(SelectAreaBean mSelectAreaBean) {
							// A save is sent only when the province or the city differs from the
							// current value. result and the row are updated before the request
							// goes out.
							if (mSelectAreaBean != null) {
								if (!mSelectAreaBean.getAreaStr().equals(
										result.provincestr)
										|| !mSelectAreaBean.getSubreaStr()
										.equals(result.citystr)) {
									result.provincestr = mSelectAreaBean
											.getAreaStr();
									result.citystr = mSelectAreaBean
											.getSubreaStr();
									mPersonalCity
											.setRightContentTV(result.provincestr
													+ "-" + result.citystr);
									// The server receives the area ids from the dictionary, not
									// the display names stored in result.
									connectNetSubmitSave(
											mSelectAreaBean.getAreaDid(),
											mSelectAreaBean.getSubAreaDid());
								}
							}
						}
			});
			adressPickerDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Only the crop flow is matched on requestCode. Every other branch matches resultCode alone,
	// so any launched activity that returns those codes is handled. A null data or a missing extra
	// throws inside the try and is only logged.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.e("requestCode", requestCode + "");
		Logger.e("resultCode", resultCode + "");
		try {
			// pick icon return
			if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
				// A picked image is cropped from its returned Uri, and a taken
				// photo is cropped from the fixed "icon" file.
				beginCrop(data.getData());
			} else if (requestCode == Crop.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
				beginCrop(Uri.fromFile(YiJianFileUtils.getInstence()
						.iniFileDirTakePhoto("icon")));
			} else if (requestCode == Crop.REQUEST_CROP) {
				// handleCrop is called whatever the resultCode, and decides for itself.
				handleCrop(resultCode, data);
			}
			// A new company stores its cid and sets auth to "-1". Since only "1" triggers the
			// confirmation, the next company edit opens without it.
			if (resultCode == 1110) {
				String company=data.getStringExtra("company");
				String cid=data.getStringExtra("cid");
				SpUtils.getInstance().save("cid", cid);
				SpUtils.getInstance().save("auth", "-1");
				result.company = company;
				mPersonalCompany.setRightContentTV(company);
			}
			// Reply from EditActivity. The returned key picks which field and row get the value,
			// and an unknown key changes nothing.
			if (resultCode == 106) {
				String value = data.getStringExtra("value");
				String keyValue = data.getStringExtra("key");
				if ("nickname".equals(keyValue)) {
					result.nickname = value;
					mPersonalName.setRightContentTV(value);
				} else if ("position".equals(keyValue)) {
					result.position = value;
					mPersonalPosition.setRightContentTV(value);
				} else if ("intro".equals(keyValue)) {
					result.intro = value;
					mPersonalIntro.setRightContentTV(value);
				} else if ("weixin".equals(keyValue)) {
					result.weixin = value;
					mPersonalWechat.setRightContentTV(value);
				} else if ("email".equals(keyValue)) {
					result.email = value;
					mPersonalEmail.setRightContentTV(value);
				}
			}
			// 领域
			if (resultCode == 1031) {
				// result itself is not changed here. This list replaces the one initIndustry
				// built, and it is what the next industry tap sends.
				mAttentionSelectsIndex = (List<Integer>) data
						.getSerializableExtra("mSelectsIndex");
				String industryStr = data.getStringExtra("industryStr");
				mPersonalIndustry.setRightContentTV(industryStr);
			}
			// 阶段
			if (resultCode == 1032) {
				mStageSelectsIndex = (List<Integer>) data
						.getSerializableExtra("mSelectsIndex");
				String stageStr = data.getStringExtra("stageStr");
				mPersonalInvestmentStage.setRightContentTV(stageStr);
			}
			// 投资额度
			if (resultCode == 1033) {
				// Both strings are stored as returned and shown as "min-max" with no checks.
				result.min = data.getStringExtra("min");
				result.max = data.getStringExtra("max");
				mPersonalInvestmentQuote.setRightContentTV(result.min + "-"
						+ result.max + "w人民币/项目");

			}
			// 年度投资个数
			if (resultCode == 1034) {
				// The returned count is stored and shown without the "0" check that setData
				// applies.
				result.investAmount = data.getStringExtra("count");
				mPersonalInvestmentAmount.setRightContentTV(result.investAmount
						+ "个项目/年");
			}
			// The list screens return the whole list as JSON. The key says which bean to parse,
			// and each parse has its own try, so one failure leaves that list untouched.
			if (resultCode == 1021) {
				String key = data.getStringExtra("key");
				String json = data.getStringExtra("json");
				if ("job".equals(key)) {
					try {
						JobListBean jobListBean = GonsUtils.getInstance()
								.GsonParse(new JobListBean(), json);
						// The parsed list replaces result.job. An empty or null list falls back to
						// the placeholder text.
						result.job = jobListBean.success;
						if (result.job != null && result.job.size() > 0) {
							mPersonalWorkExp.setRightContentTV(result.job.get(0).name + "等"
									+ result.job.size() + "个公司");
						} else {
							mPersonalWorkExp.setRightContentTV("工作经历信息待完善");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("edu".equals(key)) {
					try {
						EduListBean eduListBean = GonsUtils.getInstance()
								.GsonParse(new EduListBean(), json);
						result.edu = eduListBean.success;
						if (result.edu != null && result.edu.size() > 0) {
							mPersonalEduExp.setRightContentTV(result.edu.get(0).name);
						} else {
							mPersonalEduExp.setRightContentTV("教育经历待完善");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("case".equals(key)) {
					try {
						InvestmentCaseListBean caseListBean = GonsUtils
								.getInstance().GsonParse(
										new InvestmentCaseListBean(), json);
						// result.cases changes only when parsing produced a bean.
						if (caseListBean != null) {
							result.cases = caseListBean.success;
							if (result.cases != null
									&& result.cases.size() > 0) {
								mPersonalInvestmentCase
										.setRightContentTV(result.cases.get(0).project_name
												+ "等"
												+ result.cases.size()
												+ "个项目");
							} else {
								mPersonalInvestmentCase.setRightContentTV("投资案例信息待完善");
							}
						}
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
	 * @Description:1初始化文件夹
	 */
	private void iniFileDir() {
		// Uses the public Pictures directory and creates it if it is missing. Each call names a
		// new file with the current milliseconds plus ".jpg", so an earlier crop is never
		// overwritten.
		File ext = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!ext.exists()) {
			ext.mkdirs();
		}
		pictureFile = new File(ext.getAbsoluteFile() + "/"
				+ System.currentTimeMillis() + ".jpg");
	}

	private void beginCrop(Uri source) {
		// iniFileDir must run first, because the destination Uri is built from the pictureFile it
		// sets.
		iniFileDir();
		Uri destination = Uri.fromFile(pictureFile);
		// Crops to a square of at most 800 by 800 pixels. Passing this fragment sends the
		// REQUEST_CROP result to onActivityResult here.
		Crop.of(source, destination).asSquare().withMaxSize(800, 800)
				.start(getActivity(), this);
	}

	/**
	 * @Description:返回修剪结果
	 */
	private void handleCrop(int resultCode, Intent result) {
		// The loading dialog is shown only for a successful crop, and the upload reply closes it.
		if (resultCode == Activity.RESULT_OK) {
			LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_anim, mDialog);
			// The cropped file is the pictureFile that beginCrop created.
			imagePath = Uri.fromFile(pictureFile).getPath();
			Logger.e("imagePath", imagePath);
			upLoadIcon(imagePath);
		} else if (resultCode == Crop.RESULT_ERROR) {
			// A crop error is shown as a long toast. Any other result code, such as a cancel, does
			// nothing.
			ToastUtils.showLongToast(Crop.getError(result)
					.getMessage());
		}
	}

	/**
	 * @Description:执行上传头像方法
	 */
	public void upLoadIcon(String imagePath) {
		try {
			// The upload reply arrives in mHandler with code 1055 on success or 1056 on failure.
			// An exception thrown here is only logged.
			UpDataUtils.getInstance().postFile(imagePath, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description:执行保存修改
	 */
	private void connectNetSubmitSave() {
		// Sends only the avatar key and the token. The reply comes back as a 116 message with arg1
		// 1115.
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("avatar", iconkey);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		String url = URLUtils.getInstance().getURL(1106, "edit", uMap);
		AsyncHttpClientUtils.getInstence().connectNetSubmit(getActivity(), url,
				mHandler, 1115);
	}

	/**
	 * @Description:执行保存修改
	 */
	protected void connectNetSubmitSave(String provinceAreaDid,
			String subAreaDid) {
		// Sends the province and city area ids with the token. The reply comes back as a 116
		// message with arg1 1111.
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("province", provinceAreaDid);
		uMap.put("city", subAreaDid);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		String url = URLUtils.getInstance().getURL(1106, "edit", uMap);
		AsyncHttpClientUtils.getInstence().connectNetSubmit(getActivity(), url,
				mHandler, 1111);
	}
	
	@Override
	public void onDestroyView() {
		// Queued handler messages are dropped so that none of them updates views after the
		// fragment's view is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	protected void closeDialog() {
		// Safe to call when the dialog was never created or is already hidden.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

}
