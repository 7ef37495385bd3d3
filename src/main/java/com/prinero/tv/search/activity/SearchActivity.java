/*
 * Runs a search screen with a text box, a hot-keyword tag cloud, a stored search history and two
 * result pages, users at index 0 and projects at index 1, in a ViewPager. On create it builds the
 * views and then requests hot keywords; the response comes back through mHandler, which fills the
 * tag cloud and then reloads the history. Each edit of the box updates the shared keyword, stores
 * it in the comma-separated "search_history" preference and asks only the fragment on the current
 * page to search. The other fragment catches up when its page is selected. Tag, history and tab
 * clicks all feed this same path by setting the text or the page.
 */
package com.prinero.tv.search.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinero.lib.view.flowlayout.FlowLayout;
import com.prinero.lib.view.flowlayout.OnClickTagFlowLayout;
import com.prinero.lib.widget.ClearEditText;
import com.prinero.tv.R;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.HotKeyWordBean;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.CheckIconUtils;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.search.activity.adapter.SearchHistoryAdapter;
import com.prinero.tv.search.activity.adapter.SearchHotKeysAdapter;
import com.prinero.tv.search.activity.fragment.SearchProjectsFragment;
import com.prinero.tv.search.activity.fragment.SearchUsersFragment;
import com.prinero.tv.utils.URLUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The Handler is an anonymous inner class bound to the main looper, so it keeps a reference to the
 * activity until its queued messages are removed in onDestroy.
 */
