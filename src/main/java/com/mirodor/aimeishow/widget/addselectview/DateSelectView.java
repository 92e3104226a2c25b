/*
 * Three wheels pick a year, month and day, starting from a given Calendar. The year wheel runs
 * from the current system year to the calendar's year plus 15, so its index is an offset from
 * systemCurrentYear. The month wheel index is 0-based. Changing the year or month rebuilds the day
 * wheel with that month's day count and resets it to the first day.
 */
package com.mirodor.aimeishow.widget.addselectview;

import android.content.Context;
import android.widget.LinearLayout;

import com.mirodor.aimeishow.utils.Util;

import java.util.Calendar;

/**
 * Year, month and day wheels for picking a date
 */
public class DateSelectView extends LinearLayout {

	private static final int MC = -1;
	private static final int WC = -2;
	private Calendar c;
	
	private WheelView yearsW;//年份
	private WheelView monthW;//月份
	private WheelView dayW;//天

	/**
	 * Captured once when the view is built, and used as index 0 of the year wheel.
	 */
	private int systemCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
	
	public DateSelectView(Context context,Calendar c) {
		super(context);
		this.c = c;
		setLayoutParams(new LinearLayout.LayoutParams(MC, MC));
		setOrientation(LinearLayout.HORIZONTAL);
		initView(context);
	}

	
	private int curYears;
	private int curMonths;
	private int curDays;

	/** 初始化视图*/
	void initView(Context context) {
		curYears = c.get(Calendar.YEAR);// 获取年份
		curMonths = c.get(Calendar.MONTH);// 获取月份
		curDays = c.get(Calendar.DAY_OF_MONTH);// 获取日
		
		yearsW = new WheelView(context);
		monthW = new WheelView(context);
		dayW = new WheelView(context);
		dayW.setLabel("日");
		yearsW.setAdapter(new NumericWheelAdapter(systemCurrentYear, curYears+15));
		yearsW.setLabel("年");
		yearsW.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue,int newValue) {
				// Example: if the current year is Y, year index 1 means Y+1, and month index 1 is
				// passed as 2, so the day count is for the second month of Y+1.
				dayW.setAdapter(new NumericWheelAdapter(1, Util.getMaxDaybyYearAndMonth(systemCurrentYear + newValue,
						monthW.getCurrentItem() + 1)));
				dayW.setCurrentItem(0);
			}
		});

		monthW.setAdapter(new NumericWheelAdapter(1, 12));
		monthW.setLabel("月");
		monthW.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue,int newValue) {
				dayW.setAdapter(new NumericWheelAdapter(1, Util.getMaxDaybyYearAndMonth(
						systemCurrentYear + yearsW.getCurrentItem(),newValue + 1)));
				dayW.setCurrentItem(0);
			}
		});

		//初始选中项
		yearsW.setCurrentItem(curYears - systemCurrentYear);
		// The year and month are set before the day, because their listeners rebuild the day wheel
		// and reset it to the first day. Setting the day last keeps the calendar's day.
		monthW.setCurrentItem(curMonths);
		// DAY_OF_MONTH starts at 1, while the wheel index starts at 0.
		dayW.setCurrentItem(curDays-1);

		LinearLayout.LayoutParams paramsY = new LinearLayout.LayoutParams(MC, WC, 1);
			paramsY.setMargins(5, 0, 5, 0);
		LinearLayout.LayoutParams paramsM = new LinearLayout.LayoutParams(MC, WC, 1);
			paramsM.setMargins(5, 0, 5, 0);
		LinearLayout.LayoutParams paramsD = new LinearLayout.LayoutParams(MC, WC, 1);
			paramsD.setMargins(5, 0, 5, 0);
		
		addView(yearsW, paramsY);
		addView(monthW, paramsM);
		addView(dayW, paramsD);

	}

	/** Returns selected year */
	public int getSelectYear() {
		// Converts the year wheel's offset back into a full year.
		return systemCurrentYear + yearsW.getCurrentItem();
	}

	/** Returns selected month, starting at 0 */
	public int getSelectMonth() {
		return monthW.getCurrentItem();
	}

	/** Returns selected day of month */
	public int getSelectDay() {
		// Day index 0 is shown as 1, so 1 is added back here.
		return dayW.getCurrentItem() + 1;
	}

}
