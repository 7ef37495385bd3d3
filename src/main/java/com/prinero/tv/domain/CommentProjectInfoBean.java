/*
 * Carries the detail of one project: status strings plus a ProjectInfo with its links, image list,
 * video address and praise state. Both classes implement Serializable. ProjectInfo is an inner
 * class, so serializing it also writes the enclosing bean it belongs to.
 */
package com.prinero.tv.domain;

import java.io.Serializable;
import java.util.List;

public class CommentProjectInfoBean implements Serializable {
	private static final long serialVersionUID = 1324234242L;
	/**
	 * { "code": "", "status": "", "result": { "userid": "", "pid": "",
	 * "name": "", "summary": "", "website": "", "android": "", "ios": "",
	 * "proimgs": [], "intro": "" }, }
	 */

	/** "code": "1", */
	public String code;
	/** "status": "" */
	public String status;
	/** "result": */
	public ProjectInfo result;

	@Override
	public String toString() {
		return "CommentProjectInfo [code=" + code + ", result=" + result + ", status=" + status + "]";
	}

	public class ProjectInfo implements Serializable {
		/**
		 * { "userid": "", "pid": "", "name": "", "summary": "", "website": "",
		 * "android": "", "ios": "", "proimgs": [], "intro": "", "isPraised": 1,
		 * "praiseTotal": "0" }
		 */
		private static final long serialVersionUID = 1234232342L;
		public String userid;
		public String name;
		public String intro;
		public String praiseTotal;
		public String bpurl;
		public String summary;
		/**
		 * Kept as a string even though the sample shows a number, so checks must compare text such
		 * as "1".
		 */
		public String isPraised;
		public String logo;
		public String website;
		public String app;
		public String android;
		public String ios;
		public List<String> proimgs;
		/** "vurl": "" */
		public String vurl;
		public String shareurl;

		@Override
		public String toString() {
			// Prints the fields for logging; bpurl and logo are not included in the output.
			return "ProjectInfo [android=" + android + ", app=" + app + ", intro=" + intro + ", ios=" + ios
					+ ", isPraised=" + isPraised + ", name=" + name + ", praiseTotal=" + praiseTotal + ", proimgs="
					+ proimgs + ", shareurl=" + shareurl + ", summary=" + summary + ", userid=" + userid + ", vurl="
					+ vurl + ", website=" + website + "]";
		}

	}
}
