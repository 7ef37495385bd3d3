/*
 * Builds a message page with two tabs, a message list and a comment list, each a PagerDetailBase
 * shown in a ViewPager and paired with a radio button. initData inflates a fresh layout, creates
 * both sub pages, registers them on the application object, attaches the adapter, loads the first
 * tab, wires listeners and swaps the new layout into the base frame. The radio group and the
 * ViewPager drive each other by index, so the child order in the radio group must match the order
 * of pagerDetailBase.
 */
package com.prinero.tv.base.imple;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prinero.tv.R;
import com.prinero.tv.YiJianApplication;
import com.prinero.tv.base.BasePager;
import com.prinero.tv.base.PagerDetailBase;
import com.prinero.tv.base.imple.detail.message.CommentMsgPagerDetail;
import com.prinero.tv.base.imple.detail.message.MsgPagerDetail;

import java.util.ArrayList;

/**
 * 消息页面
 *
 */
public class MessagePager extends BasePager
{
    private RadioButton rb_message_msg;
    private RadioButton rb_message_comment;
    RadioGroup rg_content_message;
    ViewPager vp_content_message;
    /**
     * Index is the tab: 0 is the message page, 1 the comment page; both listeners and the adapter
     * read it by position.
     */
    ArrayList<PagerDetailBase> pagerDetailBase;

    private MsgPagerDetail msgPagerDetail;
    private CommentMsgPagerDetail commentMsgPagerDetail;
    private YiJianApplication yJA;




    /**
     * The base constructor only builds the empty frame; content appears once initData runs.
     */
    public MessagePager(Activity activity)
    {
        super(activity);
    }

    private void setListener()
    {
        rg_content_message.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId)
                {
                case R.id.rb_message_msg:
                    vp_content_message.setCurrentItem(0);
                    break;
                case R.id.rb_message_comment:
                    vp_content_message.setCurrentItem(1);
                    break;
                }
            }
        });

        vp_content_message.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Runs on every selection, so a tab reloads its data each time it is shown.
                pagerDetailBase.get(position).initData();
                // Checking the radio child at the same index triggers onCheckedChanged, which
                // calls setCurrentItem with the page that is already current.
                rg_content_message.check(rg_content_message.getChildAt(position).getId());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    @Override
    public void initData()
    {
        // The base initData is empty.
        super.initData();

        System.out.println("猎手数据初始化了....");
        /**
         * 重新加载页面布局
         */
        View view = View.inflate(mMainActivity, R.layout.activity_content_message, null);
        // The cast assumes the application class is YiJianApplication.
        yJA = (YiJianApplication) mMainActivity.getApplication();
        /**
         * 实例化组件
         */
        vp_content_message = (ViewPager) view.findViewById(R.id.vp_content_message);
        rg_content_message = (RadioGroup) view.findViewById(R.id.rg_content_message);
        rb_message_msg = (RadioButton) view.findViewById(R.id.rb_message_msg);
        rb_message_comment = (RadioButton) view.findViewById(R.id.rb_message_comment);

        /**
         * 默认选中消息
         */
        rg_content_message.check(R.id.rb_message_msg);
        /**
         * 填充页面数据
         */
        pagerDetailBase = new ArrayList<PagerDetailBase>();// 页面的集合

        // Created after the layout so it can be added first, giving it index 0.
        msgPagerDetail = new MsgPagerDetail(mMainActivity);
        pagerDetailBase.add(msgPagerDetail);
        // Puts the sub page on the application object so other code can reach it.
        yJA.setMsgPagerDetail(msgPagerDetail);
        
        commentMsgPagerDetail = new CommentMsgPagerDetail(mMainActivity);
        pagerDetailBase.add(commentMsgPagerDetail);
        yJA.setCommentMsgPagerDetail(commentMsgPagerDetail);

        /**
         * 设置适配器
         */
        vp_content_message.setAdapter(new MyPagerAdapter(this));

        /**
         * 手动加载第一个页面数据
         */
        pagerDetailBase.get(0).initData();
        /**
         * 配置组件监听
         */
        setListener();

        // Clears what an earlier initData call added, so repeated calls leave only one layout in
        // the frame.
        mFrameBasePager.removeAllViews();

        mFrameBasePager.addView(view);
    }

    /**
     * Serves each sub page's prebuilt rootView; pages are created in initData, and the adapter
     * only adds them to and removes them from the container.
     */
    static class MyPagerAdapter extends PagerAdapter
    {
        final MessagePager pager;

        MyPagerAdapter(MessagePager pager)
        {
            this.pager = pager;
        }

        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        public int getCount()
        {
            // Reads the list built in initData, which is filled before the adapter is set.
            return this.pager.pagerDetailBase.size();
        }

        public Object instantiateItem(ViewGroup container, int position)
        {
            View view = this.pager.pagerDetailBase.get(position).rootView;
            container.addView(view);
            // Loads the page every time it is instantiated, so page 0 can load both here and from
            // the manual call in initData.
            this.pager.pagerDetailBase.get(position).initData();
            return view;
        }

        public boolean isViewFromObject(View view, Object object)
        {
            // The page views themselves serve as the adapter's keys.
            return view == object;
        }
    }

}
