/*
 * Both static formatters go through parse, which returns null for null, blank or unrecognised
 * input. They then return the original text, or "" for null, instead of failing. Only StringDate2
 * needs the singleton instance.
 */
package com.calvatro.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示：首页的今日日期、截止日期、动态的发布时间（"刚刚"、"x分钟前"……）。
 * 服务器时间为 Unix 秒（也接受毫秒和 "yyyy-MM-dd HH:mm:ss" 之类的文本）。
 */
public class DateTimeUtil {

	private static final DateTimeUtil INSTANCE = new DateTimeUtil();

	// 可解析的文本格式，长的在前
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd" };

	private DateTimeUtil() {
	}

	public static DateTimeUtil getInstance() {
		return INSTANCE;
	}

	/** 今天，如 "12月16日 星期二" */
	public String StringDate2() {
		return new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(new Date());
	}

	/** 截止日期 "yyyy-MM-dd"；为空返回 ""，无法解析时原样返回 */
	public static String StringDate3(String time) {
		Date date = parse(time);
		if (date == null) {
			// A blank string comes back unchanged, since only null maps to the empty string.
			return time == null ? "" : time;
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * 发布时间距现在：1 分钟内 "刚刚"，1 小时内 "x分钟前"，1 天内 "x小时前"，昨天 "昨天 HH:mm"，
	 * 30 天内 "x天前"，更早 "yyyy-MM-dd"。为空返回 ""，无法解析时原样返回。
	 */
	public static String CompareSpecialDate(String time) {
		Date date = parse(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		long minute = 60 * 1000L;
		long hour = 60 * minute;
		long day = 24 * hour;
		// A future time makes diff negative, so it also lands here.
		if (diff < minute) {
			return "刚刚";
		}
		if (diff < hour) {
			return diff / minute + "分钟前";
		}
		if (diff < day) {
			return diff / hour + "小时前";
		}
		// This is reached only after a full 24 hours, so a post 20 hours old that is dated
		// yesterday still shows hours. The year check covers the rollover at the start of a year.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
				&& then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		}
		if (diff < 30 * day) {
			// Days are truncated: a post 40 hours old whose date is two days back gives 1 day.
			return diff / day + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** Unix 秒或毫秒（13 位以上），或上面的文本格式 */
	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		String t = time.trim();
		if (t.length() == 0) {
			return null;
		}
		if (t.matches("\\d+")) {
			try {
				long value = Long.parseLong(t);
				// A ten-digit value is taken as seconds and multiplied by 1000, while 13 or more
				// digits are taken as milliseconds. A value beyond the long range yields null.
				return new Date(t.length() >= 13 ? value : value * 1000L);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		for (String pattern : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			// Strict mode rejects out-of-range fields such as month 13 instead of rolling them
			// over.
			format.setLenient(false);
			try {
				return format.parse(t);
			} catch (ParseException e) {
				// 试下一个格式
			}
		}
		return null;
	}
}
