/*
 * Holds the outer code, message and status strings plus a Result that adds a User profile, a token
 * and a qiniutoken to LoginBean's status and msg. User keeps every value as a String, including
 * login_times, score and createtime, so callers must parse them before doing arithmetic.
 */
package com.prinero.tv.domain;

public class LoginDetailBean {

	public String code;
	public String message;
	public Result result;
	public String status;
	/**
	 * RegisterDetailBean reuses this class as its result type, so changing it changes both.
	 */
	public class Result {
		public String status;
		public String msg;
		public User user;
		public String token;
		public String qiniutoken;
	}
	
	public class User {
		public String user_id;
		public String nickname;
		public String email;
		public String gender;
		public String company;
		public String position;
		public String avatar;
		public String avatarname;

		
		public String province;
		public String city; 
		public String provincestr;
		public String citystr; 
		
		
		public String weibo;
		public String weixin;
		public String qq; 
		public String mobile;
		public String video;

		public String appraisescore;
		public String score;
		
		public String isappraiser; 
		public String msgswitch; 
		public String intro; 
		
		public String source;
		public String last_login_time; 
		public String last_login_ip; 
		public String login_times; 
		public String status; 
		public String createtime;
		
		public String modifytime; 
		public String modify_uid; 
		public String sort;
		public String level;
		
	}
}
