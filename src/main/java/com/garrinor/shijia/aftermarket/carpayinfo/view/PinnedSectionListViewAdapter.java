package com.garrinor.shijia.aftermarket.carpayinfo.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Adapter of a PinnedSectionListView. Rows carry their own section header, shown on the first row
 * of each section; the list keeps the current section's header pinned on top through
 * configurePinnedHeader.
 */
public abstract class PinnedSectionListViewAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * For lists that load page by page; the lists here hold all their data at once.
     */
    protected abstract void onNextPageRequested(int page);

    /**
     * Binds the row at position. displaySectionHeader is true on the first row of a section, where
     * the row shows the section header itself.
     */
    public abstract View getPinnedSectionListView(int position, View convertView, ViewGroup parent, boolean displaySectionHeader);

    /**
     * Fills the pinned header for the section of position. alpha runs from 255 down to 0 while the
     * next section's header pushes it out.
     */
    public abstract void configurePinnedHeader(View header, int position, int alpha);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getPinnedSectionListView(position, convertView, parent, isSectionStart(position));
    }

    /**
     * True when position is the first row of its section.
     */
    boolean isSectionStart(int position) {
        int section = getSectionForPosition(position);
        return section >= 0 && getPositionForSection(section) == position;
    }
}
