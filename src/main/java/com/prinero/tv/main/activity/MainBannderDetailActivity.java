/*
 * Detail page for one banner. The "id" extra and the saved token build a request through URLUtils,
 * and the reply goes to mHandler. The reply fills the cover, summary and remark and records the
 * more-link. The "more" button stays visible until a reply arrives and is then hidden if the link
 * is empty. Tapping it passes the current moreurl to MainBannderMoreActivity, and that value is
 * null until a reply has arrived.
 */
package com.prinero.tv.main.activity;

import java.util.Map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.BannerInfoBean;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.utils.FinalUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.utils.URLUtils;

/**
 * 广告(banner)详情: 封面, 简介, 说明; "查看更多"打开广告的网页
 */
public class MainBannderDetailActivity extends BaseActivity {
	private ImageView mCoverIV;
	private TextView mSummaryTV;
	private TextView mRemarkTV;
	private TextView mMoreTV;
	/**
	 * Set only in showBanner and read by the more button's click handler.
	 */
	private String moreurl;

	/**
	 * Handles only messages whose what is 116. Any other what value, a code other than "200", or a
	 * missing result leaves the page as it was laid out.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what != 116) {
				return;
			}
			try {
				BannerInfoBean bean = GonsUtils.getInstance().GsonParse(new BannerInfoBean(), (String) msg.obj);
				if ("200".equals(bean.code) && bean.result != null) {
					showBanner(bean.result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_banner_info_activity);
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		// Appending "" turns a missing title into the text "null" rather than passing null.
		headerLayout.showTitle(getIntent().getStringExtra("title") + "");
		// The back area closes this page.
		headerLayout.showLeftBackButton(null);
		mCoverIV = (ImageView) findViewById(R.id.main_banner_cover_iv);
		mSummaryTV = (TextView) findViewById(R.id.main_banner_summary_tv);
		mRemarkTV = (TextView) findViewById(R.id.main_banner_remark_tv);
		mMoreTV = (TextView) findViewById(R.id.main_banner_more_tv);
		mMoreTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MainBannderMoreActivity.class);
				intent.putExtra("moreurl", moreurl);
				startActivity(intent);
			}
		});
		// The id and token are put into the map from URLUtils before the URL is built from it.
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("id", getIntent().getStringExtra("id"));
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		String url = URLUtils.getInstance().getURL(FinalUtils.URL_ACTIVITY, FinalUtils.BANNERINFO, uMap);
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler);
	}

	private void showBanner(BannerInfoBean.BannerInfo info) {
		ImagerLoaderUtils.getInstance().loaderIamge(info.coverurl, mCoverIV);
		mSummaryTV.setText(info.summary);
		mRemarkTV.setText(info.remark);
		moreurl = info.moreurl;
		// An empty or null link hides the button; e.g. moreurl "" gives GONE.
		mMoreTV.setVisibility(TextUtils.isEmpty(moreurl) ? View.GONE : View.VISIBLE);
	}
}
