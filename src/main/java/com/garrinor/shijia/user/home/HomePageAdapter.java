/*
 * Renders the home page as a vertical list of rows, each row chosen by the type string of its
 * IndexLayoutData: banners, an entrance menu pager, limited-time and promotion buy pagers, an
 * operation image or show-order items, with one blank spacer row added at the end. getItemCount
 * and getItemViewType together make that spacer the final position. onCreateViewHolder builds one
 * holder per view type, and onBindViewHolder picks its branch from the holder's class and reads
 * the matching part of the data item at that position. Link taps go through
 * AppSchemeHandler.handleUri, most of them after recording an event with EventRecorder.
 */
package com.garrinor.shijia.user.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.pager.PointIndicator;
import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.preference.LruPreferenceSetCache;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.showorder.model.IndexShowOrderData;
import com.garrinor.shijia.user.model.IndexLayoutData;
import com.garrinor.shijia.user.model.IndexLimitedBuy;
import com.garrinor.shijia.user.model.IndexOperation;
import com.garrinor.shijia.user.model.IndexPromotionBuy;
import com.garrinor.shijia.user.views.BannerView;
import com.garrinor.shijia.user.views.EntrancePanelViewPager;
import com.garrinor.shijia.user.views.LimitedBuyViewPager;
import com.garrinor.shijia.user.views.PromotionBuyViewPager;

