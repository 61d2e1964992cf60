/*
 * Horizontal row of cascading number-picker columns built from a nested map. The first column
 * lists the map's keys, and the first key's value decides what follows. A nested map adds further
 * key columns recursively, while a list or array adds a last column of plain values. When a key
 * column changes, it refills the next column from the new key's value and, for nested maps, fires
 * that column's change so the update moves right. Selections are read and set column by column,
 * left to right.
 */
package com.garrinor.shijia.framework.common.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

public class MapGroupPicker extends LinearLayout {
	public MapGroupPicker(Context context, Map map) {
		super(context);
		init();
		setAdapter(map);
	}

	public MapGroupPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public MapGroupPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setFocusableInTouchMode(true);
		setFocusable(true);
		// 6 dp of margin on each side of a column, converted to pixels: at density 2.0 this is 12
		// px.
		lineParams.leftMargin = lineParams.rightMargin = (int) (6 * getResources().getDisplayMetrics().density);
	}

	/**
	 * Shared by all columns. Weight 1 splits the width evenly between them.
	 */
	LayoutParams lineParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);

	/**
	 * Rebuilds every column from scratch. map must be non-null, since its size is read.
	 */
	public void setAdapter(Map map) {
		removeAllViews();
		addALine(map);
	}

	@SuppressLint("NewApi")
	private MapGroupPicker.Picker addALine(Map map) {
		Picker keyPicker = new Picker(getContext());
		keyPicker.setPickerRange(map);
		addView(keyPicker, lineParams);
		// Only the first entry's value is inspected, so the number and kind of columns follow that
		// entry. An empty map gives a single key column with one blank entry.
		if (map.size() > 0) {
			Picker valuePicker = null;
			Object subObject = map.values().iterator().next();
			if (subObject instanceof Map && ((Map) subObject).size() > 0) {
				// The recursive call returns the sub-map's key column, which becomes the column
				// this key column drives.
				valuePicker = addALine((Map) subObject);
			} else if (subObject instanceof List && ((List) subObject).size() > 0) {
				valuePicker = new Picker(getContext());
				valuePicker.setPickerRange((List) subObject);
				addView(valuePicker, lineParams);
			} else if (subObject instanceof Object[] && ((Object[]) subObject).length > 0) {
				valuePicker = new Picker(getContext());
				valuePicker.setPickerRange((Object[]) subObject);
				addView(valuePicker, lineParams);
			}
			if (valuePicker != null) {
				final Picker fValuePicker = valuePicker;
				keyPicker.setOnChangeListener(new OnChangedListener() {
					@Override
					public void onChanged(Picker picker, Object oldVal, Object newVal) {
						// newVal is the newly shown key object, looked up in the map this column
						// was last filled from.
						Object valueObject = picker.map.get(newVal);
						if (valueObject instanceof Map) {
							String oldKey = fValuePicker.getPickerValue();
							fValuePicker.setPickerRange((Map) valueObject);
							// Firing the next column's change lets a nested map cascade further
							// right. List and array columns come last, so they fire nothing.
							fValuePicker.performOnChange(oldKey);
						} else if (valueObject instanceof List) {
							fValuePicker.setPickerRange((List) valueObject);
						} else if (valueObject instanceof Object[]) {
							fValuePicker.setPickerRange((Object[]) valueObject);
						} else if (valueObject == null) {
							// Nothing below this key, so the next columns are blanked.
							String oldKey = fValuePicker.getPickerValue();
							fValuePicker.setPickerRange(Collections.emptyMap());
							fValuePicker.performOnChange(oldKey);
						}
					}
				});
			}
		}
		return keyPicker;
	}

	public String[] getChooseValues() {
		ArrayList<String> xuanze = new ArrayList<String>();
		for (int i = 0, count = getChildCount(); i < count; i++) {
			if (getChildAt(i) instanceof Picker) {
				xuanze.add(((Picker) getChildAt(i)).getPickerValue());
			}
		}
		return xuanze.toArray(new String[xuanze.size()]);
	}

	public void chooseValues(String... xuanze) {
		if (xuanze != null)
			for (int i = 0, count = getChildCount(); i < count && i < xuanze.length; i++) {
				if (getChildAt(i) instanceof Picker) {
					Picker picker = (Picker) getChildAt(i);
					String oldKey = picker.getPickerValue();
					picker.setPickerValue(xuanze[i]);
					picker.performOnChange(oldKey);
				}
			}
	}

	@Nullable
	public Object getChooseObject() {
		// Scans from the right, so the deepest column's object is returned. The result is null
		// only when there are no columns.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i) instanceof Picker) {
				return ((Picker) (getChildAt(i))).getPickerObject();
			}
		}
		return null;
	}

	public Object[] getChooseObjects() {
		ArrayList<Object> xuanze = new ArrayList<Object>();
		for (int i = 0, count = getChildCount(); i < count; i++) {
			if (getChildAt(i) instanceof Picker) {
				xuanze.add(((Picker) (getChildAt(i))).getPickerObject());
			}
		}
		return xuanze.toArray(new Object[xuanze.size()]);
	}

	public void chooseObjectValues(Object... xuanze) {
		if (xuanze != null)
			for (int i = 0, count = getChildCount(); i < count && i < xuanze.length; i++) {
				if (getChildAt(i) instanceof Picker) {
					Picker picker = (Picker) getChildAt(i);
					String oldKey = picker.getPickerValue();
					picker.setPickerObject(xuanze[i]);
					picker.performOnChange(oldKey);
				}
			}
	}

	public static interface OnChangedListener {
		/** 变化后,显示的值,可能已经变化成新的显示*/
		void onChanged(Picker picker, Object oldVal, Object newVal);
	}

	class Picker extends NumberPicker {

		Map map;

		public Picker(Context context) {
			super(context);
			setTextSize(16);
		}

		/**
		 * The objects behind the displayed strings, index for index. The min value is always 0
		 * here, so the picker value is also the array index.
		 */
		Object[] displayedObjects;

		@Override
		@Deprecated
		public String[] getDisplayedValues() {
			return super.getDisplayedValues();
		}

		public Object[] getDisplayedObjects() {
			return displayedObjects;
		}

		public int indexOfValue(Object value) {
			// Gives -1 when nothing is shown yet or the value is null. Otherwise the match uses
			// equals.
			return displayedObjects != null && value != null ? Arrays.asList(displayedObjects).indexOf(value) : -1;
		}

		private void setPickerRange(Map oMap) {
			map = oMap;
			// Keys appear in the map's iteration order, for example insertion order for a
			// LinkedHashMap.
			Object[] oos = map.keySet().toArray(new Object[map.size()]);
			this.setPickerRange(oos);
		}

		private void setPickerRange(List displayedList) {
			this.setPickerRange(displayedList.toArray(new Object[displayedList.size()]));
		}

		private void setPickerRange(Object[] displayedValues) {
			if (displayedValues.length == 0) {
				// An empty collection shows a single blank entry.
				displayedValues = new Object[]{""};
			}
			this.setPickerRange(0, displayedValues.length - 1, displayedValues);
		}

		private void setPickerRange(int minValue, int maxValue, Object[] displayedValues) {
			String[] sValues = new String[displayedValues.length];
			for (int i = 0; i < sValues.length; i++) {
				sValues[i] = String.valueOf(displayedValues[i]);
			}
			try {
				// Order matters: the displayed values must always cover the current max value
				if (getMaxValue() < sValues.length) {
					this.setDisplayedValues(sValues);
					this.setMinValue(minValue);
					this.setMaxValue(maxValue);
				} else {
					this.setMinValue(minValue);
					this.setMaxValue(maxValue);
					this.setDisplayedValues(sValues);
				}
				displayedObjects = displayedValues;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		OnChangedListener onChangedListener;

		private void setPickerObject(Object xuanze) {
			Object[] displayedValues = getDisplayedObjects();
			int index = Arrays.asList(displayedValues).indexOf(xuanze);
			if (index >= 0) {
				setPickerValue(getMinValue() + index);
			}
		}

		private void setPickerValue(String xuanze) {
			String[] displayedValues = getPickerValues();
			int index = Arrays.asList(displayedValues).indexOf(xuanze);
			if (index >= 0) {
				setPickerValue(getMinValue() + index);
			}
		}

		private void setPickerValue(int xuanze) {
			try {
				// Out-of-range values are ignored, and any exception from setValue is swallowed.
				if (xuanze >= getMinValue() && xuanze <= getMaxValue()) {
					setValue(xuanze);
				}
			} catch (Exception e) {
			}
		}

		private void performOnChange(Object oldValue) {
			if (onChangedListener != null) {
				// Passes the old displayed string and the current object. It fires even when the
				// selection did not change.
				onChangedListener.onChanged(this, oldValue, getPickerObject());
			}
		}

		private void setOnChangeListener(final OnChangedListener listener) {
			this.onChangedListener = listener;
			this.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldValInt, int newValInt) {
					// The int values work as indexes into the displayed objects because the min
					// value is 0.
					listener.onChanged(Picker.this, getDisplayedObjects()[oldValInt], getDisplayedObjects()[newValInt]);
				}
			});
		}

		private Object getPickerObject() {
			// Without displayed values, falls back to the number as text.
			return getDisplayedObjects() == null ? getValue() + "" : getDisplayedObjects()[getValue()];
		}

		private String getPickerValue() {
			return getDisplayedValues() == null ? getValue() + "" : getDisplayedValues()[getValue()];
		}

		private String[] getPickerValues() {
			return getDisplayedValues();
		}
	}
}
