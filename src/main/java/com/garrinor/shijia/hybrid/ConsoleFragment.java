/*
 * Shows a rolling, timestamped log overlay as a translucent list that lets touches fall through to
 * the views underneath. appendConsole is the entry point: it writes each line to DebugLogger,
 * stores a time/text pair in logList, and, once the view exists and the fragment is attached,
 * posts the list refresh and scroll to the UI thread. Lines appended before onCreateView are kept,
 * and they appear when the list is built because the adapter reads logList directly.
 */
package com.garrinor.shijia.hybrid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ConsoleFragment extends Fragment {

    ListView listView;
    BaseAdapter listAdapter;

    SimpleDateFormat logTimeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
    /**
     * Each entry pairs the formatted arrival time with the log text; appendToLogList caps the list
     * at 101 entries.
     */
    ArrayList<Pair<String, String>> logList = new ArrayList<>();

    public void appendConsole(final String log) {
        DebugLogger.d(ConsoleFragment.class.getSimpleName(), "console log:\n" + log);
        // Before onCreateView has built the adapter, or while the fragment is detached, the line
        // is only stored. Otherwise storing it, notifying the adapter and scrolling all run
        // together on the UI thread.
        if (listAdapter == null || getActivity() == null) {
            appendToLogList(log);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appendToLogList(log);
                    listAdapter.notifyDataSetChanged();
                    // Jumps to the newest row so the latest line stays in view.
                    listView.setSelection(logList.size() - 1);
                }
            });
        }
    }

    private void appendToLogList(String log) {
        // Trims the oldest entry before adding. At size 100 nothing is removed and the add makes
        // 101. At 101 the remove brings it to 100 and the add takes it back to 101.
        if (logList.size() > 100) {
            logList.remove(0);
        }
        logList.add(new Pair<>(logTimeFormat.format(new Date()), log));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext()) {

            // 不处理任何Touch事件，让其传递到下层的View
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Claiming every event here and then declining it in onTouchEvent stops the rows
                // themselves from receiving any touch.
                return true;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return false;
            }
        };
        // Anchors rows to the bottom edge like a console, over a translucent dark background.
        listView.setStackFromBottom(true);
        listView.setBackgroundColor(0x33000000);
        listView.setDividerHeight(0);
        listView.setAdapter(listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return logList.size();
            }

            @Override
            public Pair<String, String> getItem(int position) {
                return logList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout layout = (LinearLayout) convertView;
                // Rows are built in code only once. A recycled row is a LinearLayout whose child 0
                // is the time and child 1 the text, and the setText calls below rely on that
                // order.
                if (layout == null) {
                    int padding = (int) MyAppUtils.convertToDp(4);
                    layout = new LinearLayout(inflater.getContext());
                    TextView timeTv = new TextView(inflater.getContext());
                    timeTv.setTextColor(0xccffffff);
                    timeTv.setTextSize(10);
                    timeTv.setPadding(padding, 0, padding, 0);
                    TextView logTv = new TextView(inflater.getContext());
                    logTv.setTextColor(0xccffffff);
                    logTv.setTextSize(10);
                    // Long entries are cut to ten lines with a trailing ellipsis.
                    logTv.setMaxLines(10);
                    logTv.setEllipsize(TextUtils.TruncateAt.END);
                    logTv.setPadding(padding, 0, padding, 0);
                    layout.addView(timeTv);
                    layout.addView(logTv);
                }
                Pair<String, String> p = getItem(position);
                ((TextView) layout.getChildAt(0)).setText(p.first);
                ((TextView) layout.getChildAt(1)).setText(p.second);
                return layout;
            }
        });
        return listView;
    }
}
