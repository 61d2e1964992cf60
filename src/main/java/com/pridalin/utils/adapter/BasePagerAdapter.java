package com.pridalin.utils.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 按数据列表显示页面的 PagerAdapter，页面视图由 getView(container, position) 给出。
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected List<T> list;

    protected BasePagerAdapter(T... array) {
        this(new ArrayList<T>(Arrays.asList(array)));
    }

    protected BasePagerAdapter(List<T> list) {
        this.list = list;
    }

    public abstract View getView(ViewGroup container, int position);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
