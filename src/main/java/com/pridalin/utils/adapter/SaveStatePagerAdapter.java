/*
 * This pager adapter builds each page view once per position and then keeps it, so a page that
 * scrolls away is only hidden and is shown again later rather than rebuilt. instantiateItem calls
 * getView(container, position), which looks in the position-keyed cache before asking the
 * subclass's getView(data, position) for a new view.
 */
package com.pridalin.utils.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 缓存页面, 但页面结构发生改变(count改变)时会失效(未做过多检查)
 */
public abstract class SaveStatePagerAdapter<T> extends BasePagerAdapter<T> {
    /**
     * Views are keyed by adapter position and never removed, so a position keeps its first view
     * even if the list later changes.
     */
    private SparseArrayCompat<View> pages = new SparseArrayCompat<>();

    protected SaveStatePagerAdapter(T... array) {
        super(array);
    }

    protected SaveStatePagerAdapter(List<T> list) {
        super(list);
    }

    /**
     * The view is hidden instead of removed, so it stays in the container and in pages for later
     * reuse.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((View) object).setVisibility(View.INVISIBLE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position);
        // A cached view may still be attached from an earlier instantiateItem, and adding a view
        // that already has a parent throws.
        if (view.getParent() == null) {
            container.addView(view);
        }
        view.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // On a cache miss the subclass builds the view from list.get(position), and that view is
        // stored for every later call at this position.
        View convertView = pages.get(position);
        if (convertView == null) {
            convertView = getView(list.get(position), position);
            pages.put(position, convertView);
        }
        return convertView;
    }

    public abstract View getView(T data, int position);

}
