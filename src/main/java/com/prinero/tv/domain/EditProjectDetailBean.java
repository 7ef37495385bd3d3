package com.prinero.tv.domain;

import java.util.List;

/**
 * name`,`cover`,`logo`,`summary`,`intro`,`province`,`city`,`area`,`address`,`weixin`,`weibo`,`website`,`ios`,`android`,`founded`,`stage`,`amount
 * `,`scale`,`ftime`,`fstatus`,`ostatus`,`interview`
 */
public class EditProjectDetailBean {

	public String status;
	public String code;
	public EditProjectInfo result;

	@Override
	public String toString() {
		return "EditProjectDetailBean [code=" + code + ", status=" + status + ", result=" + result + "]";
	}

	/**
	 * Every value is a string or a list of strings except team. As a result, coded fields such as
	 * stage or scale must be parsed before use as numbers.
	 */
	public class EditProjectInfo {

		public String name;
		public String cover;
		public String logo;
		public String summary;
		public String intro;
		public String weixin;
		public String weibo;
		public String website;
		public String foundtime;
		/**
		 * stage keeps the stored value and stagestr the matching display text. amount, scale,
		 * ftime, fstatus and ostatus follow the same value and str pairing.
		 */
		public String stage;
		public String stagestr;
		public String amount;
		public String amountstr;
		public String android;
		public String ios;
		public String address;
		public String area;
		public String city;

		public String province;

		public String scale;
		public String scalestr;
		public String ftime;
		public String ftimestr;

		public String fstatus;
		public String fstatusstr;

		public String ostatus;
		public String ostatusstr;

		public String pid;
		public String coverurl;
		public String logourl;
		public String industrystr;
		public String bp;
		public String vurl;

		public List<String> images;
		public List<String> proimgs;

		public List<String> industry;

		/**
		 * Team members use TeamInfo below, not the ProjectDetailItemBean.Team type that
		 * CompanyDetailBean uses.
		 */
		public List<TeamInfo> team;

		@Override
		public String toString() {
			// Prints every field, company included, even though company is declared after this
			// method.
			return "EditProjectInfo [address=" + address + ", amount=" + amount + ", " + "amountstr=" + amountstr
					+ ", android=" + android + ", area=" + area + ", bp=" + bp + ", city=" + city + ", " + "company="
					+ company + ", cover=" + cover + ", coverurl=" + coverurl + ", foundtime=" + foundtime + ", "
					+ "fstatus=" + fstatus + ", fstatusstr=" + fstatusstr + ", ftime=" + ftime + ", " + "ftimestr="
					+ ftimestr + ", images=" + images + ", industry=" + industry + ", "
					+ "industrystr=" + industrystr + ", intro=" + intro + ", ios=" + ios + ", logo=" + logo + ", "
					+ "logourl=" + logourl + ", name=" + name + ", ostatus=" + ostatus + ", ostatusstr=" + ostatusstr
					+ ", " + "pid=" + pid + ", proimgs=" + proimgs + ", province=" + province + ", "
					+ "scale=" + scale + ", scalestr=" + scalestr + ", stage=" + stage + ", stagestr=" + stagestr + ", "
					+ "summary=" + summary + ", team=" + team + ", vurl=" + vurl + ", website=" + website + ", "
					+ "weibo=" + weibo + ", weixin=" + weixin + "]";
		}

		/**
		 * Declared after toString but still printed by it, since field order does not affect
		 * method bodies.
		 */
		public String company;

	}

	/**
	 * "uid": "创始团员id", "avatar": "头像路径", "avatarurl":"",
	 * "nickname":"名字","position": "职位","intro": "介绍", "mobile":"手机号",
	 * "email": "邮箱"
	 */
	public class TeamInfo {

		public String uid;
		public String avatar;
		public String avatarurl;
		public String email;
		public String intro;
		public String mobile;
		public String nickname;
		public String pid;
		public String position;

		@Override
		public String toString() {
			// The printed text includes mobile and email along with the other member fields.
			return "TeamInfo [avatar=" + avatar + ", avatarurl=" + avatarurl + ", email=" + email + ", intro="
					+ intro + ", mobile=" + mobile + ", nickname=" + nickname + ", pid=" + pid + ", position="
					+ position + ", uid=" + uid + "]";
		}

	}
}
