/*
 * Carries two separate result sets, org and project, each with its own PagerInfo, so organisations
 * and projects page separately. Any other fields come from BaseRootBean. Project.industry is a
 * list of strings, while every Orgs field is a single string.
 */
package com.prinero.tv.domain;

import java.util.List;

public class SearchProjectResultBean extends BaseRootBean {

	public Organization org;
	public Projects project;
	
	public class Organization {
		public PagerInfo pageinfo;
		public List<Orgs> result;
	}
	
	public class Orgs {
		public String id;  
		public String name;  
		public String logo;  
		public String ctypestr;  
		public String industrystr; 
		public String stagestr;
	}
	
	public class Projects {
		public PagerInfo pageinfo;
		public List<Project> result;
	}
	
	public class Project {
		public String logourl;  
		public String name;  
		public String userid;  
		public String pid;  
		public String summary;
		public String fstatus;
		public String fstatusstr;
		public String stage; 
		public String username;  
		public String avatar;  // 当前发表的人
		public List<String> industry;  
	}
}
