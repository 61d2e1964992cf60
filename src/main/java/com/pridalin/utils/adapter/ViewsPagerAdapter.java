package com.pridalin.utils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面为固定的一组视图（由布局创建，或之后 addView 加入）。
 */
public class ViewsPagerAdapter extends PagerAdapter {
    private final List<View> views = new ArrayList<View>();

    public ViewsPagerAdapter(Context context, int... layouts) {
        for (int layout : layouts) {
            views.add(View.inflate(context, layout, null));
        }
    }

    public View getView(int position) {
        return views.get(position);
    }

    public void addView(View view) {
        views.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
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
