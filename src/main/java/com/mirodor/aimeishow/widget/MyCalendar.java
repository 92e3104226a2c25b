/*
 * A month-view calendar widget: a header shows year and month, previous/next buttons move between
 * months, and a 6x7 table of day cells lets the user select one day. The cells are built once in
 * generateDate and afterwards only relabeled by loadDate. A cell's index in listCalDates is
 * row*7+column, so day d of the shown month sits at index d-1 plus the weekday of the 1st. A month
 * change runs resetMonth, then preMonth or nextMonth, then loadDate, and reports the new month to
 * the listener. highlightDates finds days by the same index rule.
 */
package com.mirodor.aimeishow.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日历控件
 * 
 */
public class MyCalendar extends LinearLayout implements View.OnClickListener {

	private Context context;
	public interface OnMyCalendarListener {

		public void onClickDay(View v, Calendar cal);

		public void onChangeMonth(Calendar cal);
	}

	private OnMyCalendarListener callBack;

	public void setOnMyCalendarListener(OnMyCalendarListener callBack) {
		this.callBack = callBack;
	}

	/**
	 * One cell of the 6x7 grid. displayNum 0 is an empty cell with blank text. A contentCnt other
	 * than 0 marks a highlighted day.
	 */
	class CalDate {
		private TextView tvDate;
		private int displayNum;
		private int contentCnt;
		private boolean selected;

		public CalDate() {
			displayNum = 0;
			contentCnt = 0;
			selected = false;

			TextView col;
			col = new TextView(context);
			// Zero width with weight 1 makes the seven cells of a row share its width equally.
			// rowHeight, cDateText and textSize must already be set; this holds because field
			// initializers and initView run before initDate builds the cells.
			TableRow.LayoutParams lp = new TableRow.LayoutParams(0, (int) rowHeight);
			lp.weight = 1;
			lp.setMargins(1, 1, 1, 1);
			col.setLayoutParams(lp);

			col.setGravity(Gravity.CENTER);
			col.setTextColor(cDateText);
			col.setBackgroundColor(Color.TRANSPARENT);
			col.setTextSize(textSize);
			// The tag links the TextView back to this cell, so click handling and loadDate can
			// reach the cell from the view.
			col.setTag(this);

			tvDate = col;
		}

		public TextView getTvDate() {
			return tvDate;
		}

		public void setTvDate(TextView tvDate) {
			this.tvDate = tvDate;
		}

		public int getDisplayNum() {
			return displayNum;
		}

		public void setDisplayNum(int displayNum) {
			this.displayNum = displayNum;
			if (displayNum != 0) {
				tvDate.setText(displayNum + "");
			} else {
				tvDate.setText("");
			}
		}

		public int getContentCnt() {
			return contentCnt;
		}

		public void setContentCnt(int contentCnt) {
			this.contentCnt = contentCnt;
		}

		public boolean isSelected() {
			return selected;
		}
	}

	private ViewGroup grpMain;
	private TableLayout grpDates;// 日期所在表格
	private TextView tvCurDate;// 当前日期显示框

	private int colWidth;// 日期栏宽度
	private int rowHeight;// 日期栏高度

	private boolean init = false;

	private int srcmonth;// 今天的月份
	private int srcyear;// 今天的年份
	private int srcday;// 今天的日期

	private int year;// 显示日历的年份
	private int month;// 显示日历的月份

	private CalDate selectedCalDate = null;// 选中日期

	private int cDateText = 0xFF3B4857;// 日期文字颜色
	private int cSelectedDateBg = 0xFF7AD6DE;// 选择日期背景色
	private int cHighlightBg = 0xFFF96DA3;// 高亮背景色
	private int textSize = 16;// 日期字号

	private List<CalDate> listCalDates = new ArrayList<CalDate>();// 当月每日放在这里

