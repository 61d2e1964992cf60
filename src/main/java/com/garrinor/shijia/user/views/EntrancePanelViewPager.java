/*
 * Pages a list of entrance menus eight to a page. Each page is inflated from view_entrance_page
 * and reused through a holder kept in its tag. updateIndexBanners stores the list, picks the panel
 * height, refreshes the adapter and rebinds the dot indicator. The adapter reads mMenuList and
 * isBottomAreaHide directly, so both must be set before the pager asks for pages.
 */
package com.garrinor.shijia.user.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalin.utils.adapter.SamePagerAdapter;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.pager.PointIndicator;
import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.user.model.EntranceMenu;

import java.util.List;

public class EntrancePanelViewPager extends ViewPager {
    private PointIndicator indicator;
    private List<EntranceMenu> mMenuList;
    /**
     * Slots per page; this must match the eight menu views that EntrancePageHolder looks up.
     */
    private static final int MENU_PANEL_COUNT = 8;
    /**
     * True when the list has four or fewer items. It hides every page's bottom area and selects
     * the shorter panel height.
     */
    private boolean isBottomAreaHide;

    public EntrancePanelViewPager(Context context) {
        super(context);
        init();
    }
    
    public EntrancePanelViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setAdapter(new SamePagerAdapter<EntranceMenu>(new EntranceMenu[0]) {
            @Override
            public int getCount() {
                // Ceiling of size / 8, with at least one page once a list is set. For example, 17
                // items give 17 / 8 + 1 = 3 pages and 16 items give 2. An empty list yields 1 page
                // with all slots hidden, and a null list yields 0.
                return mMenuList == null ? 0 : mMenuList.size() <= MENU_PANEL_COUNT ? 1 : mMenuList.size()
                        % MENU_PANEL_COUNT > 0 ? mMenuList.size() / MENU_PANEL_COUNT + 1
                        : mMenuList.size() / MENU_PANEL_COUNT;
            }

            @Override
            public View getView(final EntranceMenu entranceMenu, int position, View convertView) {
                EntrancePageHolder holder;
                if (convertView == null) {
                    convertView = inflate(getContext(), R.layout.view_entrance_page, null);
                    holder = new EntrancePageHolder();
                    holder.initItemView(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (EntrancePageHolder) convertView.getTag();
                }

                // Slices out this page's items. With 17 items, page 2 covers indices 16 to min(17,
                // 24) = 17, so only one slot is filled.
                int start = position * MENU_PANEL_COUNT;
                int end = Math.min(mMenuList.size(), (position + 1) * MENU_PANEL_COUNT);
                List<EntranceMenu> subList = mMenuList.subList(start, end);
                holder.mBottomArea.setVisibility(isBottomAreaHide ? GONE : VISIBLE);
                for (int i = 0; i < holder.menuArray.length; i++) {
                    if (i < subList.size()) {
                        final EntranceMenu menuData = subList.get(i);
                        holder.menuArray[i].setVisibility(VISIBLE);
                        holder.menuArray[i].setClickable(true);
                        ImageView menu = (ImageView) holder.menuArray[i].findViewById(android.R.id.icon);
                        BitmapManager.bindView(menu, menuData.getImageUrl());
                        TextView text = (TextView) holder.menuArray[i].findViewById(android.R.id.title);
                        text.setText(menuData.getName());
                        TextView tip = (TextView) holder.menuArray[i].findViewById(android.R.id.toggle);
                        // The badge appears only when the red point text is non-empty; INVISIBLE
                        // keeps its space in the slot.
                        tip.setVisibility(TextUtils.isEmpty(menuData.getRedPoint()) ? INVISIBLE : VISIBLE);
                        tip.setText(menuData.getRedPoint());
                        holder.menuArray[i].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppSchemeHandler.handleUri(getContext(), menuData.getLinkUrl());
                            }
                        });
                    } else {
                        // Slots beyond the slice stay in the page's layout but are hidden and
                        // unclickable. A listener bound when this page showed other items remains
                        // set.
                        holder.menuArray[i].setVisibility(INVISIBLE);
                        holder.menuArray[i].setClickable(false);
                    }
                }
                return convertView;
            }
        });
    }
    
    public class EntrancePageHolder {

        /**
         * Filled in initItemView from ids menu1 to menu8 in order; slot i shows item i of the
         * page's slice.
         */
        private View[] menuArray = new View[MENU_PANEL_COUNT];
        private View mBottomArea;

        public void initItemView(View view) {
            menuArray[0] = view.findViewById(R.id.menu1);
            menuArray[1] = view.findViewById(R.id.menu2);
            menuArray[2] = view.findViewById(R.id.menu3);
            menuArray[3] = view.findViewById(R.id.menu4);
            menuArray[4] = view.findViewById(R.id.menu5);
            menuArray[5] = view.findViewById(R.id.menu6);
            menuArray[6] = view.findViewById(R.id.menu7);
            menuArray[7] = view.findViewById(R.id.menu8);
            mBottomArea = view.findViewById(R.id.bottomArea);
        }
    }

    public void setPageIndictor(PointIndicator indicator) {
        if (indicator != null) {
            this.indicator = indicator;
            this.indicator.bindViewPager(this);
        }
    }

    /**
     * 更新菜单
     * 
     * @param dataFiles
     */
    public void updateIndexBanners(List<EntranceMenu> dataFiles) {
        // dataFiles must not be null, since its size is read right away. The list is held by
        // reference, and getCount and getView read it on each refresh.
        this.mMenuList = dataFiles;
        // With 4 items, the bottom area is hidden and the height is MyAppUtils.convertToDp(110);
        // with 5 items, it is 188. The parent is cast to LinearLayout and gets new params with a
        // MATCH_PARENT width.
        isBottomAreaHide = mMenuList.size()<=4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) MyAppUtils.convertToDp(isBottomAreaHide?110:188));
        ((LinearLayout) getParent()).setLayoutParams(layoutParams);
        getAdapter().notifyDataSetChanged();
        // This is not null-checked, so setPageIndictor must already have received a non-null
        // indicator. Rebinding follows notifyDataSetChanged so the indicator is bound after the
        // page count changes.
        indicator.bindViewPager(this);
    }
}
