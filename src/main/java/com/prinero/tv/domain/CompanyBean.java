/*
 * Maps a list response of companies, each with id, name, logo and a type label, alongside status,
 * code and message.
 */
package com.prinero.tv.domain;

import java.util.List;

public class CompanyBean {

	/**
	 * "status": "1", "result": [ { "id": "1", "name": "", "logo": "",
	 * "type": "股权众筹" }, ……
	 */

	public String status;
	public String code;
	public String message;
	public List<Company> result;

	public class Company {
		public String id;
		public String name;
		public String logo;
		public String type;
	}

}
