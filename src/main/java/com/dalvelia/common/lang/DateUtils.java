/*
 * Reads calendar fields of the current moment or of a given date through a new Calendar in the
 * default zone and locale, and formats a date with a new SimpleDateFormat on each call.
 */
package com.dalvelia.common.lang;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具，周与日按默认区域的 Calendar 规则计算
 */
public class DateUtils {

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getCurrentMonth() {
		// Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getWeekOfYear(Date date) {
		return field(date, Calendar.WEEK_OF_YEAR);
	}

	public static int getDayOfYear(Date date) {
		return field(date, Calendar.DAY_OF_YEAR);
	}

	public static String formart(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	private static int field(Date date, int field) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(field);
	}
}
