/*
 * Lays out a horizontal row of cascading NumberPicker columns built from a nested Map. The first
 * column shows the map's keys, and the next column is shaped by the first entry's value: another
 * Map recurses into further columns, while a List or array gives a final column. When a column
 * changes, its listener looks up the new key in that column's map and reloads the next column. For
 * map values it calls performOnChange on that next column, so the reload continues to the right.
 * The getters read every column left to right. chooseValues and chooseObjectValues set columns in
 * the same order, firing that cascade so each later column is reloaded before it is set.
 */
package com.garrinor.shijia.views;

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
    /**
     * One LayoutParams instance is shared by every column. Weight 1 splits the row's width evenly,
     * and init sets the side margins.
     */
    LinearLayout.LayoutParams lineParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);

    public MapGroupPicker(Context context, Map map) {
        this(context, (AttributeSet) null);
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

        // 6 dp on each side of every column; for example, density 3.0 gives 18 px.
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        lineParams.rightMargin = lineParams.leftMargin = margin;
    }

    public void setAdapter(Map map) {
        // Old columns are dropped first, so repeated calls never stack rows.
        removeAllViews();
        addALine(map);
    }

    @SuppressLint("NewApi")
    private Picker addALine(Map map) {
        final Picker pickerFirst = new Picker(getContext());
        final Picker fValuePicker;
        pickerFirst.setPickerRange(map);
        addView(pickerFirst, lineParams);

        // Only the first entry's value decides whether and how a next column is built. An empty
        // map yields a single blank column and nothing after it.
        if (map.size() > 0) {
            Object obj = map.values().iterator().next();
            Picker pickerSecond = null;
            // Empty nested collections, or values of any other type, produce no next column.
            if (obj instanceof Map && ((Map) obj).size() > 0) {
                pickerSecond = addALine((Map) obj);
            } else if (obj instanceof List && ((List) obj).size() > 0) {
                pickerSecond = new Picker(getContext());
                pickerSecond.setPickerRange((List) obj);
                addView(pickerSecond, lineParams);
            } else if (obj instanceof Object[] && ((Object[]) obj).length > 0) {
                pickerSecond = new Picker(getContext());
                pickerSecond.setPickerRange((Object[]) obj);
                addView(pickerSecond, lineParams);
            }

            if (pickerSecond != null) {
                fValuePicker = pickerSecond;
                pickerFirst.setOnChangeListener(new OnChangedListener() {
                    @Override
                    public void onChanged(Picker picker, Object oldVal, Object newVal) {
                        // Looks the new key up in this column's current map. When the value is
                        // neither a collection nor null, as with an entry mapped to itself,
                        // nothing happens and the next column keeps its old contents.
                        Object obj = pickerFirst.map.get(newVal);
                        if (obj instanceof Map) {
                            // The next column's old label is captured before its range changes.
                            // Passing it to performOnChange lets that column's listener reload the
                            // column after it. List and array columns are always last, so they
                            // need no such call.
                            String oldValue = fValuePicker.getPickerValue();
                            fValuePicker.setPickerRange((Map) obj);
                            fValuePicker.performOnChange(oldValue);
                        } else if (obj instanceof List) {
                            fValuePicker.setPickerRange((List) obj);
                        } else if (obj instanceof Object[]) {
                            fValuePicker.setPickerRange((Object[]) obj);
                        } else if (obj == null) {
                            // Nothing below this key, so the next columns are blanked.
                            String oldValue = fValuePicker.getPickerValue();
                            fValuePicker.setPickerRange(Collections.emptyMap());
                            fValuePicker.performOnChange(oldValue);
                        }
                    }
                });
            }

        }
        return pickerFirst;
    }

    public String[] getChooseValues() {
        ArrayList<String> list = new ArrayList<>();
        // Children that are not Pickers are skipped, giving one label per column, left to right.
        for (int i = 0, size = getChildCount(); i < size; i++) {
            if (getChildAt(i) instanceof Picker) {
                list.add((((Picker) getChildAt(i)).getPickerValue()));
            }
        }
        return list.toArray(new String[list.size()]);
    }

    public void chooseValues(String... values) {
        if (values == null)
            return;

        // values[i] goes to child i, and the loop stops at whichever runs out first. Each set
        // fires performOnChange, so the columns to the right are reloaded for the new key before
        // the loop reaches them. A value not found leaves that column as it was, but the change
        // still fires.
        for (int i = 0, size = getChildCount(); i < size && i < values.length; i++) {
            if (getChildAt(i) instanceof Picker) {
                Picker picker = ((Picker) getChildAt(i));
                String oldValue = picker.getPickerValue();
                picker.setPickerValue(values[i]);
                picker.performOnChange(oldValue);
            }
        }
    }

    @Nullable
    public Object getChooseObject() {
        // The rightmost column holds the deepest choice. null comes back only when the row has no
        // columns.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof Picker) {
                return ((Picker) getChildAt(i)).getPickerObject();
            }
        }
        return null;
    }

    public Object[] getChooseObjects() {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0, size = getChildCount(); i < size; i++) {
            if (getChildAt(i) instanceof Picker) {
                list.add((((Picker) getChildAt(i)).getPickerObject()));
            }
        }
        return list.toArray(new Object[list.size()]);
    }


    /**
     * Like chooseValues, but matches by equals() on the stored objects instead of their string
     * labels.
     */
    public void chooseObjectValues(Object... values) {
        if (values == null)
            return;

        for (int i = 0, size = getChildCount(); i < size && i < values.length; i++) {
            if (getChildAt(i) instanceof Picker) {
                Picker picker = ((Picker) getChildAt(i));
                String oldValue = picker.getPickerValue();
                picker.setPickerObject(values[i]);
                picker.performOnChange(oldValue);
            }
        }
    }

    /**
     * Keeps the original objects alongside their string labels. The picker's minimum is always 0,
     * so its value doubles as an index into both.
     */
    class Picker extends NumberPicker {
        Map map;
        Object[] displayedObjects;
        OnChangedListener onChangedListener;

        public Picker(Context context) {
            super(context);
            setTextSize(16);
        }

        private void setPickerRange(Map map) {
            this.map = map;
            setPickerRange(map.keySet().toArray(new Object[map.size()]));
        }

        private void setPickerRange(List displayedList) {
            setPickerRange(displayedList.toArray(new Object[displayedList.size()]));
        }

        /**
         * The picker needs at least one entry, so an empty collection becomes a single "" entry
         * and the range 0..0.
         */
        private void setPickerRange(Object[] displayedList) {
            if (displayedList.length == 0) {
                // An empty collection shows a single blank entry.
                displayedList = new Object[]{""};
            }
            setPickerRange(0, displayedList.length - 1, displayedList);
        }

        /**
         * Labels come from String.valueOf, so a null entry shows as "null".
         */
        private void setPickerRange(int min, int max, Object[] displayedObj) {
            int size = displayedObj.length;
            String[] displayedStr = new String[size];
            for (int i = 0; i < size; ++i) {
                displayedStr[i] = String.valueOf(displayedObj[i]);
            }

            try {
                // Order matters: the displayed values must cover the range whenever it changes
                if (getMaxValue() < displayedStr.length) {
                    // Growing, for example from 2 to 5 entries (max 1 is below 5): the 5 labels go
                    // in first so the new range 0..4 is already covered.
                    setDisplayedValues(displayedStr);
                    setMinValue(min);
                    setMaxValue(max);
                } else {
                    // Shrinking, for example from 5 to 2 entries (max 4 is not below 2): the range
                    // drops to 0..1 before the 2 labels are set.
                    setMinValue(min);
                    setMaxValue(max);
                    setDisplayedValues(displayedStr);
                }

                // Stored only after the picker accepted the new range. If it threw, the previous
                // objects remain.
                this.displayedObjects = displayedObj;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void setPickerObject(Object displayedValue) {
            // The match position is offset by the minimum to get the picker value.
            int position = Arrays.asList(getDisplayedObjects()).indexOf(displayedValue);
            if (position >= 0) {
                setPickerValue(getMinValue() + position);
            }
        }

        private void setPickerValue(String displayedValue) {
            int position = Arrays.asList(getPickerValues()).indexOf(displayedValue);
            if (position >= 0) {
                setPickerValue(getMinValue() + position);
            }
        }

        private void setPickerValue(int newVal) {
            try {
                // Values outside the current range are ignored without notice, and any exception
                // from setValue is swallowed.
                if (newVal >= getMinValue() && newVal <= getMaxValue())
                    setValue(newVal);
            } catch (Exception e) {
            }
        }

        /**
         * Notifies the listener with the given old value and the object now selected. Code paths
         * that change the value call this themselves.
         */
        private void performOnChange(Object oldObj) {
            if (onChangedListener != null) {
                onChangedListener.onChanged(this, oldObj, getPickerObject());
            }
        }

        private void setOnChangeListener(final OnChangedListener listener) {
            this.onChangedListener = listener;
            setOnValueChangedListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // The picker's int values serve directly as indexes into the stored objects,
                    // which works because the minimum is 0.
                    listener.onChanged(Picker.this, getDisplayedObjects()[oldVal], getDisplayedObjects()[newVal]);
                }
            });
        }

        private Object getPickerObject() {
            // When no objects are stored, the numeric value is returned as a string instead.
            return getDisplayedObjects() != null ? getDisplayedObjects()[getValue()] : "" + getValue();
        }

        private String getPickerValue() {
            return getDisplayedValues() != null ? getDisplayedValues()[getValue()] : "" + getValue();
        }

        private String[] getPickerValues() {
            return getDisplayedValues();
        }

        @Deprecated
        @Override
        public String[] getDisplayedValues() {
            return super.getDisplayedValues();
        }

        public Object[] getDisplayedObjects() {
            return displayedObjects;
        }



        public int indexOfValue(Object value) {
            if (displayedObjects != null && value != null)
                return Arrays.asList(displayedObjects).indexOf(value);
            else
                return -1;
        }

    }

    public interface OnChangedListener {
        void onChanged(Picker picker, Object oldVal, Object newVal);
    }

}
