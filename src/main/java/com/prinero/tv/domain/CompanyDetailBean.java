/*
 * Maps the detail of one company. It holds profile strings and a list of image paths, plus banners
 * and team members reused from CenterDetailBean and ProjectDetailItemBean and a list of its
 * investment cases. Every scalar value is kept as the string returned.
 */
package com.prinero.tv.domain;

import java.util.List;

public class CompanyDetailBean {

	public String status;
	public String code;
	public String message;
	public Company result;

	public class Company {
		public String id;
		public String name;
		/** “type”: "股权众筹"， */
		public String type;
		public String website;
		public String foundtime;
		public String fundscale;
		public String teamscale;
		public String company_share;
		public String industrystr;
		public String stagestr;
		public String video;
		public String cover;
		public String weixin;
		public String logo;
		public String intro;
		public String investAmount;
		public String min;
		public String max;

		/** “ctypestr”: "" */
		public String ctypestr;

		/** “suffix”: "http://" */
		public String suffix;

		public List<String> proimgs;

		/**
		 * Reuses CenterDetailBean.Banner, so changing that class also changes what is parsed here.
		 */
		public List<CenterDetailBean.Banner> banners;

		public List<ProjectDetailItemBean.Team> team;

		public List<CompanyInvestmentCase> cases;

	}

	/**
	 * One investment case. ftime and financingtime are separate fields, and each is filled only
	 * from its own key.
	 */
	public class CompanyInvestmentCase {
		/**
		 * “id” : “2”
		 */
		public String id;

		public String ftime;

		/**
		 * “stage”: “有金钱”
		 */
		public String stage;
		/**
		 * "stagestr": "获取项目详情时，从其他接口获得"
		 */
		public String stagestr;
		public String project_id;
		public String project_name;
		public String logourl;
		/**
		 * “ftime”: “2015-07-17”
		 */
		public String financingtime;

		/**
		 * 	还加一个金额信息，用来显示
		 */
		public String amount;
		
		/**
		 * 	还加一个金额信息，用来显示
		 */
		public String unit;
		 

	}

}
