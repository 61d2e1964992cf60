/*
 * Builds a horizontal date-and-time picker from three NumberPickers (day, hour and quarter-hour
 * minute), takes their limits from AppConfig, and converts between the pickers and a Date. The day
 * list starts today or tomorrow, based on the network time from TimeUtils. Today is offered only
 * if it is enabled and its earliest allowed hour is not later than the configured end hour. When
 * today is offered, choosing it moves the hour range's start later than on other days. Static
 * helpers wrap NumberPicker access, with public setters on Honeycomb and later and reflection on
 * the widget's internal members before that.
 */
package com.garrinor.shijia.views;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.utils.TimeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OrderTimePicker extends LinearLayout {
	public final static String[] Minutes = {"00","15","30","45"};
	
	private boolean todayEnable = false;
	/**
	 * Defaults only; init overwrites all four from AppConfig before building the pickers.
	 */
	private int todayDelay = 2, dayCount = 7, hourStart = 8, hourEnd = 22;
	/**
	 * The static formatters are shared by all instances and convert between a day label, a day
	 * string and the full date-time text parsed in getChooseDate.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	private static SimpleDateFormat studDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private static SimpleDateFormat showDayFormat = new SimpleDateFormat("M月d日", Locale.getDefault());

	private NumberPicker mDaySpinner, mHourSpinner, mMinuteSpinner;
	/**
	 * Holds one Date per day-picker index, filled lazily by initDays; each keeps the current time
	 * of day.
	 */
	private Date showingDays[];
	
	public OrderTimePicker(Context context) {
		super(context);
		init();
	}

	public OrderTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OrderTimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		AppConfig appConfig = AppConfig.getAppConfig(getContext());
		dayCount = appConfig.getTryDriveDays();
		hourStart = appConfig.getTryDriveBeginTime();
		hourEnd = appConfig.getTryDriveEndTime();
		todayEnable = appConfig.isTryDriveTodayEnable();
		// Today is an extra day placed before the configured number of future days.
		if (todayEnable)
			dayCount++;
		// todayDelay must be read before this check because getTodayHourDelayed uses it. With end
		// hour 22, current hour 21 and delay 2, the result is 23, so today is dropped and the
		// extra day removed again.
		todayDelay = appConfig.getTryDriveTodayDelay();
		if (getTodayHourDelayed() > hourEnd) {
			todayEnable = false;
			dayCount--;
		}
		
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setFocusableInTouchMode(true);
		setFocusable(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		params.leftMargin = params.rightMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		
		mDaySpinner = new NumberPicker(getContext());
		// getDaysForShow builds showingDays here, so dayCount must be final by this point.
		setPickerRange(mDaySpinner, 0, dayCount - 1, getDaysForShow());
		
		mHourSpinner = new NumberPicker(getContext());
		setPickerRange(mHourSpinner, hourStart, hourEnd, null);
		if (todayEnable) {
			// Day index 0 is selected at start, so the first range applies today's later start
			// hour; the listener then swaps ranges whenever the day changes to or from today.
			setPickerRange(mHourSpinner, getTodayHourDelayed(), hourEnd, null);
			setOnChangeListener(mDaySpinner, new OnChangedListener() {

				@Override
				public void onChanged(NumberPicker picker, int oldVal, int newVal) {
					if (newVal == 0)
						setPickerRange(mHourSpinner, getTodayHourDelayed(), hourEnd, null);
					else
						setPickerRange(mHourSpinner, hourStart, hourEnd, null);
				}
			});
		}
		
		TextView tv = new TextView(getContext());
		tv.setText(":");
		
		mMinuteSpinner = new NumberPicker(getContext());
		// Values 0..3 index Minutes, so this picker's value is a slot, not a minute count.
		setPickerRange(mMinuteSpinner, 0, 3, Minutes);
		
		
		addView(mDaySpinner, params);
		addView(mHourSpinner, params);
		addView(tv);
		addView(mMinuteSpinner, params);
	}
	
	public void setShowDate(Date date) {
		setCurrentDayValue(date);
		setCurrentHourValue(date.getHours());
		setCurrentMinutesValue(date.getMinutes());
	}

	public void setCurrentDayValue(Date date) {
		for (int i = 0, count = showingDays.length; i < count; i++) {
			Date showingDay = showingDays[i];
			// Matches on day of month only, which is unique while the list of consecutive days is
			// shorter than a month. A date outside the list leaves the day picker unchanged.
			if (showingDay.getDate() == date.getDate()) {
				setPickerValue(mDaySpinner, i);
				break;
			}
		}
	}
	
	public void setCurrentHourValue(int value) {
		// The raw hour is passed because the hour picker's values are the hours themselves.
		setPickerValue(mHourSpinner, value);
	}
	
	public void setCurrentMinutesValue(int value) {
		for (int i = 0, count = Minutes.length; i < count; i++) {
			try {
				// Rounds up to the next quarter: 20 selects index 2 ("30") and 0 selects "00". A
				// minute above 45 matches no slot and leaves the picker unchanged.
				if (value <= Integer.valueOf(Minutes[i])) {
					setPickerValue(mMinuteSpinner, i);
					break;
				}
			} catch (Exception e) {
			}
		}
	}
	
	public Date getChooseDate() {
		// The day picker yields its label, which is mapped back to a yyyy-MM-dd string through
		// showingDays. The hour and minute text is then appended and the result parsed, and a
		// parse failure returns null.
		String chooseDay = getPickerValue(mDaySpinner);
		for (Date date : showingDays) {
			if (showDayFormat.format(date).equals(chooseDay)) {
				chooseDay = studDayFormat.format(date);
				break;
			}
		}
		String hour = getPickerValue(mHourSpinner);
		String min = getPickerValue(mMinuteSpinner);
		String time = chooseDay + " " + hour + ":" + min;
		Date date = null;
		try {
			date = dateFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	private void initDays() {
		showingDays = new Date[dayCount];
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(TimeUtils.getNetDate());
		// Stepping back one day first makes the first 24-hour step land on today; otherwise the
		// list starts tomorrow.
		if (todayEnable)
			calendar.add(Calendar.HOUR_OF_DAY, -24);
		for (int i = 0, count = dayCount; i < count; i++) {
			calendar.add(Calendar.HOUR_OF_DAY, 24);
			showingDays[i] = calendar.getTime();
		}
	}
	private String[] getDaysForShow() {
		if (showingDays == null)
			initDays();
		String[] dayArray = new String[dayCount];
		for (int i = 0, count = dayArray.length; i < count; i++) {
			dayArray[i] = showDayFormat.format(showingDays[i]);
		}
		return dayArray;
	}

	private int getTodayHourDelayed() {
		if (!todayEnable)
			return hourStart;
		Calendar calendar =Calendar.getInstance();
		calendar.setTime(TimeUtils.getNetDate());
		// With start hour 8 and delay 2, the result at 5 o'clock is 8 and at 9 o'clock is 11.
		return Math.max(hourStart, calendar.get(Calendar.HOUR_OF_DAY) + todayDelay);
	}
	
	private static int getInternalResId(String res) {
		int id = 0;
		try {
			// Resolves a field of the platform's internal id class by reflection. A full name has
			// its prefix removed, and any failure returns 0.
			final String pickerIdPrefix = "com.android.internal.R$id";
			if (res.startsWith(pickerIdPrefix))
				res = res.substring(pickerIdPrefix.length());
			Class<?> idClass = Class.forName(pickerIdPrefix);
			Field field = idClass.getField(res);
			id = (Integer) field.get(idClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	@SuppressWarnings("deprecation")
	private static void setPickerRange(NumberPicker picker, int min, int max, String[] displays) {
		// Honeycomb and later use the public setters, and label failures are printed and ignored.
		// Older versions call setRange by reflection and ignore failures.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			picker.setMinValue(min);
			picker.setMaxValue(max);
			if (displays != null) {
				try {
					picker.setDisplayedValues(displays);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				Method method = NumberPicker.class.getMethod(
						"setRange", int.class, int.class, String[].class);
				method.invoke(picker, min, max, displays);
			} catch (Exception e) {
			}
		}
	}

	@SuppressWarnings("deprecation")
	private static String getPickerValue(NumberPicker picker) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The label is looked up using the value itself as the index, which equals the label
			// position for the day and minute pickers because both start at 0. The hour picker has
			// no labels and returns its number as text.
			if (picker.getDisplayedValues() != null)
				return picker.getDisplayedValues()[picker.getValue()];
			else
				return picker.getValue() + "";
		} else {
			// Before Honeycomb, the visible text of the internal input field is read instead.
			TextView tv = (TextView) picker.findViewById(getInternalResId("timepicker_input"));
			return tv.getText().toString();
		}
	}
	
	@SuppressWarnings("deprecation")
	private static String[] getPickerValues(NumberPicker picker) {
		String[] displayedValues;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			displayedValues = picker.getDisplayedValues();
		} else {
			try {
				Field field = NumberPicker.class.getDeclaredField("mDisplayedValues");
				field.setAccessible(true);
				displayedValues = (String[]) field.get(picker);
			} catch (Exception e) {
				e.printStackTrace();
				// A reflection failure yields an empty array rather than null.
				displayedValues = new String[0];
			}
		}
		return displayedValues;
	}
	
	private static int getPickerValueIndex(NumberPicker picker, String value) {
		int min;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			min = picker.getMinValue();
		} else {
			min = 0;
			try {
				Field field = NumberPicker.class.getDeclaredField("mStart");
				field.setAccessible(true);
				min = (Integer) field.get(picker);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String[] displayedValues = getPickerValues(picker);
		// Returns the minimum plus the label's position, or the minimum itself when the label is
		// not found.
		for (int i = 0, count = displayedValues.length; i < count; i++) {
			if (value.equals(displayedValues[i])) {
				min += i;
				break;
			}
		}
		return min;
	}
	
	@SuppressWarnings("deprecation")
	private static void setPickerValue(NumberPicker picker, int value) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				// Failures are swallowed, so a rejected call leaves the picker unchanged.
				picker.setValue(value);
			} catch (Exception e) {
			}
		} else {
			try {
				Method method = NumberPicker.class.getMethod("setCurrent", int.class);
				method.invoke(picker, value);
			} catch (Exception e) {
			}
		}
	}
	private static void setOnChangeListener(final NumberPicker picker, final OnChangedListener listener) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					listener.onChanged(picker, oldVal, newVal);
				}
			});
		} else {
			// Before Honeycomb there is no value listener, so changes are read from the internal
			// text field. The text before and after each edit is mapped back to values with
			// getPickerValueIndex.
			TextView tv = (TextView) picker.findViewById(getInternalResId("timepicker_input"));
			tv.addTextChangedListener(new TextWatcher() {
				String oldText;
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					oldText = s.toString();
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					String newText = s.toString();
					listener.onChanged(picker,
							getPickerValueIndex(picker, oldText),
							getPickerValueIndex(picker, newText));
				}
			});
		}
	}
	
	/**
	 * Receives the old and new picker values in the same form on every platform version.
	 */
	public interface OnChangedListener {
		public void onChanged(NumberPicker picker, int oldVal, int newVal);
	}
}
