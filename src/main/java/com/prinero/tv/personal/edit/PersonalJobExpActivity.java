/*
 * Lets the user create or edit one job-experience entry, made up of a company, a position, a start
 * month and an end month, and then save or delete it over HTTP. onCreate reads an optional
 * existing job. setData loads it into the m fields and into cid/ctype, using defaults when the
 * times are blank. Clicks open month pickers, CompanyListActivity or EXEditPActivity, and
 * onActivityResult writes their answers back, choosing by result code. expEditSave validates the
 * fields, builds the URL from a URLUtils parameter map and submits it with mHandler. mHandler
 * returns the JSON tagged "job" with result 1021.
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
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.activity.CompanyListActivity;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.URLUtils;
import com.prinero.tv.view.wheel.CustomDateYMPickerDialog;

import java.util.Map;

/**
 * @ClassName PersonalJobExpActivity
 * @Description工作经历
 */

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class PersonalJobExpActivity extends BaseActivity implements View.OnClickListener {

    private TextView mPersonalExpPostion;
    private TextView mPersonalExpCompany;
    private TextView mPersonalExpStime;
    private TextView mPersonalExpEtime;
    private CenterDetailBean.Job job;
    // Stay "0" for a new entry until setData or a company pick from CompanyListActivity replaces
    // them, and are sent with every save.
    private String cid = "0";
    private String ctype = "0";
    /**
     * 开始时间
     */
    private String mStime = "";
    /**
     * 结束时间
     */
    private String mEtime = "";
    /**
     * 公司
     */
    private String mCompany = "";
    /**
     * 职位
     */
    private String mPosition = "";
    /**
     * 保存网址
     */
    private String saveurl;
    // Works like the investment screen's handler but also puts key "job" into the result Intent.
    // Message codes other than 116 and 117 are ignored.
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 116:
                    String json = (String) msg.obj;
                    Logger.e("JSON", json);
                    Intent intent = new Intent();
                    intent.putExtra("key", "job");
                    intent.putExtra("json", json);
                    setResult(1021, intent);
                    finish();
                    break;
                case 117:
                    ToastUtils.showToast("操作失败！");
                    break;
            }
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        job = (CenterDetailBean.Job) getIntent().getSerializableExtra("job");
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_exp_edit_job);
        findViewById(R.id.ll_personal_exp_company).setOnClickListener(this);
        findViewById(R.id.ll_personal_exp_position).setOnClickListener(this);
        findViewById(R.id.ll_personal_exp_stime).setOnClickListener(this);
        findViewById(R.id.ll_personal_exp_etime).setOnClickListener(this);
        mPersonalExpStime = (TextView) findViewById(R.id.tv_personal_exp_stime);
        mPersonalExpEtime = (TextView) findViewById(R.id.tv_personal_exp_etime);
        mPersonalExpPostion = (TextView) findViewById(R.id.tv_personal_exp_position);
        mPersonalExpCompany = (TextView) findViewById(R.id.tv_personal_exp_company);
        if (job == null) {
            findViewById(R.id.delete).setVisibility(View.GONE);
        }
        setData();
    }


    private void setData() {
        if (job != null) {
            // A blank start time falls back to "2015-10" and a blank end time falls back to "至今",
            // so an existing job never fails the time checks in expEditSave for lack of a value.
            mStime = job.fullstarttime;
            if (TextUtils.isEmpty(mStime)) {
                mStime = "2015-10";
            }
            mEtime = job.fullendtime;
            if (TextUtils.isEmpty(mEtime)) {
                mEtime = "至今";
            }
            mCompany = job.name;
            mPosition = job.position;
            cid = job.cid;
            ctype = job.ctype;
            // The views show the display strings starttime and endtime, while mStime and mEtime
            // keep the full values that get sent.
            mPersonalExpStime.setText(job.starttime);
            mPersonalExpEtime.setText(job.endtime);
            mPersonalExpPostion.setText(job.position);
            mPersonalExpCompany.setText(job.name);
        }
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown while opening a picker or starting an activity is printed and the
        // click does nothing.
        try {
            switch (v.getId()) {
                case R.id.ll_personal_exp_stime:
                    CustomDateYMPickerDialog dialog2 = new CustomDateYMPickerDialog(this, false, false, mStime);
                    dialog2.setDateListener(new CustomDateYMPickerDialog.DateDoneListener() {
                        @Override
                        public void done(String c) {
                            // The picked text is stored exactly as returned, with no reformatting;
                            // an empty pick makes mStime empty, which expEditSave then rejects.
                            mStime = c;
                            mPersonalExpStime.setText(c);
                        }
                    });
                    dialog2.show();
                    break;
                case R.id.ll_personal_exp_etime:
                    // The end-time picker differs from the start-time one only in its second
                    // constructor argument.
                    CustomDateYMPickerDialog dialog3 = new CustomDateYMPickerDialog(this, true, false, mEtime);
                    dialog3.setDateListener(new CustomDateYMPickerDialog.DateDoneListener() {
                        @Override
                        public void done(String c) {
                            mEtime = c;
                            mPersonalExpEtime.setText(c);
                        }
                    });
                    dialog3.show();
                    break;
                case R.id.ll_personal_exp_company:
                    Intent companyIntent = new Intent(this, CompanyListActivity.class);
                    companyIntent.putExtra("company", mCompany);
                    // The chosen company comes back with result code 1110, carrying "company",
                    // "cid" and "ctype".
                    startActivityForResult(companyIntent, 1110);
                    break;
                case R.id.ll_personal_exp_position:
                    Intent intentPosition = new Intent(getApplicationContext(), EXEditPActivity.class);
                    intentPosition.putExtra("title", "职位");
                    intentPosition.putExtra("key", "position");
                    intentPosition.putExtra("intro", mPosition);
                    startActivityForResult(intentPosition, 118);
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
            // Results are matched by result code only. A null data Intent throws inside the try
            // block and is printed, and no field changes.
            if (resultCode == 119) {
                String content = data.getStringExtra("intro");
                if ("position".equals(data.getStringExtra("key"))) {
                    mPosition = content;
                    mPersonalExpPostion.setText(content);
                }
            }
            if (resultCode == 1110) {
                mCompany = data.getStringExtra("company");
                cid = data.getStringExtra("cid");
                ctype = data.getStringExtra("ctype");
                mPersonalExpCompany.setText(mCompany);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void editPersonalBack(View v) {
        finish();
    }

    public void expEditSave(View v) {
        if (mCompany == null || TextUtils.isEmpty(mCompany)) {
            ToastUtils.showToast("公司不能为空！");
        } else if (mPosition == null || TextUtils.isEmpty(mPosition)) {
            ToastUtils.showToast("职位不能为空！");
        } else if (mStime == null || TextUtils.isEmpty(mStime)) {
            ToastUtils.showToast("开始时间不能为空！");
        } else if (mEtime == null || TextUtils.isEmpty(mEtime)) {
            ToastUtils.showToast("结束时间不能为空！");
        } else {
            // The map from URLUtils receives all the form fields and the stored token (an empty
            // string if none is saved) before getURL(1106, "job", ...) builds the save URL.
            Map<String, String> uMap = URLUtils.getInstance().getuMap();
            uMap.put("starttime", mStime);
            uMap.put("endtime", mEtime);
            uMap.put("position", mPosition);
            uMap.put("name", mCompany);
            uMap.put("cid", cid);
            uMap.put("ctype", ctype);
            uMap.put("token", SpUtils.getInstance().getString("token", ""));
            if (job == null) {
                saveurl = URLUtils.getInstance().getURL(1106, "job", uMap);
            } else {
                // Adding id is the only difference between saving an existing job and creating a
                // new one.
                uMap.put("id", job.id);
                saveurl = URLUtils.getInstance().getURL(1106, "job", uMap);
            }
            AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, saveurl, mHandler);
        }
    }

    public void Delete(View v) {
        new AlertDialog.Builder(this).setTitle("你确定删除该条工作经历么？").setNegativeButton(
                "取消", null).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        connectDelet();
                    }
                }).show();
    }

    private void connectDelet() {
        if (job != null) {
            Map<String, String> uMap = URLUtils.getInstance().getuMap();
            // Deletion sends the job id with type "1" to "delmod", and the result comes back
            // through mHandler like a save.
            uMap.put("id", job.id);
            uMap.put("type", "1");
            uMap.put("token", SpUtils.getInstance().getString("token", ""));
            String deleurl = URLUtils.getInstance().getURL(1106, "delmod", uMap);
            AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, deleurl, mHandler);
        } else {
            // With no existing job only the views are cleared; the m fields, cid and ctype keep
            // their values.
            mPersonalExpCompany.setText("");
            mPersonalExpPostion.setText("");
            mPersonalExpEtime.setText("");
            mPersonalExpStime.setText("");
        }
    }
}
