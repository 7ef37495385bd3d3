/*
 * Holds code, status and message strings and a result that is directly a list of MessagUserInfo
 * records, with no paging object.
 */
package com.prinero.tv.domain;

import java.util.List;

public class MessageDefechBean {

	public String status;
	public String code;
	public String message;
	public List<MessagUserInfo> result;
	
	public class MessagUserInfo {
		public String identity;
		public String uid;
		public String avatar;
		public String nickname;
		public String avatar_big;
		public String company;
		public String position; 
	}
}
