/*
 * Wraps code, status, message and result strings with a success list of
 * CenterDetailBean.InvestmentCase items.
 */
package com.prinero.tv.domain;

import java.util.List;

public class InvestmentCaseListBean {

	public String code;

	public String status;

	public String message;

	public String result;
	
	public List<CenterDetailBean.InvestmentCase> success;

}
