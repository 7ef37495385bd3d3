/*
 * Feeds a pinned-header list of news items held by NewsPagerDetail. Every count, item and row is
 * read straight from pagerDetail.newsProjectsDetails, so the page can append to that list and call
 * notifyDataSetChanged. getView fills a recycled row through ViewHolder and shows up to three
 * tags. It also wires a praise check box whose state lives in the position-keyed isChecked map and
 * is sent through pagerDetail.yijianClient. needTitle, configurePinnedHeader and
 * getPinnedHeaderState supply the date grouping that XHeadListView asks for.
 */
package com.prinero.tv.base.imple.detail.project;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.base.imple.detail.center.CenterDetailActivity;
import com.prinero.tv.domain.NewsDetailBean.NewsProjectDetail;
import com.prinero.tv.domain.NewsDetailBean.Tag;
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.utils.AnimUtils;
import com.prinero.tv.utils.CheckIconUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.view.XHeadListView.PinnedHeaderAdapter;

import java.util.HashMap;
import java.util.List;

public class NewsAdapter extends BaseAdapter implements PinnedHeaderAdapter {
	/**
	 * The owning page. The adapter keeps no copy of its data and reads the list, activity, token,
	 * client and header label from it on every call.
	 */
	final NewsPagerDetail pagerDetail;

	public NewsAdapter(NewsPagerDetail newsPagerDetail) {
		super();
		this.pagerDetail = newsPagerDetail;
		initDate();
	}

	// 每个条目的点赞选中状态
	public HashMap<Integer, Boolean> isChecked = new HashMap<Integer, Boolean>();

	// 更多弹出动画
	public AnimationSet getAnimationSet() {
		// Builds a 300 ms fade-in played together with a 500 ms slide up from one own-height below
		// to the final place; true makes both parts share one interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(300);
		animationSet.addAnimation(alphaAnimation);
		Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		animationSet.addAnimation(translateAnimation);
		return animationSet;
	}

