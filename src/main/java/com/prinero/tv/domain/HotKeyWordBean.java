/*
 * Maps the hot search response, whose result wraps the list of keyword strings. Each toString
 * prints the nested values for logging.
 */
package com.prinero.tv.domain;

import java.util.List;

public class HotKeyWordBean {

	/**
	 * message: 描述,\n status: 0成功状态,\n result: {\n keyword: [\n 热门搜索关键字 ]\n }, }
	 */

	public String code;
	public String message;
	public String status;

	/**
	 * result is an object, so the keywords sit one level down in result.keyword.
	 */
	public HotKeyWord result;

	@Override
	public String toString() {
		return "HotKeyWordBean [code=" + code + ", message=" + message + ", status=" + status + ", result=" + result
				+ "]";
	}

	public class HotKeyWord {

		public List<String> keyword;

		@Override
		public String toString() {
			return "HotKeyWord [keyword=" + keyword + "]";
		}

	}

}
