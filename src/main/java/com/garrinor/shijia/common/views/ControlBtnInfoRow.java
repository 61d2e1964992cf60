/*
 * Backs a tappable settings row with a ControlBtnInfo whose type decides what a click does: pick a
 * car brand, model and design, a date, a time, free text, a design colour, one or several options,
 * or open a scheme URL. Each path ends in setControlValue, which renders a summary on the row,
 * stores the value back into the ControlBtnInfo and persists it in SharedPreferences under the
 * control's name. setControlBtnInfo restores that persisted value, decoded into a type chosen by
 * the control type, so a row shows its last answer when it is rebuilt. Car design and colour rows
 * get fixed view ids so that each can locate the other through ViewUtils.findViewByIdUp.
 */
package com.garrinor.shijia.common.views;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pridalin.utils.views.AppRowView;
import com.google.gson.reflect.TypeToken;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.ControlBtnInfo;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarModel;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.common.activity.ChooseOptionPageActivity;
import com.garrinor.shijia.framework.common.activity.InputTextActivity;
import com.garrinor.shijia.framework.common.model.NameItemsPair;
import com.garrinor.shijia.framework.common.utils.AppDialogBuilder;
import com.garrinor.shijia.framework.common.utils.ViewUtils;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;
import com.garrinor.shijia.framework.common.views.NameItemsPicker;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.usedcar.UsedCarInputInfoActivity;
import com.garrinor.shijia.user.CarBrandChooseActivity;
import com.garrinor.shijia.user.model.CarBrand;
import com.garrinor.shijia.user.model.CarDesign;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * Row view that edits a single ControlBtnInfo; most of its behaviour is switched on the info's
 * type in onClick, setControlBtnInfo and setControlValue.
 */
public class ControlBtnInfoRow extends AppRowView implements View.OnClickListener {

    /**
     * Model being edited; null means clicks only log a warning and setControlValue does nothing.
     */
    ControlBtnInfo controlBtnInfo;
    /**
     * Lazily built list of options converted to WrapSelfPair, shared by the dialogs and by
     * setControlValue to track which options are selected.
     */
    ArrayList<NameItemsPair.WrapSelfPair> optionPairs;
    /**
     * Kept as an AppActivity because result-returning pages are started through its
     * startActivityForResult listener overload.
     */
    AppActivity activity;

    /**
     * init runs before setControlBtnInfo so the click listener and arrow icon are in place even
     * when a null info leaves the row blank.
     */
    public ControlBtnInfoRow(AppActivity activity, ControlBtnInfo controlBtnInfo) {
        super(activity);
        this.activity = activity;
        init();
        if (controlBtnInfo != null) {
            setControlBtnInfo(controlBtnInfo);
        }
    }

    /**
     * Tells the car chooser to run in its "usedcar" mode only when this row lives inside
     * UsedCarInputInfoActivity; any other host passes an empty string.
     */
    private String getDesignChooseType() {
        return getContext() instanceof UsedCarInputInfoActivity ? "usedcar" : "";
    }

    private void init() {
        setOnClickListener(this);
        setRightIcon(R.drawable.common_ic_arrow_right);
    }

    /**
     * Option names (and, in setControlValue, option values) starting with this prefix mark an
     * exclusive choice inside a multi-choice control; the prefix is stripped before display, so
     * "single_Any" shows as "Any".
     */
    public static final String MultiChoose_SingleType = "single_";

