/*
 * Value object for one reply under a comment: target id, author icon and name, text and time, set
 * once in the constructor and read through getters.
 */
package com.prinero.tv.project;

/** 评论下的回复 */
public class SubCommentItem {
	private String id;
	private String projectId;
	private String toid;
	private String userIcon;
	private String userName;
	private String content;
	/**
	 * The time stays in the string form it is given; nothing here parses or formats it.
	 */
	private String creatTime;

	public SubCommentItem(String id, String projectId, String fromUid, String toid, String userIcon, String userName,
			String content, String creatTime) {
		this.id = id;
		this.projectId = projectId;
		this.toid = toid;
		this.userIcon = userIcon;
		this.userName = userName;
		this.content = content;
		this.creatTime = creatTime;
	}

	public String getId() {
		return id;
	}

	public String getProjectId() {
		return projectId;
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

	public String getContent() {
		return content;
	}

	public String getCreatTime() {
		return creatTime;
	}
}