	/**
	 * initDate初始化文章点赞数据
	 */
	void initDate() {
		// Puts false for every index from 0 to size - 1, overwriting earlier values. It runs in
		// the constructor and again after more items are appended, and getView then re-derives
		// each row from its isPraised flag. A null list throws here and is caught, leaving the map
		// as it was.
		try {
			// 初始化时全部为不选中
			for (int i = 0; i < pagerDetail.newsProjectsDetails.size(); i++) {
				getIsChecked().put(i, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		try {
			// A null list, as before the first successful load, gives zero rows.
			if (pagerDetail.newsProjectsDetails != null) {
				return pagerDetail.newsProjectsDetails.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public HashMap<Integer, Boolean> getIsChecked() {
		return isChecked;
	}

	@Override
	public Object getItem(int position) {
		try {
			// Only the upper bound is checked; a negative position throws inside the try, is
			// caught and yields null.
			if (pagerDetail.newsProjectsDetails != null && position < pagerDetail.newsProjectsDetails.size()) {
				return pagerDetail.newsProjectsDetails.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		try {
			// The id is the position itself, and an out-of-range position gives 0.
			if (pagerDetail.newsProjectsDetails != null && position < pagerDetail.newsProjectsDetails.size()) {
				return position;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout once and caches its views in a ViewHolder stored as the
		// tag. A recycled row reuses them, so every view below must be set again for this
		// position.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(pagerDetail.mMainActivity, R.layout.trends_newest_item, null);
			holder.mProjectPraise = (CheckBox) convertView.findViewById(R.id.cb_trends_newest_item_like);
			holder.mProjectDescribe = (TextView) convertView.findViewById(R.id.tv_trends_newest_item_desc);
			holder.mProjectName = (TextView) convertView.findViewById(R.id.tv_trends_newest_item_name);

			holder.mProjectIcon = (ImageView) convertView.findViewById(R.id.item_iv_news);
			holder.mTitle = (TextView) convertView.findViewById(R.id.tv_trends_newest_item_date);
			holder.mTitleDate = (LinearLayout) convertView.findViewById(R.id.ll_trends_newest_item_date);
			holder.mTagRoot1 = (LinearLayout) convertView.findViewById(R.id.ll_trends_newest_item_tag1);
			holder.mTagRoot2 = (LinearLayout) convertView.findViewById(R.id.ll_trends_newest_item_tag2);
			holder.mTagRoot3 = (LinearLayout) convertView.findViewById(R.id.ll_trends_newest_item_tag3);

			holder.mTag1 = (TextView) convertView.findViewById(R.id.tv_trends_newest_item_tag1_name);
			holder.mTag2 = (TextView) convertView.findViewById(R.id.tv_trends_newest_item_tag2_name);
			holder.mTag3 = (TextView) convertView.findViewById(R.id.tv_trends_newest_item_tag3_name);
			holder.mTagScore1 = (TextView) convertView.findViewById(R.id.tv_trends_newest_item_tag1_score);
			holder.mTagScore2 = (TextView) convertView.findViewById(R.id.tv_trends_newest_item_tag2_score);
			holder.mTagScore3 = (TextView) convertView.findViewById(R.id.tv_trends_newest_item_tag3_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			final NewsProjectDetail newsDetail = pagerDetail.newsProjectsDetails.get(position);
			List<Tag> tags = newsDetail.tags;
			// Tag roots 2 and 3 are shown or hidden to match the tag count, and root 1 is never
			// hidden. With zero or more than three tags no branch runs, and the tag views keep
			// what they showed before.
			if (tags.size() == 3) {
				holder.mTag1.setText(tags.get(0).name);
				holder.mTagScore1.setText(tags.get(0).count);
				holder.mTag2.setText(tags.get(1).name);
				holder.mTagScore2.setText(tags.get(1).count);
				holder.mTag3.setText(tags.get(2).name);
				holder.mTagScore3.setText(tags.get(2).count);
				// 复用的条目可能之前被隐藏
				holder.mTagRoot2.setVisibility(View.VISIBLE);
				holder.mTagRoot3.setVisibility(View.VISIBLE);
			} else if (tags.size() == 2) {
				holder.mTag1.setText(tags.get(0).name);
				holder.mTagScore1.setText(tags.get(0).count);
				holder.mTag2.setText(tags.get(1).name);
				holder.mTagScore2.setText(tags.get(1).count);
				holder.mTagRoot2.setVisibility(View.VISIBLE);
				holder.mTagRoot3.setVisibility(View.GONE);
			} else if (tags.size() == 1) {
				holder.mTag1.setText(tags.get(0).name);
				holder.mTagScore1.setText(tags.get(0).count);
				holder.mTagRoot3.setVisibility(View.GONE);
				holder.mTagRoot2.setVisibility(View.GONE);
			}

			// needTitle marks the first row of each date group, but both branches hide the date
			// bar, so the group date appears only through the pinned header.
			if (needTitle(position)) {
				holder.mTitle.setText(newsDetail.date);
				holder.mTitleDate.setVisibility(View.GONE);
			} else {
				holder.mTitleDate.setVisibility(View.GONE);
			}

			holder.mProjectName.setText(newsDetail.name);// 新闻详情名字
			CheckIconUtils.radioBtnIconRel(holder.mProjectPraise, pagerDetail.mMainActivity);

			holder.mProjectDescribe.setText(newsDetail.summary);// 新闻详情描述相关

			// The map value is applied first and then replaced below when isPraised is "1" or "0",
			// so the server flag wins each time the row is drawn. A position missing from the map
			// gives null, which throws on unboxing and is caught, leaving the rest of the row
			// unset.
			holder.mProjectPraise.setChecked(getIsChecked().get(position));// 点赞钮
			holder.mProjectPraise.setText(newsDetail.praiseTotal);
			Log.e("TAG_isPraised", newsDetail.isPraised);
			if ("1".equals(newsDetail.isPraised)) {
				isChecked.put(position, true);
				setIsChecked(isChecked);
				holder.mProjectPraise.setChecked(true);
			} else if ("0".equals(newsDetail.isPraised)) {
				isChecked.put(position, false);
				setIsChecked(isChecked);
				holder.mProjectPraise.setChecked(false);
			}

			// A new listener is set on every bind so that it captures this row's position;
			// otherwise a recycled box would act for an earlier item.
			holder.mProjectPraise.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CheckBox checkBox = (CheckBox) v;
					final NewsProjectDetail news = pagerDetail.newsProjectsDetails.get(position);
					Integer praiseCount = Integer.valueOf(news.praiseTotal.toString());
					// userToken is the value NewsPagerDetail read in its constructor. With a token
					// the box toggles and the change is sent; otherwise the box is reset to
					// unchecked and the login page opens.
					if (!"".equals(pagerDetail.userToken)) {
						v.startAnimation(AnimUtils.getAnimation(pagerDetail.mMainActivity));
						// The shown count comes from the stored total and the server flag.
						// Example: isPraised "1", praiseTotal "5", box checked. The click unchecks
						// it, shows 4 and sends "0", and the assignments after the branches store
						// "0" and "4". The next click then takes the else branch, checks the box,
						// shows 5 and sends "1".
						if ("1".equals(news.isPraised)) {// 点赞成功
							if (isChecked.get(position)) {
								isChecked.put(position, false);
								setIsChecked(isChecked);
								checkBox.setText((praiseCount - 1) + "");
								pagerDetail.yijianClient.ConnectNetIsPraise("0", news.pid, "2");// 去掉点赞
							} else {
								isChecked.put(position, true);
								setIsChecked(isChecked);
								checkBox.setText(praiseCount + "");
								pagerDetail.yijianClient.ConnectNetIsPraise("1", news.pid, "2");// 点赞
							}
						} else {
							if (isChecked.get(position)) {
								isChecked.put(position, false);
								setIsChecked(isChecked);
								checkBox.setText(praiseCount + "");
								pagerDetail.yijianClient.ConnectNetIsPraise("0", news.pid, "2");// 去掉点赞
							} else {
								isChecked.put(position, true);
								setIsChecked(isChecked);
								checkBox.setText((praiseCount + 1) + "");
								pagerDetail.yijianClient.ConnectNetIsPraise("1", news.pid, "2");// 点赞
							}
						}
						// Writing the new state back to the item keeps flag, total and map in
						// step, so a later getView or click starts from what the user last saw.
						news.isPraised = isChecked.get(position) ? "1" : "0";
						news.praiseTotal = checkBox.getText().toString();

					}
					// 未登录或游客，进入登录页面
					else {
						checkBox.setChecked(false);
						Intent intent = new Intent(pagerDetail.mMainActivity, LoginActivity.class);
						intent.putExtra("news", "news");
						pagerDetail.mMainActivity.startActivity(intent);
					}
				}
			});

			ImagerLoaderUtils.getInstance().loaderIamge(newsDetail.avatar, pagerDetail.mMainActivity, holder.mProjectIcon, true);// 新闻详情图片
			// Tapping the avatar opens CenterDetailActivity for the item's userid, read at tap
			// time through the captured position.
			holder.mProjectIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NewsProjectDetail news = pagerDetail.newsProjectsDetails.get(position);
					Intent intent = new Intent(pagerDetail.mMainActivity, CenterDetailActivity.class);
					intent.putExtra("userid", news.userid);
					pagerDetail.mMainActivity.startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Assigns the map to the isChecked field of pagerDetail.adapter, the adapter the page last
	 * created.
	 */
	public void setIsChecked(HashMap<Integer, Boolean> isChecked) {
		pagerDetail.adapter.isChecked = isChecked;
	}

	/* **********************************************这里是头部布局********************************************* */
	private boolean isMove(int position) {
		// Returns false for every position, so getPinnedHeaderState never reports the transition
		// state.
		return false;
	}

	/**
	 * True when the row starts a new date group: always for position 0, never for negative
	 * positions, otherwise when its date differs from the previous item's. Example: dates A, A, B
	 * give true, false, true. Missing items or null dates give false, and an exception falls
	 * through to true.
	 */
	private boolean needTitle(int position) {
		if (position == 0) {
			return true;
		} else if (position < 0) {
			return false;
		}

		try {
			NewsProjectDetail detail = (NewsProjectDetail) getItem(position);
			NewsProjectDetail beforeDetail = (NewsProjectDetail) getItem(position - 1);

			if (detail == null || beforeDetail == null) {
				return false;
			}

			String detailCurrentDate = detail.date;
			String beforeDetailDate = beforeDetail.date;

			if (beforeDetailDate == null || detailCurrentDate == null) {
				return false;
			}
			// 拿出日期来比较看是否相同
			if (detailCurrentDate.equals(beforeDetailDate)) {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 主要是为了配置头部样式用的
	 */
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		try {

			// The item is read at position - 1, so list position 1 shows item 0; position 0
			// throws, is caught and leaves the header unchanged. An empty date also keeps the
			// previous header text.
			NewsProjectDetail detail = pagerDetail.newsProjectsDetails.get(position - 1);
			String pinnedHeaderDate = detail.date;// 分组字段的数据
			if (!TextUtils.isEmpty(pinnedHeaderDate) && pagerDetail.headerTextView != null) {
				pagerDetail.headerTextView.setVisibility(View.VISIBLE);
				pagerDetail.headerTextView.setText(pinnedHeaderDate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是哪一种状态
	 * 0 不显示
	 * 1 显示头部
	 * 2 过渡
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		try {
			// getCount()是网络数据的数量
			if (getCount() == 0 || position < 0) {
				return 0;
			}
			if (isMove(position)) {
				return 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

}
