/*
 * Gson target for a search reply with a user part and a project part. Its public fields are named
 * after the JSON keys, so renaming one stops that key from being read.
 */
package com.prinero.tv.domain;

import java.util.List;

/** 搜索结果: 用户和项目 */
public class SearchResultBean extends BaseRootBean {
	public Users user;
	public Projects project;

	public class Users {
		public PagerInfo pageinfo;
		public List<UserDetail> result;
	}

	public class Projects {
		public List<ProjectDetail> result;
	}

	public class UserDetail {
		public String user_id;
		public String avatar;
	}

	public class ProjectDetail {
		public String pid;
		public String name;
		public String summary;
		public String avatar;
		public String userid;
		/**
		 * The praise count and the praised flag arrive as strings, not as a number and a boolean.
		 */
		public String praiseTotal;
		public String isPraised;
	}
}
