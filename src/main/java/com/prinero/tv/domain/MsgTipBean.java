/*
 * Wraps one MsgTipInfo made of three strings: comment, message and isappraiser. The outer toString
 * embeds the inner one, so both print together.
 */
package com.prinero.tv.domain;

public class MsgTipBean {

	public String status;
	public String code;
	public String message;
	public MsgTipInfo result;
	
	@Override
	public String toString() {
		return "MsgTipBean [code=" + code + ", message=" + message
				+ ", result=" + result + ", status=" + status + "]";
	}

	public class MsgTipInfo {
		public String comment;
		/**
		 * Distinct from the outer bean's field of the same name.
		 */
		public String message;
		public String isappraiser;
		
		@Override
		public String toString() {
			return "MsgTipInfo [comment=" + comment + ", message=" + message
					+ ",isappraiser="+isappraiser +"]";
		}
	}
}
