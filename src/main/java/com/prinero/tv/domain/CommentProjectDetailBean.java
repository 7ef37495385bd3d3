package com.prinero.tv.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Commented-project list page. The serialVersionUID must stay fixed for stored instances to
 * deserialize.
 */
public class CommentProjectDetailBean implements Serializable {
	private static final long serialVersionUID = 1234325256234L;
	/**
	 * "status": "", "code": "", "message": "", "result": [ { "status": "1",
	 * "isPraised": "0", "userid": "", "avatar": "", "username": "", "pid": "",
	 * "name": "", "praiseTotal": "0", "summary": "" } ], "pageinfo": { "total":
	 * "9", "pagesize": "18", "page": "1", "totalpage": "1" }
	 */
	public String message;
	/** "code": "1", */
	public String code;
	/** "status": "" */
	public String status;
	/** "result": */
	public List<CommentProjectDetail> result;
	/**
	 * "pageinfo": { "total": "9", "pagesize": "18", "page": "1", "totalpage":
	 * "1" }
	 */
	public CommentPagerInfo pageinfo;

	/**
	 * Prints the label "NewsDetailBean", not this class name.
	 */
	@Override
	public String toString() {
		return "NewsDetailBean [code=" + code + ", message=" + message + ", pageinfo=" + pageinfo + ", result="
				+ result + ", status=" + status + "]";
	}

	/**
	 * Serializable, as it is a field of a Serializable bean.
	 */
	public class CommentPagerInfo implements Serializable {

		/**
		 * "page": "1", "pagesize": "12", "total": 153, "totalpage": 13
		 * 
		 */

		public String page;
		public String pagesize;
		public String total;
		public String totalpage;

		@Override
		public String toString() {
			return "NewsPagerInfo [page=" + page + ", pagesize=" + pagesize + ", total=" + total + ", totalpage="
					+ totalpage + "]";
		}

	}

	/**
	 * The result elements are Serializable, so the list alone can be passed on as well as the
	 * whole bean.
	 */
	public class CommentProjectDetail implements Serializable{
		/**
		 * "status": "1", "isPraised": "0", "userid": "", "avatar": "",
		 * "username": "", "pid": "", "name": "", "praiseTotal": "0",
		 * "summary": ""
		 */
		private static final long serialVersionUID = 143521312313L;
		public String avatar;
		public String status;
		public String isPraised;
		public String logourl;
		public String userid;
		public String pid; 
		public String username;
		public String praiseTotal;
		public String name;
		public String summary;

		@Override
		public String toString() {
			return "CommentProjectDetail [avatar=" + avatar + ", isPraised=" + isPraised + ", logourl=" + logourl
					+ ", name=" + name + ", pid=" + pid + ", praiseTotal=" + praiseTotal + ", status=" + status
					+ ", summary=" + summary + ", userid=" + userid + ", username=" + username + "]";
		}

	}

}
