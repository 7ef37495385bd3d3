package com.avos.avoscloud.im.v2;

/** Stand-in for LeanCloud IM's AVIMException: why an in-process IM call failed. */
public class AVIMException extends Exception {
	public AVIMException(String message) {
		super(message);
	}
}
