/*
 * Lets the user pick an appointment time from three NumberPicker columns: a day, an hour and a
 * quarter-hour minute. AppConfig supplies the day count, hour range, same-day option and same-day
 * delay during construction. The listed days are counted from TimeUtils network time. When today
 * is offered, a change on the day column swaps the hour column between a delayed range for today
 * and the full range for later days. Static helpers wrap each NumberPicker call, calling the API
 * directly on platform 11 and later and going through reflection or the internal text field below
 * that. getChooseDate reads the shown labels back into a Date.
 */
package com.garrinor.shijia.deprecated.trydrive.user.views;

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

import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.TimeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OrderTimePicker extends LinearLayout {
	/**
	 * Parses the string that getChooseDate assembles; studDayFormat supplies its day part,
	 * showDayFormat the day column labels, and getChooseDate maps between the two by formatting
	 * each entry of showingDays.
	 */
	private static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

	private static SimpleDateFormat studDayFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private static SimpleDateFormat showDayFormat=new SimpleDateFormat("M月d日", Locale.getDefault());

	private NumberPicker mDaySpinner;
	private NumberPicker mHourSpinner;
	private NumberPicker mMinuteSpinner;
	/**
	 * Filled once, lazily, by initDays; index i matches value i of the day column, so entry 0 is
	 * today when todayEnable holds at that point and tomorrow otherwise.
	 */
	private Date showingDays[];//显示时间列表, 日期格式 showDayFormat
	/**
	 * Labels for the minute column, whose values are the indexes 0 to 3; getChooseDate uses the
	 * label text as the minute, not the index.
	 */
	public static final String[] Minutes=new String[]{"00", "15", "30", "45"};
	private boolean todayEnable=false;//是否预约今天
	private int todayDelay=2;//预约今天时，延后todayDelay个小时
	private int dayCount=7;//配置中预约的天数
	/**
	 * Inclusive bounds of the hour column; init replaces these defaults, like the ones above, with
	 * values from AppConfig.
	 */
	private int hourStart=8;
	private int hourEnd=22;


	public interface OnChangedListener {
		void onChanged(NumberPicker picker, int oldVal, int newVal);
	}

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

	@SuppressWarnings("deprecation")
	private void init() {
		AppConfig appConfig=AppConfig.getAppConfig(getContext());
		this.dayCount=appConfig.getTryDriveDays();
		this.hourStart=appConfig.getTryDriveBeginTime();
		this.hourEnd=appConfig.getTryDriveEndTime();
		todayEnable=appConfig.isTryDriveTodayEnable();
		if(todayEnable)
			dayCount+=1;//目前配置没有算上今天，所以+1
		todayDelay=appConfig.getTryDriveTodayDelay();
		// This must run while todayEnable is still true, so the value is the current hour plus the
		// delay, or the start hour if that is later. For example, at 21:xx with a delay of 2 and an end hour of 22, the result is 23
		// and today is dropped, and with it the day that was added for today.
		if(getTodayHourDelayed()>hourEnd) {
			todayEnable=false;
			dayCount-=1;
		}

		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		setFocusableInTouchMode(true);
		setFocusable(true);
		LinearLayout.LayoutParams mItemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		int dp=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		mItemParams.leftMargin=dp;
		mItemParams.rightMargin=dp;
		mDaySpinner = new NumberPicker(getContext());
		// Builds showingDays on first use, so it must come after the today check has settled
		// todayEnable and dayCount; the column values run from 0 to dayCount-1 with date labels.
		setPickerRange(mDaySpinner, 0, dayCount-1, getDaysForShow());
		mHourSpinner = new NumberPicker(getContext());
		// The full range is set first; when today is offered, the next line narrows it, since day
		// 0 is the value the day column starts on.
		setPickerRange(mHourSpinner, hourStart, hourEnd, null);
		if(todayEnable){
			setPickerRange(mHourSpinner, getTodayHourDelayed(), hourEnd, null);
			// Registered only when today is offered; otherwise every day uses hourStart to hourEnd
			// and no swap is needed.
			setOnChangeListener(mDaySpinner, new OnChangedListener() {
				@Override
				public void onChanged(NumberPicker picker, int oldVal, int newVal) {
					if(newVal==0){
						setPickerRange(mHourSpinner, getTodayHourDelayed(), hourEnd, null);
					}else{
						setPickerRange(mHourSpinner, hourStart, hourEnd, null);
					}
				}
			});
		}
		TextView tv = new TextView(getContext());
		tv.setText(":");
		mMinuteSpinner = new NumberPicker(getContext());
		setPickerRange(mMinuteSpinner, 0, Minutes.length-1, Minutes);
		addView(mDaySpinner, mItemParams);
		addView(mHourSpinner, mItemParams);
		addView(tv);
		addView(mMinuteSpinner, mItemParams);
	}

	public void setShowDate(Date date) {
		setCurrentDayValue(date);
		setCurrentHourValue(date.getHours());
		setCurrentMinutesValue(date.getMinutes());
	}


	/**
	 * Compares only the day-of-month field, so the first shown day with the same day number is
	 * chosen; if none matches, the day column keeps its value.
	 */
	public void setCurrentDayValue(Date date) {
		for(int i=0;i<showingDays.length;i++){
			Date day=showingDays[i];
			if(day.getDate()==date.getDate()){
				setPickerValue(mDaySpinner,i);
				break;
			}
		}
	}

	/**
	 * The hour column has no labels and its values are the hours themselves, so the hour goes
	 * straight in as the picker value.
	 */
	public void setCurrentHourValue(int value) {
		setPickerValue(mHourSpinner, value);
	}

	/**
	 * Rounds up to the next quarter: the first label not below value wins, so 20 selects index 2
	 * ("30") and 0 selects index 0. A value above 45 matches no label and leaves the column as it
	 * is.
	 */
	public void setCurrentMinutesValue(int value) {
		for(int i=0;i<Minutes.length;i++){
			try{
				if(value<=Integer.valueOf(Minutes[i])){
					setPickerValue(mMinuteSpinner,i);
					break;
				}
			}catch (Exception e){
			}
		}
	}


	public Date getChooseDate(){
		//yyyy-MM-dd HH:mm
		String dayStr=getPickerValue(mDaySpinner);
		// Turns the shown label back into yyyy-MM-dd by finding the showingDays entry that formats
		// to it; if none does, dayStr keeps the label form, the parse below fails and null is
		// returned.
		for(Date day:showingDays){
			if(showDayFormat.format(day).equals(dayStr)){
				dayStr=studDayFormat.format(day);
				break;
			}
		}
		String hour=getPickerValue(mHourSpinner);
		String min=getPickerValue(mMinuteSpinner);
		// The day string, a space, the hour as a plain number such as 9, a colon and a minute
		// label such as 15; a one-digit hour parses here because a colon follows it.
		String dateStr=dayStr+" "+hour+":"+min;
		try {
			return dateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	private void initDays(){
		showingDays=new Date[dayCount];
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(TimeUtils.getNetDate());
		// Steps back one day first, so the first +24 hours in the loop lands on now and entry 0 is
		// today; without today, entry 0 is 24 hours after now. Each entry keeps the current time
		// of day.
		if(todayEnable)
			calendar.add(Calendar.HOUR_OF_DAY,-24);
		for(int i=0;i<dayCount;i++){
			calendar.add(Calendar.HOUR_OF_DAY,24);
			showingDays[i]= calendar.getTime();
		}
	}
	private String[] getDaysForShow(){
		if(showingDays==null)
			initDays();
		String[] ret=new String[dayCount];
		for(int i=0;i<ret.length;i++){
			ret[i]=showDayFormat.format(showingDays[i]);
		}
		return ret;
	}

	/**
	 * The earliest hour offered for today. Without today it is hourStart; with today at 10:xx, a
	 * delay of 2 and an hourStart of 8, it is max(8, 12) = 12.
	 */
	private int getTodayHourDelayed(){
		if(!todayEnable){
			return hourStart;
		}else{
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(TimeUtils.getNetDate());
			return Math.max(hourStart, calendar.get(Calendar.HOUR_OF_DAY)+todayDelay);
		}
	}

	/**
	 * Looks up a static field of the platform's internal R$id class by name, taking either the
	 * bare field name or one prefixed with the class name; any failure is logged and yields 0.
	 */
	private static int getInternalResId(String res) {
		try {
			final String IDS="com.android.internal.R$id";
			if (res.startsWith(IDS)) {
				res = res.substring(IDS.length());
			}
			Class<?> idClass = Class.forName(IDS);
			Field field = idClass.getField(res);
			int id = field.getInt(idClass);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * On 11 and later, a null values array leaves any labels already on the picker; below 11 the
	 * reflective setRange call gets all three arguments, and any failure there is ignored.
	 */
	private static void setPickerRange(NumberPicker picker,int start,int end,String[] values) {
		if(Build.VERSION.SDK_INT>=11){
			picker.setMinValue(start);
			picker.setMaxValue(end);
			if(values!=null){
				try {
					picker.setDisplayedValues(values);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			try {
				Method m=NumberPicker.class.getMethod("setRange",int.class,int.class,String[].class);
				m.invoke(picker,start,end,values);
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Indexes the labels by the picker value; the day and minute columns start at 0, so the value
	 * is the label position. The unlabeled hour column returns its value as a decimal string, and
	 * below 11 the text of the internal input field is read.
	 */
	private static String getPickerValue(NumberPicker picker) {
		if(Build.VERSION.SDK_INT>=11){
			return picker.getDisplayedValues()!=null?
					picker.getDisplayedValues()[picker.getValue()]:
					""+picker.getValue();
		}else{
			TextView tv=(TextView) picker.findViewById(getInternalResId("timepicker_input"));
			return tv.getText().toString();
		}
	}
	/**
	 * Below 11 the labels are read from the private field by reflection; an empty array comes back
	 * only when that read fails.
	 */
	private static String[] getPickerValues(NumberPicker picker){
		if(Build.VERSION.SDK_INT>=11){
			return picker.getDisplayedValues();
		}else{
			try {
				Field field = NumberPicker.class.getDeclaredField("mDisplayedValues");
				field.setAccessible(true);
				Object obj = field.get(picker);
				return (String[])obj;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new String[0];
	}

	/**
	 * Maps a shown label back to a picker value as start plus its position in the labels: "30" in
	 * the minute column gives 0 + 2 = 2. A label that isn't found yields start.
	 */
	private static int getPickerValueIndex(NumberPicker picker,String cur){
		int start=0;
		if(Build.VERSION.SDK_INT>=11){
			start=picker.getMinValue();
		}else{
			try {
				Field field = NumberPicker.class.getDeclaredField("mStart");
				field.setAccessible(true);
				Object obj = field.get(picker);
				start=(Integer)obj;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String[] values=getPickerValues(picker);
		for(int i=0;i<values.length;i++){
			if(cur.equals(values[i])){
				return start+i;
			}
		}
		return start;
	}
	/**
	 * Any failure, on either path, is ignored, and the picker keeps its previous value.
	 */
	private static void setPickerValue(NumberPicker picker,int value){
		try {
			if(Build.VERSION.SDK_INT>=11){
				picker.setValue(value);
			}else{
				Method m=NumberPicker.class.getMethod("setCurrent",int.class);
				m.invoke(picker,value);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Below 11 there is no value callback, so the internal text field is watched instead:
	 * beforeTextChanged keeps the old text, and afterTextChanged turns old and new text into
	 * values through getPickerValueIndex.
	 */
	private static void setOnChangeListener(final NumberPicker picker,final OnChangedListener listener){
		if(Build.VERSION.SDK_INT>=11){
			picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {	
				@Override
				public void onValueChange(NumberPicker v, int oldVal, int newVal) {
					listener.onChanged(picker,oldVal,newVal);
				}
			});
		}else{
			final TextView tv=(TextView)picker.findViewById(getInternalResId("timepicker_input"));
			tv.addTextChangedListener(new TextWatcher() {
				String oldText;
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}	
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					oldText=s.toString();
				}			
				@Override
				public void afterTextChanged(Editable s) {
					String newText=s.toString();
					listener.onChanged(picker,getPickerValueIndex(picker,oldText),getPickerValueIndex(picker,newText));
				}
			});
		}
	}

}
