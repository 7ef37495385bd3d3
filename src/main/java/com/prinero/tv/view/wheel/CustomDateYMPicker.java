/*
 * Lets the user pick a year and month on two non-cyclic wheels counting from 1970, optionally with
 * a trailing "至今" year item for an open end, and optionally with the month wheel hidden.
 * setIsUptoNow must run first, because it fills the year and month lists and the adapters that
 * setDate and getDate index into. Dates go in as "yyyy-MM" text through setDate and come out of
 * getDate as "yyyy-MM-dd" text on day 1, or as an empty string for the "至今" item. When a scroll
 * ends, the wheels can roll back to the date held when the scroll began, and the current date is
 * then reported to the single ChangingListener.
 */
package com.prinero.tv.view.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prinero.lib.spinnerwheel.AbstractWheel;
import com.prinero.lib.spinnerwheel.OnWheelScrollListener;
import com.prinero.lib.spinnerwheel.WheelVerticalView;
import com.prinero.lib.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.prinero.lib.spinnerwheel.adapters.ArrayWheelAdapter;
import com.prinero.tv.R;
import com.prinero.tv.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class CustomDateYMPicker extends LinearLayout {

    private Context context;

    private WheelVerticalView year;
    private WheelVerticalView month;

    private ArrayList<String> yearlist;
    private ArrayList<String> monthlist;
    
    private ChangingListener listener;
    private boolean isUptoNow;
    private boolean isYear; // 只有年份

    private String select_date; // 开始拨动时选择的date
    private String now_date; // 可选择的最早日期，早于它的日期不能选择

    public CustomDateYMPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(
                R.layout.custom_date_y_m_picker, null);

        year = (WheelVerticalView) v.findViewById(R.id.year);
        month = (WheelVerticalView) v.findViewById(R.id.month);

        yearlist = new ArrayList<String>();
        monthlist =  new ArrayList<String>();

        // Both wheels share this listener, so a scroll of either one records and checks the
        // combined year and month.
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                // Saved as "yyyy-MM-dd" or as an empty string; setDate parses only the leading
                // "yyyy-MM" part, so this value can be fed back to it unchanged on rollback.
                select_date = getDate();
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                if (now_date != null) {
                    String date = getDate();
                    // Lexical comparison; an empty result from the "至今" item sorts before any date,
                    // so it is accepted without comparing.
                    int compareTo = date.compareTo(now_date);
                    if (!"".equals(date) && compareTo < 0) {
                        // Restores the wheels to where they were when this scroll began; the
                        // listener below still fires, now with the restored date.
                        setDate(select_date);
                        Toast.makeText(getContext(), "不能选择此日期", Toast.LENGTH_SHORT).show();
                    }
                }
                doListener();
            }
        };

        month.addScrollingListener(scrollListener);
        year.addScrollingListener(scrollListener);
        addView(v);
    }
    
    @SuppressWarnings("deprecation")
    public void setDate(String dateStr) {
        // Empty input selects the last year item, which is "至今" when isUptoNow is set and the
        // current year otherwise; INVISIBLE keeps the month column's space, while GONE collapses
        // it.
        if ("".equals(dateStr)) {
            year.setCurrentItem(yearlist.size() - 1);
            if (isYear) {
                month.setVisibility(View.GONE);
            } else {
                month.setVisibility(View.INVISIBLE);
            }
        } else {
            if (isYear) {
                month.setVisibility(View.GONE);
            } else {
                month.setVisibility(View.VISIBLE);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            try {
                Date date = sdf.parse(dateStr);
                // Date.getYear counts from 1900, so subtracting 70 gives the index in a list that
                // starts at 1970: "2005-10" gives 105, then index 35, then item "2005年"; getMonth
                // is 0-based, so October is index 9, item "10月".
                int y = date.getYear();
                int yearIndex = y - 70; // 1970年开始
                year.setCurrentItem(yearIndex);
                int m = date.getMonth();
                month.setCurrentItem(m);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void doListener() {
        String date = getDate();
        if (listener != null) {
            listener.onChange(date);
            Logger.e("doListener" + date);
        }
        // In isUptoNow mode the month column is hidden while "至今" is selected and is shown again
        // for any real year.
        if (isUptoNow) { 
            if ("".equals(date)) {
                year.setCurrentItem(yearlist.size() - 1);
                if (isYear) {
                    month.setVisibility(View.GONE);
                } else {
                    month.setVisibility(View.INVISIBLE);
                }
            } else {
                if (isYear) {
                    month.setVisibility(View.GONE);
                } else {
                    month.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setTextColor(AbstractWheelTextAdapter adapter) {
        adapter.setTextColor(context.getResources().getColor(R.color.blue));
    }

    public void setNowData(String nowDate) {
        now_date = nowDate;
    }

    public String getDate() {
        String mStime;
        if (isUptoNow) {
            // The last year item is "至今" only in this mode, and it maps to an empty string.
            if (year.getCurrentItem() == yearlist.size() -1) {
                mStime = "";
            } else {
                int y = year.getCurrentItem();
                int calYear = y + 1970;
                int m = month.getCurrentItem();
                // With only years shown, a fixed month index replaces the month wheel's position.
                if (isYear) {
                    m = 8;
                }
                Calendar c = Calendar.getInstance();
                // Only year, month and day are set, so the current time of day stays in the
                // Calendar, but the format drops it. Example: year index 35 and month index 9 give
                // "2005-10-01".
                c.set(calYear, m, 1);
                Date date = c.getTime();
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                mStime = sf.format(date);
            }
        } else {
            int y = year.getCurrentItem();
            int calYear = y + 1970;
            int m = month.getCurrentItem();
            // Same fixed-month substitution as above, with a different fixed index for this mode.
            if (isYear) {
                m = 5;
            }
            Calendar c = Calendar.getInstance();
            c.set(calYear, m, 1);
            Date date = c.getTime();
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            mStime = sf.format(date);
        }
        return mStime;
    }

    public void addChangingListener(ChangingListener listener) {
        this.listener = listener;
    }
    

    public interface ChangingListener {
        
        public void onChange(String date);
    }

    public void setIsUptoNow(boolean isUptoNow, boolean isYear) {
        this.isUptoNow = isUptoNow;
        this.isYear = isYear;
        
        initData();
    }
    
    private void initData() {
        // Years run from 1970 through the current year inclusive, so the list index plus 1970 is
        // the year, and "至今" is added as the very last item.
        for (int i = 1970; i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
            yearlist.add(i + "年");
            if (isUptoNow && i == Calendar.getInstance().get(Calendar.YEAR)) {
                yearlist.add("至今");
            }
        }
        for (int i = 1; i <= 12; i++) {
            monthlist.add(i + "月");
        }
        ArrayWheelAdapter<Object> adapter1 = new ArrayWheelAdapter<Object>(context, yearlist.toArray());
        ArrayWheelAdapter<Object> adapter2 = new ArrayWheelAdapter<Object>(context, monthlist.toArray());
        setTextColor(adapter1);
        setTextColor(adapter2);
        year.setViewAdapter(adapter1);
        month.setViewAdapter(adapter2);
        year.setCyclic(false);
        month.setCyclic(false);
        if (isYear) {   
            month.setVisibility(View.GONE);
        }
        // When the dialog calls this, no listener is attached yet, so here the call mainly sets
        // the month column's visibility.
        doListener();
    }

}
