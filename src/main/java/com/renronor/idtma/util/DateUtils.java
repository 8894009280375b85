/*
 * Formats the current time or a given date with a new SimpleDateFormat on every call, and computes
 * the day difference between two date strings.
 */
package com.renronor.idtma.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	
	//精确到秒	例:  12-30-45
	public static String baseDateWithNoDate() {
		SimpleDateFormat format = new SimpleDateFormat("HH-mm-ss", Locale.CHINA);
		Date date = new Date();
		String strDate = format.format(date);
		return strDate;
	}
	//精确到天	例:  20180101
	public static String baseDateWithNoTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		Date date = new Date();
		String strDate = format.format(date);
		return strDate;
	}
	//日期转字符串
	public static String formatDate(Date date,String format) {
		Date d;
		if(date==null) {
			d = new Date();
		} else {
			d = date;
		}
		String type = "yyyy-MM-dd HH:mm:ss";
		if(format != null && !format.equals("")) {
			type = format;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(type, Locale.CHINA);
		String strDate = sdf.format(d);
		return strDate;
		
	}
	public static String getDateEN(){
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		String time = format1.format(new Date(System.currentTimeMillis()));
		return time;
	}


	/**
	 * Returns sj1 minus sj2 in whole days, truncated toward zero: ("2018-01-03", "2018-01-01")
	 * gives "2", and the reverse order gives "-2". Either date failing to parse gives "".
	 */
	public static String getTwoDay(String sj1, String sj2) {
		DateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

		long day = 0;
		try {
			java.util.Date date = myFormatter.parse(sj1);
			java.util.Date mydate = myFormatter.parse(sj2);
			day = (date.getTime() - mydate.getTime()) / (24 * 60 * 60 * 1000);
		} catch (Exception e) {
			return "";
		}
		return day + "";
	}
}
