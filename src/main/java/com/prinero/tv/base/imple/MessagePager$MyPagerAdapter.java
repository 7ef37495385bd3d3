package com.prinero.tv.base.imple;

import android.support.v4.view.ae;
import android.view.View;
import android.view.ViewGroup;

import com.prinero.tv.base.PagerDetailBase;

class MessagePager$MyPagerAdapter extends ae {
  final MessagePager pager;
  
  MessagePager$MyPagerAdapter(MessagePager pager) {
    this.pager = pager;
  }
  
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View)object);
  }
  
  public int getCount() {
    return this.pager.pagerDetailBase.size();
  }
  
  public Object instantiateItem(ViewGroup container, int position) {
    // Reuses each page's single root view rather than building a new one.
    View view = ((PagerDetailBase)this.pager.pagerDetailBase.get(position)).rootView;
    container.addView(view);
    ((PagerDetailBase)this.pager.pagerDetailBase.get(position)).initData();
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
