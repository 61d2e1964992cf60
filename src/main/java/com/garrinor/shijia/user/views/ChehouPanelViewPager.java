/*
 * Pages a list of entrance menus six to a page. Each page is inflated from
 * view_chehou_entrance_page and reused through a holder stored in its tag. updateIndexBanners
 * stores the list, picks the panel height, refreshes the adapter and rebinds the dot indicator.
 * The adapter reads mMenuList and isBottomAreaHide directly, so both must be set before the pager
 * asks for pages.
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

public class ChehouPanelViewPager extends ViewPager {
    private PointIndicator indicator;
    private List<EntranceMenu> mMenuList;
    /**
     * Slots per page; this must match the six menu views that ChehouPageHolder looks up.
     */
    private static final int MENU_PANEL_COUNT = 6;
    /**
     * True when the list has three or fewer items. It hides every page's bottom area and selects
     * the shorter panel height.
     */
    private boolean isBottomAreaHide;

    public ChehouPanelViewPager(Context context) {
        super(context);
        init();
    }
    
    public ChehouPanelViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setAdapter(new SamePagerAdapter<EntranceMenu>(new EntranceMenu[0]) {
            @Override
            public int getCount() {
                // Ceiling of size / 6, with at least one page once a list is set. For example, 13
                // items give 13 / 6 + 1 = 3 pages and 12 items give 2. An empty list still gives 1
                // page with every slot hidden, and a null list gives 0.
                return mMenuList == null ? 0 : mMenuList.size() <= MENU_PANEL_COUNT ? 1 : mMenuList.size()
                        % MENU_PANEL_COUNT > 0 ? mMenuList.size() / MENU_PANEL_COUNT + 1
                        : mMenuList.size() / MENU_PANEL_COUNT;
            }

            @Override
            public View getView(final EntranceMenu entranceMenu, int position, View convertView) {
                ChehouPageHolder holder;
                if (convertView == null) {
                    convertView = inflate(getContext(), R.layout.view_chehou_entrance_page, null);
                    holder = new ChehouPageHolder();
                    holder.initItemView(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ChehouPageHolder) convertView.getTag();
                }

                // Slices out this page's items. With 13 items, page 2 takes indices 12 to min(13,
                // 18) = 13, which is a single item.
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
                        // The badge shows only for non-empty red point text; INVISIBLE rather than
                        // GONE keeps its space.
                        tip.setVisibility(TextUtils.isEmpty(menuData.getRedPoint()) ? INVISIBLE : VISIBLE);
                        tip.setText(menuData.getRedPoint());
                        holder.menuArray[i].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppSchemeHandler.handleUri(getContext(), menuData.getLinkUrl());
                            }
                        });
                    } else {
                        // Slots past the end of the slice keep their place on the page but are
                        // hidden and unclickable. Any listener set while the page held other items
                        // stays attached.
                        holder.menuArray[i].setVisibility(INVISIBLE);
                        holder.menuArray[i].setClickable(false);
                    }
                }
                return convertView;
            }
        });
    }
    
    public class ChehouPageHolder {

        /**
         * Filled in initItemView from ids menu1 to menu6 in that order; index i shows the i-th
         * item of the page's slice.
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
        // dataFiles must not be null because its size is read at once. The list is kept by
        // reference, so the adapter reads it again on every refresh.
        this.mMenuList = dataFiles;
        // With 3 items, the bottom area is hidden and the height is MyAppUtils.convertToDp(110);
        // with 4 items, it uses 188. The parent must be a LinearLayout, and its layout params are
        // replaced with a MATCH_PARENT width.
        isBottomAreaHide = mMenuList.size()<=3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) MyAppUtils.convertToDp(isBottomAreaHide?110:188));
        ((LinearLayout) getParent()).setLayoutParams(layoutParams);
        getAdapter().notifyDataSetChanged();
        // The indicator is not null-checked here, so setPageIndictor must first have received a
        // non-null indicator. It is rebound after notifyDataSetChanged so it is bound once the new
        // page count is in place.
        indicator.bindViewPager(this);
    }
}