import java.util.HashMap;
import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder;
     * TYPE_FOOTER_MARGIN serves both the trailing spacer row and any data item whose type string
     * is not recognised.
     */
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_MENU_PANEL = 1;
    private static final int TYPE_LIMITED_BUY = 2;
    private static final int TYPE_PROMOTION_BUY = 3;
    private static final int TYPE_OPERATION = 4;
    private static final int TYPE_SHOW_ORDER = 5;
    private static final int TYPE_FOOTER_MARGIN = 6;

    /**
     * Used to inflate rows, to load drawables and as the context handed to AppSchemeHandler in
     * click handlers.
     */
    private Context mContext;

    /**
     * Null until setAdapterData is called, and getItemCount then reports a single row, the spacer;
     * the caller's list object itself is kept, not a copy.
     */
    private List<IndexLayoutData> mLayoutDataList;

    public HomePageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every row, the spacer included,
     * is rebound; passing null leaves only the spacer.
     */
    public void setAdapterData(List<IndexLayoutData> ld) {
        mLayoutDataList = ld;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without a parent; a viewType outside the seven constants falls through
        // the switch and returns null, but getItemViewType only produces those seven.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_BANNER:
                viewHolder = new BannerViewHolder(new BannerView(mContext));
                break;

            case TYPE_SHOW_ORDER:
                View mView = View.inflate(mContext, R.layout.view_index_show_order, null);
                viewHolder = (new ShowOrderViewHolder(mView));
                break;

            case TYPE_OPERATION:
                mView = View.inflate(mContext, R.layout.view_index_operation, null);
                viewHolder = (new OperationViewHolder(mView));
                break;

            case TYPE_PROMOTION_BUY:
                mView = View.inflate(mContext, R.layout.view_promotion_buy, null);
                viewHolder = (new PromotionBuyViewHolder(mView));
                break;

            case TYPE_LIMITED_BUY:
                mView = View.inflate(mContext, R.layout.view_limited_buy, null);
                viewHolder = (new LimitedBuyViewHolder(mView));
                break;

            case TYPE_MENU_PANEL:
                mView = View.inflate(mContext, R.layout.view_entrance_panel, null);
                viewHolder = (new EntranceMenuViewHolder(mView));
                break;
            // Spacer row: a bare View whose minimum height is 66 run through
            // MyAppUtils.convertToDp, wrapped in an anonymous ViewHolder; onBindViewHolder has no
            // branch for it, so it is never bound.
            case TYPE_FOOTER_MARGIN:
                View margin = new View(mContext);
                margin.setMinimumHeight((int) MyAppUtils.convertToDp(66));
                viewHolder = new RecyclerView.ViewHolder(margin) {
                };
                break;
        }
        return viewHolder;
    }

    /**
     * Dispatches on the holder's class, so each branch assumes the item at that position carries
     * the matching data; where a section's data is null, nothing on the holder is rebound and its
     * views keep what they last showed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).mBannerView.updateBanner(mLayoutDataList.get(position).getBannerList());
            ((BannerViewHolder) holder).mBannerView.setMarginGapVisible(position != 0); //跟上面一个无间距
        } else if (holder instanceof EntranceMenuViewHolder) {
            ((EntranceMenuViewHolder) holder).mViewPager.updateIndexBanners(mLayoutDataList.get(position).getEntranceMenuList());
        } else if (holder instanceof LimitedBuyViewHolder) {
            final IndexLimitedBuy limitedBuy = mLayoutDataList.get(position).getLimitedBuy();
            if (limitedBuy != null) {
                ((LimitedBuyViewHolder) holder).mTitleView.setText(limitedBuy.getTitle());
                ((LimitedBuyViewHolder) holder).mLinkMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventRecorder.onEventAction(v.getContext(), "syn_xsg_gd");
                        AppSchemeHandler.handleUri(mContext, limitedBuy.getLinkMore());
                    }
                });
                ((LimitedBuyViewHolder) holder).mLimitedBuyView.updateBuyData(limitedBuy.getItems());
            }
        } else if (holder instanceof PromotionBuyViewHolder) {
            final IndexPromotionBuy promotionBuy = mLayoutDataList.get(position).getPromotionBuy();
            if (promotionBuy != null) {
                ((PromotionBuyViewHolder) holder).mTitleView.setText(promotionBuy.getTitle());
                ((PromotionBuyViewHolder) holder).mLinkMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppSchemeHandler.handleUri(mContext, promotionBuy.getLinkMore());
                    }
                });
                ((PromotionBuyViewHolder) holder).mPromotionBuyView.updateBuyData(promotionBuy.getItems());
            }
        } else if (holder instanceof OperationViewHolder) {
            final IndexOperation operation = mLayoutDataList.get(position).getOperation();
            if (operation != null) {
                // The default banner drawable is loaded on each bind and passed to
                // BitmapManager.bindView in both the second and the fourth argument, with null
                // between them.
                Drawable loading = mContext.getResources().getDrawable(R.drawable.app_frame_home_banner_default);
                BitmapManager.bindView(((OperationViewHolder) holder).mOperationImage, loading, null, loading, operation.getImageUrl());
                ((OperationViewHolder) holder).mOperationImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link URL is put into the event under "actionurl" before the same
                        // link is opened.
                        HashMap<String, Object> arg = new HashMap<>();
                        arg.put("actionurl", operation.getLinkUrl());
                        EventRecorder.onEventAction(v.getContext(), "syn_zj_b", arg);
                        AppSchemeHandler.handleUri(mContext, operation.getLinkUrl());
                    }
                });
            }
        } else if (holder instanceof ShowOrderViewHolder) {
            ShowOrderViewHolder showOrderHolder = (ShowOrderViewHolder) holder;
            // The cast requires show-order rows to be IndexShowOrderData instances; any other
            // IndexLayoutData whose type is "showOrder" would throw ClassCastException here.
            final IndexShowOrderData response = (IndexShowOrderData) mLayoutDataList.get(position);
            // The item's own getPosition, not the adapter position, decides the header: index 0
            // shows the top bar with title and more link and clears the bar's own click listener,
            // any other index removes the bar with GONE.
            if (response.getPosition() == 0) {
                showOrderHolder.mTopBar.setOnClickListener(null);
                showOrderHolder.mTopBar.setVisibility(View.VISIBLE);
                showOrderHolder.mBarTitle.setText(response.getShowOrderTitle());
                showOrderHolder.mLinkeMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventRecorder.onEventAction(v.getContext(), "syn_yhsd_gd");
                        AppSchemeHandler.handleUri(mContext, response.getLinkMore());
                    }
                });
            } else {
                showOrderHolder.mTopBar.setVisibility(View.GONE);
            }
            // For the last item (isLastPos true) the divider becomes INVISIBLE, keeping its space,
            // and the bottom margin view is shown; every other item shows the divider and hides
            // the margin with GONE.
            showOrderHolder.mBottomLine.setVisibility(response.isLastPos() ? View.INVISIBLE : View.VISIBLE);
            showOrderHolder.mBottomMargin.setVisibility(response.isLastPos() ? View.VISIBLE : View.GONE);

            // 封面大图
            BitmapManager.bindView(showOrderHolder.mCarImage, response.getImage());
            showOrderHolder.mItemTitle.setText(response.getTitle());
            showOrderHolder.mCreateTime.setText(response.getPublishDate());
            showOrderHolder.mCarName.setText(response.getCarInfo());

            // A tap records "syn_yhsd_wz" with the link, opens it, then stores the item id in the
            // LRU preference set "show_order_item_read".
            showOrderHolder.mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> arg = new HashMap<>();
                    arg.put("actionurl",response.getLink());
                    EventRecorder.onEventAction(v.getContext(), "syn_yhsd_wz",arg);
                    AppSchemeHandler.handleUri(mContext, response.getLink());
                    LruPreferenceSetCache.get(v.getContext(), "show_order_item_read").put(response.getId());
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // One more than the data size for the trailing spacer; with no data the count is 1.
        return mLayoutDataList != null ? mLayoutDataList.size() + 1 : 1;
    }

    /**
     * With three data items getItemCount is 4, so position 3 is the spacer and positions 0 to 2
     * are mapped from their type strings.
     */
    @Override
    public int getItemViewType(int position) {
        //最后要加上66dp的高度 占位
        return position == getItemCount() - 1 ? TYPE_FOOTER_MARGIN :
                getViewTypeFromDataType(mLayoutDataList.get(position).getType());
    }

    /**
     * Case-insensitive match, so "ShowOrder" and "showorder" both give TYPE_SHOW_ORDER; a null or
     * unknown string falls through to TYPE_FOOTER_MARGIN and that item is drawn as a blank spacer.
     */
    private int getViewTypeFromDataType(String dataType) {
        if ("banner".equalsIgnoreCase(dataType)) {
            return TYPE_BANNER;
        } else if ("entrance".equalsIgnoreCase(dataType)) {
            return TYPE_MENU_PANEL;
        } else if ("limitedbuy".equalsIgnoreCase(dataType)) {
            return TYPE_LIMITED_BUY;
        } else if ("promotion".equalsIgnoreCase(dataType)) {
            return TYPE_PROMOTION_BUY;
        } else if ("operation".equalsIgnoreCase(dataType)) {
            return TYPE_OPERATION;
        } else if ("showOrder".equalsIgnoreCase(dataType)) {
            return TYPE_SHOW_ORDER;
        } else {
            return TYPE_FOOTER_MARGIN;
        }
    }

    /**
     * This override and onViewRecycled only delegate to RecyclerView.Adapter and add no behaviour.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }


    /**
     * The BannerView is itself the row's item view, so no lookup is needed.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private BannerView mBannerView;

        public BannerViewHolder(BannerView itemView) {
            super(itemView);
            mBannerView = itemView;
        }
    }

    public class EntranceMenuViewHolder extends RecyclerView.ViewHolder {
        private EntrancePanelViewPager mViewPager;

        /**
         * The pager and its point indicator are connected once here, so each bind only has to call
         * updateIndexBanners.
         */
        public EntranceMenuViewHolder(View itemView) {
            super(itemView);
            mViewPager = (EntrancePanelViewPager) itemView.findViewById(R.id.pagePanel);
            mViewPager.setPageIndictor((PointIndicator) itemView.findViewById(R.id.pointIndicator));
        }
    }

    public class LimitedBuyViewHolder extends RecyclerView.ViewHolder {

        private LimitedBuyViewPager mLimitedBuyView;
        private TextView mTitleView;
        private View mLinkMore;

        /**
         * Views are found by framework ids (tabcontent for the pager, title, empty) and by the app
         * ids linkMore and pointIndicator; the empty view's background is set red, while
         * PromotionBuyViewHolder sets the same id blue.
         */
        public LimitedBuyViewHolder(View itemView) {
            super(itemView);
            mLimitedBuyView = (LimitedBuyViewPager) itemView.findViewById(android.R.id.tabcontent);
            mTitleView = (TextView) itemView.findViewById(android.R.id.title);
            mLinkMore = itemView.findViewById(R.id.linkMore);
            mLimitedBuyView.setPageIndicator((PointIndicator) itemView.findViewById(R.id.pointIndicator));
            itemView.findViewById(android.R.id.empty).setBackgroundColor(itemView.getResources().getColor(R.color.red));
        }
    }

    public class PromotionBuyViewHolder extends RecyclerView.ViewHolder {

        private PromotionBuyViewPager mPromotionBuyView;
        private TextView mTitleView;
        private View mLinkMore;

        /**
         * Same lookup as LimitedBuyViewHolder, applied to the view_promotion_buy layout, with the
         * empty view coloured blue.
         */
        public PromotionBuyViewHolder(View itemView) {
            super(itemView);
            mPromotionBuyView = (PromotionBuyViewPager) itemView.findViewById(android.R.id.tabcontent);
            mTitleView = (TextView) itemView.findViewById(android.R.id.title);
            mLinkMore = itemView.findViewById(R.id.linkMore);
            mPromotionBuyView.setPageIndicator((PointIndicator) itemView.findViewById(R.id.pointIndicator));
            itemView.findViewById(android.R.id.empty).setBackgroundColor(itemView.getResources().getColor(R.color.blue));
        }
    }


    public class OperationViewHolder extends RecyclerView.ViewHolder {

        private View mContent;
        ImageView mOperationImage;

        /**
         * Binding only uses mOperationImage, found by android.R.id.icon; mContent holds the whole
         * row view.
         */
        public OperationViewHolder(View itemView) {
            super(itemView);
            mContent = itemView;
            mOperationImage = (ImageView) itemView.findViewById(android.R.id.icon);
        }
    }

    public class ShowOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView mBarTitle;
        private View mLinkeMore;
        private View mTopBar;
        private TextView mItemTitle;
        private TextView mCarName;
        private ImageView mCarImage;
        private TextView mCreateTime;
        private View mContent;
        private View mBottomLine;
        private View mBottomMargin;

        /**
         * Framework ids are reused as keys: title and tabcontent for the header bar, text2 for the
         * item title, text1 for the car name, icon for the cover and extractArea for the bottom
         * margin; mContent is the whole row, which takes the item tap.
         */
        public ShowOrderViewHolder(View itemView) {
            super(itemView);
            mContent = itemView;
            mBarTitle = (TextView) itemView.findViewById(android.R.id.title);
            mLinkeMore = itemView.findViewById(R.id.linkMore);
            mTopBar = itemView.findViewById(android.R.id.tabcontent);
            mItemTitle = (TextView) itemView.findViewById(android.R.id.text2);
            mCarName = (TextView) itemView.findViewById(android.R.id.text1);
            mCarImage = (ImageView) itemView.findViewById(android.R.id.icon);
            mBottomLine = itemView.findViewById(R.id.bottomLine);
            mBottomMargin = itemView.findViewById(android.R.id.extractArea);
            mCreateTime = (TextView) itemView.findViewById(R.id.createtime);
        }
    }

}