    @Override
    public void onClick(View v) {
        if (controlBtnInfo == null) {
            DebugLogger.w(ControlBtnInfoRow.class.getName(), "no controlBtnInfo set");
            return;
        }
        switch (controlBtnInfo.getType()) {
            case ControlBtnInfo.Type_ChooseCarDesign: // car design
                // Opens the brand chooser; the result carries a brand and model and optionally a
                // design, which are folded into one ValueCarDesign.
                activity.startActivityForResult(CarBrandChooseActivity.createChooseCarIntent(activity, getDesignChooseType(), CarBrandChooseActivity.ResultBuyCarModelOrDesignForUsedCarInputFrag.class)
                        , new AppActivity.SimpleActivityResultListener() {
                            @Override
                            public void onActivityResultOK(int requestCode, Intent data) {
                                CarBrand carBrand = (CarBrand) data.getSerializableExtra(CarBrand.class.getName());
                                CarModel carModel = (CarModel) data.getSerializableExtra(CarModel.class.getName());
                                CarDesign carDesign = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());

                                ControlBtnInfo.ValueCarDesign valueCarDesign = new ControlBtnInfo.ValueCarDesign();
                                valueCarDesign.setBrandId(carBrand.getId());
                                valueCarDesign.setModelId(carModel.getId());
                                // With no design chosen the colour list is empty and the label is
                                // brand plus model only, so a colour row will later fall back to
                                // its own options.
                                if (carDesign == null) {
                                    valueCarDesign.setCarDesignColors(new String[]{});
                                    valueCarDesign.setDisplayName(carBrand.getName() + carModel.getModelName());
                                } else {
                                    valueCarDesign.setCarDesignColors(carDesign.getColors());
                                    valueCarDesign.setDesignId(carDesign.getId());
                                    valueCarDesign.setDisplayName(carBrand.getName() + carModel.getModelName() + " " + carDesign.getName());

                                }
                                setControlValue(valueCarDesign);

                                //check if car design has car color field, if has, and new design doesn't support old color, clear old color
                                ControlBtnInfoRow colorRow = (ControlBtnInfoRow) ViewUtils.findViewByIdUp(ControlBtnInfoRow.this, R.id.controlBtn_Type_CarDesignColor);
                                // Only a concrete design can invalidate a colour; e.g. design
                                // colours {"Red","White"} with saved colour "Black" clear the
                                // colour row, while a null colour list clears it unconditionally.
                                if (colorRow != null && carDesign != null) {

                                    try {
                                        // The cast fails if the colour row holds a non-String
                                        // value; the exception is caught and the colour is left
                                        // untouched.
                                        String color = (String) colorRow.controlBtnInfo.getValue();
                                        if (carDesign.getColors() == null || !(Arrays.asList(carDesign.getColors()).contains(color))) {
                                            colorRow.setControlValue(null);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                break;
            case ControlBtnInfo.Type_PickDate: // date
                DatePicker datePicker = new DatePicker(activity);
                // Hides the calendar pane so only the spinner-style picker shows, on API levels
                // where that option exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    datePicker.setCalendarViewShown(false);
                }
                // A stored value such as "2024-3-5" presets the picker; if parsing fails the
                // picker keeps its default date.
                if (getControlValue() != null) {
                    try {
                        SimpleDateFormat dayEndFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date date = dayEndFormat.parse((String) getControlValue());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                new AppDialogBuilder(activity).setTitle("选择").setView(datePicker)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // DatePicker months are zero-based, so year 2024, month 2, day 5
                                // yields "2024-3-5"; the parts are not zero-padded.
                                String dateFormat = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                                setControlValue(dateFormat);
                            }
                        }).show();
                break;
            case ControlBtnInfo.Type_InputText: // input text
                // The control title becomes the input hint and the current value the initial text;
                // the result page returns the text under String's class name.
                activity.startActivityForResult(new Intent(activity, InputTextActivity.class)
                        .putExtra("hint", controlBtnInfo.getTitle())
                        .putExtra("text", (String) getControlValue())
                        , new AppActivity.SimpleActivityResultListener() {
                            @Override
                            public void onActivityResultOK(int requestCode, Intent data) {
                                setControlValue(data.getSerializableExtra(String.class.getName()));
                            }
                        });
                break;
            case ControlBtnInfo.Type_ChooseCarDesignColors: // car design color
                // A colour choice depends on the design row; without that row, or with nothing
                // chosen in it, a toast is shown and nothing opens.
                ControlBtnInfoRow designRow = (ControlBtnInfoRow) ViewUtils.findViewByIdUp(ControlBtnInfoRow.this, R.id.controlBtn_Type_CarDesign);
                if (designRow == null) {
                    Toast.makeText(activity, "必须选择车型", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (designRow.getControlValue() == null) {
                    Toast.makeText(activity, "请先选择车型", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Colours of the chosen design are offered first; when it has none (brand and
                // model only), the control's own options are used as strings.
                String[] colors = ((ControlBtnInfo.ValueCarDesign) designRow.getControlValue()).getCarDesignColors();
                if (colors == null || colors.length == 0) {
                    colors = getControlBtnOptionsAsStringArray();
                }
                Intent chooseOptionIntent = ChooseOptionPageActivity.createIntent(activity, "选择外观颜色", colors);
                activity.startActivityForResult(chooseOptionIntent, new AppActivity.SimpleActivityResultListener() {
                    @Override
                    public void onActivityResultOK(int requestCode, Intent data) {
                        ChooseOptionPageActivity.ChooseOption option = (ChooseOptionPageActivity.ChooseOption) data.getSerializableExtra(ChooseOptionPageActivity.ChooseOption.class.getName());
                        if (option != null) {
                            // Only the chosen option's value is stored, so a colour control's
                            // value is a plain String.
                            setControlValue(option.getValue());
                        }
                    }
                });
                break;
            case ControlBtnInfo.Type_ChooseMulti: // single or multi choice
                // This is the same cached list setControlValue marks, not a copy, so toggling
                // items in the dialog changes selection state on it directly.
                final ArrayList<NameItemsPair.WrapSelfPair> options = getControlBtnOptionsAsPair();
                CharSequence[] items = new String[options.size()];
                final boolean[] booleans = new boolean[items.length];
                final HashSet<Integer> singleChoosePositions = new HashSet<>();
                for (int i = 0; i < items.length; i++) {
                    NameItemsPair.WrapSelfPair pair = options.get(i);
                    String name = pair.getName();
                    // Prefixed options are recorded by position so the adapter and click listener
                    // can treat them as exclusive choices.
                    if (name.startsWith(MultiChoose_SingleType)) {
                        name = name.substring(MultiChoose_SingleType.length());
                        singleChoosePositions.add(i);
                    }
                    items[i] = name;
                    booleans[i] = pair.isSelected();
                }
                new AppDialogBuilder(activity).setTitle("选择").setMultiChoiceItems(new AppDialogBuilder.ItemArrayAdapter(items) {
                    @Override
                    public TextView getView(int position, View convertView, ViewGroup parent) {
                        TextView tv = super.getView(position, convertView, parent);
                        // Exclusive options are drawn without the checkbox drawable,
                        // distinguishing them from ordinary multi-select items.
                        if (singleChoosePositions.contains(position)) {
                            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_cb, 0);
                        }
                        return tv;
                    }
                }, booleans, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Tapping an exclusive option clears every other selection, commits just
                        // that pair and closes the dialog without needing OK.
                        if (singleChoosePositions.contains(which)) {
                            for (NameItemsPair pair : options) {
                                pair.setSelected(false);
                            }
                            ArrayList<NameItemsPair> pairs = new ArrayList<>();
                            NameItemsPair pair = options.get(which);
                            pairs.add(pair);
                            setControlValue(pairs);
                            dialog.dismiss();
                        } else {
                            options.get(which).setSelected(isChecked);
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // OK commits every option still marked selected; an empty
                                // selection stores null, which also removes the persisted entry.
                                ArrayList<NameItemsPair> pairs = new ArrayList<>();
                                for (NameItemsPair pair : options) {
                                    if (pair.isSelected()) {
                                        pairs.add(pair);
                                    }
                                }
                                if (pairs.size() == 0) {
                                    setControlValue(null);
                                } else {
                                    setControlValue(pairs);
                                }

                            }
                        }).show();
                break;
            case ControlBtnInfo.Type_ChooseSingle: // pick exactly one item
                // A deep copy is given to the picker so its selection changes do not touch the
                // cached options until setControlValue re-marks them.
                ArrayList<NameItemsPair.WrapSelfPair> pairs = getControlBtnOptionsAsPairDeepCopy();
                final NameItemsPicker picker = new NameItemsPicker(activity, pairs);
                new AppDialogBuilder(activity).setTitle("选择").setView(picker).setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NameItemsPair.WrapSelfPair value = picker.filterChooseItem();
                                // Wrapped in an array because the single-choice value is stored
                                // and restored as WrapSelfPair[].
                                setControlValue(new NameItemsPair.WrapSelfPair[]{value});
                            }
                        }).show();
                break;
            case ControlBtnInfo.Type_PickTime: // time

                // Starts from the current hour and minute; the array lets the anonymous dialog and
                // button listener update and read them.
                Date date = new Date();
                final int[] timeBundle = new int[]{date.getHours(), date.getMinutes()};

                if (getControlValue() != null) {
                    try {
                        // A stored value like "14:30" splits into hour 14 and minute 30; a
                        // malformed value is logged and the current time is kept.
                        String[] ss = String.valueOf(getControlValue()).split(":");
                        timeBundle[0] = Integer.parseInt(ss[0]);
                        timeBundle[1] = Integer.parseInt(ss[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // No OnTimeSetListener is passed; instead onTimeChanged mirrors every wheel change
                // into timeBundle, which the positive button reads.
                TimePickerDialog timePickerDialog = new TimePickerDialog(activity, null, timeBundle[0], timeBundle[1], true) {
                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                        timeBundle[0] = hourOfDay;
                        timeBundle[1] = minute;
                    }
                };
                timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
                timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hour 9 and minute 5 are stored as "9:5"; hour and minute are not padded.
                        String timeFormat = timeBundle[0] + ":" + timeBundle[1];
                        setControlValue(timeFormat);
                    }
                });
                timePickerDialog.show();
                break;
            case ControlBtnInfo.Type_Scheme: // scheme operation
                // Scheme controls hold no value; the click just hands the URL to the app's scheme
                // handler.
                AppSchemeHandler.handleUri(activity, controlBtnInfo.getSchemeUrl());
                break;
        }
    }

    /**
     * Binds a new info, assigns the fixed ids that let design and colour rows find each other, and
     * restores any persisted value.
     */
    public void setControlBtnInfo(ControlBtnInfo controlBtnInfo) {
        this.controlBtnInfo = controlBtnInfo;
        // A null info blanks the title and drops the id; setControlValue then becomes a no-op for
        // this row.
        if (controlBtnInfo == null) {
            setId(View.NO_ID);
            setLeftTitle("");
        } else {
            int type = controlBtnInfo.getType();
            if (type == ControlBtnInfo.Type_ChooseCarDesign) {
                setId(R.id.controlBtn_Type_CarDesign);
            } else if (type == ControlBtnInfo.Type_ChooseCarDesignColors) {
                setId(R.id.controlBtn_Type_CarDesignColor);
            }
            setLeftTitle(controlBtnInfo.getTitle());
            Type classType;
            // Chooses the type Gson decodes the persisted JSON into so it matches what
            // setControlValue expects for this control; other types store plain strings.
            switch (controlBtnInfo.getType()) {
                case ControlBtnInfo.Type_ChooseCarDesign:
                    classType = ControlBtnInfo.ValueCarDesign.class;
                    break;
                case ControlBtnInfo.Type_ChooseMulti:
                    classType = new TypeToken<ArrayList<NameItemsPair>>() {
                    }.getType();
                    break;
                case ControlBtnInfo.Type_ChooseSingle:
                    classType = NameItemsPair.WrapSelfPair[].class;
                    break;
                default:
                    classType = String.class;
                    break;
            }

            // Passing the restored value through setControlValue also redraws the summary and
            // re-marks selected options; a missing entry yields null and an empty summary.
            setControlValue(getCachedValue(classType));
        }
    }

    /**
     * Converts options by a JSON round trip into WrapSelfPair objects once and memoizes them; it
     * returns null only while no info is bound.
     */
    private ArrayList<NameItemsPair.WrapSelfPair> getControlBtnOptionsAsPair() {
        if (this.optionPairs != null) {
            return optionPairs;
        }
        if (controlBtnInfo != null) {
            this.optionPairs = GsonUtil.gson.fromJson(GsonUtil.gson.toJson(controlBtnInfo.getOptions())
                    , new TypeToken<ArrayList<NameItemsPair.WrapSelfPair>>() {
                    }.getType());
        }
        return this.optionPairs;
    }

    /**
     * Another JSON round trip gives independent objects, so callers may mutate them without
     * affecting the memoized list.
     */
    private ArrayList<NameItemsPair.WrapSelfPair> getControlBtnOptionsAsPairDeepCopy() {
        return GsonUtil.gson.fromJson(GsonUtil.gson.toJson(getControlBtnOptionsAsPair())
                , new TypeToken<ArrayList<NameItemsPair.WrapSelfPair>>() {
                }.getType());
    }

    /**
     * Requires a bound info with a non-null options list; each option becomes its String.valueOf
     * form.
     */
    private String[] getControlBtnOptionsAsStringArray() {
        ArrayList options = controlBtnInfo.getOptions();
        String[] colors = new String[options.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = String.valueOf(options.get(i));
        }
        return colors;
    }

    /**
     * Central write path: validates the value against the options where relevant, updates the
     * summary text, stores it on the info and persists it.
     */
    public void setControlValue(Object value) {
        if (controlBtnInfo == null) {
            return;
        }
        if (value != null) {
            switch (controlBtnInfo.getType()) {
                case ControlBtnInfo.Type_ChooseCarDesign:
                    ControlBtnInfo.ValueCarDesign valueCarDesign = (ControlBtnInfo.ValueCarDesign) value;
                    setMidMessage(valueCarDesign.getDisplayName());
                    break;
                case ControlBtnInfo.Type_ChooseMulti:
                    // Values not in ArrayList form are stored as given without a summary being
                    // built.
                    if (value instanceof ArrayList) {
                        StringBuilder sb = new StringBuilder();
                        ArrayList valueList = (ArrayList) value;

                        ArrayList<NameItemsPair.WrapSelfPair> choosePair = getControlBtnOptionsAsPair();
                        // Iterates a copy so entries can be removed from valueList inside the
                        // loop; membership uses the options list's indexOf.
                        for (NameItemsPair pair : new ArrayList<NameItemsPair>(valueList)) {
                            int inChooseIndex = choosePair.indexOf(pair);
                            if (inChooseIndex < 0) {
                                // Entries no longer among the options are dropped from the stored
                                // value rather than shown.
                                valueList.remove(pair);
                            } else {
                                String name = pair.getName();
                                if (name.startsWith(MultiChoose_SingleType)) {
                                    // An exclusive option replaces the whole value with just
                                    // itself and ends the call here, ignoring any other entries.
                                    name = name.substring(MultiChoose_SingleType.length());
                                    ((ArrayList) value).clear();
                                    ((ArrayList) value).add(pair);
                                    setMidMessage(name);
                                    // The persisted value keeps the prefixed pair, so reloading
                                    // sees the prefix again and takes this same branch.
                                    cacheValue(value);
                                    ArrayList<NameItemsPair> valueForRequest = new ArrayList<>();
                                    // The info instead receives a copy whose name and value have
                                    // the prefix removed; this requires the pair's value to be a
                                    // String.
                                    NameItemsPair pairForRequest = GsonUtil.gson.fromJson(GsonUtil.gson.toJson(pair), NameItemsPair.class);
                                    pairForRequest.setName(name);
                                    String pairValue = (String) pair.getValue();
                                    if (pairValue.startsWith(MultiChoose_SingleType)) {
                                        pairValue = pairValue.substring(MultiChoose_SingleType.length());
                                    }
                                    pairForRequest.setValue(pairValue);
                                    valueForRequest.add(pairForRequest);
                                    controlBtnInfo.setValue(valueForRequest);
                                    return;
                                }
                                // Marks the matching cached option selected so the next dialog
                                // opens with it checked; selections are only added here, never
                                // cleared.
                                choosePair.get(inChooseIndex).setSelected(true);
                                sb.append(name).append(",");
                            }
                        }
                        // Drops the trailing comma, so names "A" and "B" render as "A,B".
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        setMidMessage(sb.toString());
                    }
                    break;
                case ControlBtnInfo.Type_ChooseSingle:
                    // Values in other forms are stored and persisted without a summary.
                    if (value instanceof NameItemsPair.WrapSelfPair[]) {
                        NameItemsPair.WrapSelfPair valuePair = ((NameItemsPair.WrapSelfPair[]) value)[0];
                        boolean isContain = false;
                        for (NameItemsPair.WrapSelfPair pair : getControlBtnOptionsAsPair()) {
                            // Accepts the chosen pair only if some option contains it at any
                            // depth, so stale persisted selections are rejected.
                            if (pair.containDeep(valuePair)) {
                                isContain = true;
                                break;
                            }
                        }
                        if (isContain) {
                            // The deepest first child is the actual leaf picked; every option tree
                            // is updated to mark that leaf selected and its name becomes the
                            // summary.
                            NameItemsPair lastChoosePair = valuePair.getDeepFirstChild();

                            for (NameItemsPair.WrapSelfPair choosePair : getControlBtnOptionsAsPair()) {
                                choosePair.setItemSelectDeep(lastChoosePair);
                            }
                            setMidMessage(valuePair.getDeepFirstChild().getName());
                        } else {
                            // An unmatched selection is turned into null so the summary is cleared
                            // and the persisted entry removed below.
                            value = null;
                        }

                    }
                    break;
                default:
                    // String-valued types (date, time, text, colour) show the value's toString
                    // directly.
                    setMidMessage(value.toString());
                    break;
            }
        }
        if (value == null) {
            setMidMessage("");
        }
        // Written back after validation, so rejected single choices end up null on the info as
        // well.
        controlBtnInfo.setValue(value);
        cacheValue();
    }

    public Object getControlValue() {
        return controlBtnInfo == null ? null : controlBtnInfo.getValue();
    }

    /**
     * Returns null when no info is bound or nothing is saved under the control's name; non-String
     * types are decoded from JSON.
     */
    private Object getCachedValue(Type classType) {
        if (controlBtnInfo == null) {
            return null;
        } else {
            String string = getSP().getString(controlBtnInfo.getName(), null);
            if (string == null) {
                return null;
            } else {
                if (String.class == classType) {
                    return string;
                } else {
                    return GsonUtil.gson.fromJson(string, classType);
                }
            }
        }
    }

    private void cacheValue() {
        if (controlBtnInfo != null) {
            Object value = controlBtnInfo.getValue();
            cacheValue(value);
        }
    }

    /**
     * Null removes the key, text is saved raw so String-typed controls restore it unchanged, and
     * anything else is saved as Gson JSON.
     */
    private void cacheValue(Object value) {
        if (value == null) {
            getSP().edit().remove(controlBtnInfo.getName()).apply();
        } else if (value instanceof CharSequence) {
            getSP().edit().putString(controlBtnInfo.getName(), value.toString()).apply();
        } else {
            getSP().edit().putString(controlBtnInfo.getName(), GsonUtil.gson.toJson(value)).apply();
        }
    }

    /**
     * All rows share this one preferences file, so entries are distinguished only by control name
     * and two controls with the same name share a value.
     */
    private SharedPreferences getSP() {
        return getContext().getSharedPreferences("usedcars_order_carinfo", Context.MODE_PRIVATE);
    }
}
