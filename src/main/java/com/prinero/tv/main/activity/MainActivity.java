/*
 * Main screen with two list fragments that share one container and are switched by tapping the
 * title, plus entries to the message list and the personal page. On create it requests the
 * signed-in user's info. On success the info is stored in CacheUtils and the avatar is shown. The
 * entrepreneur list is added only after a response, whether the request succeeds, fails, or
 * returns data that cannot be parsed. The investor list is added on the first switch and
 * afterwards only shown or hidden, so both fragments keep their state.
 */
package com.prinero.tv.main.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.MCenterDetailActivity;
import com.prinero.tv.chat.activity.MessageListActivity;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.CenterDetailBean;
import com.prinero.tv.main.fragment.EntrepreneurFragment;
import com.prinero.tv.main.fragment.InvestorFragment;
import com.prinero.tv.main.util.DictionariesUtils;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.utils.CacheUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.utils.URLUtils;

import org.apache.http.Header;

/**
 * 主界面: 创业者列表和投资人列表(点标题切换), 消息和我的入口; 启动时载入字典和自己的用户信息
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Both fragments are created once per activity and reused on every switch.
	 */
	private EntrepreneurFragment entrepreneurFragment;
	private InvestorFragment investorFragment;
	/**
	 * The title text also tells which list is showing.
	 */
	private TextView mTopicTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		mTopicTV = (TextView) findViewById(R.id.textViewTopic);
		mTopicTV.setOnClickListener(this);
		findViewById(R.id.imageViewTopic).setOnClickListener(this);
		findViewById(R.id.main_message_list_rl).setOnClickListener(this);
		findViewById(R.id.btn_message).setOnClickListener(this);
		findViewById(R.id.main_my_space_rl).setOnClickListener(this);
		final ImageView userIcon = (ImageView) findViewById(R.id.main_my_user_iocn_iv);
		userIcon.setOnClickListener(this);
		// 行业、阶段等字典在启动时加载, 筛选页打开时已可用
		DictionariesUtils.getInstance();

		entrepreneurFragment = new EntrepreneurFragment();
		investorFragment = new InvestorFragment();
		// Set before any list is added, so the title matches the fragment that is added first.
		mTopicTV.setText("创业者");
		// 用户信息(身份、认证、对话次数、公司、BP)和"我的"页面同一请求; 存好后(或失败时)才加入列表, 列表和详情页读到的是它
		AsyncHttpClientUtils.getInstence().getHttpClient().get(URLUtils.getInstance().getUserInfotURL(), new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String json) {
				try {
					CenterDetailBean bean = GonsUtils.getInstance().GsonParse(new CenterDetailBean(), json);
					if ("200".equals(bean.code)) {
						CacheUtils.getInstace().SaveCacheData(bean.result);
						ImagerLoaderUtils.getInstance().loaderIamge(bean.result.avatar, userIcon);
					}
				} catch (Exception e) {
					// A parse failure still falls through to adding the list.
					e.printStackTrace();
				}
				addEntrepreneurList();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {
				addEntrepreneurList();
			}
		});
	}

	private void addEntrepreneurList() {
		// commitAllowingStateLoss lets the add go through even when the response arrives after the
		// activity has saved its state, where commit would throw.
		getFragmentManager().beginTransaction().add(R.id.fragment_container, entrepreneurFragment).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewTopic:
		case R.id.imageViewTopic:
			FragmentManager fm = getFragmentManager();
			// The entrepreneur fragment's hidden flag sets the direction: when it is hidden the
			// investor list is showing, so the tap switches back.
			if (entrepreneurFragment.isHidden()) {
				fm.beginTransaction().hide(investorFragment).show(entrepreneurFragment).commit();
				mTopicTV.setText("创业者");
			} else {
				// 投资人列表第一次切换时才加入
				FragmentTransaction ft = fm.beginTransaction().hide(entrepreneurFragment);
				(investorFragment.isAdded() ? ft.show(investorFragment) : ft.add(R.id.fragment_container, investorFragment)).commit();
				mTopicTV.setText("投资人");
			}
			break;
		case R.id.main_message_list_rl:
		case R.id.btn_message:
			// The message row and the message button open the same page.
			startActivity(new Intent(this, MessageListActivity.class));
			break;
		case R.id.main_my_space_rl:
		case R.id.main_my_user_iocn_iv:
			startActivity(new Intent(this, MCenterDetailActivity.class));
			break;
		}
	}
}
