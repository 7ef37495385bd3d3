/*
 * Shows one list of experience entries, jobs or education depending on the "key" extra, and lets
 * the user open an entry or add one. setData builds only the matching adapter, so the other
 * adapter field stays null. The footer button and a row click both start the job or education
 * editor with request code 1020; a row click also passes the chosen entry. When an editor returns
 * result code 1021, the JSON list it sends replaces both the field and the adapter data, and the
 * same result is passed back to this screen's caller.
 */
package com.prinero.tv.project.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.domain.CenterDetailBean.Education;
import com.prinero.tv.domain.CenterDetailBean.Job;
import com.prinero.tv.domain.EduListBean;
import com.prinero.tv.domain.JobListBean;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.personal.edit.PersonalEduExpActivity;
import com.prinero.tv.personal.edit.PersonalJobExpActivity;

import java.util.List;

public class EXPActivity extends BaseActivity implements OnItemClickListener {

	private String key;
	private View mEXPAddBtnView;
	private View mEXPAddBtn;
	private ListView mEXPList;
	private String title;
	private TextView mEXPTitle;
	private List<Job> job;
	private List<Education> edu;
	private EXPJobListAdapter jobadapter;
	private EXPEduListAdapter eduadapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		key = getIntent().getStringExtra("key");
		title = getIntent().getStringExtra("title");
		// Unchecked casts: the extras must be serialized lists of Job or Education, and a missing
		// one arrives as null, which the adapters show as an empty list.
		job = (List<Job>) getIntent().getSerializableExtra("job");
		edu = (List<Education>) getIntent().getSerializableExtra("edu");
		
		initView();
	}
	
	
	private void initView() {
		setContentView(R.layout.activity_exp);
		
		mEXPTitle = (TextView) findViewById(R.id.tv_exp_title);
		mEXPList = (ListView) findViewById(R.id.lv_exp_list);
		
		mEXPAddBtnView = View.inflate(getApplicationContext(), R.layout.edit_personal_exp_add_btn, null);
		mEXPAddBtn = mEXPAddBtnView.findViewById(R.id.exp_add_btn);
		
		mEXPTitle.setText(title+"");
		// Passing false makes the footer non-selectable, so it never reaches onItemClick and click
		// positions index only the data list; it is added before setData calls setAdapter.
		mEXPList.addFooterView(mEXPAddBtnView, null, false);
		
		setListener();
		setData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code; the data is forwarded with
		// setResult so the caller also sees the change once this screen finishes.
		if (resultCode == 1021) {
			String key = data.getStringExtra("key");
			String json = data.getStringExtra("json");
			setResult(resultCode, data);
			if ("job".equals(key)) {
				try {
					JobListBean parse = GonsUtils.getInstance().GsonParse(new JobListBean(), json);
					if (parse != null) {
						// The field is replaced together with the adapter list so onItemClick
						// indexes the same entries that are shown.
						job = parse.success;
						jobadapter.setJobs(parse.success);
						jobadapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				try {
					EduListBean parse = GonsUtils.getInstance().GsonParse(new EduListBean(), json);
					if (parse != null) {
						edu = parse.success;
						eduadapter.setEdu(parse.success);
						eduadapter.notifyDataSetChanged();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	
	private void setListener() {
		mEXPAddBtn.setOnClickListener(new OnClickListener() {
			
			private Intent intent;
			
			@Override
			public void onClick(View v) {
				// A new entry is started with no extras, unlike onItemClick, which passes the
				// selected one.
				if ("job".equals(key)) {
					intent = new Intent(getApplicationContext(), PersonalJobExpActivity.class);
					startActivityForResult(intent, 1020);
				}else {
					intent = new Intent(getApplicationContext(), PersonalEduExpActivity.class);
					startActivityForResult(intent, 1020);
				}
				
			}
		});
	}
	
	private void setData() {
		if ("job".equals(key)) {
			jobadapter = new EXPJobListAdapter(job);
			mEXPList.setAdapter(jobadapter);
		}else {
			eduadapter = new EXPEduListAdapter(edu);
			mEXPList.setAdapter(eduadapter);
		}
		mEXPList.setOnItemClickListener(this);
	}
	
	/**
	 * The list may be null; getCount then reports 0, so getView is never asked for a row.
	 */
	public class EXPJobListAdapter extends BaseAdapter {
		private List<Job> jobs;
		
		public EXPJobListAdapter(List<Job> job) {
			setJobs(job);
		}

		@Override
		public int getCount() {
			return getJobs() != null ? getJobs().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return getJobs() != null ? getJobs().get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row caches its two TextViews in a ViewHolder tag and a recycled row reads them
			// back, avoiding repeated findViewById calls.
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.center_exp_list_item, null);
				holder = new ViewHolder();
				holder.mExpName = (TextView) convertView.findViewById(R.id.tv_personal_exp_name);
				holder.mExpTime = (TextView) convertView.findViewById(R.id.tv_personal_exp_time);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			Job jobItem = getJobs().get(position);
			holder.mExpName.setText(jobItem.name);
			// Start and end are joined by a hyphen, e.g. starttime "2015.09" and endtime "2018.06"
			// give "2015.09-2018.06".
			holder.mExpTime.setText(jobItem.starttime + "-"+jobItem.endtime);
			
			return convertView;
		}
		
		public List<Job> getJobs() {
			return jobs;
		}

		public void setJobs(List<Job> jobs) {
			this.jobs = jobs;
		}
		
	}
	
	/**
	 * Same structure as the job adapter, over Education entries and the same row layout.
	 */
	public class EXPEduListAdapter extends BaseAdapter {
		private List<Education> edu;
		
		public EXPEduListAdapter(List<Education> edu) {
			setEdu(edu);
		}

		@Override
		public int getCount() {
			return getEdu() != null ? getEdu().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return getEdu() != null ? getEdu().get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.center_exp_list_item, null);
				holder = new ViewHolder();
				holder.mExpName = (TextView) convertView.findViewById(R.id.tv_personal_exp_name);
				holder.mExpTime = (TextView) convertView.findViewById(R.id.tv_personal_exp_time);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			Education education = getEdu().get(position);
			holder.mExpName.setText(education.name);
			holder.mExpTime.setText(education.starttime+"-"+education.endtime);
			
			return convertView;
		}
		
		public List<Education> getEdu() {
			return edu;
		}

		public void setEdu(List<Education> edu) {
			this.edu = edu;
		}
		
	}
	
	/**
	 * Static, so it holds no reference to the activity; both adapters use it because they inflate
	 * the same row layout.
	 */
	static class ViewHolder {  
		public TextView mExpName;  
		public TextView mExpTime;  
	} 
	
	/**
	 * Public with a single View parameter, the form a layout onClick attribute calls; any result
	 * already set in onActivityResult is still delivered on finish.
	 */
	public void editPersonalBack(View v) {
		finish();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ("job".equals(key)) {
			Bundle bundle = new Bundle();
			// position maps straight into the list because the footer is not selectable and there
			// is no header.
			bundle.putSerializable("job", job.get(position));
			Intent intent = new Intent(getApplicationContext(), PersonalJobExpActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1020);
		}else {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(getApplicationContext(), PersonalEduExpActivity.class);
			bundle.putSerializable("edu", edu.get(position));
			intent.putExtras(bundle);
			startActivityForResult(intent, 1020);
		}
		
		
	}
	
}
