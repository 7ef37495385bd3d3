package com.prinero.tv.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Dictionary lookups. The sample shows keyed objects, but the fields are lists, so the server must
 * send arrays for them to bind.
 */
public class DictionariesOtherBean implements Serializable {

	/**
	 * status:1, code:”", result:{ time:{"1":{"did":1,"dvalue":"最近一周"} 热门时间
	 * 1:最近一周 ............. }, area:{"1":{"did":1,"dvalue":"北京"} 地区 1:北京
	 * ........... subArea:{ "1":{"did":1,"dvalue":"顺义"}, .......... 子地区
	 * " .............. }, ............. }, scale:{ "1":{"did":1,"dvalue":"1-20人"}
	 * 企业规模 1:1-20人 ............. }, fstatus:{ "1":{"did":1,"dvalue":"注册"} 注册状态
	 * 1:注册 ............. }, operationstatus:{ "1":{"did":1,"dvalue":"运营"} 运营状态
	 * 1:运营 ............. }, stage:{ "1":{"did":1,"dvalue":"种子期"}, 项目阶段 ........... },
	 * financingstatus:{ "1":{"did":1,"dvalue":"已经融资"}, 是否融资 ........... },
	 * industry:{ "1":{"did":1,"dvalue":"移动互联网"}, 行业 " ...............},
	 * degree:{ "1":{"did":1,"dvalue":"大专"}, 学历 " ...............}, postype:{
	 * "1":{"did":1,"dvalue":"200/人"}, 职位类型 " ...............}, usertags:{
	 * "1":{"did":1,"dvalue":"PE"}, 投资人标签 " ...............}, userfield:{
	 * "1":{"did":1,"dvalue":"建筑"}, 领域 ............... }, userindustry:{ "1":{"did":1,"dvalue":"移动互联网"},
	 * 行业 ............... }, vccategory:{ "1":{"did":1,"dvalue":"新三板"}, 股权众筹 ...............
	 * }, channel:{ 渠道 "1":{"did":1,"dvalue":"员工介绍"} ................ } } }
	 */

	private static final long serialVersionUID = 18989777907L;

	public String code;

	/**
	 * Region entry; pid links the region to its parent and subArea holds the child regions.
	 */
	public class Area implements Serializable {
		public String did;
		public String pid;
		public String dvalue;
		public List<SubArea> subArea;

	}

	public class SubArea implements Serializable {
		public String did;
		public String pid;
		public String dvalue;
	}

	public class DictionariesDetailsBean implements Serializable {

		private static final long serialVersionUID = 1989789668L;
		// 行业
		public List<BaseBean> industry;
		// 是否融资
		public List<BaseBean> financingstatus;
		// 学历
		public List<BaseBean> degree;

		// 职位类型
		public List<BaseBean> postype;

		// 领域
		public List<BaseBean> userfield;
		// 投资人标签
		public List<BaseBean> usertags;
		public List<BaseBean> userindustry;
		// 项目阶段
		public List<BaseBean> stage;
		public List<BaseBean> time;

		// 注册状态
		public List<BaseBean> fstatus;
		// 运营状态
		public List<BaseBean> operationstatus;

		// 企业规模
		public List<BaseBean> scale;
		public List<BaseBean> vccategory;
		// 地区
		public List<Area> area;
		// 渠道
		public List<BaseBean> channel;
		// 金额
		public List<BaseBean> amount;

	}

	/**
	 * One did/dvalue pair, for example did 1 with dvalue "最近一周". Both are strings even though the
	 * sample shows did as a number.
	 */
	public class BaseBean implements Serializable {
		/**
		 * "1":{"did":1,"dvalue":"最近一周"}
		 */
		private static final long serialVersionUID = 1098907978L;
		public String did;
		public String dvalue;

		public String getDid() {
			return did;
		}

		public void setDid(String did) {
			this.did = did;
		}

		public String getDvalue() {
			return dvalue;
		}

		public void setDvalue(String dvalue) {
			this.dvalue = dvalue;
		}

	}

	/**
	 * These fields sit after the nested classes but belong to the outer bean and parse like code.
	 */
	public String status;
	/**
	 * Holds every dictionary list; a list is null when its key is missing.
	 */
	public DictionariesDetailsBean result;

}