@SuppressLint("HandlerLeak")
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public ClearEditText mSearchEdit; //搜索框的编辑框
    private ListView mSearchHistoryLV; //搜索热词历史记录listview
    private OnClickTagFlowLayout mSearchHotKeyFL; //搜索热词
    private View mSearchExit; //返回
    private View mSearchHistoryDeleAllTV; //全部删除

    private ViewPager mSearchViewPager; //搜索的ViewPager
    private TextView mTabUserTV; //搜索结果-用户TextView
    private TextView mTabProjectTV; //搜素结果-项目TextView
    private SearchUsersFragment mSearchUsersFragment; //搜索用户的Fragment
    private SearchProjectsFragment mSearchProjectsFragment; //搜索项目/机构的Fragment
    private View mSearchHistoryLL; //搜索的历史布局
    private View mSearchHotHistoryLL; //搜索历史搜索记录根布局
    private View mSearchHotketLL; //热门搜索布局

    private List<Fragment> mSearchFragments; //搜索结果Fragment集合

    /**
     * Raw hot-keyword list from the last parsed response; the text watcher re-renders it when the
     * box is cleared, so it stays null until a response parses.
     */
    private List<String> keywords; //搜索key关键词集合
    private SearchHistoryAdapter<String> mSearchHistoryAdapter; //搜索历史记录Adapter;

    private static final String[] CONTENT = new String[]{"用户", "项目/机构"}; //搜索结果的两个分类
    /**
     * 0 selects the users fragment and 1 the projects fragment, matching the order of
     * mSearchFragments and CONTENT; the text watcher reads it to route each search.
     */
    private int currIndex = 0;//当前页卡编号
    private ImageView img_bottom_line; //游标
    private int bmpW; //动画图片宽度
    private int offset; //动画图片偏移量

    private List<String> recordskeys;
    private List<String> hotKeyWords;

    /**
     * Parses only messages whose what is 116, whose arg1 is 1134 (the code passed with the hot-key
     * request) and whose obj is a String; everything else is dropped.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 116:
                    switch (msg.arg1) {
                        case 1134:
                            if (msg.obj instanceof String) {
                                String hotkeyJson = (String) msg.obj;
                                parseHotKeyJson(hotkeyJson);
                            }
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Last trimmed search text, written by the text watcher and the tag click and re-sent to a
     * fragment when its page is selected.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: the hot-key response calls initHotKey, which touches views and
        // the history adapter created there.
        initView();
        initData();
    }

    private void initData() {
        getHotKeyDataFromNet();
    }

    /**
     * 网络请求数据
     */
    private void getHotKeyDataFromNet() {
        AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, getHotKeyUrl(), mHandler, 1134);
    }

    /**
     * Any parse failure or missing field is caught or skipped, leaving the hot-key area and
     * history in their layout defaults; history is otherwise only loaded after a successful parse
     * or a clear of the box.
     */
    private void parseHotKeyJson(String hotkeyJson) {
        try {
            HotKeyWordBean hotKeyWordBean = GonsUtils.getInstance().GsonParse(new HotKeyWordBean(), hotkeyJson);
            if (hotKeyWordBean.result != null) {
                keywords = hotKeyWordBean.result.keyword;
                if (keywords != null) {
                    initHotKey(keywords);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取搜索热词地址
     */
    public String getHotKeyUrl() {
        Map<String, String> uMap = URLUtils.getInstance().getuMap();
        // The token comes from preferences and falls back to an empty string when none is stored.
        uMap.put("token", SpUtils.getInstance().getString("token", ""));
        return URLUtils.getInstance().getURL(1105, "hot", uMap);
    }

    private void initView() {
        setContentView(R.layout.search_activity);

        mSearchEdit = (ClearEditText) findViewById(R.id.filter_edit);
        mSearchExit = findViewById(R.id.search_exit);
        CheckIconUtils.radioBtnIconLeft(mSearchEdit, getApplicationContext());

        //初始化所有的fragment
        mSearchFragments = new ArrayList<Fragment>();
        mSearchProjectsFragment = SearchProjectsFragment.newInstance();
        mSearchUsersFragment = SearchUsersFragment.newInstance();
        // Users is added before projects so pager position 0 is users and 1 is projects.
        mSearchFragments.add(mSearchUsersFragment);
        mSearchFragments.add(mSearchProjectsFragment);

        FragmentPagerAdapter adapter = new SearchAdapter(getSupportFragmentManager()); //搜索结果的ViewPager
        //初始化ImageView
        initTableImageView();
        //初始化TextView
        initTableTextView();

        //初始化搜索历史记录
        initSearchHotHistory();

        mSearchViewPager = (ViewPager) findViewById(R.id.pager);
        mSearchViewPager.setAdapter(adapter);

        // Listeners are attached last because they reference every view found above, including the
        // pager.
        setListhener();
    }

    /**
     * 初始化搜索历史记录
     */
    private void initSearchHotHistory() {
        mSearchHotHistoryLL = findViewById(R.id.search_hot_history_root);
        mSearchHistoryLV = (ListView) findViewById(R.id.search_history_list);
        mSearchHistoryDeleAllTV = findViewById(R.id.search_history_deleall_tv);
        mSearchHotKeyFL = (OnClickTagFlowLayout) findViewById(R.id.id_flowlayout);
        mSearchHistoryLL = findViewById(R.id.search_history_ll);
        mSearchHotketLL = findViewById(R.id.search_hotkey_ll);

        mSearchHotHistoryLL.setVisibility(View.VISIBLE);

        mSearchHistoryAdapter = new SearchHistoryAdapter<String>(mContext);
        //设置分割线的高度为0
        mSearchHistoryLV.setDividerHeight(0);
        mSearchHistoryLV.setAdapter(mSearchHistoryAdapter);
    }

    /**
     * 初始化搜索首页热词
     */
    public void initHotKey(List<String> keywords) {
        // Kept separately from the argument so tag clicks can map a position back to its word.
        hotKeyWords = keywords;
        if (keywords.size() > 0) {
            mSearchHotketLL.setVisibility(View.VISIBLE);
            mSearchHotKeyFL.setAdapter(new SearchHotKeysAdapter(keywords, mContext));
        } else {
            mSearchHotketLL.setVisibility(View.GONE);
        }

        // The history list is refreshed every time hot keys are shown, including each time the box
        // becomes empty.
        initSearchHistory();
    }

    /**
     * 初始化搜索历史记录
     */
    private void initSearchHistory() {
        String historyRecord = SpUtils.getInstance().getString("search_history", "");

        if (!TextUtils.isEmpty(historyRecord)) {
            mSearchHistoryLL.setVisibility(View.VISIBLE);

            // Entries are split on commas only; each piece, including any empty one, becomes a
            // list row and a clickable record.
            String[] historyRecords = historyRecord.split(",");

            // A fresh list replaces recordskeys so history-row positions in onItemClick index the
            // same data the adapter shows.
            recordskeys = new ArrayList<String>();
            for (int i = 0; i < historyRecords.length; i++) {
                recordskeys.add(historyRecords[i]);
            }

            mSearchHistoryAdapter.setDatas(recordskeys);
            mSearchHistoryAdapter.notifyDataSetChanged();
        } else {
            mSearchHistoryLL.setVisibility(View.GONE);
        }
    }

    private void setListhener() {
        //标签点击事件
        mSearchHotKeyFL.setOnTagClickListener(new OnClickTagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (hotKeyWords != null && position < hotKeyWords.size()) {
                    keyword = hotKeyWords.get(position);
                    // Setting the text fires onTextChanged, which saves the word to history and
                    // runs the search; returning false leaves the tag click unconsumed.
                    mSearchEdit.setText(keyword);
                }
                return false;
            }
        });

        //把历史搜索记录都删除
        mSearchHistoryDeleAllTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchHistoryAdapter != null) {
                    // After removal the stored value reads as empty, so the reload below hides the
                    // history section.
                    SpUtils.getInstance().remove("search_history");
                    initSearchHistory();
                }
            }
        });

        //搜索历史记录点击事件
        mSearchHistoryLV.setOnItemClickListener(this);
        mSearchViewPager.setOnPageChangeListener(new TableOnPageChangeListener());
        mSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every edit, so a search is issued for each keystroke, not only on
                // submit.
                keyword = s.toString().trim();
                //存储历史记录
                String historyRecord = SpUtils.getInstance().getString("search_history", "暂无搜索历史记录");//无搜索历史记录
                // A non-empty keyword that is not yet an entry is stored. Each keystroke searches,
                // so a word that extends the last entry replaces it, and one that the last entry
                // extends (deleting) adds nothing: typing "abc" stores "abc". Clearing the box
                // never writes.
                String last = historyRecord.substring(historyRecord.lastIndexOf(",") + 1);
                // Containment is an exact match against the comma-separated entries, so re-typing
                // a stored word leaves history untouched.
                if (!TextUtils.isEmpty(keyword) && !Arrays.asList(historyRecord.split(",")).contains(keyword)) {
                    if (historyRecord.equals("暂无搜索历史记录")) {
                        historyRecord = "";
                        historyRecord += keyword;
                    } else if (keyword.startsWith(last)) {
                        // Example: history "x,ab" and keyword "abc" give last "ab", the prefix
                        // "x," (length 4 minus 2), and the saved value "x,abc".
                        historyRecord = historyRecord.substring(0, historyRecord.length() - last.length()) + keyword;
                    } else if (!last.startsWith(keyword)) {
                        historyRecord += (","+keyword);
                    }
                    SpUtils.getInstance().save("search_history", historyRecord);
                }
                //输入框内容为空时,显示热词
                if (TextUtils.isEmpty(keyword)) {
                    // initHotKey also reloads the history list, so clearing the box shows the
                    // latest saved entries.
                    if (keywords != null) { //热词可能为空,导致空指针异常
                        initHotKey(keywords);
                    }
                    mSearchHotHistoryLL.setVisibility(View.VISIBLE);
                } else {
                    //如果EditText有值的情况下
                    mSearchHotHistoryLL.setVisibility(View.GONE);
                }

                //搜索字段变化，查询数据需要重新加载
                switch (currIndex) {
                    case 0:
                        mSearchUsersFragment.initSearchData(keyword);
                        break;
                    case 1:
                        mSearchProjectsFragment.initSearchData(keyword);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        mSearchExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // A result code of 800 reruns initView, which sets the layout again and builds new
            // fragments, adapters and listeners; currIndex and keyword are not reset.
            case 800:
                try {
                    initView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    class SearchAdapter extends FragmentPagerAdapter {
        public SearchAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mSearchFragments.get(position);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside the two titles, for example position 3 maps to
            // index 1.
            return CONTENT[position % CONTENT.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }


    /**
     * Each tab root gets its own instance carrying its page index; changing the page also fires
     * onPageSelected, which repeats the colouring and starts the search.
     */
    class OnTableClick implements View.OnClickListener {
        int index = 0;

        OnTableClick(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // When index is already the current page, no page-change callback fires, so only the
            // colours below change.
            mSearchViewPager.setCurrentItem(index);
            switch (index) {
                case 0:
                    mTabUserTV.setTextColor(Color.parseColor("#d0111b"));
                    mTabProjectTV.setTextColor(Color.parseColor("#222222"));
                    break;
                case 1:
                    mTabProjectTV.setTextColor(Color.parseColor("#d0111b"));
                    mTabUserTV.setTextColor(Color.parseColor("#222222"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化ViewPager文字卡卡头
     */
    public void initTableTextView() {
        findViewById(R.id.ll_search_user_root).setOnClickListener(new OnTableClick(0));
        mTabUserTV = (TextView) findViewById(R.id.search_tab_user_tv);
        mTabProjectTV = (TextView) findViewById(R.id.search_tab_project_tv);
        findViewById(R.id.ll_search_project_root).setOnClickListener(new OnTableClick(1));
    }

    /**
     * 初始化搜索结果游标
     */
    public void initTableImageView() {
        img_bottom_line = (ImageView) findViewById(R.id.img_bottom_line);
        // The width is read from layout params, not the measured view, because nothing has been
        // laid out yet during onCreate.
        bmpW = (img_bottom_line.getLayoutParams()).width;// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centres the cursor under the first half of the screen; for example screen width 1080 and
        // bmpW 200 give offset (540 - 200) / 2 = 170.
        offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        // The matrix shifts the image inside the view to its starting spot; later
        // TranslateAnimations move it relative to this start.
        matrix.postTranslate(offset, 0);
        // 设置动画初始位置
        img_bottom_line.setImageMatrix(matrix);
    }

    class TableOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * One tab's width in pixels: with offset 170 and bmpW 200 this is 540, so page 1 sits 540
         * pixels right of page 0.
         */
        int one = offset * 2 + bmpW;// 页卡滑动单位
        int two = offset * 2;

        @Override
        public void onPageSelected(int position) {
            // The start uses the previous currIndex before it is overwritten, so the cursor slides
            // from the old tab to the new one.
            Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
            currIndex = position;
            // Without fill-after the cursor would jump back to its start once the animation ends,
            // since the animation does not change the view's layout.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            img_bottom_line.startAnimation(animation);

            switch (currIndex) {
                case 0:
                    mTabUserTV.setTextColor(Color.parseColor("#d0111b"));
                    mTabProjectTV.setTextColor(Color.parseColor("#222222"));
                    //如果搜索内容有变化,加载用户的显示内容也有变化
                    mSearchUsersFragment.initSearchData(keyword);
                    break;

                case 1:
                    mTabProjectTV.setTextColor(Color.parseColor("#d0111b"));
                    mTabUserTV.setTextColor(Color.parseColor("#222222"));
                    //如果搜索内容有变化,加载项目的显示内容也有变化
                    mSearchProjectsFragment.initSearchData(keyword);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The bounds check guards against a click on a row that no longer matches recordskeys;
        // setting the text then runs the same save-and-search path as typing.
        if (recordskeys != null && position < recordskeys.size()) {
            String keyword = recordskeys.get(position);
            //将点击的历史记录赋值到EditText上面
            mSearchEdit.setText(keyword);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued hot-key message so it is not parsed after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
