package com.pridalin.utils.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 以 Map 为数据的可展开列表适配器：键为组，值为组内子项。
 * 持有传入的 Map 本身，Map 改变后调用 notifyDataSetChanged 即可刷新。
 */
public abstract class SimpleExpandAdapter<G, C> extends BaseExpandableListAdapter {
    private final Map<G, ? extends List<C>> map;
    private final List<G> groups = new ArrayList<G>();

    public SimpleExpandAdapter(Map<G, ? extends List<C>> map) {
        this.map = map;
        groups.addAll(map.keySet());
    }

    public abstract View getGroupView(int groupPosition, boolean isExpanded, View convertView, G group);

    public abstract View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, C child);

    @Override
    public void notifyDataSetChanged() {
        groups.clear();
        groups.addAll(map.keySet());
        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        if (groups.size() != map.size()) {
            groups.clear();
            groups.addAll(map.keySet());
        }
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<C> children = map.get(getGroup(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return map.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getGroupView(groupPosition, isExpanded, convertView, getGroup(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getChildView(groupPosition, childPosition, isLastChild, convertView, getChild(groupPosition, childPosition));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
