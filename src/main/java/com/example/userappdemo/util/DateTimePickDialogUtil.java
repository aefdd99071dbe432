/*
 * Builds a dialog with a DatePicker above a 24-hour TimePicker. dateTimePicKDialog seeds both
 * pickers from initDateTime, or from the current time when it is null or does not parse. Each
 * change in either picker calls updateDateTime, which formats the pickers into dateTime and shows
 * it as the title. The positive button copies dateTime into the EditText. The pickers and ad are
 * fields so that the listeners and updateDateTime can reach them.
 */
package com.example.userappdemo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

/**
 * Date and time picker dialog. It opens at initDateTime ("1966年6月16日 17:44") and on OK
 * writes the picked value, in the same form, into the given EditText.
 */
public class DateTimePickDialogUtil {
	/**
	 * A single-digit month or day gets no leading zero, while hour and minute always get two
	 * digits.
	 */
	private static final String FORMAT = "yyyy年M月d日 HH:mm";
	private Activity activity;
	private String initDateTime;
	private String dateTime;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog ad;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * Shows the dialog; the picked value goes into inputDate when OK is pressed.
	 */
	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(activity);
		timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		layout.addView(datePicker);
		layout.addView(timePicker);

		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null) {
			try {
				// A parse failure only prints the trace and keeps the current time.
				calendar.setTime(new SimpleDateFormat(FORMAT).parse(initDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Calendar.MONTH is zero-based and DatePicker uses the same convention, so the value is
		// passed without adjustment.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						updateDateTime();
					}
				});
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				updateDateTime();
			}
		});

		ad = new AlertDialog.Builder(activity)
				.setTitle(initDateTime)
				.setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(dateTime);
					}
				})
				.setNegativeButton("取消", null)
				.show();
		// Runs once after show so that dateTime holds the seeded value even if OK is pressed
		// without touching the pickers; ad is set by then, so the title changes from initDateTime
		// to the formatted value.
		updateDateTime();
		return ad;
	}

	private void updateDateTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		dateTime = new SimpleDateFormat(FORMAT).format(calendar.getTime());
		// ad is null if a picker fires before the builder has returned, so the title is updated
		// only once the dialog exists.
		if (ad != null) {
			ad.setTitle(dateTime);
		}
	}
}
