/*
 * Lets the user pick a date and a 24-hour time of day. On OK it builds a Calendar from the two
 * pickers and returns its epoch milliseconds as a decimal string with RESULT_OK. Back finishes
 * without setting a result.
 */
package com.dream.xcyf.zhousan12345.wheel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dream.xcyf.zhousan12345.BaseActivity;
import com.dream.xcyf.zhousan12345.R;

import java.util.Calendar;

/**
 * Picks a date and a time of day. OK returns the chosen minute as epoch milliseconds, in text,
 * under INTENT_KEY_EXTRA.
 */
public class FullTimePickerCustomActivity extends BaseActivity implements View.OnClickListener {
	public static final String INTENT_KEY_EXTRA = "extra";

	private DatePicker datePicker;
	private TimePicker timePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_time_picker_custom_activity);
		((TextView) findViewById(R.id.textview_title)).setText("选择时间");
		findViewById(R.id.textview_back).setOnClickListener(this);
		findViewById(R.id.button_ok).setOnClickListener(this);
		datePicker = (DatePicker) findViewById(R.id.datepicker);
		timePicker = (TimePicker) findViewById(R.id.timepicker);
		// Shows hours 0–23 rather than AM/PM.
		timePicker.setIs24HourView(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textview_back:
				finish();
				break;
			case R.id.button_ok:
				Calendar calendar = Calendar.getInstance();
				// getInstance starts at the current moment, and the five-field set leaves seconds
				// and milliseconds alone. Clearing first zeroes them, so the result is an exact
				// minute.
				calendar.clear();
				// DatePicker's month is 0-based like Calendar's (June is 5), so it passes straight
				// through. The fields are read in the device's default time zone.
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute());
				Intent intent = new Intent();
				intent.putExtra(INTENT_KEY_EXTRA, String.valueOf(calendar.getTimeInMillis()));
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
		}
	}
}
