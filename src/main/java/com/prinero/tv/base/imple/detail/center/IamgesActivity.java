/*
 * Shows a project's images, passed in the intent as a Serializable projectInfo, as pages in a
 * ViewPager. initView builds an image-loader configuration, with a 2 MB LRU memory cache and a
 * disk cache of 50 MB or 100 files. showIamges then initialises the shared ImageLoader with it,
 * creates one ImageView per image URL, and starts each load through ImagerLoaderUtils. The pager
 * adapter serves that fixed list of views.
 */
package com.prinero.tv.base.imple.detail.center;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prinero.tv.R;
import com.prinero.tv.domain.CommentProjectInfoBean;
import com.prinero.tv.utils.ImagerLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class IamgesActivity extends Activity {
	private ViewPager mIamges;
	List<ImageView> images;
	private CommentProjectInfoBean.ProjectInfo projectInfo;
	private ImageLoaderConfiguration configuration;

	/**
	 * The handler ignores every message.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}

	};

	

	private void initView(){
		setContentView(R.layout.iamges);
		mIamges = (ViewPager)findViewById(R.id.vp_iamges);
		// The configuration is only built here and is applied when showIamges calls init.
		configuration = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCacheExtraOptions(480, 800)
				.denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100)
				.writeDebugLogs()
				.build();
		mIamges.setCurrentItem(0);
		showIamges();
	}
	public void imagesBack(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		projectInfo = (CommentProjectInfoBean.ProjectInfo) getIntent().getSerializableExtra("projectInfo");
		initView();
	}
	public void showIamges() {
        // proimgs must be non-null; an empty list gives a pager with zero pages.
        List<String> imageUrls = projectInfo.proimgs;
        images = new ArrayList<ImageView>();
		ImageLoader.getInstance().init(configuration);
		new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		mIamges.setTag(0);
		ImagerLoaderUtils instance = ImagerLoaderUtils.getInstance();
		// Every view is created, and its load started, at once rather than as pages are reached.
		for(int j=0;j<imageUrls.size();j++){
			ImageView iv=new ImageView(this.getApplicationContext());
			instance.loaderIamge(imageUrls.get(j), IamgesActivity.this, iv);
			images.add(iv);
		}
		
		mIamges.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own view.
				return view == object;
			}

			@Override
			public int getCount() {
				return images.size();
			}

			/**
			 * position：要显示的view的位置 view：要显示的view
			 */

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each position owns one prebuilt view, and destroyItem removes it, so the same
				// view can be added again later.
				ImageView imageView = images.get(position);
				container.addView(imageView);
				
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
