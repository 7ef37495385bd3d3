/*
 * Edits one education entry: when the starting intent carries an Education under "edu", the form
 * is prefilled and the delete button stays visible; otherwise the form starts empty for a new
 * entry. School, major, degree and the start and end months are each filled from a separate picker
 * or child screen, and each choice updates both a backing String field and its label. expEditSave
 * checks those fields and submits a request built by URLUtils, and connectDelet sends a delete
 * request the same way. Both replies arrive in mHandler, which returns the server JSON to the
 * caller or shows a failure toast.
 */
package com.prinero.tv.personal.edit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.CenterDetailBean;
import com.prinero.tv.domain.DictionariesOtherBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.DictionariesUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.personal.PersonalEditUniversityListActivity;
import com.prinero.tv.utils.URLUtils;
import com.prinero.tv.view.wheel.CustomDateYMPickerDialog;
import com.prinero.tv.view.wheel.CustomPickerDialog;

import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class PersonalEduExpActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private TextView mPersonalExpEduBg;
	private TextView mPersonalExpStime;
	private TextView mPersonalExpEtime;
	private TextView mPersonalExpSchool;
	private TextView mPersonalExpMajor;
	// Null means a new entry: initView hides the delete button, setData skips prefilling,
	// expEditSave sends no "id", and connectDelet only clears the labels.
	private CenterDetailBean.Education edu;// 如果edu没有赋值,不显示删除按钮
	private String mStime;
	private String mEtime;
	// Receives the replies to both the save and the delete requests. On what 116, obj holds the
	// response JSON as a String, which goes back to the caller under "json" with key "edu" and
	// result code 1021 before the screen closes. On what 117 it only shows a toast, so the form
	// stays open for another try.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 116:
				String json = (String) msg.obj;
				Logger.e("JSON", json);
				Intent intent = new Intent();
				intent.putExtra("key", "edu");
				intent.putExtra("json", json);
				PersonalEduExpActivity.this.setResult(1021, intent);
				finish();
				break;
			case 117:
				ToastUtils.showToast("操作失败！");
				break;
			}
		};
	};
	// These fields, not the labels, are what expEditSave submits. mEduBg holds the degree's did,
	// while the label shows its display text.
	private String mSchool = "";
	private String mMajor = "";
	private String mEduBg = "";
	private String saveurl = "";
	// Starts at "0" and is replaced by edu.sid or by the "sid" the school search screen returns.
	private String sid = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		edu = (CenterDetailBean.Education) getIntent().getSerializableExtra(
				"edu");
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_exp_edit_edu);
		findViewById(R.id.ll_personal_exp_school).setOnClickListener(this);
		findViewById(R.id.ll_personal_exp_major).setOnClickListener(this);
		findViewById(R.id.ll_personal_exp_edu_bg).setOnClickListener(this);
		findViewById(R.id.ll_personal_exp_stime).setOnClickListener(this);
		findViewById(R.id.ll_personal_exp_etime).setOnClickListener(this);

		// 控件View层
		mPersonalExpStime = ((TextView) findViewById(R.id.tv_personal_exp_stime));
		mPersonalExpEtime = ((TextView) findViewById(R.id.tv_personal_exp_etime));
		mPersonalExpSchool = ((TextView) findViewById(R.id.tv_personal_exp_school));
		mPersonalExpMajor = ((TextView) findViewById(R.id.tv_personal_exp_major));
		mPersonalExpEduBg = ((TextView) findViewById(R.id.tv_personal_exp_edu_bg));
		if (edu == null) {
			findViewById(R.id.delete).setVisibility(View.GONE);
		}
		setData();
	}

	// 数据层 设置 并保存用于提交
	private void setData() {
		// 赋值
		if (edu != null) {
			mSchool = edu.name;
			sid = edu.sid;
			mMajor = edu.major;
			mEduBg = edu.degree;
			// The submitted times come from the full* fields, but the labels below show
			// edu.starttime and edu.endtime, so the label and the submitted value can differ in
			// format.
			mStime = edu.fullstarttime;
			if (TextUtils.isEmpty(mStime)) {
				// When a start time is missing, it falls back to "2015-10" and an end time falls
				// back to "至今", so an older entry still passes the empty checks in expEditSave.
				mStime = "2015-10";
			}
			mEtime = edu.fullendtime;
			if (TextUtils.isEmpty(mEtime)) {
				mEtime = "至今";
			}
			mPersonalExpEduBg.setText(edu.degreestr);
			mPersonalExpSchool.setText(edu.name);
			mPersonalExpMajor.setText(edu.major);
			mPersonalExpEtime.setText(edu.endtime);
			mPersonalExpStime.setText(edu.starttime);
		}
	}

	@Override
	public void onClick(View v) {
		// Any exception while building a picker or intent is only printed, and the click does
		// nothing.
		try {
			switch (v.getId()) {
			case R.id.ll_personal_exp_school:// 学校--跳转搜索学校界面
				Intent intent = new Intent(getApplicationContext(),
						PersonalEditUniversityListActivity.class);
				// The extra key is "shcool" as spelled, and the search screen must read it under
				// that name.
				intent.putExtra("shcool", mSchool);
				// The choice comes back in onActivityResult with result code 1127, carrying "sid"
				// and "school".
				startActivityForResult(intent, 1127);
				break;
			case R.id.ll_personal_exp_major:// 专业
				Intent intent2 = new Intent(getApplicationContext(),
						EXEditPActivity.class);
				intent2.putExtra("title", "专业");
				intent2.putExtra("intro", mMajor);
				intent2.putExtra("key", "major");
				// The edited text is expected back with result code 119, key "major" and the text
				// under "intro".
				startActivityForResult(intent2, 118);
				break;
			case R.id.ll_personal_exp_edu_bg://学历
				 // The degree picker lists DictionariesUtils.getDegree(). A choice stores its did
				 // for submission and shows its dvalue.
				 CustomPickerDialog dialog = new CustomPickerDialog(this,DictionariesUtils.getInstance().getDegree());
				 dialog.addContentListener(new CustomPickerDialog.onContentListener() {
			      @Override
			      public void dateFinish(DictionariesOtherBean.BaseBean content) {
			    	  try {
						mEduBg=content.getDid();
						mPersonalExpEduBg.setText(content.getDvalue());
					  } catch (Exception e) {
						e.printStackTrace();
					  }	   
			       }
			    });
			dialog.show();
			break;
			case R.id.ll_personal_exp_stime:// 选择开始时间

				Logger.e("TAGAG", mStime + "");
				// The picker opens on the current mStime. Confirming overwrites both the field and
				// the label, and cancelling leaves them unchanged.
				CustomDateYMPickerDialog dialog2 = new CustomDateYMPickerDialog(
						this, false, true, mStime);
				dialog2.setDateListener(new CustomDateYMPickerDialog.DateDoneListener() {
					@Override
					public void done(String date) {
						mStime = date;
						mPersonalExpStime.setText(date);
					}
				});
				dialog2.show();
				break;
			case R.id.ll_personal_exp_etime:// 选择结束时间
				// This is the same picker as for the start time but with true as the first flag,
				// seeded with mEtime, which may be "至今".
				CustomDateYMPickerDialog dialog3 = new CustomDateYMPickerDialog(
						this, true, true, mEtime);
				dialog3.setDateListener(new CustomDateYMPickerDialog.DateDoneListener() {
					@Override
					public void done(String date) {
						mEtime = date;
						mPersonalExpEtime.setText(date);
					}
				});
				dialog3.show();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// The branch depends on resultCode, not requestCode. If a child screen returns without
			// data, getStringExtra is called on null, and the catch swallows the exception, so all
			// fields stay unchanged.
			if (resultCode == 119) {
				String key = data.getStringExtra("key");
				String content = data.getStringExtra("intro");
				if ("major".equals(key)) {
					mMajor = content;
					mPersonalExpMajor.setText(content);
				}
				else if ("edubg".equals(key)) {
					mEduBg = content;
					mPersonalExpEduBg.setText(content);
				}
			}
			// A school result replaces both sid and the name together, so they always come from
			// the same pick.
			if (resultCode == 1127) {
				sid = data.getStringExtra("sid");
				mSchool = data.getStringExtra("school");
				mPersonalExpSchool.setText(mSchool);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Checks run in a fixed order, and only the first empty field is reported. For example, with
	// both school and major empty, only the school toast appears.
	public void expEditSave(View v) {
		if (mSchool == null || TextUtils.isEmpty(mSchool)) {
			ToastUtils.showToast("学校不能为空！");
		} else if (mMajor == null || TextUtils.isEmpty(mMajor)) {
			ToastUtils.showToast("专业不能为空！");
		} else if (mEduBg == null || TextUtils.isEmpty(mEduBg)) {
			ToastUtils.showToast("学历不能为空！");
		} else if (mStime == null || TextUtils.isEmpty(mStime)) {
			ToastUtils.showToast("开始时间不能为空！");
		} else if (mEtime == null || TextUtils.isEmpty(mEtime)) {
			ToastUtils.showToast("结束时间不能为空！");
		} else {
			Map<String, String> uMap = URLUtils.getInstance().getuMap();
			uMap.put("major", mMajor);
			uMap.put("starttime", mStime);
			uMap.put("endtime", mEtime);
			uMap.put("major", mMajor);
			uMap.put("name", mSchool);
			uMap.put("degree", mEduBg);
			uMap.put("sid", sid);
			uMap.put("token", SpUtils.getInstance().getString("token",
					""));
			// Adding and editing use the same URL call. The only difference is the "id" parameter,
			// which is taken from the loaded entry.
			if (edu == null) {
				saveurl = URLUtils.getInstance().getURL(
						1106, "edu", uMap);
			} else {
				uMap.put("id", edu.id);
				saveurl = URLUtils.getInstance().getURL(
						1106, "edu", uMap);
			}

			// The call does not block. The outcome is delivered later to mHandler as what 116 or
			// 117.
			AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext,
					saveurl, mHandler);
		}
	}

	// Only the positive button reaches connectDelet. The negative button has no listener and just
	// closes the dialog.
	public void Delete(View v) {
		new AlertDialog.Builder(this)
				.setTitle("你确定删除该条教育经历么？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								connectDelet();
							}
						}).show();
	}

	private void connectDelet() {

		// A successful delete comes back through the same what 116 path as a save, so the caller
		// also gets result 1021 with key "edu".
		if (edu != null) {
			Map<String, String> uMap = URLUtils.getInstance().getuMap();
			uMap.put("id", edu.id);
			uMap.put("type", "2");
			uMap.put("token", SpUtils.getInstance()
					.getString("token", ""));
			String deleurl = URLUtils.getInstance().getURL(
					1106, "delmod", uMap);
			AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext,
					deleurl, mHandler);
		} else {
			// Only the labels are cleared. mSchool, mMajor, mEduBg and the times keep their
			// values.
			mPersonalExpEduBg.setText("");
			mPersonalExpSchool.setText("");
			mPersonalExpMajor.setText("");
			mPersonalExpEtime.setText("");
			mPersonalExpStime.setText("");
		}
	}

	/** 返回 */
	public void editPersonalBack(View v) {
		finish();
	}
}
