/*
 * Models a parsed response with a code, a status and a result that holds a list of areas, each
 * area carrying its own list of sub-areas. Every level overrides toString, so a whole parsed tree
 * prints as one nested string.
 */
package com.prinero.tv.domain;

import java.util.List;

public class DictionariesBean {
	public String code;
	public DictionariesDetail result;
	public String status;
	@Override
	public String toString() {
		return "DictionariesBean [code=" + code + ", result=" + result
				+ ", status=" + status + "]";
	}
	/**
	 * These nested classes are non-static, so each instance belongs to an enclosing
	 * DictionariesBean instance.
	 */
	public class DictionariesDetail{
		public List<Area> area;

		@Override
		public String toString() {
			return "DictionariesDetail [area=" + area + "]";
		}
		
	}
	public class Area{
		public String did;
		public String dvalue;
		public String pid;
		public List<SubArea> subArea;
		@Override
		public String toString() {
			return "Area [did=" + did + ", dvalue=" + dvalue + ", pid=" + pid
					+ ", subArea=" + subArea + "]";
		}
	}
	public class SubArea{
		public String did;
		public String dvalue;
		public String pid;
		@Override
		public String toString() {
			return "SubArea [did=" + did + ", dvalue=" + dvalue + ", pid="
					+ pid + "]";
		}
	}
}
