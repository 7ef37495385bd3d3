/*
 * Holds a page of project entries: code, message and status strings, a NewsPagerInfo, and a list
 * of NewsProjectDetail items that each carry a list of Tag. All four classes implement
 * Serializable, so the structure can be stored or passed whole. The inner ones are non-static, so
 * serializing any of them also writes the enclosing NewsDetailBean.
 */
package com.prinero.tv.domain;

import java.io.Serializable;
import java.util.List;

public class NewsDetailBean implements Serializable {
	private static final long serialVersionUID = 1234325256234L;

	public String code;
	
	public String message;

	public String status;
	
	public NewsPagerInfo pageinfo;
	
	public List<NewsProjectDetail> result;

	@Override
	public String toString() {
		return "NewsDetailBean [code=" + code + ", message=" + message
				+ ", pageinfo=" + pageinfo + ", result=" + result
				+ ", status=" + status + "]";
	}
	
	/**
	 * Declares no serialVersionUID, so the runtime computes one from the class shape and any field
	 * change alters it. Tag behaves the same way.
	 */
	public class NewsPagerInfo implements Serializable {
		public String page;
		
		public String pagesize;
		
		public String total;
		
		public String totalpage;

		@Override
		public String toString() {
			return "NewsPagerInfo [page=" + page + ", pagesize=" + pagesize
					+ ", total=" + total + ", totalpage=" + totalpage + "]";
		}
		
	}
	
	/**
	 * Serializable, and it holds List of Tag, which is Serializable as well.
	 */
	public class NewsProjectDetail implements Serializable {

		private static final long serialVersionUID = 143521312313L;

		public String foundtime;
		
		public String foundtimestr;
		
		public String avatar;
		
		public String date;
		
		public String isPraised;
		
		public String logourl;
		
		public String name;
		
		public String amount;
		
		public String amountstr;
		
		public String scale;
		
		public String scalestr;
		
		public String cover;
		
		public String industry;
		
		public List<Tag> tags;
		
		public String intro;
		
		public String secret;
		
		public String pid;
		
		public String praiseTotal;
		
		public String summary;
		
		public String time;
		
		public String userid;
		
		public String username;

		@Override
		public String toString() {
			// Prints eleven of the twenty-two fields. It leaves out foundtime, amount and scale
			// and their str forms, plus cover, industry, tags, intro and secret.
			return "NewsProjectDetail [avatar=" + avatar + ", date=" + date
					+ ", isPraised=" + isPraised + ", logourl=" + logourl
					+ ", name=" + name + ", pid=" + pid + ", praiseTotal="
					+ praiseTotal + ", summary=" + summary + ", time=" + time
					+ ", userid=" + userid + ", username=" + username + "]";
		}
		
	}
	
	public class Tag implements Serializable {
		public String name;
		
		public String ismine;
		
		public String count;

		@Override
		public String toString() {
			return "Tag [count=" + count + ", ismine=" + ismine + ", name="
					+ name + "]";
		}
		
		
	}
}
