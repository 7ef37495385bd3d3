/*
 * Presents the two-wheel picker in a dialog, preselects the beans whose dvalue matches two given
 * labels, and hands the two beans under the wheels to an onDoubleBaseListener when confirm is
 * pressed. The picker's change callback keeps baseBean1 and baseBean2 in step with the wheels, so
 * confirm reports whatever the wheels show. Both buttons dismiss the dialog.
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
import com.prinero.tv.domain.DictionariesOtherBean.BaseBean;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class CustomDoublePickerDialog extends Dialog {

    private CustomDoublePicker mCustomDoublePicker;

    private TextView mSureTV;
    private TextView mCancelTV;
    
    private onDoubleBaseListener mListener;

    private List<BaseBean> baseBeans1;
    private List<BaseBean> baseBeans2;
    /**
     * Default labels to preselect; the five-argument constructor replaces both only when both
     * given labels are non-empty.
     */
    private String dvalue1 = "北京市";
    private String dvalue2 = "朝阳区";
    
    private BaseBean baseBean1;
    private BaseBean baseBean2;

    public CustomDoublePickerDialog(Context context, List<BaseBean> baseBeans1,
            List<BaseBean> baseBeans2) {
        super(context, R.style.MyDialogStyle);
        this.baseBeans1 = baseBeans1;
        this.baseBeans2 = baseBeans2;
    }
    
    public CustomDoublePickerDialog(Context context, List<BaseBean> baseBeans1,
            List<BaseBean> baseBeans2, String basestr1, String basestr2) {
        super(context, R.style.MyDialogStyle);
        this.baseBeans1 = baseBeans1;
        this.baseBeans2 = baseBeans2;
        if (!TextUtils.isEmpty(basestr1) && !TextUtils.isEmpty(basestr2)) {
            dvalue1 = basestr1;
            dvalue2 = basestr2;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_doublepicker_dialog);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setCanceledOnTouchOutside(true);

        mSureTV = (TextView) findViewById(R.id.tv_sure);
        mCancelTV = (TextView) findViewById(R.id.tv_cancel);
        mCustomDoublePicker  = (CustomDoublePicker) findViewById(R.id.cdp);
        // No listener is attached yet, so the report made at the end of setBases is not seen here.
        mCustomDoublePicker.setBases(baseBeans1, baseBeans2);
        mCustomDoublePicker.addChangingListener(new CustomDoublePicker.ChangingListener() {
            
            @Override
            public void onChange(BaseBean baseBean1, BaseBean baseBean2) {
                CustomDoublePickerDialog.this.baseBean1 = baseBean1;
                CustomDoublePickerDialog.this.baseBean2 = baseBean2;
            }
        });
        // Runs after the listener is attached, so its report fills baseBean1 and baseBean2;
        // confirming without scrolling then returns the preselected pair, or whatever the wheels
        // already show if a label has no match.
        mCustomDoublePicker.setCurrentByDvalue(dvalue1, dvalue2);

        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only confirm reports; cancel just falls through to dismiss.
                if (v == mSureTV) {
                    if (mListener != null) {
                        mListener.dateFinish(baseBean1, baseBean2);
                    }
                }
                dismiss();
            }
        };

        mSureTV.setOnClickListener(clickListener);
        mCancelTV.setOnClickListener(clickListener);
    }

    public interface onDoubleBaseListener {
        void dateFinish(BaseBean baseBean1, BaseBean baseBean2);
    }

    public void addDoubleBaseListener(onDoubleBaseListener listener) {
        mListener = listener;
    }
}
