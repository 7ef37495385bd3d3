/*
 * Wraps one vertical wheel that lets the user pick an entry from a list of
 * DictionariesOtherBean.BaseBean. setBaseBeans must run before getData, because it builds the
 * wheel's adapter from each bean's dvalue, centres the wheel and records the starting index. After
 * that, clickIndex changes only when a scroll finishes, and the ChangingListener then receives the
 * bean at that index; the initial position triggers no callback.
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
import com.prinero.tv.domain.DictionariesOtherBean;
import com.prinero.tv.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * [一句话功能简述] 自定义选择控件
 */
@SuppressLint("InflateParams")
public class CustomPicker extends LinearLayout {
    private WheelVerticalView mWvcontent;
    private List<DictionariesOtherBean.BaseBean> baseBeans;
    private ChangingListener listener;
    /**
     * Index into baseBeans of the item last settled on; it matches the wheel's current item after
     * setup and after each finished scroll.
     */
    private int clickIndex;
    private Context context;

    public CustomPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.custom_picker, null);
        mWvcontent = (WheelVerticalView) v.findViewById(R.id.wv_content);
        addView(v);
    }

    public DictionariesOtherBean.BaseBean getData() {
        Logger.e("clickIndex", clickIndex + "");
        // Looks the bean up by clickIndex in the list given to setBaseBeans; before that call the
        // list is null, and for an empty list get throws IndexOutOfBoundsException.
        return getBaseBeans().get(clickIndex);
    }

    /**
     * [设置字体颜色]
     * @param mAdapter
     */
    public void setTextColor(AbstractWheelTextAdapter mAdapter) {
        mAdapter.setTextColor(context.getResources().getColor(R.color.blue));
    }

    /**
     * [添加选择变化监听]
     * @param listener
     */
    public void addChangingListener(final ChangingListener listener) {
        this.listener = listener;
    }

    public List<DictionariesOtherBean.BaseBean> getBaseBeans() {
        return baseBeans;
    }

    public void setBaseBeans(List<DictionariesOtherBean.BaseBean> baseBeans) {
        this.baseBeans = baseBeans;
        initData();
    }

    /**
     * [初始化数据]
     */
    private void initData() {
        List<String> baseLeve = new ArrayList<String>();
        for(int i = 0; i < baseBeans.size(); i++) {
            // Labels are added in list order, so wheel position i maps back to baseBeans.get(i).
            baseLeve.add(baseBeans.get(i).dvalue);
        }
        // 添加文字
        ArrayWheelAdapter<Object> mAdapter = new ArrayWheelAdapter<Object>(context, baseLeve.toArray());
        setTextColor(mAdapter);
        // 设置文字
        mWvcontent.setViewAdapter(mAdapter);
        // 设置打开时文字默认位置
        mWvcontent.setCurrentItem(baseLeve.size() / 2);
        clickIndex = mWvcontent.getCurrentItem();
        Logger.e("doListener", clickIndex + "");
        // 设置是否可重复循环
        mWvcontent.setCyclic(false);
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            public void onScrollingFinished(AbstractWheel wheel) {
                int currentIndex = mWvcontent.getCurrentItem();
                clickIndex = currentIndex;
                doListener();

            }

            public void onScrollingStarted(AbstractWheel wheel) {

            }
        };
        mWvcontent.addScrollingListener(scrollListener);
    }

    /**
     * [滑动结束回调]
     */
    private void doListener() {
        if (listener != null) {
            listener.onChange(getData());
        }
    }

    public interface ChangingListener {
        void onChange(DictionariesOtherBean.BaseBean baseBean);
    }

}
