package com.prinero.tv.domain;

import java.util.List;

/**
 * List of classic items. The sample above shows result as an object, but this field is a list, so
 * an object-shaped result would not bind.
 */
public class ClassicBean {

	public String message;
	public String code;
	/**
	 * { "status": "", "code": "", "message": "", "result": { "content": "",
	 * "id": "", "image": "" }, "pageinfo": { "total": 1, "pagesize": 20,
	 * "page": 1, "totalpage": 1 }, "info": { "content": "", "image": "" }
	 */

	public String status;
	public List<CalssicDetail> result;

	@Override
	public String toString() {
		return "ClassicBean [code=" + code + ", message=" + message + ", result=" + result + ", status=" + status
				+ "]";
	}

	/**
	 * The class name is spelled as it stands; renaming it affects any code that refers to
	 * CalssicDetail.
	 */
	public class CalssicDetail {
		/**
		 * content : 银行信贷VS私募股权融资
		 * 
		 */

		public String content;
		public String id;
		public String image;

		@Override
		public String toString() {
			return "CalssicDetail [content=" + content + ", id=" + id + ", image=" + image + "]";
		}

	}

}
