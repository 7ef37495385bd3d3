package com.prinero.tv.domain;

/**
 * Common envelope fields shared by response beans that extend it. All values are kept as strings,
 * even numeric ones.
 */
public class BaseRootBean {

	/**
	 * status:0,\n code: \"\",\n message: \"\",\n pgeinfo:
	 * {\n page:\" \",\n pagesize:\"\", \n total:\"\",\n totalpage:\"\"\n},\n result:
	 * []\n }
	 */

	public String status;
	public String code;
	public String message;

	/**
	 * Not referenced by any field here, so it is never filled by parsing this class.
	 */
	public class PagerInfo {
		public String page;
		public String pagesize;
		public String total;
		public String totalpage;
	}

}
