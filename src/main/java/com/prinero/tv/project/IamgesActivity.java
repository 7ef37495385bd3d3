/*
 * Shows a pager of zoomable images whose URLs arrive as a serializable list extra named "proimgs".
 * One GestureImageView per URL is built up front and filled through ImagerLoaderUtils, then handed
 * to an inner PagerAdapter that only attaches and detaches those prebuilt views. Tapping any
 * image, or the imagesBack handler, closes the screen. When the extra is absent, no adapter is set
 * and the pager stays empty.
 */
package com.prinero.tv.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinero.lib.gestureimageview.GestureImageView;
import com.prinero.tv.R;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.utils.ImagerLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class IamgesActivity extends BaseActivity {

	  private ViewPager mIamges;
	  private List<GestureImageView> images ;
	  private List<String> proimgs;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        Intent intent = getIntent();
	        // Unchecked cast of the extra; the result is null when the intent has no "proimgs"
	        // entry, which showIamges checks for.
	        proimgs = (List<String>) intent.getSerializableExtra("proimgs");
	        initView();
	    }

	    private void initView() {
	        setContentView(R.layout.activity_iamges);
	        mIamges = (ViewPager)findViewById(R.id.vp_images);
	        mIamges.setCurrentItem(0);
	        showIamges();
	    }

	    public void showIamges() {
	    	if(proimgs != null){
	    		images = new ArrayList<GestureImageView>();
		
	    		    // Every page view is created eagerly, so the number of live image views equals
	    		    // the number of URLs.
	    		    for(int i = 0 ; i<proimgs.size();i++){
	    		    	GestureImageView imageView = new GestureImageView(getApplicationContext());
						ImagerLoaderUtils.getInstance().loaderIamge(proimgs.get(i), imageView);
						imageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						images.add(imageView);
					}
	    		mIamges.setAdapter(new ImagesAdapter());
	    	}
	    }
	    
	    /**
	     * Takes a View parameter so it has the shape of a click handler that a layout can name.
	     */
	    public void imagesBack(View v) {
	    	finish();
	    }

	    class ImagesAdapter extends PagerAdapter{

			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same prebuilt view is always returned for a position; destroyItem removes it
				// from the container, so it can be added again later without already having a
				// parent.
				ImageView imageView = images.get(position);
			    container.addView(imageView);
				
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View)object);
			}
	    	
	    }

}
