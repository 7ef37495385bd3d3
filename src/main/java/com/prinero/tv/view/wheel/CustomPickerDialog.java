/*
 * Hosts a CustomPicker in a dialog with confirm and cancel buttons and reports the confirmed
 * choice to an onContentListener. onCreate hands the constructor's bean list to the picker and
 * then tracks the current choice through finished scrolls. Both buttons share one click handler,
 * and only confirm forwards the choice before the dialog closes.
 */
package com.prinero.tv.view.wheel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.domain.DictionariesOtherBean;

import java.util.List;

/**
 * 
 * [一句话功能简述] 自定义选择Dialog
 */
@SuppressLint("SimpleDateFormat")
public class CustomPickerDialog extends Dialog {
    /**
     * The dialog keeps its own copy of the choice in selectedBean, which starts at the picker's default and
     * changes only when a scroll finishes.
     */
    private CustomPicker cp;
    private TextView tv_sure;
    private TextView tv_cancel;
    private onContentListener listener;
    private DictionariesOtherBean.BaseBean selectedBean;
    private List<DictionariesOtherBean.BaseBean> baseBeans;

    public CustomPickerDialog(Context context, List<DictionariesOtherBean.BaseBean> baseBeans) {
        super(context, R.style.MyDialogStyle);
        this.baseBeans = baseBeans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_picker_dialog);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setCanceledOnTouchOutside(true);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        // The picker is declared in custom_picker_dialog, so it exists only after setContentView,
        // and setBaseBeans has to precede getData.
        cp = (CustomPicker) findViewById(R.id.cp);
        cp.setBaseBeans(baseBeans);
        // Seeds selectedBean with the default middle item, so confirming without scrolling still passes a
        // value.
        selectedBean = cp.getData();
        cp.addChangingListener(new CustomPicker.ChangingListener() {
            @Override
            public void onChange(DictionariesOtherBean.BaseBean baseBean) {
                selectedBean = baseBean;
            }
        });
        // One listener serves both buttons: it compares the clicked view by identity, calls
        // dateFinish only for tv_sure and dismisses in every case, so cancel just closes.
        View.OnClickListener listeners = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == tv_sure) {
                    // Without a registered listener, confirming only closes the dialog.
                    if (listener != null) {
                        listener.dateFinish(selectedBean);
                    }
                }
                dismiss();
            }
        };
        tv_sure.setOnClickListener(listeners);
        tv_cancel.setOnClickListener(listeners);
    }

    /**
     * 
     * [一句话功能简述] 确认选择内容回调
     */
    public interface onContentListener {
        void dateFinish(DictionariesOtherBean.BaseBean baseBean);
    }

    /**
     * [设置内容监听]
     * @param listener
     */
    public void addContentListener(onContentListener listener) {
        // The field is read only when confirm is clicked, so this can be called before or after
        // show(); a later call replaces the earlier listener.
        this.listener = listener;
    }
}
