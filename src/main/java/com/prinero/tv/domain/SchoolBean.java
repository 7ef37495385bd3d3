/*
 * Holds a list of School entries, each just a did and dvalue string pair.
 */
package com.prinero.tv.domain;

import java.util.List;

public class SchoolBean {

	public String code;
	public String status;
	public String message;
	public List<School> result;

	public class School {
		public String dvalue;
		public String did;

	}
}
