/*
 * Binds a two-level comment thread to an expandable list. Each top-level CommentItem is a group,
 * and its SubCommentItem list supplies that group's children. Each row shows the avatar, name,
 * time and text and wires two buttons. Delete opens a confirmation dialog, and its positive choice
 * sends a request through connectDeletComment. Reply stores the target ids in id and toid, sets a
 * hint on the shared input box and calls setCommentState to focus it. The dialog field is shared
 * by all rows, so only the most recent confirmation is tracked.
 */
package com.prinero.tv.project;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.utils.ViewUtils;

import java.util.ArrayList;

public class CommentExListViewAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<CommentItem> mCommentItemList;
	/**
	 * Holds the most recently shown delete confirmation. Each delete tap overwrites it, and
	 * connectDeletComment dismisses it.
	 */
	private AlertDialog dialog;
	/**
	 * Label outside the list; setCommentState switches its text to the reply wording.
	 */
	private TextView mProjectComment;
	/**
	 * Shared input box whose hint is rewritten for each reply target.
	 */
	private EditText mCommentContent;
	/**
	 * Passed to every delete request and to the text-height helper for the final reply row.
	 */
	private Handler mHandler;
	/**
	 * id and toid of the last comment whose reply button was tapped. Only the reply listeners set
	 * them, and the adapter never reads them.
	 */
	public String id;
	public String toid;
	/**
	 * Keeps the given list reference, so the getters read whatever the caller later puts in that
	 * list.
	 */
	public CommentExListViewAdapter(Context context,
			ArrayList<CommentItem> commentItemList, TextView mProjectComment,
			EditText mCommentContent,Handler handler) {
		mHandler = handler;
		this.mProjectComment = mProjectComment;
		this.mCommentContent = mCommentContent;
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCommentItemList = commentItemList;
	}

	@Override
	public int getGroupCount() {
		return mCommentItemList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		CommentItem commentItem = mCommentItemList.get(groupPosition);
		// A null sub-list counts as zero children, so the group draws with no replies.
		return commentItem.getSubCommentItems() == null ? 0: commentItem.getSubCommentItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mCommentItemList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		CommentItem commentItem = mCommentItemList.get(groupPosition);
		// Returns null when the group has no sub-list. childPosition is not range-checked against
		// the list.
		return commentItem.getSubCommentItems() == null ? null : commentItem
				.getSubCommentItems().get(childPosition);
	}

	/**
	 * Ids are plain positions, which matches hasStableIds returning false. They change whenever
	 * items shift.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CommentViewHolder commentViewHolder = null;
		// Inflates only when there is no recycled row. The looked-up views are cached in a holder
		// stored as the view's tag, and later calls reuse both.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.project_detail_comment_listview_item, null);
			commentViewHolder = new CommentViewHolder(convertView);
			convertView.setTag(commentViewHolder);
		} else {
			commentViewHolder = (CommentViewHolder) convertView.getTag();
		}
			final CommentItem commentItem = mCommentItemList.get(groupPosition);

			ImagerLoaderUtils.getInstance().loaderIamge(commentItem.getUserIcon(),commentViewHolder.userHeaderImg,true);
			commentViewHolder.userNameTv.setText(commentItem.getUserName());
			commentViewHolder.createTimeTv.setText(commentItem.getCreateTime());
			// Sizes the text by a fixed 20 characters per line. For example, 45 characters gives
			// 45 / 20 + 1 = 3 lines, and 20 or fewer gives 1 line.
			if(commentItem.getContent().length() > 20){
				commentViewHolder.contentTv.setLines(commentItem.getContent().length() / 20 + 1);
			}else{
				commentViewHolder.contentTv.setLines(1);
			}
			commentViewHolder.contentTv.setText(commentItem.getContent());
			// The tag stores the group index, but the listener below works from the captured
			// commentItem, not the tag.
			commentViewHolder.replyBtn.setTag(groupPosition);
			// Delete is visible only when the saved user id equals the comment author's id.
			// INVISIBLE keeps the button's space, so every row has the same layout.
			String userid = SpUtils.getInstance().getString("userid", "");
			if(commentItem.getUserId().equals(userid)){
				commentViewHolder.deleteBtn.setVisibility(View.VISIBLE);
			}else{				
				commentViewHolder.deleteBtn.setVisibility(View.INVISIBLE);
			}
			
			// Listeners are reassigned on every bind, replacing those of the row's previous item.
			// This way a recycled row acts on the comment it now shows.
			commentViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Ids come from the captured item and reach the delete request only if the
					// positive button is chosen. The negative button just closes the dialog.
					final String cid = commentItem.getId();
					final String pid = commentItem.getProjectId();
					dialog = new AlertDialog.Builder(mContext).setTitle("你确定要删除该评论么？")
							.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									connectDeletComment(pid, cid,mHandler);
									
								}
							}).show();
		
					
				}
			});
	
			commentViewHolder.replyBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reply records both ids and puts the author's name in the input hint before
					// focusing the box.
					id = commentItem.getId();
					toid = commentItem.getToid();
					mCommentContent.setHint("回复  "+commentItem.getUserName());
					setCommentState();

				}
			});
		return convertView;
	}




	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		SubCommentViewHolder subCommentViewHolder = null;
		// Uses the same inflate-once and holder-in-tag reuse as the group rows, but with the
		// sub-item layout.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.project_detail_comment_listview_sub_item, null);
			subCommentViewHolder = new SubCommentViewHolder(convertView);
			convertView.setTag(subCommentViewHolder);
		} else {
			subCommentViewHolder = (SubCommentViewHolder) convertView.getTag();
		}	
		CommentItem commentItem = mCommentItemList.get(groupPosition);
		if (commentItem.getSubCommentItems() != null) {
			final SubCommentItem  subCommentItem = commentItem
					.getSubCommentItems().get(childPosition);
			// 最后一组的最后一条回复
			if(groupPosition == mCommentItemList.size() - 1 && childPosition ==commentItem.getSubCommentItems().size() - 1){
				// Only this final row of the whole list hands its text view and the handler to the
				// height helper.
				ViewUtils.setTextViewHeight(subCommentViewHolder.contentTv,mHandler);
			}
			
				ImagerLoaderUtils.getInstance().loaderIamge(subCommentItem.getUserIcon(),subCommentViewHolder.userHeaderImg,true);
				subCommentViewHolder.userNameTv.setText(subCommentItem.getUserName());
				// Replies use 16 characters per line. For example, 40 characters gives 40 / 16 + 1
				// = 3 lines, and 16 or fewer gives 1 line.
				if(subCommentItem.getContent().length() > 16){
					subCommentViewHolder.contentTv.setLines(subCommentItem.getContent().length() / 16 + 1);
				}else{
					subCommentViewHolder.contentTv.setLines(1);
				}
				subCommentViewHolder.contentTv.setText(subCommentItem.getContent());
				subCommentViewHolder.creatTimeTv.setText(subCommentItem.getCreatTime());
				String userid = SpUtils.getInstance().getString("userid", "");
				if(commentItem.getUserId().equals(userid)){
					subCommentViewHolder.deleteBtn.setVisibility(View.VISIBLE);
				}else{				
					subCommentViewHolder.deleteBtn.setVisibility(View.INVISIBLE);
				}

				subCommentViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The ids belong to the sub-comment itself, so confirming deletes that
						// reply and not its parent.
						final String cid =  subCommentItem.getId();
						final String pid = subCommentItem.getProjectId();
						dialog = new AlertDialog.Builder(mContext).setTitle("你确定要删除该评论么？")
								.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
		
									@Override
									public void onClick(DialogInterface dialog, int which) {
										connectDeletComment(pid, cid,mHandler);
										
									}
								}).show();

						
					}
				});
				

				
				// Tapping reply on a child targets that sub-comment's id and toid, not the parent
				// comment's.
				subCommentViewHolder.replyBtn.setTag(groupPosition);
				subCommentViewHolder.replyBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						id = subCommentItem.getId();
						toid = subCommentItem.getToid();
						mCommentContent.setHint("回复  "+subCommentItem.getUserName());
						setCommentState();
					}
				});
			
		} else {
			convertView = null;
		}
		return convertView;
	}



	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Makes the input focusable, focuses it and toggles the soft keyboard, then relabels the
	 * outside text. Callers set the hint and ids before calling it.
	 */
	public void setCommentState() {
        mCommentContent.setFocusable(true);
        mCommentContent.requestFocus();
		//强制显示键盘 
        InputMethodManager inputManager =(InputMethodManager) mCommentContent.getContext().  
                getSystemService(Context.INPUT_METHOD_SERVICE);  
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
        	mProjectComment.setText("回复");  
	}
	
	/**
	 * Builds the request query from the device id, app version, saved token and the project and
	 * comment ids. It submits the query with the handler, then closes the confirmation if it is
	 * still showing.
	 */
	private void connectDeletComment(String pid, String cid,Handler mHandler) {
		String deletUrl = "https://api.sample.example/project/delcomment?appid=YOUR_APP_ID&udid="+ YiJianUtils.getUDID()+"&version=" + YiJianUtils.getVersion() + "&token=" + SpUtils.getInstance().getString("token", "") + "&pid="+pid+"&cid="+cid;
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, deletUrl,mHandler);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	/**
	 * Caches one top-level row's views so the findViewById lookups run only once per inflated
	 * view.
	 */
	class CommentViewHolder {
		ImageView userHeaderImg;
		TextView userNameTv;
		TextView createTimeTv;
		TextView contentTv;
		LinearLayout deleteBtn;
		LinearLayout replyBtn;

		CommentViewHolder(View rootView) {
			userHeaderImg = (ImageView) rootView
					.findViewById(R.id.iv_project_detail_comment_user_icon);
			userNameTv = (TextView) rootView
					.findViewById(R.id.tv_project_detail_comment_user_name);
			createTimeTv = (TextView) rootView
					.findViewById(R.id.tv_project_detail_comment_createtime);
			contentTv = (TextView) rootView
					.findViewById(R.id.tv_project_detail_comment_content);
			replyBtn = (LinearLayout) rootView.findViewById(R.id.ll_project_detail_relay_root);
			deleteBtn = (LinearLayout) rootView.findViewById(R.id.ll_project_detail_delete_root);
		}
	}

	/**
	 * 二级评论
	 */
	class SubCommentViewHolder {
		ImageView userHeaderImg;
		TextView userNameTv;
		TextView contentTv;
		LinearLayout deleteBtn;
		LinearLayout replyBtn;
		TextView creatTimeTv;

		/**
		 * Looks up the same view ids as CommentViewHolder, so the sub-item layout must define each
		 * of them.
		 */
		SubCommentViewHolder(View rootView) {
			userHeaderImg = (ImageView) rootView
					.findViewById(R.id.iv_project_detail_comment_user_icon);
			userNameTv = (TextView) rootView
					.findViewById(R.id.tv_project_detail_comment_user_name);
			contentTv = (TextView) rootView
					.findViewById(R.id.tv_project_detail_comment_content);
			creatTimeTv = (TextView) rootView
					.findViewById(R.id.tv_project_detail_comment_createtime);
			replyBtn = (LinearLayout) rootView.findViewById(R.id.ll_project_detail_relay_root);
			deleteBtn = (LinearLayout) rootView.findViewById(R.id.ll_project_detail_delete_root);

		}
	}

}
