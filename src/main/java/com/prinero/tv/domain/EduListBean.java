package com.prinero.tv.domain;

import java.util.List;

/**
 * Education list; result is a string here and the entries arrive under "success".
 */
public class EduListBean {

	/**
	 * status:0，\n code: \"\",\n message: \"\",\n result: [ { _id:"教育ID", name:"学校名",
	 * creator_id:"创建者ID", status:"状态",degree:"学历", starttime:"开始", endtime:"结束",
	 * major:"专业", } ] ,\n }
	 */

	public String status;
	public String code;
	public String message;

	public String result;

	public List<CenterDetailBean.Education> success;
}
