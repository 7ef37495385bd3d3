/*
 * Gson target for a user search reply. Founders and investors each carry paging info and a list of
 * investor list items, while user holds only ids, nicknames and avatars.
 */
package com.prinero.tv.domain;

import java.util.List;

/** 用户搜索结果: 创业者、投资人(与投资人列表条目同形), 以及只搜用户时的 user */
public class SearchUserResultBean extends BaseRootBean {
	public FoundersDetail founders;
	public InvestorsDetail investors;
	public Users user;

	public class FoundersDetail {
		public PagerInfo pageinfo;
		public List<InvestorListBean.Investor> result;
	}

	public class InvestorsDetail {
		public PagerInfo pageinfo;
		public List<InvestorListBean.Investor> result;
	}

	public class Users {
		public List<UserDetail> result;
	}

	public class UserDetail {
		public String user_id;
		public String nickname;
		public String avatar;
	}
}
