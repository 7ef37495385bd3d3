package com.prinero.tv.main.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.center.activity.MCenterDetailActivity;
import com.prinero.tv.chat.activity.MessageListActivity;
import com.prinero.tv.main.fragment.EntrepreneurFragment;
import com.prinero.tv.main.fragment.InvestorFragment;

/**
 * 主界面: 创业者列表和投资人列表(点标题切换), 消息和我的入口
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private EntrepreneurFragment entrepreneurFragment;
	private InvestorFragment investorFragment;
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
		findViewById(R.id.main_my_user_iocn_iv).setOnClickListener(this);

		entrepreneurFragment = new EntrepreneurFragment();
		investorFragment = new InvestorFragment();
		getFragmentManager().beginTransaction().add(R.id.fragment_container, entrepreneurFragment)
				.add(R.id.fragment_container, investorFragment).hide(investorFragment).commit();
		mTopicTV.setText("创业者");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewTopic:
		case R.id.imageViewTopic:
			FragmentManager fm = getFragmentManager();
			if (entrepreneurFragment.isHidden()) {
				fm.beginTransaction().hide(investorFragment).show(entrepreneurFragment).commit();
				mTopicTV.setText("创业者");
			} else {
				fm.beginTransaction().hide(entrepreneurFragment).show(investorFragment).commit();
				mTopicTV.setText("投资人");
			}
			break;
		case R.id.main_message_list_rl:
		case R.id.btn_message:
			startActivity(new Intent(this, MessageListActivity.class));
			break;
		case R.id.main_my_space_rl:
		case R.id.main_my_user_iocn_iv:
			startActivity(new Intent(this, MCenterDetailActivity.class));
			break;
		}
	}
}
