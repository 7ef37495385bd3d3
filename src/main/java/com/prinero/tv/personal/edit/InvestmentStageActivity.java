/*
 * Lets the user pick one or more investment stages from a dictionary list, shown as a grid of
 * checkboxes, and hands the choice back to the caller. Selected positions arrive as the
 * mSelectsIndex intent extra. The adapter keeps them in step with mSelects, a position-to-bean
 * map, as rows are bound and toggled. Saving joins mSelects into a display string and an id
 * string. It then either returns them at once (isEdit) or first sends the ids to the server and
 * returns them only on success.
 */
package com.prinero.tv.personal.edit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.prinero.tv.R;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.DictionariesOtherBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.DictionariesUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.main.view.HeaderLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * @Description: 投资阶段选择页
 */
@SuppressLint("UseSparseArrays")
public class InvestmentStageActivity extends BaseActivity {

	/**
	 * Keyed by grid position. It is filled from mSelectsIndex only when a row is bound in getView,
	 * so a pre-selected row that was never displayed is absent when saving.
	 */
	public  Map<Integer,DictionariesOtherBean.BaseBean> mSelects ;
	private  BussinessListAdapter adapter;
	private  GridView mBussinessList;
	private  List<DictionariesOtherBean.BaseBean> stages;
	private int account;
	/**
	 * Positions of the checked rows, taken from the caller and sent back in the result. Entries
	 * are boxed Integers, compared with int positions by value after unboxing.
	 */
	private List<Integer> mSelectsIndex;
	private String title;
	private boolean isEdit;
	private String stageStr;
	private String stageId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first because initView builds the adapter only when stages is
		// non-null, and the adapter reads mSelectsIndex.
		initData();
		initView();
	}
	
	private void initData() {
		mSelects = new HashMap<Integer, DictionariesOtherBean.BaseBean>();
		stages = DictionariesUtils.getInstance().getStage();
		mSelectsIndex = (List<Integer>) getIntent().getSerializableExtra("mSelectsIndex");
		title =  getIntent().getStringExtra("title");
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		// A missing extra becomes an empty list, so getView and the checkbox listener can read and
		// add to it without null checks.
		if(mSelectsIndex == null){
			mSelectsIndex = new ArrayList<Integer>();
		}
	}

	private void initView() {
		setContentView(R.layout.center_attention_zone_list);
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle(title);
		headerLayout.showRightTextButton(R.string.save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveData();
			}
		});
		
		mBussinessList = (GridView) findViewById(R.id.gv_bussiness_list);
		// With no stage dictionary the grid gets no adapter and stays empty, and saving then
		// reports that nothing was chosen.
		if(stages != null){
			adapter = new BussinessListAdapter();
			mBussinessList.setAdapter(adapter);
		}
	}

	/**  拼接所选阶段并保存 */
	public void saveData() {
		stageId = "";
		stageStr = "";
		try {
			// account counts visited entries so the last one is written without a trailing
			// separator. Example: entries with did 3/dvalue A and did 5/dvalue B give stageId
			// "3,5" and stageStr "A、B", in the map's iteration order.
			account = 0;
			Set<Map.Entry<Integer, DictionariesOtherBean.BaseBean>> entrySet = mSelects.entrySet();
			Iterator<Map.Entry<Integer, DictionariesOtherBean.BaseBean>> iterator = entrySet.iterator();
			while(iterator.hasNext()){
				Map.Entry<Integer, DictionariesOtherBean.BaseBean> entry = iterator.next();
				DictionariesOtherBean.BaseBean stageBean = entry.getValue();
				account ++;
				
				if(account == mSelects.size()){
					stageStr += stageBean.dvalue;
					stageId += stageBean.did;
				}else{
					stageStr += stageBean.dvalue + "、";
					stageId += stageBean.did + ",";
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(mSelects.size()<1){
			ToastUtils.showToast("至少选择一个行业类型");
		}else{
			// In edit mode the selection is returned without any request; otherwise it goes back
			// only after the server call succeeds.
			if(isEdit){
				solveRerult();
			}else{
				connectSaveData();
			}
		}
	}
	
	private void connectSaveData() {
		// The stage ids travel as one comma-separated query parameter beside the device id, app
		// version and the stored token, which is an empty string when none is saved.
		String url = "https://api.app-host.example/user/edit?appid=YOUR_APP_ID"+
					 "&udid="+YiJianUtils.getUDID()+"&version="+YiJianUtils.getVersion()+
					 "&token="+SpUtils.getInstance().getString("token", "")+
					 "&stage="+stageId;
		AsyncHttpClientUtils.getInstence().getHttpClient().get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] headers, String result){
				// The response body is not inspected; any success callback returns the result and
				// closes the screen.
				solveRerult();
			}
			@Override
			public void onFailure(int code, Header[] headers, String error, Throwable t) {
				ToastUtils.showToast("操作失败！");
			}
		});
		
	}

	protected void solveRerult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.putExtra("stageStr", stageStr);
		intent.putExtra("stageId", stageId);
		bundle.putSerializable("mSelectsIndex", (Serializable) mSelectsIndex);
		Log.e("-----", mSelectsIndex+"");
		intent.putExtras(bundle);
		// The caller recognises this screen's result by code 1032 and reads stageStr, stageId and
		// mSelectsIndex from the extras.
		setResult(1032, intent);
		finish();
	}

	/**
	 * 返回按钮点击
	 */
	public void editBusinessListBack(View v) {
		finish();
	}

	public class BussinessListAdapter extends BaseAdapter {
		public HashMap<Integer, Boolean> isCheckeds = new HashMap<Integer, Boolean>();
		
		@SuppressLint("UseSparseArrays")
		public BussinessListAdapter() {
			initDate();
		}

		private void initDate() {
			try {
				// Every position starts unchecked; the catch also covers stages being null.
				for (int i = 0; i < stages.size(); i++) {
					getIsChecked().put(i, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public HashMap<Integer, Boolean> getIsChecked() {
			return isCheckeds;
		}

		public void setIsChecked(HashMap<Integer, Boolean> isChecked) {
			// Writes to the activity's adapter field, which holds this same instance once initView
			// has assigned it.
			adapter.isCheckeds = isChecked;
		}

		@Override
		public int getCount() {
			try {
				if (stages != null) {
					return stages.size();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return 0;
		}

		@Override
		public Object getItem(int position) {
			try {
				if ((stages != null) && (position < stages.size())) {

					return stages.get(position);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			try {
				if ((stages != null) && (position < stages.size())) {

					return position;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder; 

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.center_attention_zone_list_item, null);

				holder.mBusiness = (CheckBox) convertView.findViewById(R.id.cb_business);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final DictionariesOtherBean.BaseBean item = stages.get(position);
			// The listener is cleared before resetting a recycled checkbox, so setChecked(false)
			// cannot fire the previous row's listener and drop that row's selection.
			holder.mBusiness.setOnCheckedChangeListener(null);
			holder.mBusiness.setChecked(false);
			
			// Re-checks rows listed in mSelectsIndex and records them in mSelects; this is the
			// step that turns incoming positions into selections.
			if(mSelectsIndex.size()>0){
				for (int i = 0; i < mSelectsIndex.size(); i++) {
					if(position ==mSelectsIndex.get(i)){
						isCheckeds.put(position, true);
						mSelects.put(position, item);
						holder.mBusiness.setChecked(true);
					}
				}
			}
			Logger.e("TAG",item.dvalue+"");
			holder.mBusiness.setText(item.dvalue);
			setIsChecked(isCheckeds);
			holder.mBusiness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					// An already-selected row is first removed from both collections, so re-adding
					// it on a check cannot duplicate it in mSelectsIndex.
					if(mSelects.get(position)!=null){
						mSelects.remove(position);
						for (int i = 0; i < mSelectsIndex.size(); i++) {
							if(position ==mSelectsIndex.get(i)){
								// remove(i) removes by index, not by value, because i is an int.
								mSelectsIndex.remove(i);
							}
						}
					}
					
					if(mSelects.size()<stages.size()+1){
						DictionariesOtherBean.BaseBean innerBean = stages.get(position);
						if(isChecked){
							isCheckeds.put(position, false);
							setIsChecked(isCheckeds);
							mSelects.put(position, innerBean);
							mSelectsIndex.add(position);
							Log.e("TAG_SELECTS_HH",mSelects.size()+"");
						}else{
							mSelects.remove(position);
							for (int i = 0; i < mSelectsIndex.size(); i++) {
								if(position ==mSelectsIndex.get(i)){
									mSelectsIndex.remove(i);
								}
							}
							isCheckeds.put(position, true);
							setIsChecked(isCheckeds);
						}
					}else{
						holder.mBusiness.setChecked(false);
						isCheckeds.put(position, false);
						setIsChecked(isCheckeds);
						new AlertDialog.Builder(InvestmentStageActivity.this).setTitle("最多选择三个行业")
						 .setPositiveButton("确定", null).show();
					}
				}
			});
			return convertView;
		}
	}

	static class ViewHolder {
		public CheckBox mBusiness;
	}
	
}
