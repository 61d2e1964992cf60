/*
 * Shows one limited-buy entry per page in an InfinitySameViewPager. updateBuyData stores the list
 * and notifies the adapter, getItemCount reports the list size, and getItemView fills a
 * LimitedBuyItemView for a position, creating one when no view is passed in for reuse.
 */
package com.garrinor.shijia.user.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garrinor.shijia.framework.common.views.InfinitySameViewPager;
import com.garrinor.shijia.user.model.IndexLimitedBuy;

import java.util.List;

public class LimitedBuyViewPager extends InfinitySameViewPager<LimitedBuyItemView> {
    private List<IndexLimitedBuy.LimitedBuyData> mItemBuyData;

    public LimitedBuyViewPager(Context context) {
        super(context);
    }

    public LimitedBuyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages, so the pager can be laid out before updateBuyData has
        // been called.
        return mItemBuyData == null ? 0 : mItemBuyData.size();
    }

    @Override
    public View getItemView(LimitedBuyItemView itemView, int position, View convertView) {
        if (convertView == null) {
            convertView = new LimitedBuyItemView(getContext());
        }
        ((LimitedBuyItemView) convertView).updateItemData(mItemBuyData.get(position));
        return convertView;
    }

    public void updateBuyData(List<IndexLimitedBuy.LimitedBuyData> menus) {
        mItemBuyData = menus;
        getAdapter().notifyDataSetChanged();
    }
}
