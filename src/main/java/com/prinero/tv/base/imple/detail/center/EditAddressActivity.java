/*
 * Lets the user choose a province and city on two linked wheels and submit the change to the
 * profile service. onCreate reads the current names, the two request parameter names and the title
 * from the intent. initData parses a cached dictionary JSON from SpUtils if there is one, and
 * always requests a fresh copy as well. Each successful parse rebuilds the countries and cities
 * arrays from the area list and calls showView to wire the wheels. savaAreaInfo compares the wheel
 * selection with the starting names and sends the selected ids only when something changed;
 * parserResult then returns to PersonalActivity.
 */
package com.prinero.tv.base.imple.detail.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.adpter.CenterSettingAreaAdapter;
import com.prinero.tv.adpter.CenterSettingSubAdapter;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.domain.DictionariesBean;
import com.prinero.tv.domain.DictionariesBean.Area;
import com.prinero.tv.domain.DictionariesBean.SubArea;
import com.prinero.tv.domain.RootBean;
import com.prinero.tv.personal.PersonalActivity;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.view.AreaListView;

import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;

public class EditAddressActivity extends Activity {
	private TextView mTitle;
	private TextView mEditName;
	private AreaListView mAreaListView;
	private String edit;
	private AreaListView mSubListView;
	private CenterSettingAreaAdapter centerAreaAdapter;
	private CenterSettingSubAdapter centerSubAdapter;
	private String provinceStr;
	private String cityStr;
	private String title;

	private RequestQueue mQueue;
	private List<Area> area;

	private String provincekey;

	private String citykey;

	private SubArea subArea;