	public MyCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		initDate();
	}

	public MyCalendar(Context context) {
		super(context);
		this.context = context;
		initView();
		initDate();
	}

	/**
	 * Keys are day-of-month numbers as strings, and values are content counts. Example: if the 1st
	 * is a Wednesday (weekday 3), key "10" maps to index 12, which is row 1, column 5. A
	 * non-numeric key throws NumberFormatException.
	 */
	public void highlightDates(Map<String, Integer> map) {
		Set<String> keys = map.keySet();
		for (String key : keys) {
			CalDate calDate = listCalDates.get(Integer.valueOf(key) - 1
					+ nowWeekDay());
			calDate.setContentCnt(map.get(key));

			// The selected day keeps its selection colour. Its count is still stored, so it turns
			// highlighted once another day is picked.
			if (selectedCalDate != null
					&& selectedCalDate.getDisplayNum() == calDate
							.getDisplayNum()) {
			} else {
				calDate.getTvDate().setBackgroundColor(cHighlightBg);
			}
		}
	}

	/**
	 * Uses the same index rule as highlightDates.
	 */
	private CalDate getCalDateByDate(int date) {
		int weekDay = nowWeekDay();
		CalDate calDate = listCalDates.get(date - 1 + weekDay);
		return calDate;
	}

	View.OnClickListener onClick_tvDate = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			// Blank cells have empty text and ignore taps.
			if (tv.getText().toString().length() > 0) {
				if (selectedCalDate != null) {
					// The previously selected cell goes back to the highlight colour if it has
					// content, and to transparent otherwise.
					if (selectedCalDate.getContentCnt() != 0) {
						selectedCalDate.getTvDate().setBackgroundColor(
								cHighlightBg);
					} else {
						selectedCalDate.getTvDate().setBackgroundColor(
								Color.TRANSPARENT);
					}
				}
				selectedCalDate = (CalDate) v.getTag();
				v.setBackgroundColor(cSelectedDateBg);

				if (callBack != null) {
					Calendar cal = Calendar.getInstance();
					// month is 0-based, as Calendar expects, and the day comes from the cell's
					// label; hours, minutes and seconds are zeroed.
					cal.set(year, month,
							Integer.parseInt(tv.getText().toString()), 0, 0, 0);

					callBack.onClickDay(v, cal);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPreMonth:
			// Order matters: resetMonth clears the old selection and highlights while the cells
			// still show the old month. Then the month moves, and loadDate relabels all six rows.
			resetMonth();
			preMonth();
			loadDate(0, 6);
			// month is 0-based, so 1 is added for display.
			tvCurDate.setText(year + "年" + (month + 1) + "月");
			if (callBack != null) {
				Calendar cal = Calendar.getInstance();
				cal.set(year, month, 1, 0, 0, 0);
				callBack.onChangeMonth(cal);
			}
			break;
		case R.id.btnNextMonth:
			resetMonth();
			nextMonth();
			loadDate(0, 6);
			tvCurDate.setText(year + "年" + (month + 1) + "月");
			if (callBack != null) {
				Calendar cal = Calendar.getInstance();
				cal.set(year, month, 1, 0, 0, 0);
				callBack.onChangeMonth(cal);
			}
			break;
		}
	}

	private void resetMonth() {
		if (selectedCalDate != null) {
			selectedCalDate.getTvDate().setBackgroundColor(Color.TRANSPARENT);
			selectedCalDate = null;
		}
		// Counts are dropped because cells are reused by position; otherwise the old month's
		// highlights would carry into the new month's layout.
		int len = listCalDates.size();
		for (int i = 0; i < len; i++) {
			CalDate calDate = listCalDates.get(i);
			if (calDate.getContentCnt() != 0) {
				calDate.getTvDate().setBackgroundColor(Color.TRANSPARENT);
				calDate.setContentCnt(0);
			}
		}
	}

	private void initView() {
		colWidth = (int) context.getResources().getDimension(R.dimen.cal_colWidth);
		rowHeight = (int) context.getResources().getDimension(R.dimen.cal_rowHeight);

		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is 0-based, but this local month is 1-based. The initial header shows it
		// directly, while the field keeps month - 1.
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);
		int day = cal.get(Calendar.DATE);

		srcmonth = month;
		srcyear = year;

		setOrientation(VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);

		grpMain = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.widget_mycalendar, this);

		tvCurDate = (TextView) grpMain.findViewById(R.id.tvCurDate);
		grpDates = (TableLayout) findViewById(R.id.grpDates);

		this.year = year;
		if (month < 1 || month > 12) {
			this.month = 0;
		} else {
			this.month = month - 1;
		}
		// srcday picks the cell preselected in generateDate. It stays at least 1, so a blank cell
		// (displayNum 0) never matches.
		if (day < 1 || day > 31) {
			srcday = 1;
		} else {
			srcday = day;
		}

		tvCurDate.setText(year + "年" + month + "月");

		findViewById(R.id.btnNextMonth).setOnClickListener(this);
		findViewById(R.id.btnPreMonth).setOnClickListener(this);

	}

	/**
	 * 初始化日期
	 */
	private void initDate() {
		if (init == false) {
			generateDate();
			init = true;
		}
	}

	/**
	 * 生成日期
	 */
	private void generateDate() {
		TableLayout.LayoutParams params = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT);
		int weekday = nowWeekDay();
		int maxday = maxDay();
		int p = 0;
		// Six rows of seven cover any month; the largest need is a 31-day month starting on
		// Saturday, 6 + 31 = 37 cells. Row 0 starts numbering at column weekday, later rows
		// continue until maxday, and the remaining cells stay blank.
		for (int i = 0; i < 6; i++) {// 行
			TableRow row = new TableRow(context);
			row.setLayoutParams(params);
			for (int j = 0; j < 7; j++) {// 列
				CalDate calDate = new CalDate();
				TextView tmpTv = calDate.getTvDate();

				if (i == 0) {// 第一行单列单独处理
					if (weekday <= j) {
						p++;
						calDate.setDisplayNum(p);
					}
				} else {
					if (p < maxday) {
						p++;
						calDate.setDisplayNum(p);
					}
				}

				tmpTv.setOnClickListener(onClick_tvDate);// 单击监听器
				// Only one cell can carry today's number, so at most one cell starts selected.
				if (srcday == calDate.getDisplayNum()) {// 选中日期
					selectedCalDate = calDate;
					tmpTv.setBackgroundColor(cSelectedDateBg);
				}

				row.addView(tmpTv);
				listCalDates.add(calDate);
			}
			grpDates.addView(row);
		}
	}

	/**
	 * 显示 行∈[startIndex, endIndex)
	 * 
	 * @param startIndex
	 * @param endIndex
	 */
	private void loadDate(int startIndex, int endIndex) {
		// Cells past the month are reset to 0 with a transparent background, because they may
		// still hold the previous month's labels. Numbered cells keep their background; resetMonth
		// has already cleared those.
		int weekday = nowWeekDay();
		int maxday = maxDay();
		int p = 0;
		for (int i = startIndex; i < endIndex; i++) {// 行
			TableRow row = (TableRow) grpDates.getChildAt(i);
			for (int j = 0; j < 7; j++) {// 列
				TextView col = (TextView) row.getChildAt(j);
				CalDate calDate = (CalDate) col.getTag();
				if (i == startIndex) {// startIndex行单列单独处理
					if (weekday <= j) {
						p++;
						calDate.setDisplayNum(p);
					} else {
						calDate.setDisplayNum(0);
						col.setBackgroundColor(Color.TRANSPARENT);
					}
				} else {
					if (p < maxday) {
						p++;
						calDate.setDisplayNum(p);
					} else {
						calDate.setDisplayNum(0);
						col.setBackgroundColor(Color.TRANSPARENT);
					}
				}
			}
		}
	}

	/**
	 * 下一月
	 */
	private void nextMonth() {
		// Wraps December (11) to January (0) of the next year; preMonth does the reverse.
		if (month == 11) {
			year++;
			month = 0;
		} else {
			month++;
		}
	}

	/**
	 * 上一月
	 */
	private void preMonth() {
		if (month == 0) {
			year--;
			month = 11;
		} else {
			month--;
		}
	}

	/**
	 * 当月1号是星期几，转换成下标：周日为0，周一~周六 1~6
	 * 
	 * @return
	 */
	private int nowWeekDay() {
		Calendar time = Calendar.getInstance();
		Log.v("", time.toString());
		// Clearing first drops the current time's fields, so only year, month and day 1 decide the
		// result.
		time.clear();
		time.set(Calendar.YEAR, year);
		time.set(Calendar.MONTH, month);
		time.set(Calendar.DATE, 1);
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1 gives the 0-6 column
		// index.
		int weekday = time.get(Calendar.DAY_OF_WEEK);
		weekday = weekday - 1;
		return weekday;
	}

	/**
	 * 当月最后一天是几号
	 * 
	 * @return
	 */
	public int maxDay() {
		Calendar time = Calendar.getInstance();
		time.clear();
		time.set(Calendar.YEAR, year);
		time.set(Calendar.MONTH, month);
		// getActualMaximum accounts for month length and leap years, for example 28 or 29 for
		// February.
		int day = time.getActualMaximum(Calendar.DAY_OF_MONTH);
		return day;
	}
}
