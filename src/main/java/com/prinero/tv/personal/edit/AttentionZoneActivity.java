/*
 * Shows a grid of checkboxes for either the user-tag list or the industry list, chosen by the
 * "key" extra, and returns the picked entries to the caller. initData reads the intent extras and
 * seeds mSelects from the incoming mSelectsIndex positions. initView then builds the header and
 * the adapter. The adapter's check listener keeps mSelects and mSelectsIndex in step, capped at
 * six entries. Saving joins the selected values and ids into two strings. In edit mode it returns
 * them at once; otherwise it sends a GET request first and returns them only when that request
 * succeeds.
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
 * 修改关注领域
 * 
 */

@SuppressLint("UseSparseArrays")
public class AttentionZoneActivity extends BaseActivity {

	/**
	 * Dictionary entries shown in the grid; stays null when key matches neither value, in which
	 * case no adapter is set and the grid stays empty.
	 */
	private List<DictionariesOtherBean.BaseBean> industrys;
	private GridView mBussinessList;
	private BussinessListAdapter adapter;
	/**
	 * Selected entries keyed by their position in industrys; a HashMap, so saveData iterates them
	 * in hash order rather than in grid order.
	 */
	public Map<Integer, DictionariesOtherBean.BaseBean> mSelects;
	private String industryStr;
	private String industryId;
	private String key;
	private String title;
	private int limit;
	private boolean isEdit;

	/**
	 * Positions of selected items; arrives through the intent, is edited in place by the adapter
	 * listener and is sent back in the result.
	 */
	private List<Integer> mSelectsIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first because the adapter created in initView reads industrys,
		// mSelects and mSelectsIndex.
		initData();
		initView();
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		mSelects = new HashMap<Integer, DictionariesOtherBean.BaseBean>();
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		key = getIntent().getStringExtra("key");
		title = getIntent().getStringExtra("title");
		// Minimum number of selections saveData requires; defaults to 1.
		limit = getIntent().getIntExtra("limit", 1);

		if ("usertags".equals(key)) {
			industrys = DictionariesUtils.getInstance().getUsertags();
		} else if ("attentionzone".equals(key)) {
			industrys = DictionariesUtils.getInstance().getIndustry();
		}

