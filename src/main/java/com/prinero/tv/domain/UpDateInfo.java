/*
 * Models an update-check response: top-level code, message and status, then a result with a status
 * string and a version record holding content, mustUpdate, updateUrl and version strings. Each
 * level's toString prints its own fields and nests its child's toString.
 */
package com.prinero.tv.domain;

public class UpDateInfo {
	public String code;
	public String message;
	public String status;
	public  UpDateBeanDetail result;
	
	@Override
	public String toString() {
		return "UpDateBean [code=" + code + ", message=" + message + ", result="
				+ result + ", status=" + status + "]";
	}

	public class UpDateBeanDetail{
		public String status;
		public VersionInfo version;
		
		@Override
		public String toString() {
			return "UpDateBeanDetail [status=" + status + ", version="
					+ version + "]";
		}
	}
	
	public class VersionInfo{
		public String content;
		public String mustUpdate;
		public String updateUrl;
		public String version;
		@Override
		public String toString() {
			return "VersionInfo [content=" + content + ", mustUpdate="
					+ mustUpdate + ", updateUrl=" + updateUrl + ", version="
					+ version + "]";
		}
		
	}
	
}
