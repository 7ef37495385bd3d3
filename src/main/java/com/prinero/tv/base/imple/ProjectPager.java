/*
 * Builds the project page with three tabs, news, classic and comment, shown in a ViewPager with a
 * cube page transition, plus search and add buttons that open other activities. initData inflates
 * a fresh layout, creates the three sub pages in that order and registers each on the application
 * object, then sets the adapter and a slower scroller. The launch intent picks the first tab: a
 * "type" extra of "1003" opens the comment tab, anything else the news tab. The radio group and
 * the ViewPager keep each other in step by index, so the radio children must follow the order of
 * pagerDetailBase. Unlike the message page, this adapter loads no data; pages load at startup or
 * when selected.
 */
package com.prinero.tv.base.imple;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prinero.tv.R;
import com.prinero.tv.YiJianApplication;
import com.prinero.tv.base.BasePager;
import com.prinero.tv.base.PagerDetailBase;
import com.prinero.tv.base.imple.detail.project.ClassicPagerDetail;
import com.prinero.tv.base.imple.detail.project.CommentPagerDetail;
import com.prinero.tv.base.imple.detail.project.NewsPagerDetail;
import com.prinero.tv.main.AddActivity;
import com.prinero.tv.main.SearchActivity;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.view.CubeTransformer;
import com.prinero.tv.view.ViewPagerScroller;

import java.util.ArrayList;

/**
 * 项目页面
 * 
 */
public class ProjectPager extends BasePager implements View.OnClickListener {

    RadioGroup mRadioGroupContentProject;
    ViewPager mViewPagerContentProject;
    private RadioButton mRadioButtomProjectNews;
    private RadioButton mRadioButtomProjectClassic;
    private RadioButton mRadioButtomeProjectComment;
    private ImageButton mImageButtomContentSearch;
    private ImageButton mImageButtomContentAdd;
    private NewsPagerDetail newsPagerDetail;
    private ClassicPagerDetail classicPagerDetail;
    /**
     * Index is the tab: 0 news, 1 classic, 2 comment.
     */
    ArrayList<PagerDetailBase> pagerDetailBase;
    private YiJianApplication yJA;


    /**
     * The base constructor only builds the empty frame; content appears once initData runs.
     */
    public ProjectPager(Activity activity) {
        super(activity);
    }

