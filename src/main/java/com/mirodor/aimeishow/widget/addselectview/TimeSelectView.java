/*
 * Two wheels pick an hour from 0 to 23 and a minute from 0 to 59, starting at the given Calendar's
 * time. Both ranges start at 0, so each wheel's index equals the value it shows, and the getters
 * return the index directly.
 */
package com.mirodor.aimeishow.widget.addselectview;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Hour and minute wheels for picking a time
 */
public class TimeSelectView extends LinearLayout {

	private static final int MC = -1;
	private static final int WC = -2;
	private Calendar c;
	
	private WheelView hourW;//时
	private WheelView mineW;//分

	public TimeSelectView(Context context,Calendar c) {
		super(context);
		this.c = c;
		setLayoutParams(new LinearLayout.LayoutParams(MC, MC));
		setOrientation(LinearLayout.HORIZONTAL);
		initView(context);
	}

	
	private int curHours;
	private int curMines;

	/** 初始化视图*/
	void initView(Context context) {
		// HOUR_OF_DAY is the 24-hour field, so it matches the 0 to 23 hour wheel.
		curHours = c.get(Calendar.HOUR_OF_DAY);// 小时
		curMines = c.get(Calendar.MINUTE);// 分钟 
		
		hourW = new WheelView(context);
		hourW.setAdapter(new NumericWheelAdapter(0, 23));
		hourW.setLabel("时");
		hourW.setCurrentItem(curHours);
		//分钟
		mineW = new WheelView(context);
		mineW.setAdapter(new NumericWheelAdapter(0, 59));
		mineW.setLabel("分");
		mineW.setCurrentItem(curMines);
		
		// The equal weights share the width evenly, with 15-pixel margins on each side.
		LinearLayout.LayoutParams paramsH = new LinearLayout.LayoutParams(MC, WC, 1);
			paramsH.setMargins(15, 0, 15, 0);
		LinearLayout.LayoutParams paramsM = new LinearLayout.LayoutParams(MC, WC, 1);
			paramsM.setMargins(15, 0, 15, 0);
		
		addView(hourW, paramsH);
		addView(mineW, paramsM);

	}

	/** Returns selected hour */
	public int getSelectHour() {
		return hourW.getCurrentItem();
	}

	/** Returns selected minute */
	public int getSelectMine() {
		return mineW.getCurrentItem();
	}
}
