/*
 * Builds and shows modal list popups anchored to a view, with the popup type coming from
 * ListPopupWindow in this package. The CharSequence[] overload wraps the items in an adapter that
 * inflates a menu-item row and shows only its title, then hands that adapter to the adapter
 * overload. Both show methods wrap the caller's click listener so that the popup dismisses itself
 * before the listener runs. Each returns the popup it showed so the caller can keep a handle to
 * it.
 */
package com.garrinor.shijia.framework.common.views;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrinor.shijia.framework.R;

public class ListPopupHelper {

    public static ListPopupWindow showAsMenuList(final View anchor, final CharSequence[] items, final AdapterView.OnItemClickListener onItemClickListener) {
        ListAdapter adapter = new BaseAdapter() {

            public int getCount() {
                return items.length;
            }

            @Override
            public CharSequence getItem(int position) {
                return items[position];
            }

            public long getItemId(int position) {
                // Every row reports id 0, so listeners must tell items apart by position, not by
                // id.
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Summary and icon are hidden only when a row is first inflated. Recycled rows
                // already have them hidden, so only the title is rebound below.
                if (convertView == null) {
                    convertView = LayoutInflater.from(anchor.getContext())
                            .inflate(R.layout.topbar_menu_item, parent, false);
                    convertView.findViewById(android.R.id.summary).setVisibility(View.GONE);
                    convertView.findViewById(android.R.id.icon).setVisibility(View.GONE);
                }

                TextView titleView = (TextView) convertView.findViewById(android.R.id.title);
                titleView.setText(getItem(position));
                return convertView;
            }
        };
        // The generated adapter goes through the same wiring as any caller-supplied adapter.
        return showAsMenuList(anchor, adapter, onItemClickListener);
    }

    public static ListPopupWindow showAsMenuList(final View anchor, ListAdapter adapter, final AdapterView.OnItemClickListener onItemClickListener) {
        final ListPopupWindow listPopup = new ListPopupWindow(anchor.getContext());
        listPopup.setAdapter(adapter);
        listPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, final View v, final int position, final long id) {
                // The popup closes first, then the click is forwarded with the same arguments, so
                // the caller's listener always runs with this popup already dismissed.
                listPopup.dismiss();
                onItemClickListener.onItemClick(l, v, position, id);
            }
        });
        listPopup.setAnchorView(anchor);
        listPopup.setModal(true);
        // This overload shows the popup through showAsMenuList() rather than show(), unlike
        // showAsMatchList.
        listPopup.showAsMenuList();
        return listPopup;
    }

    public static ListPopupWindow showAsMatchList(final View underAnchor, ListAdapter adapter, final AdapterView.OnItemClickListener onItemClickListener) {
        final ListPopupWindow listPopup = new ListPopupWindow(underAnchor.getContext());
        listPopup.setAdapter(adapter);
        listPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, final View v, final int position, final long id) {
                listPopup.dismiss();
                onItemClickListener.onItemClick(l, v, position, id);
            }
        });
        listPopup.setAnchorView(underAnchor);
        listPopup.setModal(true);
        // A ColorDrawable of colour 0 is fully transparent, so only the adapter's rows are drawn.
        listPopup.setBackgroundDrawable(new ColorDrawable(0));
        listPopup.setModal(true);
        listPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // The popup takes the anchor's current width. If the anchor has not been laid out yet,
        // that width is 0.
        listPopup.setContentWidth(underAnchor.getWidth());
        listPopup.setAnimationStyle(0);
        listPopup.show();
        return listPopup;
    }
}
