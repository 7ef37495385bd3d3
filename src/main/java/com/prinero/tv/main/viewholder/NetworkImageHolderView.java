/*
 * Supplies one page of a banner carousel: createView makes a cropped ImageView and UpdateUI loads
 * that page's banner cover into it. The holder keeps the view that createView made, so UpdateUI
 * must follow createView on the same holder.
 */
package com.prinero.tv.main.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.prinero.lib.convenientbanner.Holder;
import com.prinero.tv.domain.InvestorListBean;
import com.prinero.tv.utils.ImagerLoaderUtils;

/**
 * 首页轮播图的一页：加载banner的封面图
 */
public class NetworkImageHolderView implements Holder<InvestorListBean.MainBanner> {

	private ImageView imageView;

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		// CENTER_CROP fills the whole page and trims the overflow instead of leaving bars.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	@Override
	public void UpdateUI(Context context, int position, InvestorListBean.MainBanner data) {
		ImagerLoaderUtils.getInstance().loaderIamge(data.cover, imageView);
	}
}
