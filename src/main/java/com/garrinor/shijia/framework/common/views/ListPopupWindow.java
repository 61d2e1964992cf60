package com.garrinor.shijia.framework.common.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * android.widget.ListPopupWindow 加上按菜单项宽度显示的 showAsMenuList。
 */
public class ListPopupWindow extends android.widget.ListPopupWindow {
    private ListAdapter adapter;

    public ListPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    /** 宽度取最宽的一项（至少为锚点宽度）后显示 */
    public void showAsMenuList() {
        int width = getAnchorView() == null ? 0 : getAnchorView().getWidth();
        if (adapter != null && getAnchorView() != null) {
            FrameLayout parent = new FrameLayout(getAnchorView().getContext());
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, parent);
                if (item.getLayoutParams() == null) {
                    item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                item.measure(spec, spec);
                width = Math.max(width, item.getMeasuredWidth());
            }
        }
        if (width > 0) {
            setContentWidth(width);
        }
        show();
    }
}
