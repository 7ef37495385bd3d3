/*
 * Same envelope shape as MessageBean: a MessageCommentDetail holds a PageInfo and a list of
 * MessageCommentUserInfo rows. Each toString concatenates its nested objects, so the whole tree
 * prints at once.
 */
package com.prinero.tv.domain;

import java.util.List;

public class MessageCommentBean {

	public String status;
	public String code;
	public String message;
	public MessageCommentDetail result;
	
	@Override
	public String toString() {
		return "MessageCommentBean [code=" + code + ", message=" + message
				+ ", result=" + result + ", status=" + status + "]";
	}

	public class MessageCommentDetail {
		public PageInfo pageinfo;
		
		public List<MessageCommentUserInfo> result;

		@Override
		public String toString() {
			return "MessageCommentDetail [pageinfo=" + pageinfo + ", result="
					+ result + "]";
		}
	}
	
	public class MessageCommentUserInfo {
		public String nickname;
		public String cid;
		public String avatar;
		public String uid;
		public String time;
		public String pid;
		public String content;
		public String count;
		public String id;
		public String project_id;
		
		@Override
		public String toString() {
			// Omits count, so two rows that differ only in count print the same.
			return "MessageCommentUserInfo [avatar=" + avatar + ", cid=" + cid
					+ ", content=" + content + ", id=" + id + ", nickname="
					+ nickname + ", pid=" + pid + ", project_id=" + project_id
					+ ", time=" + time + ", uid=" + uid + "]";
		}
		
		
	}
	
	/**
	 * Its own PageInfo type. MessageBean.PageInfo has identical fields but is a different class,
	 * so values must be copied field by field to move between them.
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
