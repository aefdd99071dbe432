package com.example.userappdemo.util;

import android.content.Context;
import android.util.AttributeSet;

import com.fancyy.calendarweight.KCalendar;

/**
 * Month calendar of the date popups (popupwindow_calendar). All behaviour, including the
 * OnCalendarClickListener and OnCalendarDateChangedListener interfaces, comes from KCalendar.
 */
public class KCalendars extends KCalendar {

	public KCalendars(Context context) {
		super(context);
	}

	public KCalendars(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
