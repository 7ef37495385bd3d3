/*
 * Holds a list of MainBanner items and an InvestorListDetail, which pairs its own status and a
 * PagerInfo with a list of Investor entries. Each Investor carries one nested ProjectInfo in
 * projects. Any other fields come from BaseRootBean.
 */
package com.prinero.tv.domain;

import java.util.List;

public class InvestorListBean extends BaseRootBean {

	public List<MainBanner> banner;
	public InvestorListDetail result;
	
	public class InvestorListDetail {
		public String status;
		public PagerInfo pageinfo;
		public List<Investor> result;
	}
	
	public class Investor {
		public String nickname;
		public String avatar;
		public String user_id;
		public String position;
		public String company;
		public String ctype;
		public String user_years;
		public String identity;
		public String user_fieldstr;
		public String user_industrystr;
		public List<String> usertags;
		public String reason;
		public String cid;
		public String stage;
		public String industry;
		public String isfollowed;
		/**
		 * A single ProjectInfo, not a list, even though the field name is plural.
		 */
		public ProjectInfo projects;
	}
	
	public class MainBanner {
		public String link;
		public String title;
		public String id;
		public String cover;
	}
	
	public class ProjectInfo {
		public String logourl;
		public String name;
		public String summary;
		public String pid;
		public String fstatus;
		public String fstatusstr;
		public String stage;
		public List<String> industry;
		public List<String> tags;
	}
}
