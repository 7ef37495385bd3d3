package com.prinero.tv.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 把url里的非ASCII字符(中文)按UTF-8编码, 其余字符不变
 */
public class URLToUTF8 {

	public static String toUtf8String(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c < 128) {
				sb.append(c);
			} else {
				try {
					sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
