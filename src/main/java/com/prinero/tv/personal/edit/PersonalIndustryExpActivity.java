/*
 * Collects a work-experience summary from three inputs: years typed into a text box, and an
 * industry and a functional field chosen in fragments that share one container. Tapping a label
 * calls onSelect, which hides whichever tagged fragment is visible and shows the matching one. A
 * fragment is created the first time it is needed and reused after that. Industry and field reach
 * this activity only through the public setters. The header's save button checks all three values
 * and returns them to the caller with result code 1116, along with a readable summary sentence.
 */
package com.prinero.tv.personal.edit;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.personal.fragment.PersonalUserFiledFragment;
import com.prinero.tv.personal.fragment.PersonalUserIndustryFragment;
import com.prinero.tv.personal.fragment.PersonalUserTimeFragment;

/**
 * 职场经验
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class PersonalIndustryExpActivity extends BaseActivity implements View.OnClickListener {

	private HeaderLayout mHeaderLayout;
	public TextView mPersonalIndustryTV;// 所在行业
	public TextView mPersonalFieldTV;// 领域
	// Declared as a TextView but bound to an EditText in initView. The years are read from its
	// typed text when saving.
	public TextView mPersonalTimeTV;// 经验年限
	
	// Each fragment stays null until onSelect first adds it, and the same instance is shown again
	// after that.
	private PersonalUserIndustryFragment userIndustryFragment;
	private PersonalUserFiledFragment userFiledFragment;
	private PersonalUserTimeFragment userTimeFragment;
	private static final String FRAGMENT_TAG_INDUSTRY = "userindustry";
	private static final String FRAGMENT_TAG_FILED = "userfiled";
	private static final String FRAGMENT_TAG_TIME = "usertime";
	// hideFragments uses these tags to look up fragments already added to the FragmentManager, so
	// a new fragment type needs its tag listed here.
	private static final String[] fragmentTags = { FRAGMENT_TAG_INDUSTRY,
		FRAGMENT_TAG_FILED,FRAGMENT_TAG_TIME };
	// userindustry and userfield change only through their setters. useryear is overwritten from
	// the years label on each save.
	private String userindustry = "";
	private String userfield = "";
	private String useryear = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setlisenter();
		// The screen opens with the years fragment showing.
		onSelect(R.id.personal_time_edit_tv);
	}

	private void setlisenter() {
		mPersonalIndustryTV.setOnClickListener(this);
		mPersonalFieldTV.setOnClickListener(this);
		mPersonalTimeTV.setOnClickListener(this);
		mHeaderLayout.showTitle(R.string.personal_auth_industry_exp_title);
		mHeaderLayout.showRightTextButton(R.string.save,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveData();
					}
				});
	}

	protected void saveData() {
		// Checks run in the order years, industry, field. The first empty value gets a toast and
		// stops the save.
		useryear=mPersonalTimeTV.getText().toString();
		if(TextUtils.isEmpty(useryear)){
			ToastUtils.showToast("请选择经验年限");
			return;
		}
		if(TextUtils.isEmpty(userindustry)){
			ToastUtils.showToast("请选择所在行业");
			return;
		}
		if(TextUtils.isEmpty(userfield)){
			ToastUtils.showToast("请选择职能领域");
			return;
		}
		Intent data=new Intent();
		data.putExtra("useryear", useryear);
		data.putExtra("userindustry", userindustry);
		data.putExtra("userfield", userfield);
		// Built from the label texts rather than the stored values. For example, labels "3", "IT"
		// and "研发" give "3年IT行业研发经验".
		String user_industry_exp_str=mPersonalTimeTV.getText().toString()+"年"+mPersonalIndustryTV.getText().toString()+"行业"+mPersonalFieldTV.getText().toString()+"经验";
		data.putExtra("user_industry_exp_str", user_industry_exp_str);
		// The result is set before leaving, so the onBackPressed call delivers 1116 with this data
		// to the caller.
		setResult(1116, data);
		onBackPressed();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		setContentView(R.layout.personal_industry_exp_activity);
		mPersonalIndustryTV = ((TextView) findViewById(R.id.personal_industry_edit_tv));
		mPersonalFieldTV = ((TextView) findViewById(R.id.personal_field_edit_tv));
		mPersonalTimeTV = ((EditText) findViewById(R.id.personal_time_edit_tv));
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
	}

	// Each call commits one transaction: it hides every visible fragment, adds the target if it
	// does not exist yet, then shows it. An id outside the switch only hides everything.
	public void onSelect(int id) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// 1.首先将顶部碎片fragment隐藏起来
		hideFragments(fragmentManager, transaction);

		switch (id) {
		case R.id.personal_time_edit_tv: {
			if (userTimeFragment == null) {
				userTimeFragment = new PersonalUserTimeFragment();
				transaction.add(R.id.industry_exp_fragment_container,
						userTimeFragment, FRAGMENT_TAG_TIME);
			}
			transaction.show(userTimeFragment);
		}
			break;
		case R.id.personal_industry_edit_tv: {
			// The keyboard is hidden only for the industry and field pickers. The years branch
			// leaves it up because years are typed.
			hideSoftInputView();
			if (userIndustryFragment == null) {
				userIndustryFragment = new PersonalUserIndustryFragment();
				transaction.add(R.id.industry_exp_fragment_container,
						userIndustryFragment, FRAGMENT_TAG_INDUSTRY);
			}
			transaction.show(userIndustryFragment);
		}
			break;
		case R.id.personal_field_edit_tv: {
			hideSoftInputView();
			if (userFiledFragment == null) {
				userFiledFragment = new PersonalUserFiledFragment();
				transaction.add(R.id.industry_exp_fragment_container,
						userFiledFragment, FRAGMENT_TAG_FILED);
			}
			transaction.show(userFiledFragment);
		}

			break;
		}
		transaction.commit();// 提交
	}

	private void hideFragments(FragmentManager fragmentManager,
			FragmentTransaction transaction) {
		for (int i = 0; i < fragmentTags.length; i++) {
			Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags[i]);
			// isVisible limits hiding to the fragment currently shown, and tags not yet added
			// return null and are skipped.
			if (fragment != null && fragment.isVisible()) {
				transaction.hide(fragment);
			}
		}
	}

	@Override
	public void onClick(View v) {
		  // Every click on the three labels is routed to onSelect with the clicked view's id.
		  onSelect(v.getId());
		  switch (v.getId()) {
			case R.id.personal_time_edit_tv:
				  onSelect(v.getId());
				break;
			case R.id.personal_field_edit_tv:
				  onSelect(v.getId());
				break;
			default:
				break;
			}
	}
	
	
	public String getUserindustry() {
		return userindustry;
	}

	// Together with setUserfield, this is the only way industry and field get a value in the code
	// here. Until it is called, saveData stops at the industry check.
	public void setUserindustry(String userindustry) {
		this.userindustry = userindustry;
	}
	public String getUserfield() {
		return userfield;
	}
	public void setUserfield(String userfield) {
		this.userfield = userfield;
	}
	
	public String getUseryear() {
		return useryear;
	}

	public void setUseryear(String useryear) {
		this.useryear = useryear;
	}	
}
