/*
 * Holds a parsed list response: status strings, a list of project entries in result, paging
 * counters in pageinfo and a content and image pair in info. Each nested class is filled by field
 * name, and each class has a toString that prints its fields for logging.
 */
package com.prinero.tv.domain;

import java.util.List;

public class ClassicDetailBean {
	/**
	 * { "status": "", "code": "", "message": "", "result": { "content": "",
	 * "id": "", "image": "" }, "pageinfo": { "total": 1, "pagesize": 20,
	 * "page": 1, "totalpage": 1 }, "info": { "content": "", "image": "" }
	 */

	public String message;
	public String code;

	public String status;
	/**
	 * Declared as a list, so the response must carry result as a JSON array of project entries.
	 */
	public List<ClassicProjectDetail> result;

	public ClassicPagerInfo pageinfo;
	public ContentInfo info;

	@Override
	public String toString() {
		return "ClassicDetailBean [code=" + code + ", message=" + message + ", info=" + info + ", pageinfo="
				+ pageinfo + ", result=" + result + ", status=" + status + "]";
	}

	/**
	 * Paging counters are kept as strings, so arithmetic on them such as comparing page with
	 * totalpage needs a parse first.
	 */
	public class ClassicPagerInfo {

		/**
		 * "page": "1", "pagesize": "1", "total": 1, "totalpage": 1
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

	public class ClassicProjectDetail {

		public String isPraised;
		public String logourl;
		public String userid;
		public String pid;
		public String avatar;
		public String name;
		public String summary;
		public String praiseTotal;
		public String username;
		/** , "date":"2014-10-16", "time":"1289988888" */
		public String date;
		/**
		 * date and time arrive as separate strings, for example 2014-10-16 and a numeric timestamp
		 * string, and nothing here combines or parses them.
		 */
		public String time;

		@Override
		public String toString() {
			return "ClassicProjectDetail [avatar=" + avatar + ", date=" + date + ", isPraised=" + isPraised
					+ ", logourl=" + logourl + ", name=" + name + ", pid=" + pid + ", praiseTotal=" + praiseTotal
					+ ", summary=" + summary + ", time=" + time + ", userid=" + userid + ", username=" + username + "]";
		}

	}

	public class ContentInfo {
		public String content;
		public String image;

		@Override
		public String toString() {
			return "ContentInfo [content=" + content + ", image=" + image + "]";
		}

	}

}
