/*
 * Compares two timestamp strings and formats the current time from Calendar fields.
 */
package com.prinero.tv.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyDateUtils {

	//计算结束结束到开始的时间
	public static long compareTime(String start_time, String end_time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		Date d1 = null;
		Date d2 = null;
		long diff = 0;
		// Both strings must match the pattern above. If either parse fails, diff keeps its initial
		// 0, so 0 means both "failed" and "equal". Within one day, a start of 10:00:00 and an end
		// of 10:01:30 give 90000 ms; an end before the start gives a negative value.
		try {
			d1 = df.parse(end_time);
			d2 = df.parse(start_time);
			diff = d1.getTime() - d2.getTime(); 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}
		
	
	//获取当前系统时间
	public static String getDate() {
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);// 获取年份
		int month = ca.get(Calendar.MONTH);// 获取月份
		int day = ca.get(Calendar.DATE);// 获取日
		int hour = ca.get(Calendar.HOUR_OF_DAY);// 时
		int minute = ca.get(Calendar.MINUTE);// 分
		int second = ca.get(Calendar.SECOND);// 秒
		// Calendar.MONTH counts from 0, hence the +1. No field is zero-padded, so 9:05:03 comes
		// out as 9:5:3.
		return year + "-" + (month + 1) + "-" + day+" "+hour+":"+minute+":"+second;
	}
	
	//获取当前系统时间
	public static String getDateHour() {
		Calendar ca = Calendar.getInstance();
		int hour = ca.get(Calendar.HOUR_OF_DAY);// 时
		int minute = ca.get(Calendar.MINUTE);// 分
		// Also unpadded: 14:05 becomes 14:5.
		return hour+":"+minute;
	}
}