		mSelectsIndex = (List<Integer>) getIntent().getSerializableExtra(
				"mSelectsIndex");
		if (mSelectsIndex == null)
			mSelectsIndex = new ArrayList<Integer>();
		// Null or out-of-range positions are skipped, e.g. index 5 with three entries is ignored.
		if (industrys != null) {
			for (Integer index : mSelectsIndex) {
				if (index != null && index >= 0 && index < industrys.size()) {
					mSelects.put(index, industrys.get(index));
				}
			}
		}
	}

	private void initView() {
		setContentView(R.layout.center_attention_zone_list);
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle(title);
		// 保存
		headerLayout.showRightTextButton(R.string.save,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveData();
					}
				});
		mBussinessList = (GridView) findViewById(R.id.gv_bussiness_list);
		if (industrys != null) {
			adapter = new BussinessListAdapter();
			mBussinessList.setAdapter(adapter);
		}

	}

	/**
	 * Counts entries already appended so the loop knows when it reaches the last one and must omit
	 * the separator.
	 */
	private int account;

	public void saveData() {
		// 选中几个行业
		if (mSelects.size() >= limit) {
			industryId = "";
			industryStr = "";
			account = 0;
			Set<Map.Entry<Integer, DictionariesOtherBean.BaseBean>> entrySet = mSelects.entrySet();

			Iterator<Map.Entry<Integer, DictionariesOtherBean.BaseBean>> iterator = entrySet.iterator();

			while (iterator.hasNext()) {
				Map.Entry<Integer, DictionariesOtherBean.BaseBean> entry = iterator
						.next();
				DictionariesOtherBean.BaseBean baseBean = entry
						.getValue();
				account++;
				// Worked example: two selections with dvalue A, B and did 3, 7 give industryStr
				// "A、B" and industryId "3,7", in map iteration order.
				if (account == mSelects.size()) {
					industryStr += baseBean.dvalue;
					industryId += baseBean.did;
				} else {
					industryStr += baseBean.dvalue + "、";
					industryId += baseBean.did + ",";
				}

			}

			// 编辑模式直接返回结果，否则提交服务器
			if (isEdit) {
				solveRerult();
			} else {
				connectSaveData();
			}
		} else {
			ToastUtils.showToast("至少选择一个行业类型");
		}

	}

	/**
	 * 上传服务器
	 */
	private void connectSaveData() {
		// The comma-joined ids go in as the industry query parameter; the token comes from shared
		// preferences and defaults to an empty string.
		String url = "https://api.videoapp.example/user/edit"
				+ "?appid=10001"
				+ "&udid="
				+ YiJianUtils.getUDID()
				+ "&version="
				+ YiJianUtils.getVersion()
				+ "&token="
				+ SpUtils.getInstance().getString("token",
						"") + "&industry=" + industryId;
		AsyncHttpClientUtils.getInstence().getHttpClient()
				.get(url, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// The result is only returned on success; on failure a toast shows and the
						// screen stays open.
						solveRerult();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ToastUtils.showToast("操作失败！");
					}
				});
	}

	/**
	 * 处理结果
	 */
	protected void solveRerult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.putExtra("industryStr", industryStr);
		intent.putExtra("industryId", industryId);
		// The list is put in a Bundle as Serializable; it is either the list from the intent or
		// the ArrayList created in initData.
		bundle.putSerializable("mSelectsIndex", (Serializable) mSelectsIndex);
		Logger.e("-----", "" + mSelectsIndex);
		intent.putExtras(bundle);
		// The caller must match result code 1031 to read industryStr, industryId and
		// mSelectsIndex.
		setResult(1031, intent);
		finish();
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void editBusinessListBack(View v) {
		finish();
	}

	/**
	 * 关注领域或行业类型GridView适配器
	 * 
	 */
	public class BussinessListAdapter extends BaseAdapter {
		/**
		 * Per-position flags, all set to false in the constructor; getView reads mSelects, not
		 * this map, to decide the check state.
		 */
		public HashMap<Integer, Boolean> isCheckeds = new HashMap<Integer, Boolean>();

		@SuppressLint("UseSparseArrays")
		public BussinessListAdapter() {
			initDate();
		}

		private void initDate() {
			try {
				// industrys is non-null here because the adapter is only created after that check
				// in initView.
				int count = industrys.size();
				for (int i = 0; i < count; i++) {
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
			// Writes to the activity's adapter field, not to this; it is the same object because
			// only one adapter is created.
			adapter.isCheckeds = isChecked;
		}

		@Override
		public int getCount() {
			try {
				if (industrys != null) {
					return industrys.size();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			try {
				if (industrys != null && position < industrys.size()) {
					return industrys.get(position);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			try {
				if (industrys != null && position < industrys.size()) {
					return position;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.center_attention_zone_list_item,
						null);
				holder.mBusiness = (CheckBox) convertView
						.findViewById(R.id.cb_business);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final DictionariesOtherBean.BaseBean baseBean = industrys
					.get(position);
			// Detaching the old listener first stops setChecked on a recycled row from firing the
			// listener of the row it last showed.
			holder.mBusiness.setOnCheckedChangeListener(null);
			// Each bind puts every position listed in mSelectsIndex back into mSelects, so those
			// rows stay checked after scrolling.
			if (mSelectsIndex.size() > 0) {
				for (int i = 0; i < mSelectsIndex.size(); i++) {
					if (position == mSelectsIndex.get(i)) {
						isCheckeds.put(position, true);
						mSelects.put(position, baseBean);
						holder.mBusiness.setChecked(true);
					}
				}
			}

			// mSelects is what finally decides the shown state, which overrides the
			// setChecked(true) call above.
			holder.mBusiness.setChecked(mSelects.containsKey(position));
			Log.e("TAG", baseBean.dvalue + "");
			holder.mBusiness.setText(baseBean.dvalue);
			setIsChecked(isCheckeds);
			final ViewHolder boundHolder = holder;
			boundHolder.mBusiness
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Any existing selection for this row is cleared first, so an uncheck
							// ends with the row removed, and a check re-adds it below.
							if (mSelects.get(position) != null) {
								mSelects.remove(position);
								for (int i = 0; i < mSelectsIndex.size(); i++) {
									if (position == mSelectsIndex.get(i)) {
										// remove(int) removes by list index, not by value.
										mSelectsIndex.remove(i);
									}
								}
							}

							// The cap counts selections after the removal above, so re-checking a
							// row that was already counted does not trip the limit.
							if (mSelects.size() < 6) {
								DictionariesOtherBean.BaseBean place = industrys
										.get(position);
								if (!isChecked) {
									mSelects.remove(position);
									for (int i = 0; i < mSelectsIndex.size(); i++) {
										if (position == mSelectsIndex.get(i)) {
											mSelectsIndex.remove(i);
										}
									}
									isCheckeds.put(position, true);
									setIsChecked(isCheckeds);
								} else {
									isCheckeds.put(position, false);
									setIsChecked(isCheckeds);
									mSelects.put(position, place);
									mSelectsIndex.add(position);
									Logger.e("TAG_SELECTS_HH",
											"" + mSelects.size());
								}
							} else {
								// At six selections a new check is undone, the box is set back to
								// unchecked, and a dialog shows the limit.
								boundHolder.mBusiness.setChecked(false);
								isCheckeds.put(position, false);
								setIsChecked(isCheckeds);
								new AlertDialog.Builder(
										AttentionZoneActivity.this)
										.setTitle("最多选择6个行业")
										.setPositiveButton("确定", null).show();
							}
						}
					});
			return convertView;

		}
	}

	/**
	 * 行业选项的ViewHolder
	 */
	static class ViewHolder {
		public CheckBox mBusiness;
	}

}
