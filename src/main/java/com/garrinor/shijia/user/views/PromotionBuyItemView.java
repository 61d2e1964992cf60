/*
 * Shows a page of two promotion tiles inflated from a layout into this view. initView looks up
 * both tile views once. updatePromotionData then fills each tile from the list entry at the same
 * index, setting its discount text, name and image, and wiring a click that records an event and
 * opens the entry's link. Tiles without data are hidden but keep their space.
 */
package com.garrinor.shijia.user.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.user.model.IndexPromotionBuy;

import java.util.HashMap;
import java.util.List;

public class PromotionBuyItemView extends RelativeLayout {
    /**
     * This array has two slots, and updatePromotionData reads only as many list entries as there
     * are slots, so any extra entries are ignored.
     */
    private View[] viewArray = new View[2];

    public PromotionBuyItemView(Context context) {
        super(context);
        initView();
    }
    public PromotionBuyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PromotionBuyItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT));
        // Inflating with this view as the root attaches the layout and returns this view, so the
        // lookups below search the inflated children.
        View rootView = View.inflate(getContext(), R.layout.view_promotion_buy_item_view, this);
        viewArray[0] = rootView.findViewById(R.id.itemOne);
        viewArray[1] = rootView.findViewById(R.id.itemTwo);
    }

    public void updatePromotionData(final List<IndexPromotionBuy.PromotionBuyData> buyDataList){
        if (buyDataList != null) {
            setVisibility(VISIBLE);
            for (int i=0; i< viewArray.length; i++) {
                // The entry is declared final so the click listener below can capture the entry
                // for this slot.
                final IndexPromotionBuy.PromotionBuyData data ;
                // The size check runs first, so a one-entry list fills slot 0 and sends slot 1 to
                // the else branch; a null entry also hides its slot.
                if (buyDataList.size() > i && (data = buyDataList.get(i)) != null) {
                    viewArray[i].setVisibility(VISIBLE);
                    viewArray[i].setClickable(true);
                    ((MultiStyleTextView) viewArray[i].findViewById(android.R.id.text1)).setTextMulti(String.format("直降//b%s//元",data.getDiscountRate().getDiscountAmount()));
                    ((TextView) viewArray[i].findViewById(android.R.id.text2)).setText(data.getDisplayName());
                    BitmapManager.bindView((ImageView) viewArray[i].findViewById(android.R.id.icon), data.getModelImage().getUrl());
                    viewArray[i].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The event records the link under actionurl before the same link is
                            // handed to the scheme handler.
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("actionurl", data.getModelImage().getLink());
                            EventRecorder.onEventAction(v.getContext(), "syn_cxc", map);
                            AppSchemeHandler.handleUri(getContext(), data.getModelImage().getLink());
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's layout space.
                    viewArray[i].setVisibility(INVISIBLE);
                    viewArray[i].setClickable(false);
                }
            }
        } else {
            // A null list hides the whole page, and the tiles keep whatever content they last had.
            setVisibility(INVISIBLE);
        }
    }
}
