/*
 * Holds a response about contact-exchange requests: a code, status and message around a detail
 * object. The detail carries the mobile and weixin request records, two lists of project records,
 * and several string flags and counts. The types are plain public-field holders with no logic.
 */
package com.prinero.lib.leanchatlib.model;

import java.util.List;

public class MessageApplyStatusBean {
	public String code;
	public String status;
	public String message;
	public MessageApplyStatusDetail result;

	/**
	 * A non-static inner class, so creating one in code needs an enclosing MessageApplyStatusBean
	 * instance; the same holds for Mobile, Weixin and Hisproject.
	 */
	public class MessageApplyStatusDetail {
		public Mobile mobile;
		public Weixin weixin;
		public List<Hisproject> hisproject;
		public List<Hisproject> myproject;
		public String identity;
		public String auth;
		public String authtip;
		public String applytotal;
		public String applyremain;
		public String ishunter;
		public String isforbid;

		/**
		 * Prints only hisproject, mobile and weixin; those nested types have no toString here, so
		 * they print in Object's default form.
		 */
		@Override
		public String toString() {

			return "MessageApplyStatusDetail [hisproject=" + hisproject
					+ ", mobile=" + mobile + ", weixin=" + weixin + "]";
		}

	}

	public class Mobile {
		public String applyid;
		public String from_uid;
		public String user_id;
		public String applystatus;
		public String mobile;
		public String nickname;
	}

	public class Weixin {
		public String applyid;
		public String from_uid;
		public String user_id;
		public String applystatus;
		public String weixin;
		public String nickname;
	}

	public class Hisproject {
		public String pid;
		public String name;
		public String logourl;
        public String bp;
        public String bpurl;
		public String avatar;
		public String from_uid;
		public String userid;
		public String summary;
		public String applyid;
		public String applystatus;
		public String username;
	}
}
