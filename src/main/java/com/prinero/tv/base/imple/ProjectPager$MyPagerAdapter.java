package com.prinero.tv.base.imple;

import android.support.v4.view.ae;
import android.view.View;
import android.view.ViewGroup;

import com.prinero.tv.base.PagerDetailBase;

class ProjectPager$MyPagerAdapter extends ae {
  final ProjectPager pager;
  
  ProjectPager$MyPagerAdapter(ProjectPager pager) {
    this.pager = pager;
  }
  
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View)object);
  }
  
  public int getCount() {
    return this.pager.pagerDetailBase.size();
  }
  
  /**
   * Unlike the message adapter, no data is loaded here; the pager's listener handles it.
   */
  public Object instantiateItem(ViewGroup container, int position) {
    View view = ((PagerDetailBase)this.pager.pagerDetailBase.get(position)).rootView;
    container.addView(view);
    return view;
  }
  
  public boolean isViewFromObject(View view, Object object) {
    boolean bool;
    // A page matches when the object is the same view returned by instantiateItem.
    if (view == object) {
      bool = true;
    } else {
      bool = false;
    } 
    return bool;
  }
}
