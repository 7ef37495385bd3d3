/*
 * Same envelope fields as InvestmentCaseListBean, with success holding CenterDetailBean.Job items.
 */
package com.prinero.tv.domain;

import java.util.List;

public class JobListBean {

	public List<CenterDetailBean.Job> success;

	public String code;

	public String status;

	public String message;

	public String result;

}
