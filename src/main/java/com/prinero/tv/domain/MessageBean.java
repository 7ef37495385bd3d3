/*
 * Nests three levels: the MessageBean envelope holds a MessageDetail, which holds a PageInfo and a
 * list of MessageUserInfo rows. Each toString calls the toString of its nested objects, so
 * printing the outer bean prints the whole tree. A null list or PageInfo prints as null rather
 * than failing.
 */
package com.prinero.tv.domain;

import java.util.List;

public class MessageBean {

	public String status;
	public String code;
	public String message;
	public MessageDetail result;
	
	@Override
	public String toString() {
		return "MessageBean [code=" + code + ", message=" + message
				+ ", result=" + result + ", status=" + status + "]";
	}


	public class MessageDetail {
		public PageInfo pageinfo;
		
		public List<MessageUserInfo> result;

		@Override
		public String toString() {
			return "MessageDetail [pageinfo=" + pageinfo + ", result=" + result
					+ "]";
		}
	}
	
	public class MessageUserInfo {
		public String nickname;
		public String last_uid;
		public String group_id;
		public String avatar;
		public String count;
		public String content;
		public String time;
		@Override
		public String toString() {
			return "MessageUserInfo [avatar=" + avatar + ", content="
					+ content + ", count=" + count + ", group_id=" + group_id
					+ ", last_uid=" + last_uid + ", nickname=" + nickname
					+ ", time=" + time + "]";
		}
	}
	
	/**
	 * Separate from the PageInfo classes in the other beans of this package, so instances cannot
	 * be passed between them.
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
