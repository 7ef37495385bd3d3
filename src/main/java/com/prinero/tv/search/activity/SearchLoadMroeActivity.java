/*
 * Shows one kind of search result (projects, organizations, founders or investors) as a paged list
 * that reloads on each edit of the search box and appends pages on load-more. The keyword, urlkey
 * and type come from the launching Intent. Putting the keyword into the edit box fires the
 * TextWatcher, which records search history, resets page to 1 and sends a request. Responses
 * return through mHandler, which tells a refresh from an append by arg1. parseJson then routes the
 * JSON by urlkey and searchtype to one of four parsers, which fill a data list and the adapter
 * they create on their first good response. Tapping a row opens the detail screen for that item.
 */
package com.prinero.tv.search.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.prinero.lib.swipemenulistview.SwipeMenuListView;
import com.prinero.lib.widget.ClearEditText;
import com.prinero.lib.widget.LoadMoreListView;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterCompanyDetailActivity;
import com.prinero.tv.center.activity.CenterDetailActivity;
import com.prinero.tv.center.activity.CenterProjectDetailActivity;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.InvestorListBean;
import com.prinero.tv.domain.SearchProjectResultBean;
import com.prinero.tv.domain.SearchUserResultBean;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.CheckIconUtils;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.search.activity.adapter.SearchLoadMoreAdapter;
import com.prinero.tv.utils.URLUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The anonymous mHandler below keeps a reference to this activity; the lint warning for that is
 * suppressed here, and onDestroy empties its queue.
 */
