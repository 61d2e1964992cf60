/*
 * Splits a flat promotion list into pages of two for an InfinitySameViewPager. getItemCount rounds
 * the list size up to whole pages. getItemView hands each PromotionBuyItemView the sublist for its
 * page, creating the view when none is passed in for reuse.
 */
package com.garrinor.shijia.user.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garrinor.shijia.framework.common.views.InfinitySameViewPager;
import com.garrinor.shijia.user.model.IndexPromotionBuy;

import java.util.List;

public class PromotionBuyViewPager extends InfinitySameViewPager<PromotionBuyItemView>{


    private List<IndexPromotionBuy.PromotionBuyData> mBuyDataList;
    private static final int UNIT_PAGE_COUNT = 2;

    public PromotionBuyViewPager(Context context) {
        super(context);
    }

    public PromotionBuyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getItemCount() {
        // This is ceiling division: 5 entries give 5/2+1 = 3 pages, while 4 entries give 2.
        return mBuyDataList == null ? 0 : (mBuyDataList.size()%UNIT_PAGE_COUNT == 0 ? mBuyDataList.size()/UNIT_PAGE_COUNT : mBuyDataList.size()/UNIT_PAGE_COUNT+1) ;
    }

    @Override
    public View getItemView(PromotionBuyItemView promotionBuyItemView, int i, View convertView) {
        if (convertView == null) {
            convertView = new PromotionBuyItemView(getContext());
        }
        // The end index is capped at the list size, so the last page of an odd-sized list gets one
        // entry; for example, page 2 of 5 entries is subList(4, 5).
        int size = Math.min((i+1) * UNIT_PAGE_COUNT, mBuyDataList.size());
        ((PromotionBuyItemView) convertView).updatePromotionData(mBuyDataList.subList(i* UNIT_PAGE_COUNT, size));
        return convertView;
    }

    public void updateBuyData(List<IndexPromotionBuy.PromotionBuyData> menus) {
        mBuyDataList = menus;
        getAdapter().notifyDataSetChanged();
    }
}
