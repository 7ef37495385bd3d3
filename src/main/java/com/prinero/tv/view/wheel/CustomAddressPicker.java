/*
 * Shows two linked wheels, areas and the sub-areas of the chosen area, over a list of
 * DictionariesOtherBean.Area. Finishing a scroll on the area wheel rebuilds the sub-area wheel,
 * and finishing one on the sub-area wheel notifies the listener. Every notification goes through
 * getCurrentArea, which writes the wheel positions into the shared SelectAreaBean instance, so
 * that one object carries the selection between the picker, the setters and the listener. setArea
 * must be called before any setter or scroll, since all of them read mAreas.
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
import com.prinero.tv.domain.SelectAreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来选择地区的自定义view
 */

@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class CustomAddressPicker extends LinearLayout {
	private Context context;
	private List<DictionariesOtherBean.Area> mAreas;

	public interface ChangingListener {
		void onChange(SelectAreaBean area);
	}

	private ChangingListener listener;
	private WheelVerticalView mArea;
	private WheelVerticalView mSubArea;

	public CustomAddressPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflated with a null parent and then added as a child, so the layout's root becomes a
		// child of this LinearLayout.
		View v = LayoutInflater.from(context).inflate(
				R.layout.custom_address_picker, null);
		mArea = (WheelVerticalView)v.findViewById(R.id.area);
		mSubArea = (WheelVerticalView) v.findViewById(R.id.subarea);
		OnWheelScrollListener mAreascrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				// Rebuilding also recentres the sub-area wheel and notifies the listener.
				setSubAreaAdapter();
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

	public void setCurrentAddressById(String areaDid,String subAreaDid) {
		try {
			SelectAreaBean.getInstance(mAreas).formaSelectAreaById(areaDid, subAreaDid);
			// read before setSubAreaAdapter, whose listener call overwrites the shared selection
			int subAreaPosition = SelectAreaBean.getInstance(mAreas).getSelectSubAreaPosition();
			mArea
					.setCurrentItem(SelectAreaBean.getInstance(mAreas)
							.getSelectAreaPosition());
			setSubAreaAdapter();
			// Unlike the Dvalue variant, no explicit doListener call follows this final position.
			mSubArea.setCurrentItem(subAreaPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


    public void setCurrentAddressByDvalue(String areaDvalue ,String subAreaDvalue) {
        try {
            SelectAreaBean.getInstance(mAreas).formaSelectAreaByDvalue(areaDvalue, subAreaDvalue);
            // read before setSubAreaAdapter, whose listener call overwrites the shared selection
            int subAreaPosition = SelectAreaBean.getInstance(mAreas).getSelectSubAreaPosition();
            mArea
                    .setCurrentItem(SelectAreaBean.getInstance(mAreas)
                            .getSelectAreaPosition());
            setSubAreaAdapter();
            mSubArea.setCurrentItem(subAreaPosition);
            // Notifies again so the listener receives the restored sub-area rather than the
            // centred one set by setSubAreaAdapter.
            doListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doListener() {
		if (listener != null) {
			listener.onChange(getCurrentArea());
		}

	}

	public void setTextColor(AbstractWheelTextAdapter adapter) {
		adapter.setTextColor(context.getResources().getColor(R.color.blue));
	}

    public SelectAreaBean getCurrentArea(){
        SelectAreaBean selectAreaBean = SelectAreaBean.getInstance(mAreas);
        // Returns the same shared instance on every call, overwritten with the current pair, so
        // callers that keep it also see later selections. Needs a non-empty mAreas and a non-empty
        // sub-area list at the current positions; otherwise get throws.
        DictionariesOtherBean.Area selectArea = mAreas.get(mArea.getCurrentItem());
        DictionariesOtherBean.SubArea selectSubArea = selectArea.subArea.get(mSubArea.getCurrentItem());
        selectAreaBean.formaSelectAreaById(selectArea.did, selectSubArea.did);
        return selectAreaBean;
    }

	public void addChangingListener(ChangingListener listener) {
		this.listener = listener;
	}

    public void setArea(List<DictionariesOtherBean.Area> areas) {
		mAreas = areas;
		initData();
	}

	private void initData() {

		// Fills the area wheel with each area's dvalue in list order, so wheel index i matches
		// mAreas index i, which getCurrentArea and setSubAreaAdapter rely on.
		ArrayList<String> mAreasStrs = new ArrayList<String>();
		for (int i = 0; i < mAreas.size(); i++) {
			mAreasStrs.add(mAreas.get(i).dvalue);
		}
		ArrayWheelAdapter mAreaAdapter = new ArrayWheelAdapter<>(context,
				mAreasStrs.toArray());
		setTextColor(mAreaAdapter);
		mArea.setViewAdapter(mAreaAdapter);
		mArea.setCyclic(false);
		setSubAreaAdapter();
	}

	private void setSubAreaAdapter() {
		List<DictionariesOtherBean.SubArea> mSubAreas = mAreas.get(mArea.getCurrentItem()).subArea;
		ArrayList<String> mSubAreasStrs = new ArrayList<>();
		for (int i = 0; i < mSubAreas.size(); i++) {
			mSubAreasStrs.add(mSubAreas.get(i).dvalue);
		}
		ArrayWheelAdapter mSubAreaadapter = new ArrayWheelAdapter<>(
				context, mSubAreasStrs.toArray());
		setTextColor(mSubAreaadapter);
		mSubArea.setViewAdapter(mSubAreaadapter);
		// Starts the sub-area wheel in the middle: 5 entries select index 2, and 4 entries also
		// select index 2.
		mSubArea.setCurrentItem(mSubAreas.size() / 2);
		mSubArea.setCyclic(false);
        // Fires on every rebuild, including the one from initData, which may run before any
        // listener is registered.
        doListener();
	}

}
