package com.prinero.tv.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so the parsed profile can be passed between screens; every nested type a field
 * refers to must also be Serializable.
 */
public class CenterDetailBean implements Serializable {
	/**
	 * 说明 此类用于 个人中心 项目详情 编辑 投资案例 编辑 创始团队 接口： /user/detail?appid={appid}&udid={udid}&token={token}
	 * 个人动态信息返回 { status: 0, code: "", message: "", result: "" }
	 */

	private static final long serialVersionUID = 18976655777L;

	public String code;
	public String message;
	public String status;

	public CenterUserDetail result;

	/**
	 * Inner (non-static) class, so each instance holds a reference to the enclosing bean;
	 * serializing it also serializes that bean.
	 */
	public class CenterUserDetail implements Serializable {

		private static final long serialVersionUID = 877544567771L;
		public String nickname;
		public String avatar;
		public String background;
		public String isreguser;
		public String ctype;
		public String gid;
		public String uid;
		public String recuserid;
		public String reason;
		public String fans;
		public String follows;
		public String appraisetotal;
		public String praisetotal;
		public String cid;
		public String position;
		public String company;
		public String identity;
		public String auth;
		public String authtip;
		/** 领域 */
		public String user_fieldstr;
		/** 行业 */
		public String user_industrystr;
		public String industry;
		public List<String> industryids;
		public String stage;
		public List<String> stageids;
		public String provincestr;
		public String citystr;
		public String video;
		public List<String> usertags;
		public String email;
		public String weixin;
		public String intro;
		public String bpurl;
		public String isposted;
		public String investAmount;
		public String user_share;
		public String visitCount;
		public String msgswitch;
		public String msgtotal;
		public String mytotal;
		/**
		 * Interview, UserProjects, InvestmentCase, Education, Job and Banner are Serializable, so
		 * this class can be serialized.
		 */
		public List<Interview> interview;
		public UserProjects projects;

		public List<InvestmentCase> cases;

		public List<Education> edu;

		public List<Job> job;

		/**
		 * Banner implements Serializable, so a profile with a non-empty banners list can be
		 * serialized.
		 */
		public List<Banner> banners;

		public String avatar_big;

		public String logo;
		public String user_years;
		public String applystatus;
		public String ishunter;
		public String isfollowed;
		public String isappraiser;
		public String ctypestr;
		/**
		 * max and min are the investment range bounds, kept as strings.
		 */
		public String max;
		public String min;
	}

	public class Interview implements Serializable {

		private static final long serialVersionUID = 18799667L;
		public String link;
		public String stat;
		public String title;
		public String user_id;
		public String createtime;
		public String modifytime;
		public String id;
		public String source;
		public String type;
		public String typestr;
		public String viewtime;
		public String status;
	}

	/**
	 * -----投资经历----- { "investments": { "investments1": { id: "", project_name:
	 * "", user_id: "", stage: "",, fullinvesttime:"", investtime: "" } }
	 */

	public class InvestmentCase implements Serializable {
		/**
		 * serialVersionUID = 1875775656667656544L "id": "", project_name: "",
		 * user_id: "", stage: "", fullinvesttime: "", investtime: ""
		 */

		private static final long serialVersionUID = 1875775656667656544L;
		public String id;
		public String project_name;
		public String user_id;
		public String stage;
		public String stagestr;
		public String investtime;
		public String fullinvesttime;

	}

	/**
	 * 教育经历 { "edu": { "edu1": { "id": "edu1", "user_id": "", "name":"", "degree":
	 * "", "starttime": "", "fullstarttime": "", "endtime": "", "fullendtime":
	 * "", "major": "" } }
	 */

	public class Education implements Serializable {
		/**
		 * serialVersionUID = 18767543356667L;
		 */

		private static final long serialVersionUID = 18767543356667L;

		public String id;
		public String sid;
		public String user_id;
		public String name;
		public String degree;
		public String degreestr;
		public String starttime;
		public String fullstarttime;
		public String endtime;
		public String fullendtime;
		public String major;

	}

	/**
	 * "job":{ "job1":{} } "job1":{ "id": "", "user_id": "", "ctype": "", "cid":
	 * "", "position": "", "starttime": "", "endtime": "" }
	 */

	public class Job implements Serializable {
		/**
		 * serialVersionUID = 1875656544L;
		 */
		private static final long serialVersionUID = 1875656544L;

		public String id;
		public String user_id;
		public String ctype;
		public String cid;
		public String name;
		public String position;
		public String starttime;
		public String fullstarttime;
		public String endtime;
		public String fullendtime;
	}

	/**
	 * "projects": { "pageinfo": { "page": "1", "pagesize": "2", "total": "2",
	 * "totalpage": "1" }, "result": [{
	 * 
	 * "status": "1", "isPraised": "0", "avatar": "",
	 * "logourl":"", "pid": "121121212", "userid":"",
	 * "praiseTotal":"", "username": "", "name": "烤串", "summary":"" , "stat": "" }
	 */

	public class UserProjects implements Serializable {
		/**
		 * serialVersionUID = 187554546676754L;
		 */

		private static final long serialVersionUID = 187554546676754L;
		/**
		 * Page numbers stay strings here; convert them before doing any arithmetic.
		 */
		public PageInfo pageinfo;
		public List<ProjectDetail> result;
	}

	/**
	 * { status: "1", isPraised: "1", avatar: "", logo: "", pid: "15",
	 * foundtime(2015-01-02), userid: "", username: "", summary: "这是优秀的摘要",
	 * name: "项目名称", ostatus："", scale: 13123, financing: 12315 }
	 */

	public class ProjectDetail implements Serializable {
		/**
		 * serialVersionUID = 199874433445L;
		 */

		private static final long serialVersionUID = 199874433445L;
		public String isPraised;
		public String avatar;
		public String logourl;
		public String pid;
		public String userid;
		public String praiseTotal;
		public String username;
		public String name;
		public String summary;
		public String stat;
		public String status;
	}

	/**
	 * { page: "1", pagesize: "2", total: "2", totalpage: "1" }
	 */

	public class PageInfo implements Serializable {

		private static final long serialVersionUID = 1975578887434456L;
		public String page;
		public String pagesize;
		public String total;
		public String totalpage;
	}

	/**
	 * Also reused by CompanyDetailBean.Company.banners.
	 */
	public class Banner implements Serializable {
		public String id;
		public String time;
		public String title;
		public String status;
		public String createtime;
		public String cover;
		public String coverurl;
	}

}
