/*
 * Value object for one project comment: its author, the id it answers (toid), its time and text,
 * and the replies under it. All fields are set once in the constructor and only read back through
 * getters.
 */
package com.prinero.tv.project;

import java.util.ArrayList;

/** 项目评论及其回复 */
public class CommentItem {
	private String id;
	private String projectId;
	private String userId;
	private String toid;
	private String userIcon;
	private String userName;
	private String createTime;
	private String content;
	/**
	 * The list passed in is stored as is and returned by getSubCommentItems, so changes through
	 * either reference are shared. It is null if the caller passes null.
	 */
	private ArrayList<SubCommentItem> subCommentItems;

	public CommentItem(String id, String projectId, String userId, String toid, String userIcon, String userName,
			String createTime, String content, ArrayList<SubCommentItem> subCommentItems) {
		this.id = id;
		this.projectId = projectId;
		this.userId = userId;
		this.toid = toid;
		this.userIcon = userIcon;
		this.userName = userName;
		this.createTime = createTime;
		this.content = content;
		this.subCommentItems = subCommentItems;
	}

	public String getId() {
		return id;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getUserId() {
		return userId;
	}

	public String getToid() {
		return toid;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserName() {
		return userName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getContent() {
		return content;
	}

	public ArrayList<SubCommentItem> getSubCommentItems() {
		return subCommentItems;
	}
}
