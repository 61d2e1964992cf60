package com.pridalin.utils.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 每页结构相同的 PagerAdapter：移除的页面视图留作下次 getView 的 convertView。
 * 数据变化时全部页面重新绑定。
 */
public abstract class SamePagerAdapter<T> extends PagerAdapter {
    protected List<T> list;
    private final LinkedList<View> recycledViews = new LinkedList<View>();

    /** 参数为数组（Object[]，以便 T 为 View 子类时可以传 new View[0]） */
    @SuppressWarnings("unchecked")
    public SamePagerAdapter(Object[] array) {
        list = new ArrayList<T>((List<T>) Arrays.asList(array));
    }

    /**
     * @param t           position 处的数据；超出数据列表时为 null
     * @param convertView 可复用的旧页面，没有时为 null
     */
    public abstract View getView(T t, int position, View convertView);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = recycledViews.poll();
        View view = getView(position < list.size() ? list.get(position) : null, position, convertView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** 数据变化后全部页面重新创建 */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
