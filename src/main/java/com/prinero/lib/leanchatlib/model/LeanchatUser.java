package com.prinero.lib.leanchatlib.model;

/**
 * 聊天对象的资料(本地缓存)
 */
public class LeanchatUser {
	private String objectId;
	private String userid;
	private String username;
	private String avatar;
	private String position;
	private String company;
	private String identity;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}
}
