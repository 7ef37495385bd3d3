/*
 * Shows two independent non-cyclic wheels, each listing the dvalue text of one BaseBean list, and
 * reports the pair of beans under the wheels to a single ChangingListener. setBases must be called
 * first: it stores both lists and builds the adapters, and every later method indexes those lists
 * by the wheel positions. The listener fires after either wheel stops scrolling, after a selection
 * by did or by dvalue, and at the end of setBases. The second list is not filtered by the first
 * wheel's choice; both lists are shown exactly as given.
 */
package com.prinero.tv.view.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.prinero.lib.spinnerwheel.AbstractWheel;
import com.prinero.lib.spinnerwheel.OnWheelScrollListener;
import com.prinero.lib.spinnerwheel.WheelVerticalView;
import com.prinero.lib.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.prinero.lib.spinnerwheel.adapters.ArrayWheelAdapter;
import com.prinero.tv.R;
import com.prinero.tv.domain.DictionariesOtherBean.BaseBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class CustomDoublePicker extends LinearLayout {

    private Context context;

    private WheelVerticalView mArea;
    private WheelVerticalView mSubArea;
    
    private ChangingListener listener;
    private List<BaseBean> baseBeans1;
    private List<BaseBean> baseBeans2;
    
    
    public CustomDoublePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(
                R.layout.custom_address_picker, null);

        mArea = (WheelVerticalView) v.findViewById(R.id.area);
        mSubArea = (WheelVerticalView) v.findViewById(R.id.subarea);

        // The two scroll listeners are identical; each only reports the current pair once
        // scrolling stops.
        OnWheelScrollListener mAreascrollListener = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                doListener();
            }
        };
        
        OnWheelScrollListener mSubAreascrollListener = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                doListener();
            }
        };

        mArea.addScrollingListener(mAreascrollListener);
        mSubArea.addScrollingListener(mSubAreascrollListener);
        
        addView(v);
    }
    
    // The loops do not stop at the first match, so if several beans share a did the last one wins;
    // with no match, a wheel keeps its position.
    public void setCurrentAddressById(String did1, String did2) {
        try {
            for (int i = 0; i <  baseBeans1.size(); i++) {
                if (did1.equals(baseBeans1.get(i).did)) {
                    mArea.setCurrentItem(i);
                }
            }
            for (int i = 0; i <  baseBeans2.size(); i++) {
                if (did2.equals(baseBeans2.get(i).did)) {
                    mSubArea.setCurrentItem(i);
                }
            }
            doListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // Same matching as setCurrentAddressById, but on the displayed dvalue text, so a caller can
    // select by the labels it already holds.
    public void setCurrentByDvalue(String dvalue1, String dvalue2){
        try {
        for (int i = 0; i <  baseBeans1.size(); i++) {
            if (dvalue1.equals(baseBeans1.get(i).dvalue)) {
                mArea.setCurrentItem(i);
            }
        }
        for (int i = 0; i <  baseBeans2.size(); i++) {
            if (dvalue2.equals(baseBeans2.get(i).dvalue)) {
                mSubArea.setCurrentItem(i);
            }
        }
        
        doListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Nothing is reported until a listener is attached, so calls made before addChangingListener
    // are silent.
    private void doListener() {
        if (listener != null) {
            listener.onChange(getCurrentBaseBean1(), getCurrentBaseBean2());
        }
    }

    public void setTextColor(AbstractWheelTextAdapter adapter) {
        adapter.setTextColor(context.getResources().getColor(R.color.blue));
    }

    public BaseBean getCurrentBaseBean1() {
        // The wheel position is used directly as the list index; an empty list makes this get
        // throw.
        BaseBean baseBean1 = baseBeans1.get(mArea.getCurrentItem());
        return baseBean1;
    }
    
    public BaseBean getCurrentBaseBean2() {
        BaseBean baseBean2 = baseBeans2.get(mSubArea.getCurrentItem());
        return baseBean2;
    }
    
    public void addChangingListener(ChangingListener listener) {
        this.listener = listener;
    }

    public interface ChangingListener {
        public void onChange(BaseBean baseBean1, BaseBean baseBean2);
    }
    
    public void setBases(List<BaseBean> baseBeans1, List<BaseBean> baseBeans2) {
        this.baseBeans1 = baseBeans1;
        this.baseBeans2 =  baseBeans2;
        
        initData();
    }

    // Labels are copied in list order, so wheel index i always corresponds to bean i of the same
    // list.
    private void initData() {

        ArrayList<String> mAreasStrs = new ArrayList<String>();
        
        for (int i = 0; i < baseBeans1.size(); i++) {
            mAreasStrs.add(baseBeans1.get(i).dvalue);
        }
        ArrayWheelAdapter<Object> mAreaAdapter = new ArrayWheelAdapter<Object>(context,
                mAreasStrs.toArray());
        setTextColor(mAreaAdapter);
        mArea.setViewAdapter(mAreaAdapter);
        mArea.setCyclic(false);
        
        ArrayList<String> mSubAreasStrs = new ArrayList<String>();
        
        for (int i = 0; i < baseBeans2.size(); i++) {
            mSubAreasStrs.add(baseBeans2.get(i).dvalue);
        }
        ArrayWheelAdapter<Object> mSubAreaadapter = new ArrayWheelAdapter<Object>(context,
                mSubAreasStrs.toArray());
        setTextColor(mSubAreaadapter);
        mSubArea.setViewAdapter(mSubAreaadapter);
        mSubArea.setCyclic(false);
        
        doListener();
    }
}
