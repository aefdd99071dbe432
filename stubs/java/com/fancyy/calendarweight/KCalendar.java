// Stand-in for com.fancyy.calendarweight.KCalendar (a month calendar widget, not available here).
// Written from the app's callers only (MyVoiceConsultActivity, and ModifyActivity through the
// project's util.KCalendars, which extends this class): a month grid of 6 weeks x 7 days
// (Sunday first), with marked days, per-day backgrounds, month paging and click/page listeners.
package com.fancyy.calendarweight;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KCalendar extends LinearLayout {
	private static final int ROWS = 6;
	private static final int COLS = 7;
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int COLOR_THIS_MONTH = 0xFF333333;
	private static final int COLOR_OTHER_MONTH = 0xFFBBBBBB;
	/** Background of a marked day when addMarks is given no drawable (0). */
	private static final int COLOR_MARK = 0xFFFFD8A8;

	/** Called when a day cell is tapped; dateFormat is "y-M-d" of that day (of its own month). */
	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	/** Called after the calendar pages to another month; month is 1-12. */
	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	private final TextView[][] cells = new TextView[ROWS][COLS];
	/** The "y-M-d" date shown in each cell. */
	private final String[][] cellDates = new String[ROWS][COLS];
	/** Marked days ("y-M-d") and their background drawable (0: the default mark colour). */
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	/** Days ("y-M-d") with a background drawable of their own. */
	private final Map<String, Integer> dayBgColors = new HashMap<String, Integer>();
	private int calendarYear;
	private int calendarMonth;
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context) {
		super(context);
		init();
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		LinearLayout header = new LinearLayout(getContext());
		for (int col = 0; col < COLS; col++) {
			TextView day = new TextView(getContext());
			day.setGravity(Gravity.CENTER);
			day.setText(WEEK[col]);
			header.addView(day, new LayoutParams(0, cellHeight, 1));
		}
		addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		for (int row = 0; row < ROWS; row++) {
			LinearLayout week = new LinearLayout(getContext());
			for (int col = 0; col < COLS; col++) {
				TextView cell = new TextView(getContext());
				cell.setGravity(Gravity.CENTER);
				final int r = row;
				final int c = col;
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick(r, c, cellDates[r][c]);
						}
					}
				});
				cells[row][col] = cell;
				week.addView(cell, new LayoutParams(0, cellHeight, 1));
			}
			addView(week, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		Calendar today = Calendar.getInstance();
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	/** The month shown, 1-12. */
	public int getCalendarMonth() {
		return calendarMonth;
	}

	/** Shows the given month (1-12). */
	public void showCalendar(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		calendarYear = c.get(Calendar.YEAR);
		calendarMonth = c.get(Calendar.MONTH) + 1;
		// Start on the Sunday on or before the 1st.
		c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				cellDates[row][col] = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
						+ c.get(Calendar.DAY_OF_MONTH);
				TextView cell = cells[row][col];
				cell.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
				cell.setTextColor(c.get(Calendar.MONTH) + 1 == calendarMonth ? COLOR_THIS_MONTH : COLOR_OTHER_MONTH);
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		refreshBackgrounds();
	}

	public void lastMonth() {
		pageTo(calendarMonth == 1 ? calendarYear - 1 : calendarYear, calendarMonth == 1 ? 12 : calendarMonth - 1);
	}

	public void nextMonth() {
		pageTo(calendarMonth == 12 ? calendarYear + 1 : calendarYear, calendarMonth == 12 ? 1 : calendarMonth + 1);
	}

	private void pageTo(int year, int month) {
		showCalendar(year, month);
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	/** Marks the given days ("yyyy-MM-dd" or "y-M-d"); drawableRes 0 uses the default mark colour. */
	public void addMarks(List<String> dates, int drawableRes) {
		for (String date : dates) {
			String key = normalize(date);
			if (key != null) {
				marks.put(key, drawableRes);
			}
		}
		refreshBackgrounds();
	}

	/** Gives one day ("y-M-d" or "yyyy-MM-dd") a background drawable. */
	public void setCalendarDayBgColor(String date, int drawableRes) {
		String key = normalize(date);
		if (key != null) {
			dayBgColors.put(key, drawableRes);
			refreshBackgrounds();
		}
	}

	/** Clears the backgrounds set by setCalendarDayBgColor; marks stay. */
	public void removeAllBgColor() {
		dayBgColors.clear();
		refreshBackgrounds();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}

	private void refreshBackgrounds() {
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				TextView cell = cells[row][col];
				String date = cellDates[row][col];
				Integer bg = dayBgColors.get(date);
				Integer mark = marks.get(date);
				if (bg != null && bg != 0) {
					cell.setBackgroundResource(bg);
				} else if (mark != null && mark != 0) {
					cell.setBackgroundResource(mark);
				} else if (mark != null) {
					cell.setBackgroundColor(COLOR_MARK);
				} else {
					cell.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}
	}

	/** "2016-05-09" and "2016-5-9" both become "2016-5-9"; null for anything else. */
	private static String normalize(String date) {
		if (date == null) {
			return null;
		}
		String[] parts = date.trim().split("-");
		if (parts.length != 3) {
			return null;
		}
		try {
			return Integer.parseInt(parts[0].trim()) + "-" + Integer.parseInt(parts[1].trim()) + "-"
					+ Integer.parseInt(parts[2].trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
