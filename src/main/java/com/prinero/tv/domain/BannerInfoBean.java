/*
 * Maps a response whose result is a single banner record, adding it to the status, code and
 * message strings inherited from BaseRootBean.
 */
package com.prinero.tv.domain;

public class BannerInfoBean extends BaseRootBean {

	public BannerInfo result;

	public class BannerInfo {

		public String backgroundurl;
		public String id;
		public String moreurl;
		public String remark;
		public String title;
		public String status;
		public String summary;
		public String applytype;
		public String createtime;
		public String modifytime;
		public String coverurl;
		public String shareurl;
		public String logo;
	}

}