@SuppressLint("HandlerLeak")
public class SearchLoadMroeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Read from the Intent with a default of 1, used by URLUtils to build the URL, and read again
     * by parseJson, where only 1105 (projects or organizations) and 1106 (users) reach a parser.
     */
    private int urlkey;
    private SwipeRefreshLayout mSearchRefreshSRL;
    private SwipeMenuListView mSearchResultListLDLV;
    /**
     * Shared by the founder and investor parsers, so both user searches fill this adapter and
     * userDatas.
     */
    private SearchLoadMoreAdapter<InvestorListBean.Investor> mFounderAdapter;
    private SearchLoadMoreAdapter<SearchProjectResultBean.Orgs> mOrgsAdapter;
    private SearchLoadMoreAdapter<SearchProjectResultBean.Project> mProjectAdapter;
    public ClearEditText mSearchEdit;
    private View mSearchExit;
    /**
     * Each list is created together with its adapter on the first successful response. Since
     * urlkey and searchtype are set only once, in initData, at most one of the three lists ever
     * becomes non-null, which onItemClick relies on.
     */
    private List<InvestorListBean.Investor> userDatas;
    private List<SearchProjectResultBean.Orgs> orgDatas;
    private List<SearchProjectResultBean.Project> projectDatas;
    /** 搜索的关键字 */
    private String keyword = "";
    /**
     * 1 selects projects (urlkey 1105) or founders (1106), and any other value selects
     * organizations or investors; it is also sent as the type request parameter.
     */
    private int searchtype;
    /** 请求的页数 */
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run first because it attaches the TextWatcher, so the setText in
        // initData fires the first search.
        initView();
        initData();
    }

    private void initData() {
        keyword = getIntent().getStringExtra("keyword");
        urlkey = getIntent().getIntExtra("urlkey", 1);
        searchtype = getIntent().getIntExtra("type", 1);
        // 传入关键字
        mSearchEdit.setText(keyword);
    }

    /**
     * 刷新列表
     */
    private void RefeshList() {
        page = 1;
        getDataFromNet(keyword);
    }

    /**
     * 加载更多
     */
    private void loadMoreList() {
        // Raised before the request so that getMap sends the next page: after a refresh page is 1,
        // so the first load-more asks for page 2.
        page += 1;
        getMoreDataFromNet(keyword);
    }

    /**
     * 获取加载更多数据
     * @param keyword
     */
    private void getMoreDataFromNet(String keyword) {
        // Code 1112 makes mHandler treat the reply as a load-more, so the parser appends rows
        // instead of replacing them.
        AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, getSearchUrl(keyword), mHandler, 1112);
    }

    /**
     * 获取刷新数据
     * @param keyword
     */
    private void getDataFromNet(String keyword) {
        try {
            // A non-empty keyword sends a request with code 1111, which marks it as a refresh. An
            // empty one sends no request at all; each list that exists and holds rows is emptied,
            // and its adapter is redrawn.
            if(!isStringEmpty(keyword)){
                AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, getSearchUrl(keyword), mHandler, 1111);
            }else{
                // 清空关键字情况下 干掉历史数据
                if(!isObjectEmpty(userDatas)){
                    userDatas.clear();
                    mFounderAdapter.setDatas(userDatas);
                    mFounderAdapter.notifyDataSetChanged();
                }
                if(!isObjectEmpty(orgDatas)){
                    orgDatas.clear();
                    mOrgsAdapter.setDatas(orgDatas);
                    mOrgsAdapter.notifyDataSetChanged();
                }
                if(!isObjectEmpty(projectDatas)){
                    projectDatas.clear();
                    mProjectAdapter.setDatas(projectDatas);
                    mProjectAdapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getSearchUrl(String keyword) {
        // The URL is built from urlkey, the name "search" and the parameters from getMap, so it
        // reflects page at the moment of the call.
        return URLUtils.getInstance().getURL(urlkey, "search",getMap(keyword));
    }

    private Map<String, String> getMap(String keyword) {
        // Values are put into the map that URLUtils.getuMap() returns; any entry it already holds
        // stays unless a key below overwrites it.
        Map<String, String> uMap = URLUtils.getInstance().getuMap();
        // The token is read from SpUtils, with an empty string when none is stored.
        uMap.put("token", SpUtils.getInstance().getString("token",""));
        uMap.put("keyword", keyword);
        // page 默认是 1
        uMap.put("page", page+"");
        // Each request asks for a fixed 10 items.
        uMap.put("pagesize", "10");
        uMap.put("keyword", keyword);
        uMap.put("type", searchtype+"");
        return uMap;
    }
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what 116 is handled. arg1 then separates a refresh (1111) from a load-more
            // (1112), the same codes given to connectNetSubmit; a reply whose obj is not a String
            // is ignored.
            switch (msg.what) {
            case 116:
                switch (msg.arg1) {
                case 1111:
                    if(msg.obj instanceof String) {
                        String json = (String) msg.obj;
                        parseJson(json, false);
                    }
                    break;
                case 1112:
                    if(msg.obj instanceof String) {
                        String json = (String) msg.obj;
                        parseJson(json, true);
                    }
                    break;
                default:
                    break;
                }
            default:
                break;
            }
        }
    };
    /**
     * 解析搜索结果
     * @param json
     * @param isLoadMore
     */
    private void parseJson(String json,boolean isLoadMore) {
        try {
            // Routes first by urlkey and then by searchtype; for any other urlkey the reply is
            // ignored, so neither the list nor page changes.
            switch (urlkey) {
            case 1105:
                // 项目
                switch (searchtype) {
                case 1:
                    parseProjectJson(json,isLoadMore);
                    break;
                default:
                    parseOrgsJson(json,isLoadMore);
                    break;
                }
                break;
            case 1106:
                // 用户
                switch (searchtype) {
                case 1:
                    parseUserFounderJson(json,isLoadMore);
                    break;
                default:
                    parseUserInvestorJson(json,isLoadMore);
                    break;
                }
            default:
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 解析项目搜索数据
     * @param json
     * @param isLoadMore
     */
    private void parseProjectJson(String json,boolean isLoadMore) {
        // loaded turns true only after the page has been merged. A null bean, a code other than
        // "200" or any exception leaves it false.
        boolean loaded = false;
        try {
            SearchProjectResultBean searchProjectResultBean = GonsUtils.getInstance().GsonParse(new SearchProjectResultBean(), json);
            if(searchProjectResultBean != null && "200".equals(searchProjectResultBean.code)){
                // The adapter and its list are made on the first good response and reused
                // afterwards, so a refresh clears and refills the same list object.
                if(isObjectEmpty(mProjectAdapter)){
                    mProjectAdapter = new SearchLoadMoreAdapter<SearchProjectResultBean.Project>(mContext);
                    mSearchResultListLDLV.setAdapter(mProjectAdapter);
                    projectDatas = new ArrayList<>();
                }
                // A "200" reply without a project section throws here; the catch swallows it, and
                // the result is handled as a failed load.
                SearchProjectResultBean.Projects projects = searchProjectResultBean.project;
                List<SearchProjectResultBean.Project> result = projects.result;
                // A load-more keeps the existing rows and sets the list view's current page from
                // the server's pageinfo. A refresh drops all rows and stores the total page count
                // instead.
                if(isLoadMore){
                    mSearchResultListLDLV.setCurentPage(projects.pageinfo.page);
                    mSearchResultListLDLV.onLoadMoreComplete();
                }else{
                    projectDatas.clear();
                    mSearchResultListLDLV.setTotalPage(projects.pageinfo.totalpage);
                }
                projectDatas.addAll(result);
                mProjectAdapter.setDatas(projectDatas);
                mProjectAdapter.notifyDataSetChanged();
                loaded = true;
            }

        }  catch (Exception e) {
            e.printStackTrace();
        }
        // A load-more that did not load gives its page back, so the next try asks for the same
        // page. For example, if page 3 fails, page returns to 2 and the next load-more requests 3
        // again. onLoadMoreComplete is still called, so the list is told the load has ended.
        if(isLoadMore && !loaded){
            page -= 1;
            mSearchResultListLDLV.onLoadMoreComplete();
        }
    }
    /**
     * 解析投资机构数据
     * @param json
     * @param isLoadMore
     */
    private void parseOrgsJson(String json,boolean isLoadMore) {
        // Same flow as parseProjectJson, but it reads the org section of the same bean type into
        // orgDatas and mOrgsAdapter.
        boolean loaded = false;
        try {
            SearchProjectResultBean searchProjectResultBean = GonsUtils.getInstance().GsonParse(new SearchProjectResultBean(), json);
            if(searchProjectResultBean != null && "200".equals(searchProjectResultBean.code)){
                if(isObjectEmpty(mOrgsAdapter)){
                    mOrgsAdapter = new SearchLoadMoreAdapter<SearchProjectResultBean.Orgs>(mContext);
                    mSearchResultListLDLV.setAdapter(mOrgsAdapter);
                    orgDatas = new ArrayList<>();
                }
                SearchProjectResultBean.Organization organization = searchProjectResultBean.org;
                List<SearchProjectResultBean.Orgs> result = organization.result;
                if(isLoadMore){
                    mSearchResultListLDLV.setCurentPage(organization.pageinfo.page);
                    mSearchResultListLDLV.onLoadMoreComplete();
                }else{
                    orgDatas.clear();
                    mSearchResultListLDLV.setTotalPage(organization.pageinfo.totalpage);
                }
                orgDatas.addAll(result);
                mOrgsAdapter.setDatas(orgDatas);
                mOrgsAdapter.notifyDataSetChanged();
                loaded = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if(isLoadMore && !loaded){
            page -= 1;
            mSearchResultListLDLV.onLoadMoreComplete();
        }
    }

    /**
     * 解析用户投资人
     * @param json
     * @param isLoadMore
     */
    private void parseUserInvestorJson(String json,boolean isLoadMore) {
        // Same flow as parseProjectJson, but it reads the investors section into userDatas and
        // mFounderAdapter.
        boolean loaded = false;
        try {
            SearchUserResultBean searchUserResultBean = GonsUtils.getInstance().GsonParse(new SearchUserResultBean(), json);
            if(searchUserResultBean != null && "200".equals(searchUserResultBean.code)){
                if(isObjectEmpty(mFounderAdapter)){
                    mFounderAdapter = new SearchLoadMoreAdapter<InvestorListBean.Investor>(mContext);
                    mSearchResultListLDLV.setAdapter(mFounderAdapter);
                    userDatas = new ArrayList<>();
                }
                SearchUserResultBean.InvestorsDetail investorsDetail = searchUserResultBean.investors;
                List<InvestorListBean.Investor> result = investorsDetail.result;
                if(isLoadMore){
                    mSearchResultListLDLV.setCurentPage(investorsDetail.pageinfo.page);
                    mSearchResultListLDLV.onLoadMoreComplete();
                }else{
                    userDatas.clear();
                    mSearchResultListLDLV.setTotalPage(investorsDetail.pageinfo.totalpage);
                }
                userDatas.addAll(result);
                mFounderAdapter.setDatas(userDatas);
                mFounderAdapter.notifyDataSetChanged();
                loaded = true;
            }

        }  catch (Exception e) {
            e.printStackTrace();
        }
        if(isLoadMore && !loaded){
            page -= 1;
            mSearchResultListLDLV.onLoadMoreComplete();
        }
    }
    /**
     * 解析用户创客
     * @param json
     * @param isLoadMore
     */
    private void parseUserFounderJson(String json,boolean isLoadMore) {
        // Same flow again, reading the founders section into the same userDatas and
        // mFounderAdapter that the investor parser uses.
        boolean loaded = false;
        try {
            SearchUserResultBean searchUserResultBean = GonsUtils.getInstance().GsonParse(new SearchUserResultBean(), json);
            if(searchUserResultBean != null && "200".equals(searchUserResultBean.code)){
                if(isObjectEmpty(mFounderAdapter)){
                    mFounderAdapter = new SearchLoadMoreAdapter<InvestorListBean.Investor>(mContext);
                    mSearchResultListLDLV.setAdapter(mFounderAdapter);
                    userDatas = new ArrayList<>();
                }
                SearchUserResultBean.FoundersDetail foundersDetail = searchUserResultBean.founders;
                List<InvestorListBean.Investor> result = foundersDetail.result;
                if(isLoadMore){
                    mSearchResultListLDLV.setCurentPage(foundersDetail.pageinfo.page);
                    mSearchResultListLDLV.onLoadMoreComplete();
                }else{
                    userDatas.clear();
                    mSearchResultListLDLV.setTotalPage(foundersDetail.pageinfo.totalpage);
                }
                userDatas.addAll(result);
                mFounderAdapter.setDatas(userDatas);
                mFounderAdapter.notifyDataSetChanged();
                loaded = true;
            }

        }  catch (Exception e) {
            e.printStackTrace();
        }
        if(isLoadMore && !loaded){
            page -= 1;
            mSearchResultListLDLV.onLoadMoreComplete();
        }
    }
    private void initView() {
        setContentView(R.layout.search_loadmore_activity);
        mSearchEdit = (ClearEditText) findViewById(R.id.filter_edit);
        mSearchRefreshSRL = (SwipeRefreshLayout) findViewById(R.id.rotate_header_list_view_frame);
        mSearchResultListLDLV = (SwipeMenuListView) findViewById(R.id.ldlv_follow_users_list);
        mSearchExit = findViewById(R.id.search_exit);
        CheckIconUtils.radioBtnIconLeft(mSearchEdit, getApplicationContext()); // 搜索图标左移
        // Pull-to-refresh is turned off; new results come only from edits to the search box and
        // from load-more.
        mSearchRefreshSRL.setEnabled(false);
        setListhener();
    }

    private void setListhener() {
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Runs on every edit, including the one caused by setText in initData.
                keyword = s.toString().trim();
                // 保存历史记录
                String historyRecord = SpUtils.getInstance().getString("search_history", "暂无搜索历史记录");
                // A non-empty keyword that is not yet an entry is stored; one that extends the last
                // entry replaces it, and one that the last entry extends (deleting) adds nothing.
                String last = historyRecord.substring(historyRecord.lastIndexOf(",") + 1);
                // Worked example: with history "a,ja" and keyword "jav", last is "ja"; "jav" is
                // not an entry and starts with "ja", so the history becomes "a,jav". Deleting back
                // to "ja" gives last "jav", which starts with "ja", so the history stays the same.
                // The placeholder contains no comma, so last is then the whole placeholder.
                if(!TextUtils.isEmpty(keyword) && !Arrays.asList(historyRecord.split(",")).contains(keyword)){
                    // The placeholder text means there is no history yet, so it is replaced by the
                    // first keyword alone.
                    if(historyRecord.equals("暂无搜索历史记录")){
                        historyRecord = "";
                        historyRecord = historyRecord + keyword;
                    }else if(keyword.startsWith(last)){
                        historyRecord = historyRecord.substring(0, historyRecord.length() - last.length()) + keyword;
                    }else if(!last.startsWith(keyword)){
                        historyRecord = historyRecord + "," + keyword;
                    }
                    SpUtils.getInstance().save("search_history", historyRecord);
                }

                // Every edit triggers a refresh; an empty keyword clears the shown results instead
                // of searching.
                RefeshList();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mSearchResultListLDLV.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreList();
            }
        });
        mSearchResultListLDLV.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages already queued on mHandler so that no reply is parsed after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 跳转
        if(!isObjectEmpty(userDatas)){
            if(position<userDatas.size()){
                InvestorListBean.Investor investor = userDatas.get(position);
                if(!isObjectEmpty(investor)){
                    Intent intent = new Intent(mContext,CenterDetailActivity.class);
                    // The detail screen receives the user id under "userid"; organizations and
                    // projects pass their ids as "cid" and "pid".
                    intent.putExtra("userid", investor.user_id);
                    startActivity(intent);
                }
                
            }
        }
        if(!isObjectEmpty(orgDatas)){
            if(position<orgDatas.size()){
                SearchProjectResultBean.Orgs orgs = orgDatas.get(position);
                if(!isObjectEmpty(orgs)){
                    Intent intent = new Intent(mContext,CenterCompanyDetailActivity.class);
                    intent.putExtra("cid", orgs.id);
                    startActivity(intent);
                }
            }
        }
        if(!isObjectEmpty(projectDatas)){
            if(position<projectDatas.size()){
                SearchProjectResultBean.Project project = projectDatas.get(position);
                if(!isObjectEmpty(project)){
                    Intent intent = new Intent(mContext,CenterProjectDetailActivity.class);
                    intent.putExtra("pid", project.pid);
                    startActivity(intent);
                }
            }
        }

    }
}
