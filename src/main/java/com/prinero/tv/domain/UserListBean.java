/*
 * Models a paged user-list response: code, message and status, plus a result holding page info and
 * a list of users. Page counts and user flags such as isfollowed are strings, so callers must
 * parse them before numeric or boolean use.
 */
package com.prinero.tv.domain;

import java.util.List;

public class UserListBean {

	public String code;
	public String message;
	public String status;
	
	public UserListDetail result;

	public class UserListDetail{
		public  PageInfo pageinfo;
		public List<User> result;
		@Override
		public String toString() {
			return "PraiseDetail [pageinfo=" + pageinfo + ", result=" + result
					+ "]";
		}
	}
	
	public class PageInfo{
		public String page;
		public String pagesize;
		public String total;
		public String totalpage;
		@Override
		public String toString() {
			return "PageInfo [page=" + page + ", pagesize="
					+ pagesize + ", total=" + total + ", totalpage=" + totalpage
					+ "]";
		}
	}
	
	/**
	 * User has no toString, so printing the result list shows each user with the default Object
	 * form of class name and hash.
	 */
	public class User{
		public String user_id;
		public String nickname;
		public String avatar;
		public String company;
		public String position;
		public String isfollowed;
		public String identity;
	}
	
	@Override
	public String toString() {
		return "PraiseListBean [code=" + code + ", message=" + message
				+ ", result=" + result + ", status=" + status + "]";
	}
	
}
