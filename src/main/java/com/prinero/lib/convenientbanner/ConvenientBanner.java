package com.prinero.lib.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 轮播图：ViewPager翻页，可循环、定时自动翻页，底部圆点指示当前页。
 * 高度不确定时（如作为列表头）取最小高度。
 */
public class ConvenientBanner<T> extends RelativeLayout {

	/** 循环时页数放大的倍数 */
	private static final int LOOP = 300;

	private final ViewPager mViewPager;
	private final LinearLayout mIndicator;
	private final PagerAdapter mAdapter = new PageAdapter();
	private CBViewHolderCreator<? extends Holder<T>> mCreator;
	private List<T> mDatas;
	private boolean mCanLoop;
	private int[] mIndicatorIds;
	private long mTurningTime;
	private OnItemClickListener mOnItemClickListener;

	private final Runnable mTurning = new Runnable() {
		@Override
		public void run() {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			postDelayed(this, mTurningTime);
		}
	};

	public ConvenientBanner(Context context) {
		super(context);
		mViewPager = new ViewPager(context);
		addView(mViewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mIndicator = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		lp.bottomMargin = 20;
		addView(mIndicator, lp);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator();
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
		mCreator = holderCreator;
		mDatas = datas;
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(firstItem(), false);
	}

	public void setCanLoop(boolean canLoop) {
		mCanLoop = canLoop;
		if (mDatas != null) {
			mAdapter.notifyDataSetChanged();
			mViewPager.setCurrentItem(firstItem(), false);
		}
	}

	private int firstItem() {
		return mCanLoop ? mDatas.size() * LOOP / 2 : 0;
	}

	/** @param ids {未选中圆点, 选中圆点} */
	public void setPageIndicator(int[] ids) {
		mIndicatorIds = ids;
		mIndicator.removeAllViews();
		for (int i = 0; i < mDatas.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(6, 0, 6, 0);
			mIndicator.addView(dot);
		}
		updateIndicator();
	}

	private void updateIndicator() {
		int current = mDatas.isEmpty() ? -1 : mViewPager.getCurrentItem() % mDatas.size();
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			((ImageView) mIndicator.getChildAt(i)).setImageResource(mIndicatorIds[i == current ? 1 : 0]);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public void startTurning(int turningTime) {
		mTurningTime = turningTime;
		removeCallbacks(mTurning);
		postDelayed(mTurning, turningTime);
	}

	public void stopTurning() {
		removeCallbacks(mTurning);
	}

	private class PageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mCanLoop ? mDatas.size() * LOOP : mDatas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final int real = position % mDatas.size();
			Holder<T> holder = mCreator.createHolder();
			View view = holder.createView(getContext());
			holder.UpdateUI(getContext(), real, mDatas.get(real));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(real);
					}
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