	private Area provinceArea;
	/**
	 * The first wheel lists area names and the second lists the sub-area names of the selected
	 * area, both taken from the same area list.
	 */
	WheelView country;
	WheelView city;
	/**
	 * 国家
	 */
	String[] countries;
	/**
	 * 城市
	 */
	String[][] cities;
	/*
	 * 解决滑动时，联动滚动效果
	 */
	boolean scrolling = false;
	/**
	 * 记录选择项索引
	 */
	protected int contryIndex;
	/**
	 * 记录选择项索引
	 */
	protected int cityIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_setting_menu_detail);
		provinceStr = getIntent().getStringExtra("infoprovince");
		cityStr = getIntent().getStringExtra("infocity");
		provincekey = getIntent().getStringExtra("provincekey");
		citykey = getIntent().getStringExtra("citykey");
		title = getIntent().getStringExtra("title");
		mQueue = Volley.newRequestQueue(getApplicationContext());
		initView();

	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mEditName = (TextView) findViewById(R.id.tv_edit);
		mTitle.setText(title);
		mEditName.setText(provinceStr + "-" + cityStr);

		country = (WheelView) findViewById(R.id.country);
		country.setVisibleItems(8);
		city = (WheelView) findViewById(R.id.city);
		city.setVisibleItems(8);
		initData();

	}

	private void showView() {

		country.setViewAdapter(new CountryAdapter(this, this));
		country.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// While the user drags, onChanged fires for each item passed; skipping it here
				// means the city wheel is rebuilt once, in onScrollingFinished.
				if (!scrolling) {
					updateCities(city, cities, newValue);
				}
			}
		});

		country.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				updateCities(city, cities, country.getCurrentItem());
				contryIndex = country.getCurrentItem();
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}
		});

		// Selects the second area; the city wheel gets content only through updateCities, which
		// the changed listener above calls.
		country.setCurrentItem(1);

		city.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Both indices are read again here so the toast indexes cities correctly; for
				// example, country 2 and city 0 show cities[2][0].
				contryIndex = EditAddressActivity.this.country.getCurrentItem();
				cityIndex = EditAddressActivity.this.city.getCurrentItem();

				Toast.makeText(getApplicationContext(),
						cities[contryIndex][cityIndex], Toast.LENGTH_SHORT)
						.show();

			}

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
		});

	}

	/**
	 * Updates the city wheel
	 */
	final void updateCities(WheelView city, String cities[][], int index) {
		ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this,
				cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		// Centres the city wheel; with 5 sub-areas 5 / 2 = 2, so the third city is selected, and
		// with none it selects 0. The index lines up with cities because both come from the same
		// area list.
		city.setCurrentItem(area.get(index).subArea.size() / 2);
	}

	/**
	 * Returns to PersonalActivity without saving anything.
	 */
	public void exitAreaEdit(View v) {
		startActivity(new Intent(getApplicationContext(),
				PersonalActivity.class));
		this.finish();
	}

	private void getAreaDataFromNet() {
		String url = "https://api.yijian.tv/Dictionaries/getdict?type=1";
		GsonRequest<DictionariesBean> request = new GsonRequest<DictionariesBean>(
				"dictionaries", this, URLToUTF8.toUtf8String(url),
				DictionariesBean.class, new Listener<DictionariesBean>() {

					@Override
					public void onResponse(DictionariesBean dictionaries) {
						// Passing a null json makes parserData use this bean directly instead of
						// parsing text.
						parserData(dictionaries, null);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Only logs; if the cache was also empty, area stays null and savaAreaInfo
						// does nothing.
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(request);
	}

	private void initData() {
		String dictionaries = SpUtils.getInstance(getApplicationContext())
				.getString("dictionaries", "");
		// The cached copy fills the wheels at once; the network result that follows parses again
		// and replaces area and both arrays.
		if (!TextUtils.isEmpty(dictionaries)) {
			parserData(null, dictionaries);
		}
		getAreaDataFromNet();
	}

	protected void parserData(DictionariesBean dictionaries, String json) {
		// When json is given it replaces whatever bean was passed in.
		if (json != null) {
			Gson gson = new Gson();
			dictionaries = gson
					.fromJson(json, DictionariesBean.class);
		}
		// Only code "200" is accepted; otherwise area, countries and cities keep their previous
		// values.
		if (dictionaries != null && "200".equals(dictionaries.code)) {
			area = dictionaries.result.area;
			// The arrays run parallel to area: with 3 areas holding 4, 2 and 5 sub-areas, cities
			// rows get lengths 4, 2 and 5.
			cities = new String[area.size()][];
			countries = new String[area.size()];
			Log.e("..cities....countries........", cities + "::" + countries);
			for (int i = 0; i < area.size(); i++) {
				countries[i] = area.get(i).dvalue;
				cities[i] = new String[area.get(i).subArea.size()];
				for (int j = 0; j < area.get(i).subArea.size(); j++) {
					cities[i][j] = area.get(i).subArea.get(j).dvalue;
				}
			}
			showView();
		}
	}

	protected void parserResult(RootBean userAddressBean) {
		// Boolean.valueOf treats only "true", ignoring case, as success; any other result does
		// nothing and shows no message.
		if (userAddressBean != null
				&& Boolean.valueOf(userAddressBean.result)) {
			YiJianUtils.showMessage(getApplicationContext(), "修改成功！");
			finish();
			startActivity(new Intent(getApplicationContext(),
					PersonalActivity.class));
		}
	}

	/**
	 * 保存用户地址信息
	 * 
	 * @param v
	 */
	public void savaAreaInfo(View v) {
		// area is null until a dictionary has been parsed.
		if (area == null) {
			return;
		}
		// Wheel positions index straight into area and its subArea lists because the wheels were
		// built from them.
		provinceArea = area.get(country.getCurrentItem());
		subArea = provinceArea.subArea.get(city.getCurrentItem());
		edit = subArea.dvalue.toString();
		if ("".equals(edit)) {
			YiJianUtils.showMessage(getApplicationContext(), "信息不能为空!");
		} else if (!provinceStr.equals(provinceArea.dvalue)
				|| !cityStr.equals(subArea.dvalue)) {
			SpUtils.getInstance(getApplicationContext()).save("privince",
					provinceArea.dvalue);
			SpUtils.getInstance(getApplicationContext()).save("city",
					subArea.dvalue);
			connectNetSubmitSave();
		} else {
			YiJianUtils.showMessage(getApplicationContext(), "未作出修改!");

		}

	}

	private void connectNetSubmitSave() {
		String udid = YiJianUtils.getUDID(this.getApplicationContext());
		String version = YiJianUtils.getVersion(getApplicationContext());
		String token = SpUtils.getInstance(getApplicationContext()).getString(
				"token", "");
		// provincekey and citykey come from the intent and serve as parameter names; the values
		// sent are the did ids, not the names.
		String url = "https://api.yijian.tv/user/edit?appid=10001&udid=" + udid
				+ "&version=" + version + "&token=" + token + "&" + provincekey
				+ "=" + provinceArea.did + "&" + citykey + "=" + subArea.did;

		GsonRequest<RootBean> request = new GsonRequest<RootBean>(
				URLToUTF8.toUtf8String(url), RootBean.class,
				new Listener<RootBean>() {

					@Override
					public void onResponse(RootBean response) {
						parserResult(response);
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						YiJianUtils.showMessage(getApplicationContext(),
								"修改失败！");
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(request);

	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatching when the screen goes away.
		mQueue.stop();
		super.onDestroy();
	}
}
