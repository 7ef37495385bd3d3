/*
 * Lets the user pick one to three industries from the dictionary in a grid of check boxes and
 * returns the picks to the caller. onCreate runs initData, which rebuilds the selection from the
 * incoming position list, then initView, which binds the grid and the save button. Selection state
 * lives in two activity fields shared with the inner adapter: mSelects maps list position to the
 * industry entry, and mSelectsIndex holds the same positions as a list. Save refuses an empty
 * selection; otherwise it returns both with result code 1003 and finishes.
 */
package com.prinero.tv.project;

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
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.domain.DictionariesOtherBean;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.DictionariesUtils;
import com.prinero.tv.utils.YiJianUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择所属行业
 * 
 */
@SuppressLint("UseSparseArrays")
public class BussinessListActivity extends BaseActivity {
	private TextView mCompleteSave;
	private GridView mBussinessList;
	private BussinessListAdapter adapter;
	/**
	 * Keyed by position in industrys; its size is what both the save check and the three-item
	 * limit test.
	 */
	public Map<Integer, DictionariesOtherBean.BaseBean> mSelects;
	/**
	 * Positions received in the mSelectsIndex extra and sent back under the same key; getView
	 * re-adds each of them to mSelects on every bind.
	 */
	private List<Integer> mSelectsIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		mSelects = new HashMap<Integer, DictionariesOtherBean.BaseBean>();
		mSelectsIndex = (List<Integer>) getIntent().getSerializableExtra("mSelectsIndex");
		Log.e("mSelectsIndex", "" + mSelectsIndex);
		if (mSelectsIndex == null) {
			mSelectsIndex = new ArrayList<Integer>();
		}

		industrys = DictionariesUtils.getInstance().getIndustry();
		if (industrys != null) {
			for (Integer idx : mSelectsIndex) {
				// Null, negative and out-of-range positions are skipped so they cannot index past
				// the dictionary; with a dictionary of 5 entries, position 7 is dropped.
				if (idx != null && idx >= 0 && idx < industrys.size()) {
					mSelects.put(idx, industrys.get(idx));
				}
			}
		}
	}

	private List<DictionariesOtherBean.BaseBean> industrys;

	private void initView() {
		setContentView(R.layout.activity_bussiness_list);
		mBussinessList = (GridView) findViewById(R.id.gv_bussiness_list);
		mCompleteSave = (TextView) findViewById(R.id.tv_complete_save);

		mCompleteSave.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				// An empty selection keeps the activity open and shows a message instead of
				// returning.
				if (mSelects.size() < 1) {
					YiJianUtils.showMessage(getApplicationContext(), "至少选择一个行业类型");
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("mSelect", (Serializable) mSelects);
					bundle.putSerializable("mSelectsIndex", (Serializable) mSelectsIndex);
					Log.e("-----", "" + mSelectsIndex);
					intent.putExtras(bundle);
					setResult(1003, intent);
					finish();

				}

			}
		});
		// Without dictionary data no adapter is set and the grid stays empty, so save always shows
		// the at-least-one message.
		if (industrys != null) {
			adapter = new BussinessListAdapter();
			mBussinessList.setAdapter(adapter);
		}
	}

	/**
	 * Closes without calling setResult, so the caller receives the default canceled result and the
	 * selection is discarded.
	 */
	public void editBusinessListBack(View v) {
		finish();
	}

	public class BussinessListAdapter extends BaseAdapter {
		@SuppressLint("UseSparseArrays")
		public BussinessListAdapter() {

			initDate();
		}

		/**
		 * Seeds isCheckeds with false for every dictionary position.
		 */
		private void initDate() {

			try {
				for (int i = 0; i < industrys.size(); i++) {
					getIsChecked().put(i, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 选中的 
		 */
		public HashMap<Integer, Boolean> isCheckeds = new HashMap<Integer, Boolean>();

		public HashMap<Integer, Boolean> getIsChecked() {
			return isCheckeds;
		}

		/**
		 * Assigns through the activity's adapter field, which refers to this same instance once
		 * initView has set it.
		 */
		public void setIsChecked(HashMap<Integer, Boolean> isChecked) {
			adapter.isCheckeds = isChecked;

		}

		@Override public int getCount() {
			try {
				if (industrys != null) {
					return industrys.size();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}

		@Override public Object getItem(int position) {
			try {
				if (industrys != null && position < industrys.size()) {
					return industrys.get(position);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override public long getItemId(int position) {
			try {
				if (industrys != null && position < industrys.size()) {
					return position;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}

		@Override public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.item_bussiness, null);
				holder.mBusiness = (CheckBox) convertView.findViewById(R.id.cb_business);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ViewHolder boundHolder = holder;
			final DictionariesOtherBean.BaseBean industry = industrys.get(position);
			// Detaching the listener first keeps the setChecked calls below, including those on a
			// recycled view, from running the selection logic.
			holder.mBusiness.setOnCheckedChangeListener(null);

			// Each bind re-marks the positions in mSelectsIndex in mSelects, so an unchecked
			// position must also be gone from mSelectsIndex or it comes back checked.
			if (mSelectsIndex.size() > 0) {
				for (int i = 0; i < mSelectsIndex.size(); i++) {

					if (position == mSelectsIndex.get(i)) {

						isCheckeds.put(position, true);
						mSelects.put(position, industry);

						holder.mBusiness.setChecked(true);
					}
				}
			}

			// The box state ends up following mSelects alone.
			holder.mBusiness.setChecked(mSelects.get(position) != null);

			Log.e("TAG", "" + (industry.dvalue));
			holder.mBusiness.setText(industry.dvalue);
			setIsChecked(isCheckeds);

			holder.mBusiness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Drops the current position before the limit test, so unchecking one of three
					// selected items brings the count to 2 and takes the under-limit branch.
					if (mSelects.get(position) != null) {
						mSelects.remove(position);

						for (int i = 0; i < mSelectsIndex.size(); i++) {
							if (position == mSelectsIndex.get(i)) {
								mSelectsIndex.remove(i);
							}
						}
					}

					// With three already selected, a fourth check finds nothing to drop and fails
					// this test, so its box is unchecked again and an alert is shown.
					if (mSelects.size() < 3) {

						DictionariesOtherBean.BaseBean industry = industrys.get(position);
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
							mSelects.put(position, industry);
							mSelectsIndex.add(position);
							Log.e("TAG_SELECTS_HH", "" + (mSelects.size()));
						}

					} else {
						boundHolder.mBusiness.setChecked(false);

						isCheckeds.put(position, false);

						setIsChecked(isCheckeds);
						new AlertDialog.Builder(BussinessListActivity.this).setTitle("最多选择三个行业").setPositiveButton(
								"确定", null).show();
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
