/*
 * Uses the same three-level layout as MessageBean: a PraiseDetail holds a PageInfo and a list of
 * User rows. Each toString pulls in the toString of the nested objects.
 */
package com.prinero.tv.domain;

import java.util.List;

public class PraiseListBean {

	public String status;
	public String code;
	public String message;
	public PraiseDetail result;
	
	@Override
	public String toString() {
		return "PraiseListBean [code=" + code + ", message=" + message
				+ ", result=" + result + ", status=" + status + "]";
	}


	public class PraiseDetail {
		public PageInfo pageinfo;
		
		public List<User> result;

		@Override
		public String toString() {
			return "PraiseDetail [pageinfo=" + pageinfo + ", result=" + result
					+ "]";
		}
	}
	
	/**
	 * Unrelated to LoginDetailBean.User; this one holds only six strings, which tie a user_id to a
	 * project_id.
	 */
	public class User {
		public String nickname;
		public String id;
		public String avatar;
		public String project_id;
		public String user_id;
		public String user_share;
		
		@Override
		public String toString() {
			return "User [avatar=" + avatar + ", id=" + id + ", nickname="
					+ nickname + ", project_id=" + project_id + ", user_id="
					+ user_id + ", user_share=" + user_share + "]";
		}		
	}
	
	/**
	 * Its own class again, with the same four string fields as the other PageInfo types.
	 */
	public class PageInfo {
		//当前页
		public String page;
		//每页显示条数
		public String pagesize;
		//数据总条数
		public String total;
		//总页数
		public String totalpage;
		@Override
		public String toString() {
			return "PageInfo [page=" + page + ", pagesize=" + pagesize
					+ ", total=" + total + ", totalpage=" + totalpage + "]";
		}
		
		
	}
}
