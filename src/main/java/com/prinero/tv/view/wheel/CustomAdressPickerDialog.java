/*
 * Hosts a CustomAddressPicker between confirm and cancel buttons and reports the chosen area to an
 * onAddressListener. onCreate loads the areas into the picker, records every change the picker
 * reports and restores the initial pair citystr and provincestr. Confirm passes the last recorded
 * SelectAreaBean to the listener, and both buttons close the dialog.
 */
package com.prinero.tv.view.wheel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.domain.DictionariesOtherBean;
import com.prinero.tv.domain.SelectAreaBean;

import java.util.List;

/**
 * 用于选择地区的自定义dialog
 */
@SuppressLint("SimpleDateFormat")
public class CustomAdressPickerDialog extends Dialog {

	private List<DictionariesOtherBean.Area> mAreas;
	private CustomAddressPicker mCustomAddressPicker;
	private TextView mSureTV;
	private TextView mCancelTV;
	private String citystr = "北京市";
	private String provincestr = "朝阳区";
    private SelectAreaBean mSelectAreaBean;

    public CustomAdressPickerDialog(Context context, List<DictionariesOtherBean.Area> mAreas) {
		super(context, R.style.MyDialogStyle);
		this.mAreas = mAreas;
	}

	public CustomAdressPickerDialog(Context context, List<DictionariesOtherBean.Area> mAreas,
			String citystr, String provincestr) {
		super(context, R.style.MyDialogStyle);
		this.mAreas = mAreas;
		// The defaults are replaced only when both strings are non-empty; a single value is
		// ignored.
		if (!TextUtils.isEmpty(citystr) && !TextUtils.isEmpty(provincestr)) {
			this.citystr = citystr;
			this.provincestr = provincestr;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_addresspicker_dialog);

		getWindow().setBackgroundDrawable(new BitmapDrawable());

		setCanceledOnTouchOutside(true);
		mSureTV = (TextView) findViewById(R.id.tv_sure);
		mCancelTV = (TextView) findViewById(R.id.tv_cancel);
		mCustomAddressPicker = (CustomAddressPicker) findViewById(R.id.cdp);
		// Loaded before the change listener is attached, so the notification from the initial
		// build is not recorded.
		mCustomAddressPicker.setArea(mAreas);
		mCustomAddressPicker
				.addChangingListener(new CustomAddressPicker.ChangingListener() {
					@Override
					public void onChange(SelectAreaBean selectAreaBean) {
                        mSelectAreaBean = selectAreaBean;
					}
				});
		// citystr is matched against area display values and provincestr against sub-area values.
		// This call's notification is what first sets mSelectAreaBean; if it fails before
		// notifying, confirm can pass null.
		mCustomAddressPicker.setCurrentAddressByDvalue(citystr, provincestr);

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Cancel, or confirm with no registered listener, only dismisses the dialog.
                if (v == mSureTV && mListener != null) {
					mListener.dateFinish(mSelectAreaBean);
                }
				dismiss();
			}

		};
		mSureTV.setOnClickListener(clickListener);
		mCancelTV.setOnClickListener(clickListener);
	}

	public interface onAddressListener {
		void dateFinish(SelectAreaBean address);
	}

	private onAddressListener mListener;

	public void addAddressListener(onAddressListener listener) {
		mListener = listener;
	}

}
