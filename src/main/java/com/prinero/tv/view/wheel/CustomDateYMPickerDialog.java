/*
 * Wraps the year-month picker in a dialog with confirm and cancel buttons and returns the chosen
 * month as "yyyy-MM" text, or as "至今" for the open-ended item. Date text given to the constructor
 * or to setDate is held until onCreate builds the picker, then normalized through it. Picker
 * changes update selectedDate, and confirming converts it with handleDate before passing it to the
 * DateDoneListener. Both buttons dismiss the dialog.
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
import com.prinero.tv.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class  CustomDateYMPickerDialog extends Dialog {

    private CustomDateYMPicker cdp;

    private String selectedDate = "2005-10-01";
    private TextView tv_sure;
    private TextView tv_cancel;

    private SimpleDateFormat format;
    private SimpleDateFormat format1;
    
    private DateDoneListener listener;

    private boolean isUptoNow;
    private boolean isYear; // 只有年

    public CustomDateYMPickerDialog(Context context, boolean isUptoNow,
            boolean isYear, String datestr) {
        super(context, R.style.MyDialogStyle);
        this.isUptoNow = isUptoNow;
        this.isYear = isYear;
        
        if ("至今".equals(datestr)) {
            datestr = "";
        }
        // "至今" was turned into an empty string above, which the picker reads as its last year
        // item; null falls back to a fixed default month, and this assignment always replaces the
        // field's initial value.
        selectedDate = datestr == null ? "2005-10" : datestr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_date_picker_y_m_dialog);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setCanceledOnTouchOutside(true);
        
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        cdp = (CustomDateYMPicker) findViewById(R.id.cdp);
        // Must come before setDate, because it fills the lists that setDate indexes into.
        cdp.setIsUptoNow(isUptoNow, isYear);
        cdp.setDate(selectedDate);
        // Rereads the date so that selectedDate holds the picker's "yyyy-MM-dd" form or an empty
        // string.
        selectedDate = cdp.getDate();
        
        // Attached after setDate; selectedDate starts as the date the wheels show, so confirming without
        // scrolling passes that date to handleDate.
        cdp.addChangingListener(new CustomDateYMPicker.ChangingListener() {
            
            @Override
            public void onChange(String date) {
                selectedDate = date;
            }
        });
        
        View.OnClickListener clickListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Cancel and confirm share this handler; only confirm reports a date.
                if (v == tv_sure) {
                    if (listener != null) {
                        listener.done(handleDate(selectedDate));
                    }
                } 
                dismiss();
            }
        };
        
        tv_sure.setOnClickListener(clickListener);
        tv_cancel.setOnClickListener(clickListener);
    }
    
    private String handleDate(String date) {
        String timeStr = "";
        // An empty date is the picker's "至今" item, so it is mapped back to that label.
        if (TextUtils.isEmpty(date)) {
            timeStr = "至今";
        } else {
               Logger.e("c"+date);
               format = new SimpleDateFormat("yyyy-MM");
            try {
                format1 = new SimpleDateFormat("yyyy-MM-dd");
                // Reduces the picker's format to year and month, for example "2005-10-01" to
                // "2005-10"; on a parse error the result stays empty.
                Date cdate = format1.parse(date);
               timeStr = format.format(cdate);
            } catch (ParseException e) {
                e.printStackTrace();
            } finally {
                format1 = null;
                format = null;
            }
        }
        return timeStr;
    }

    public void setDate(String datestr) {
        if ("至今".equals(datestr)) {
            datestr = "";
        }
        // Before onCreate the picker does not exist yet, so the raw text is stored and applied
        // later when onCreate calls cdp.setDate; null then keeps the previous value.
        if (cdp != null) {
            cdp.setDate(datestr);
            selectedDate = cdp.getDate();
        } else if (datestr != null) {
            selectedDate = datestr;
        }
    }
    
    public void setNowData(String nowDate) {
        // cdp is assigned only in onCreate, so this method and setIsUptoNow need the dialog to
        // have been created first.
        cdp.setNowData(nowDate); 
    }

    public void setIsUptoNow(boolean isUptoNow, boolean isYear) {
        cdp.setIsUptoNow(isUptoNow, isYear);
    }

    public interface DateDoneListener {
        void done(String date);
    }

    public void setDateListener(DateDoneListener listener) {
        this.listener = listener;
    }
}
