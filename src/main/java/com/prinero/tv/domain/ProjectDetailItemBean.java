/*
 * Models one detailed project record: code and status wrap a ProjectDetailItem, whose strings sit
 * beside nested groups for tags, investors, praise, comments, financings, feed, visitors, images
 * and team. Praise, Comment and Visitor share one Pageinfo class, but each group pages on its own.
 * Comment threads nest through CommentItemDetail.children and then Children.children, which refers
 * to its own type, so a reply tree can go to any depth. ProjectDetailPraiseUserListBean reuses
 * Praise, and TagsBean reuses Tags.
 */
package com.prinero.tv.domain;

import java.util.List;

public class ProjectDetailItemBean {

	public String code;
	
	public String status;
	
	public ProjectDetailItem result;
	public class ProjectDetailItem {
		public String title;
		public String logourl;
		public String name;
		public List<Tags> tags;
		public String ctypestr;
		public String industry;
		public String scalestr;
		public String scale;
		public String intro;
		public String summary;
		public String visitcount; 
		public String user_share;
		public String shareurl; 
		public String weixin;
		public String weibo; 
		public String amountstr;
		public String amount;
		public String foundtime;
		public String app;
		public String secret;
		public String foundtimestr; 
		public String advantage; 
		public String stage;
		public String website;
		public String ftime;
		public String ftimestr;
		public String images;
		public String avatar;
		public String company;
		public String position;
		public String process; 
		public String ios;
		public String android;
		public String fstatus;
		public String ostatus;
		public String applystatus; 
		public String vurl;
		public String suffix;
		public String cover;
		public String area;
		public String bpurl;
		public String recuserid;
		public String recusername;
		public String praiseTotal;
		public String isPraised;
		public String canshare; // 是否能分享
		public String ishunter; // 个人用户是否认证过
		/**
		 * Investor here is this file's nested class, not InvestorListBean.Investor; the two have
		 * different fields.
		 */
		public List<Investor> investors; 
		public Praise praise; 
		public Comment comment; 
		public List<Financing> financings; 
		public List<Feed> feed;
		public Visitor visitor;
		public List<String> proimgs;
		public List<Team> team;
		
	}
	public class Praise {
		public List<PraiseDetail> result;
		public Pageinfo pageinfo;
	}
	public class PraiseDetail {
		public String nickname;
		public String isfollowed;
		public String position;
		public String avatar;
		public String company;
		public String project_id;
		public String user_id;
		public String user_share; 
		public String id;
	}
	public class Comment {
		public List<CommentItemDetail> result;
		public Pageinfo pageinfo;
	}
	/**
	 * Shared by Praise, Comment and Visitor. Like the other paging types, it keeps page, pagesize,
	 * total and totalpage as strings.
	 */
	public class Pageinfo {
		public String total;
		public String pagesize;
		public String page;
		public String totalpage;
	}
	public class CommentItemDetail {
		public String id;
		public String project_id;
		public String from_uid;
		public String content;
		public String to_uid;
		public String pid;
		public String status;
		public String createtime;
		public String modifytime;
		public String isread;
		public String date;   
		/**
		 * Top-level comments hold their replies here. The field stays null when it is never set,
		 * so code that walks the list must check it before iterating.
		 */
		public List<Children> children;
		public String avatar;
		public String nickname;
		public String user_share;
	}
	public class Children {
		public String id;
		public String project_id;
		public String from_uid;
		public String content;
		public String to_uid;
		public String pid;
		public String status;
		public String createtime;
		public String modifytime;
		public String isread;
		public String date;
		public String avatar;
		public String nickname;
		public String user_share;
		/**
		 * Self-referencing list, so code that walks replies must recurse or use a stack, and must
		 * stop on a null or empty list.
		 */
		public List<Children> children;
	}
	
	/**
	 * Also the element type of TagsBean.result, so any field added here appears there too.
	 */
	public class Tags {
		public String name;
		public String tag_id;
		public String uids;
		public String project_id;
		public String ismine;
		public String count;
	}
	
	public class Investor {
		public String logo;
		public String name;
		public String investor;
		public String id;
		public String position;
		public String company;
		public String type;
		public String typestr;
	}
	
	public class Financing {
		public String amount;
		public String financingtime;
		/**
		 * Typed as DictionariesOtherBean.BaseBean rather than a string, unlike stage in
		 * ProjectDetailItem.
		 */
		public DictionariesOtherBean.BaseBean stage;
		public String eunit;
		public String id;
		public String project_id;
		public String sort;
		public String createtime;
		public String modifytime;
		/**
		 * A list of the same Investor class used by ProjectDetailItem.investors.
		 */
		public List<Investor> investor;
	}
	public class Feed {
		public String id;
		public String title;
		public String link;
		public String type;
		public String project_id;
		public String status;
		public String feedtime;
		public String modifytime;
		public String createtime;
		public String typestr;
	}
	public class Team {
		public String avatar;
		public String intro;
		public String nickname;
		public String position;
		public String user_id;
		public String user_share;
	}
	public class Visitor {
		public List<VisitorDetail> result;
		public Pageinfo pageinfo;
	}
	public class VisitorDetail {
		public String nickname;
		public String isfollowed;
		public String position;
		public String avatar;
		public String company;
		public String project_id;
		public String user_id;
		public String id;
	}
}
