/*
 * Models a nested record: an outer object with code, message and status strings wraps a
 * HunterDetail, which pairs a PageInfo with two lists of HunterInfo entries, result and appraiser.
 * Every class here implements Serializable, so a whole tree can be written or passed as one
 * object. Because the nested classes are non-static inner classes, each nested instance also
 * carries a hidden reference to the HunterDetailBean that created it.
 */
package com.prinero.tv.domain;

import java.io.Serializable;
import java.util.List;

public class HunterDetailBean implements Serializable {

	private static final long serialVersionUID = 19098080802344L;

	public String code;
	
	public String message;
	
	public String status;
	
	public HunterDetail result;

	@Override
	public String toString() {
		return "HunterDetailBean [code=" + code + ", message=" + message
				+ ", result=" + result + ", status=" + status + "]";
	}
	
	/**
	 * Non-static, so an instance can only be made through an existing HunterDetailBean, and Java
	 * serialization writes that outer instance along with it.
	 */
	public class HunterDetail implements Serializable {

		private static final long serialVersionUID = 10808907799990L;

		public PageInfo pageinfo;
		
		public List<HunterInfo> result;
		
		public List<HunterInfo> appraiser;

		@Override
		public String toString() {
			return "HunterDetail [pageinfo=" + pageinfo + ", result=" + result
					+ ", appraiser=" + appraiser  + "]";
		}
		
	}
	
	public class PageInfo implements Serializable {

		private static final long serialVersionUID = 10808070668668L;

		//当前页
		public String page;
		//每页显示条数
		public String pagesize;
		//数据总条数
		public String total;
		//总页数
		public String totalpage;
		
		@Override
		public String toString() {
			return "PageInfo [page=" + page + ", pagesize=" + pagesize
					+ ", total=" + total + ", totalpage=" + totalpage + "]";
		}
	}
	
	public class HunterInfo implements Serializable {
		private static final long serialVersionUID = 197678768756565L;
		//经纬ID
		public String user_id;
		//经纬昵称
		public String nickname;
		//头像
		public String avatar;
		//我是否关注过这个经纬
		public String isfollowed;
		//热度值
		public String praise;
		//背景
		public String background;
		//介绍
		public String comment;
		//评估项目
		public String project;
		//专业领域
		public String industry;
		//阶段
		public String stage;
		//所在公司
		public String company;
		//职位
		public String position;
		//是否是经纬
		public String isappraiser;
		
		@Override
		public String toString() {
			// Leaves out background, so a logged HunterInfo never shows that field.
			return "HunterInfo [avatar=" + avatar + ", comment=" + comment
					+ ", company=" + company + ", nickname=" + nickname
					+ ", position=" + position + ", isappraiser="
					+ isappraiser + ", isfollowed=" + isfollowed + ", praise="
					+ praise + ", project=" + project + ", user_id=" + user_id
					+ ", industry=" + industry + ", stage=" + stage + "]";
		}
	}

}
