/*
 * Lists the investment cases passed in by the caller and lets the user add or open one in
 * PersonalInvestmentCaseActivity under request code 1020. When that screen returns result code
 * 1021 with a JSON list, the list is re-parsed and shown again. The same intent, tagged with this
 * screen's key, is forwarded as this activity's result. The "stage" extra received here is passed
 * on to every edit screen. Rows show name, stage text and invest time through CasesListAdapter and
 * ViewHolder.
 */
package com.prinero.tv.personal.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.domain.CenterDetailBean;
import com.prinero.tv.domain.InvestmentCaseListBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.GonsUtils;

import java.util.List;

/**
 *  个人中心-完善资料-投资案例
 */
public class InvestmentCaseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	 	
	private ListView mEXPList;
    private CasesListAdapter casesadapter;
    private TextView mEXPTitle;
    private TextView mEXPAddBtn;
    private View mEXPAddBtnView;
    private String title;
   
	private String key;
	private List<CenterDetailBean.InvestmentCase> cases;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getIntent().getStringExtra("key");
        title = getIntent().getStringExtra("title");
        // May be null when no cases are sent; the adapter then reports zero rows.
        cases=(List<CenterDetailBean.InvestmentCase>) getIntent().getSerializableExtra("cases");
        initView();
    }


    /**
     * 控件初始化并显示
     */
    private void initView() {
        setContentView(R.layout.activity_exp);
        mEXPTitle = (TextView) findViewById(R.id.tv_exp_title);
        mEXPList = (ListView) findViewById(R.id.lv_exp_list);
        mEXPAddBtnView = View.inflate(getApplicationContext(), R.layout.edit_personal_exp_add_btn, null);
        mEXPAddBtn = (TextView) mEXPAddBtnView.findViewById(R.id.tv_bt_add_exp);
       

        mEXPTitle.setText(title+""); 
        mEXPAddBtn.setText("添加"+title);
        //添加ListView的页脚布局，这个页脚布局是包含添加按钮的，点击添加按钮时进入添加案例页面
        mEXPList.addFooterView(mEXPAddBtnView, null, false);
        setListener();
        setData();
    }

    /**
     * 作用：案例页面跳转回显数据逻辑
     * 
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only 1021 is handled. Other results, including a cancel, leave the list as it was and
    	// set no result.
    	if(resultCode ==1021){
    		// The data is tagged with key and set as this screen's result before parsing. The
    		// caller therefore gets the returned intent even if the parse below fails.
    		data.putExtra("key", key);
    		this.setResult(resultCode, data);
    		String json = data.getStringExtra("json");
    		try {
    			InvestmentCaseListBean caseListBean = GonsUtils.getInstance().GsonParse(new InvestmentCaseListBean(), json);
        		if(caseListBean!=null){
        			// The field and the adapter both point at the new list, so onItemClick and the
        			// rows stay in step.
        			cases = caseListBean.success;
        			casesadapter.setCases(caseListBean.success);
        			casesadapter.notifyDataSetChanged();
        		}
			} catch (Exception e) {
				e.printStackTrace();	
			}
    	}
    }
    /**
     * 为添加案例的TextView设置点击事件监听器
     */
    private void setListener() {
        mEXPAddBtn.setOnClickListener(new View.OnClickListener() {
            private Intent intent;

            @Override
            public void onClick(View v) {
            	Bundle bundle = new Bundle();
                intent = new Intent(getApplicationContext(), PersonalInvestmentCaseActivity.class);
                // Unlike onItemClick, no investmentCase is put in the bundle here, only the stage.
                bundle.putSerializable("stage", getIntent().getSerializableExtra("stage"));
        		intent.putExtras(bundle);
                startActivityForResult(intent, 1020);
                
            }
        });
    }

    /**
     * 直接设置ListView中的布局和适配器
     */
    private void setData() {
        // The adapter is set after addFooterView has already run in initView, and it shares the
        // same list reference as cases.
        casesadapter = new CasesListAdapter(cases);
        mEXPList.setAdapter(casesadapter);
        mEXPList.setOnItemClickListener(this);
    }
   
    /**
     * 退出编辑信息页面，返回上一级页面
     * @param v
     */
    public void editPersonalBack(View v) {
       finish();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
    	Bundle bundle = new Bundle();
		// position comes straight from the list view; with the unselectable footer it stays within
		// the bounds of cases.
		Logger.e("job.get(position)", String.valueOf(cases.get(position)));
		bundle.putSerializable("investmentCase",cases.get(position));
		bundle.putSerializable("stage", getIntent().getSerializableExtra("stage"));
		Intent intent = new Intent(getApplicationContext(), PersonalInvestmentCaseActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1020);
	}
    /**
     * CasesListAdapter内部类
     *    内部类说明：CasesListAdapter继承BaseAdapter对ListView进行加载渲染
     */
    public class CasesListAdapter extends BaseAdapter{
    	private List<CenterDetailBean.InvestmentCase> cases;
    	public CasesListAdapter(List<CenterDetailBean.InvestmentCase> cases){
    		setCases(cases);
    	}
    	
    	@Override
    	public int getCount() {
    		// A null list is treated as empty, so only the footer with its add button shows.
    		return cases!=null?cases.size():0;
    	}

    	@Override
    	public Object getItem(int position) {
    		return cases!=null?cases.get(position):null;
    	}

    	@Override
    	public long getItemId(int position) {
    		return position;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		 ViewHolder holder = null;
    		 // Rows are inflated once and their TextViews cached in a ViewHolder tag, then reused
    		 // as the list scrolls.
    		 if(convertView==null){
    			 convertView=View.inflate(getApplicationContext(), R.layout.center_exp_list_item, null);
    			 holder=new ViewHolder();
    			 holder.mExpName = (TextView) convertView.findViewById(R.id.tv_personal_exp_name);
    			 holder.mExpTime = (TextView) convertView.findViewById(R.id.tv_personal_exp_time);
    			 convertView.setTag(holder);
    		 }else{
    			 holder=(ViewHolder) convertView.getTag();
    		 }
    		 CenterDetailBean.InvestmentCase investmentCase = cases.get(position);
    		 // Project name Alpha with stage text A gives "Alpha | A".
    		 holder.mExpName.setText(investmentCase.project_name+" | "+investmentCase.stagestr);
    		 holder.mExpTime.setText(investmentCase.investtime);
    		return convertView;
    	}

		public List<CenterDetailBean.InvestmentCase> getCases() {
			return cases;
		}

		public void setCases(List<CenterDetailBean.InvestmentCase> cases) {
			this.cases = cases;
		}
 
    }
    static class ViewHolder {
		 public TextView mExpName;
		 public TextView mExpTime;
	 }
}
