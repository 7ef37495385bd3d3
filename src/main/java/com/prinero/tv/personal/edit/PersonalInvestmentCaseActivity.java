/*
 * Adds a new investment case or edits an existing one, then sends it to the server. The launching
 * intent supplies the list of stages and, when editing, the existing case. The project name is
 * edited in a separate activity, and the stage and the year-month are chosen in picker dialogs.
 * Each choice is kept in a field that expEditSave checks and puts into a request URL. The reply
 * comes back through mHandler: on success the response text is returned to the caller with result
 * code 1021 and the screen closes, and on failure a toast is shown. Deletion uses the same
 * handler.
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
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.view.wheel.CustomDateYMPickerDialog;
import com.prinero.tv.view.wheel.CustomPickerDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @ClassName PersonalInvestmentCaseActivity
 * @Description 投资经历编辑主页
 */

@SuppressLint("SimpleDateFormat")
public class PersonalInvestmentCaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * format1 and format are created only inside the date callback and set back to null in its
     * finally block, so outside that callback they are always null.
     */
    protected SimpleDateFormat format1;
    private SimpleDateFormat format;
    private TextView mInvestmentProjectName;
    private TextView mInvestmentProjectStage;
    private TextView mInvestmentTime;
    /**
     * mProjectName, mProjectStage and mTime hold the values that are submitted, which are not
     * always the texts on screen.
     */
    private String mProjectName;
    private String mProjectStage;
    private String mTime;
    private ArrayList<DictionariesOtherBean.BaseBean> stages;
    private CenterDetailBean.InvestmentCase investmentcase;
    private String saveurl;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 116:
                    String json = (String) msg.obj;
                    Logger.e("JSON", json);
                    Intent intent = new Intent();
                    intent.putExtra("json", json);
                    setResult(1021, intent);
                    finish();
                    break;
                case 117:
                    ToastUtils.showToast("操作失败！");
                    break;
                default:
                    break;
            }
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stage list goes to CustomPickerDialog unchanged. If the extra is missing, this is
        // null.
        stages = (ArrayList<DictionariesOtherBean.BaseBean>) getIntent().getSerializableExtra("stage");
        // A null case means add mode: the delete button is hidden and the save URL carries no id.
        investmentcase = (CenterDetailBean.InvestmentCase) getIntent().getSerializableExtra("investmentCase");
        Logger.e("List<BaseBean> stages", "" + stages);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_investment_case_edit);
        findViewById(R.id.ll_investment_project_name).setOnClickListener(this);
        findViewById(R.id.ll_investment_project_stage).setOnClickListener(this);
        findViewById(R.id.ll_investment_time).setOnClickListener(this);
        mInvestmentTime = (TextView) findViewById(R.id.tv_investment_time);
        mInvestmentProjectName = (TextView) findViewById(R.id.tv_investment_project_name);
        mInvestmentProjectStage = (TextView) findViewById(R.id.tv_investment_project_stage);
        if (investmentcase == null) {
            findViewById(R.id.delete).setVisibility(View.GONE);
        }
        setData();
    }


    /**
     * The fields take the stored forms: stage is the id and fullinvesttime is the time. The
     * TextViews show stagestr and investtime instead, so what is displayed and what is sent can
     * differ in form.
     */
    private void setData() {
        if (investmentcase != null) {
            mProjectName = investmentcase.project_name;
            mProjectStage = investmentcase.stage;
            mTime = investmentcase.fullinvesttime;
            mInvestmentProjectName.setText(investmentcase.project_name);
            mInvestmentProjectStage.setText(investmentcase.stagestr);
            mInvestmentTime.setText(investmentcase.investtime);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 118 is not checked later. onActivityResult matches on result code 119
            // and the "projectname" key instead.
            case R.id.ll_investment_project_name:
                Intent intent = new Intent(getApplicationContext(), EXEditPActivity.class);
                intent.putExtra("title", "项目名");
                intent.putExtra("intro", mProjectName);
                intent.putExtra("key", "projectname");
                startActivityForResult(intent, 118);
                break;
            case R.id.ll_investment_project_stage:
                CustomPickerDialog dialog1 = new CustomPickerDialog(this, stages);
                dialog1.addContentListener(new CustomPickerDialog.onContentListener() {

                    @Override
                    public void dateFinish(DictionariesOtherBean.BaseBean c) {
                        // The catch absorbs failures from the chosen bean, such as a null c, and
                        // leaves the previous stage unchanged.
                        try {
                            mProjectStage = c.getDid();
                            mInvestmentProjectStage.setText(c.getDvalue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog1.show();
                break;
            case R.id.ll_investment_time:
                // The current mTime is passed in as the picker's starting value.
                CustomDateYMPickerDialog dialog2 = new CustomDateYMPickerDialog(this, false, false, mTime);
                dialog2.setDateListener(new CustomDateYMPickerDialog.DateDoneListener() {
                    @Override
                    public void done(String c) {
                        // An empty selection stores the literal text 至今 in mTime. That text is
                        // shown and is sent as investtime.
                        if (TextUtils.isEmpty(c)) {
                            mTime = "至今";
                        } else {
                            // Parsing and then formatting with the same "yyyy-MM" pattern
                            // normalizes the picker's text; for example, "2015-3" becomes
                            // "2015-03". If parsing fails, mTime keeps its earlier value, and that
                            // earlier value is what the next line displays.
                            format = new SimpleDateFormat("yyyy-MM");
                            try {
                                format1 = new SimpleDateFormat("yyyy-MM");
                                Date date = format1.parse(c);
                                mTime = format.format(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            } finally {
                                format1 = null;
                                format = null;
                            }
                        }
                        mInvestmentTime.setText(mTime);
                    }
                });
                dialog2.show();
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 119) {
            String key = data.getStringExtra("key");
            String content = data.getStringExtra("intro");
            Logger.e("keyw", key + "");
            Logger.e("content", content + "");
            // Only the "projectname" key updates the name. Results with any other key are ignored.
            if ("projectname".equals(key)) {
                mProjectName = content;
                mInvestmentProjectName.setText(content);
            }
        }
    }

    public void expEditSave(View v) {
        // The checks run in order: name, then stage, then time. The first empty value shows its
        // toast and nothing is sent.
        if (mProjectName == null || TextUtils.isEmpty(mProjectName)) {
            ToastUtils.showToast("项目名不能为空！");
        } else if (mProjectStage == null || TextUtils.isEmpty(mProjectStage)) {
            ToastUtils.showToast("项目阶段不能为空！");
        } else if (mTime == null || TextUtils.isEmpty(mTime)) {
            ToastUtils.showToast("投资时间不能为空！");
        } else {
            // The two URLs are identical except for the trailing id, which is present only when an
            // existing case is being edited.
            if (investmentcase == null) {
                saveurl = "https://api.sample-media.example/user/case?appid=YOUR_APP_ID&udid=" + YiJianUtils.getUDID() + "&version=" + YiJianUtils.getVersion() + "&token=" + encodeParam(SpUtils.getInstance().getString("token", "")) + "&name=" + encodeParam(mProjectName) + "&stage=" + encodeParam(mProjectStage) + "&investtime=" + encodeParam(mTime);

            } else {
                saveurl = "https://api.sample-media.example/user/case?appid=YOUR_APP_ID&udid=" + YiJianUtils.getUDID() + "&version=" + YiJianUtils.getVersion() + "&token=" + encodeParam(SpUtils.getInstance().getString("token", "")) + "&name=" + encodeParam(mProjectName) + "&stage=" + encodeParam(mProjectStage) + "&investtime=" + encodeParam(mTime) + "&id=" + encodeParam(investmentcase.id);
            }
            // The reply does not come back here. It arrives asynchronously in mHandler as code 116
            // or 117.
            AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, saveurl, mHandler);
        }
    }

    /**
     * A null value becomes the literal text "null". Any other value is form-encoded as UTF-8, so
     * "A B&C" becomes "A+B%26C". If the encoding is unsupported, the raw value is returned
     * unencoded.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public void editPersonalBack(View v) {
        finish();
    }

    public void Delete(View v) {
        // The delete request runs only from the positive button. Cancel has no listener and just
        // closes the dialog.
        new AlertDialog.Builder(this).setTitle("你确定删除该条投资案例么？").setNegativeButton(
                "取消", null).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        connectDelet();
                    }
                }).show();
    }

    private void connectDelet() {
        if (investmentcase != null) {
            // The delete URL identifies the record by id together with type=3.
            String deleurl = "https://api.sample-media.example/user/delmod?appid=YOUR_APP_ID&udid=" + YiJianUtils.getUDID() + "&version=" + YiJianUtils.getVersion() + "&token=" + encodeParam(SpUtils.getInstance().getString("token", "")) + "&id=" + encodeParam(investmentcase.id) + "&type=3";
            AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, deleurl, mHandler);
        } else {
            // With no existing case, only the displayed texts are cleared. mProjectName,
            // mProjectStage and mTime keep their values for expEditSave.
            mInvestmentProjectName.setText("");
            mInvestmentProjectStage.setText("");
            mInvestmentTime.setText("");
        }
    }
}