    private void setListener() {
        mRadioGroupContentProject.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_project_news:
                        mViewPagerContentProject.setCurrentItem(0);
                        break;
                    case R.id.rb_project_classic:
                        mViewPagerContentProject.setCurrentItem(1);
                        break;
                    case R.id.rb_project_comment:
                        mViewPagerContentProject.setCurrentItem(2);
                        break;
                }
            }
        });
        /**
         * 滑动监听
         */
        mViewPagerContentProject.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            	// Every branch calls initData. Example: selecting page 1 with an empty
            	// "classicdetailcache" value runs only initData; with a stored value it runs
            	// initData then initView; page 0 or 2 runs only initData.
            	PagerDetailBase selectedPage = pagerDetailBase.get(position);

                // 宝典页面不预加载,选中时才initData()
                if(TextUtils.isEmpty(SpUtils.getInstance(mMainActivity)
  						.getString("classicdetailcache", "")) && position==1){

                     selectedPage.initData();

                }else if(position==1){

                	selectedPage.initData();

                	// The view returned by initView is not kept; rootView stays the one built in
                	// the constructor.
                	selectedPage.initView();

                }else if(position==2){

                	selectedPage.initData();

                }else{
                	selectedPage.initData();
                }

                // Checking the radio child at the same index triggers onCheckedChanged, which
                // calls setCurrentItem with the page that is already current.
                mRadioGroupContentProject.check(mRadioGroupContentProject.getChildAt(position).getId());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Both buttons route to onClick, which tells them apart by view id.
        mImageButtomContentSearch.setOnClickListener(this);// 搜索
        mImageButtomContentAdd.setOnClickListener(this);// 添加

    }

    @Override
    public void initData() {
        super.initData();

        System.out.println("项目数据初始化了....");
        /**
         * 重新加载页面布局
         */
        View view = View.inflate(mMainActivity, R.layout.activity_content_project, null);
        // The cast assumes the application class is YiJianApplication.
        yJA = (YiJianApplication) mMainActivity.getApplication();
        /**
         * 实例化组件
         */

        mViewPagerContentProject = (ViewPager) view.findViewById(R.id.vp_content_project);
        // true makes the ViewPager draw pages in reverse order while the transformer runs.
        mViewPagerContentProject.setPageTransformer(true, new CubeTransformer());
        mRadioGroupContentProject = (RadioGroup) view.findViewById(R.id.rg_content_project);
        mRadioButtomProjectNews = (RadioButton) view.findViewById(R.id.rb_project_news);
        mRadioButtomProjectClassic = (RadioButton) view.findViewById(R.id.rb_project_classic);
        mRadioButtomeProjectComment = (RadioButton) view.findViewById(R.id.rb_project_comment);
        mImageButtomContentSearch = (ImageButton) view.findViewById(R.id.imgbt_top_content_search);// 上面的搜索按钮
        mImageButtomContentAdd = (ImageButton) view.findViewById(R.id.imgbt_top_content_add);// 上面的添加按钮
        /**
         * 填充页面数据
         */
        pagerDetailBase = new ArrayList<PagerDetailBase>();// 页面的集合

        // 资讯
        newsPagerDetail = new NewsPagerDetail(mMainActivity);
        pagerDetailBase.add(newsPagerDetail);
        // Puts each sub page on the application object so other code can reach it; the same is
        // done for the other two.
        yJA.setNewsPagerDetail(newsPagerDetail);
        // 宝典
        classicPagerDetail = new ClassicPagerDetail(mMainActivity);
        pagerDetailBase.add(classicPagerDetail);
        yJA.setClassicPagerDetail(classicPagerDetail);
        // 评论
        CommentPagerDetail commentPagerDetail = new CommentPagerDetail(mMainActivity);
        pagerDetailBase.add(commentPagerDetail);
        yJA.setCommentPagerDetail(commentPagerDetail);

        /**
         * 设置适配器
         */
        mViewPagerContentProject.setAdapter(new MyPagerAdapter(this));
        
        // ViewPager的翻页动画
        try {
        	// Wrapped in try/catch, so a failure here is only printed and initData carries on.
        	ViewPagerScroller scroller = new ViewPagerScroller(mMainActivity);
        	scroller.setScrollDuration(1500);
        	scroller.initViewPagerScroll(mViewPagerContentProject);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        // 启动判断
        if ("1003".equals(mMainActivity.getIntent().getStringExtra("type"))) {
        	// Runs before setListener, so no listener fires: checking the button does not move the
        	// pager, hence the explicit setCurrentItem, and the page is loaded directly since
        	// onPageSelected is not registered yet.
        	mRadioGroupContentProject.check(R.id.rb_project_comment);
        	mViewPagerContentProject.setCurrentItem(2);
        	pagerDetailBase.get(2).initData();
        } else {
        	// Page 0 is already current after setAdapter, so only the button and a manual load are
        	// needed.
        	mRadioGroupContentProject.check(R.id.rb_project_news);
            /**
             * 手动加载第一个页面数据
             */
            pagerDetailBase.get(0).initData();
        }

        /**
         * 配置组件监听
         */
        setListener();
        // Clears what an earlier initData call added, so repeated calls leave only one layout in
        // the frame.
        mFrameBasePager.removeAllViews();
        mFrameBasePager.addView(view);
    }

    @Override
    public void onClick(View v) {
        // The search id opens SearchActivity and the add id opens AddActivity; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.imgbt_top_content_search:
                mMainActivity.startActivity(new Intent(mMainActivity, SearchActivity.class));
                break;
            case R.id.imgbt_top_content_add:

                mMainActivity.startActivity(new Intent(mMainActivity, AddActivity.class));
                break;
        }
    }

    /**
     * Only attaches and detaches each sub page's prebuilt rootView; unlike the message page's
     * adapter it never calls initData.
     */
    static class MyPagerAdapter extends PagerAdapter {
        final ProjectPager pager;

        MyPagerAdapter(ProjectPager pager) {
            this.pager = pager;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public int getCount() {
            // Reads the list built in initData, which is filled before the adapter is set.
            return this.pager.pagerDetailBase.size();
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View view = this.pager.pagerDetailBase.get(position).rootView;
            container.addView(view);
            return view;
        }

        public boolean isViewFromObject(View view, Object object) {
            // The page views themselves serve as the adapter's keys.
            return view == object;
        }
    }

}
