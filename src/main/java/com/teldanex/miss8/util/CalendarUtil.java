/*
 * Formats millisecond timestamps in the default time zone through shared SimpleDateFormat
 * instances; each method is synchronized on the class so one formatter is never used by two
 * threads at once.
 */
package com.teldanex.miss8.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class CalendarUtil {
	/** 根据时间戳 获取到特定格式的时间结果 ：例如MM-dd HH:mm*/
	private static SimpleDateFormat MM_dd_HH_mm_formater = new SimpleDateFormat("MM-dd HH:mm");
	private static SimpleDateFormat MM_dd = new SimpleDateFormat("MM-dd");
	private static SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy年MM月dd日");
	
	public static synchronized String getMM_dd_HH_mm(long time) {
		return MM_dd_HH_mm_formater.format(new Date(time));
	}
	
	/**
	 * Uses the year-month-day pattern, so the result holds the date with no hour or minute.
	 */
	public static synchronized String get_yyyy_MM_dd_HH_mm(long time) {
		return yyyy_MM_dd.format(new Date(time));
	}
	
	public static synchronized String getMM_dd(long time) {
		return MM_dd.format(new Date(time));
	}
}
