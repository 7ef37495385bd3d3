/*
 * Shows the discussion tab of a project: a row of up to five praise avatars with a total count and
 * a "more" icon, followed by an expandable list of comments with every group expanded. The comment
 * label, input box and Handler come from the creator and are passed into CommentExListViewAdapter.
 * Data arrives through initData, which fills the views bound in onCreateView, so it has to run
 * after them. Comment beans are converted into CommentItem and SubCommentItem objects before the
 * adapter is built. The sticky-header callbacks fade a header as it scrolls off.
 */
package com.prinero.tv.project;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinero.lib.stickylistheaders.StickyListHeadersListView;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterDetailActivity;
import com.prinero.tv.domain.ProjectDetailItemBean;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.utils.CircularImageUtil;
import com.prinero.tv.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class ProjectDiscusseFragment extends Fragment implements
		StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
		StickyListHeadersListView.OnStickyHeaderChangedListener {

	private FragmentActivity mActivity;
	private ExpandableListView mCommentExLV;
	private ScrollView scrollView;
	private ArrayList<CommentItem> mCommentItemList;
	private ArrayList<SubCommentItem> subCommentItems;
	private ProjectDetailItemBean.ProjectDetailItem mProjectDetailDatas;
	private LinearLayout mProjectDetailPraiseIcons;
	private TextView mProjectDetailPraiseCount,mProjectDetailNoda;
	private boolean fadeHeader = true;
	private TextView mProjectComment ;
	private EditText mCommentContent;
	private String pid;
	public CommentExListViewAdapter mCommentExListViewAdapter;
	private Handler mHandler;
	// The three values live only in fields, not in the argument bundle; an instance made through
	// the empty constructor has them null.
	public static ProjectDiscusseFragment newInstance(TextView mProjectComment, EditText mCommentContent,Handler mHandler) {
		ProjectDiscusseFragment tabFragment = new ProjectDiscusseFragment(mProjectComment,mCommentContent,mHandler);
		return tabFragment;
	}

	public ProjectDiscusseFragment() {
	}

	public ProjectDiscusseFragment(TextView mProjectComment, EditText mCommentContent,Handler mHandler) {
		this.mProjectComment = mProjectComment;
		this.mCommentContent= mCommentContent;
		this.mHandler = mHandler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity is kept as the context for created views, the adapter and the intents.
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.project_detail_fragment_discuss_root, container, false);
		scrollView = (ScrollView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
		mCommentExLV = (ExpandableListView) view.findViewById(R.id.project_detail_commentList_elv);
		mProjectDetailPraiseCount = (TextView) view.findViewById(R.id.tv_project_detail_praise_count);
		mProjectDetailNoda = (TextView) view.findViewById(R.id.no_data_tip);

		mProjectDetailPraiseIcons = (LinearLayout) view.findViewById(R.id.ll_project_detail_praise_icons);
		return view;
	}

	// Header data is filled first, then the comment list. Both steps write to views found in
	// onCreateView, so this must not run before that.
	public void initData(ProjectDetailItemBean.ProjectDetailItem mProjectDetailDatas,String pid) {
		this.pid = pid;
		this.mProjectDetailDatas = mProjectDetailDatas;
		initHeaderViewData();
		initCommentListData();
	}

	private void initCommentListData() {
		initCommentItemListData();
		// Each call builds a new adapter over a freshly rebuilt list, replacing any previous one.
		mCommentExListViewAdapter = new CommentExListViewAdapter(mActivity, mCommentItemList,mProjectComment,mCommentContent,mHandler);
		mCommentExLV.setAdapter(mCommentExListViewAdapter);
		// 隐藏List默认向下箭头
		mCommentExLV.setGroupIndicator(null);
		mCommentExLV.setDividerHeight(0);
		// 数据Group展开
		expandAllGroup();
		// Runs after expandAllGroup, so the reply rows are already part of the list when the
		// height is set from its children.
		ViewUtils.setListViewHeightBasedOnChildren(mCommentExLV);
	}

	private void initHeaderViewData() {
		ProjectDetailItemBean.Praise praise = mProjectDetailDatas.praise;
		if(praise != null){
			final List<ProjectDetailItemBean.PraiseDetail> result = praise.result;
			// The count shows the server's total, which can exceed the number of avatars returned
			// in result.
			mProjectDetailPraiseCount.setText("Ta们来赞过（"+praise.pageinfo.total+"）");
			mProjectDetailPraiseIcons.removeAllViews();
			int iconSize = (int) getResources().getDimension(R.dimen.search_user_icon);
			int margin = (int) getResources().getDimension(R.dimen.search_icon_margin);
			final String total = praise.pageinfo.total;
			int countTotal ;
			// Caps the avatars at five: 8 returned entries show 5 icons, while 3 entries show 3.
			if(result.size()>5){
				countTotal = 5;
			}else{
				countTotal = result.size();
			}
			for (int i = 0; i < countTotal ; i++) {
				ImageView imageView = new ImageView(mActivity);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize,iconSize);
				lp.setMargins(0, margin, margin, 0);
				imageView.setLayoutParams(lp);
				// The index is stored as the tag so the click listener can find its user; the
				// third icon has tag 2 and opens result.get(2).user_id.
				imageView.setTag(i);
				ImagerLoaderUtils.getInstance().loaderIamge(result.get(i).avatar,imageView,true);
				mProjectDetailPraiseIcons.addView(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Integer position = (Integer) v.getTag();
						String userid = result.get(position).user_id;
						Intent intent = new Intent(mActivity, CenterDetailActivity.class);
						intent.putExtra("userid", userid);
						startActivity(intent);
					}
				});
				
			}
			
			// The total string is parsed as an integer, and a non-numeric value throws
			// NumberFormatException. For example, a total of "12" shows five avatars plus the
			// "more" icon, while "5" shows no "more" icon.
			if(Integer.valueOf(total)>5){
				ImageView imageView = new ImageView(mActivity);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize,iconSize);
				lp.setMargins(0, margin, margin, 0);
				imageView.setLayoutParams(lp);
				// If decoding or circle cropping fails, the error is printed and the icon is still
				// added, without an image.
				try {
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.more_normal);
					imageView.setImageBitmap(CircularImageUtil.createCircleImage(bitmap));
				} catch (Exception e) {
					e.printStackTrace();
				}
				mProjectDetailPraiseIcons.addView(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the full praise list for this project, passing pid and the total
						// count.
						Intent intent = new Intent(mActivity, ProjectPraiseListActivity.class);
						intent.putExtra("pid", pid);
						intent.putExtra("total", total);
						intent.putExtra("title", "");
						intent.putExtra("total", total);					
						startActivity(intent);	
					}
				});
			}
		}
	
	
	
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l,
			View header, int offset) {
		if (fadeHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Opacity falls linearly with the offset: an offset of 0 gives 1.0, and an offset of
			// half the header's measured height gives 0.5.
			header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header,
    		int itemPosition, long headerId) {
        // Resets to fully opaque when a different header becomes sticky, so a faded view does not
        // stay transparent.
        header.setAlpha(1.0f);
    }
	
    // 展开所有Group
    private void expandAllGroup() {
    	
        // Reads the count from the adapter, so the adapter must already be set, as
        // initCommentListData does just before.
        for (int i = 0; i < mCommentExListViewAdapter.getGroupCount(); i++) {
        	mCommentExLV.expandGroup(i);
        }
    }


    private void initCommentItemListData() {
        // The list is rebuilt from scratch on each call; the comment list is shown and the no-data
        // tip hidden only when the bean has at least one comment.
        mCommentItemList = new ArrayList<>();
        List<ProjectDetailItemBean.CommentItemDetail> result = mProjectDetailDatas.comment.result;
        if(result != null && result.size() > 0){
        	mCommentExLV.setVisibility(View.VISIBLE);
        	mProjectDetailNoda.setVisibility(View.GONE);
            for (int i = 0; i < result.size(); i++) {
                ProjectDetailItemBean.CommentItemDetail commentItemDetail = result.get(i);
                List<ProjectDetailItemBean.Children> childrens = commentItemDetail.children;
                if (childrens != null && childrens.size() > 0) {
                    // A new list is made for each comment so that comments never share reply
                    // lists; the field is set to null when there are no replies, which the adapter
                    // treats as zero children.
                    subCommentItems = new ArrayList<>();
                    for (int j = 0; j < childrens.size(); j++) {
                        ProjectDetailItemBean.Children children = childrens.get(j);
                        SubCommentItem tempSubCommentItem = new SubCommentItem(
                                commentItemDetail.id, children.project_id, children.from_uid,children.to_uid, children.avatar,
                                children.nickname, children.content, children.date);
                        subCommentItems.add(tempSubCommentItem);
                    }
                } else {
                    subCommentItems = null;
                }
                CommentItem commentItem = new CommentItem(commentItemDetail.id,commentItemDetail.project_id,commentItemDetail.from_uid,commentItemDetail.to_uid, commentItemDetail.avatar, commentItemDetail.nickname, commentItemDetail.date, commentItemDetail.content,
                        subCommentItems);
                mCommentItemList.add(commentItem);
            }
        }else{
        	mCommentExLV.setVisibility(View.GONE);
        	mProjectDetailNoda.setVisibility(View.VISIBLE);
        }
       
    }

}
