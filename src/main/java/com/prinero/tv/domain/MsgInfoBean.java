/*
 * Follows the MessageBean layout: an MsgInfoDetail holds a PageInfo and a list of MsgInfo entries,
 * each made of user_id, group_id, time and content strings. The toString methods chain down
 * through every level.
 */
package com.prinero.tv.domain;

import java.util.List;

public class MsgInfoBean {

	public String status;
	public String code;
	public String message;
	public MsgInfoDetail result;
	
	@Override
	public String toString() {
		return "MsgInfoBean [code=" + code + ", message=" + message
				+ ", result=" + result + ", status=" + status + "]";
	}

	public class MsgInfoDetail {
		public PageInfo pageinfo;
		
		public List<MsgInfo> result;

		@Override
		public String toString() {
			return "MsgInfoDetail [pageinfo=" + pageinfo + ", result=" + result
					+ "]";
		}
	}
	
	public class MsgInfo {
		public String nickname;
		public String group_id;
		public String time;
		public String user_id;
		public String avatar;
		public String content;
		@Override
		public String toString() {
			return "MsgInfo [avatar=" + avatar + ", content=" + content
					+ ", group_id=" + group_id + ", nickname=" + nickname
					+ ", time=" + time + ", user_id=" + user_id + "]";
		}
	}
	
	/**
	 * A class of its own, not shared with the other PageInfo types. Its four values are strings,
	 * so paging math needs Integer.parseInt and must handle a null or non-numeric value.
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
