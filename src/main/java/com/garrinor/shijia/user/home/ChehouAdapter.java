/*
 * Feeds a vertical RecyclerView with home-page rows from a list of IndexLayoutData, picking for
 * each row a banner, a paged entrance menu or a clickable operation image from its type string,
 * plus one blank spacer after the last row. setAdapterData swaps the list and redraws.
 * getItemCount and getItemViewType keep the final position for the spacer. onCreateViewHolder
 * builds a view for the chosen type, and onBindViewHolder fills it from the row at the same
 * position.
 */
package com.garrinor.shijia.user.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.pager.PointIndicator;
import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.user.model.IndexLayoutData;
import com.garrinor.shijia.user.model.IndexOperation;
import com.garrinor.shijia.user.views.BannerView;
import com.garrinor.shijia.user.views.ChehouPanelViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChehouAdapter extends RecyclerView.Adapter {
    /**
     * Rows in display order; null until setAdapterData is called, and then only the spacer row is
     * shown.
     */
    private List<IndexLayoutData> mLayoutDataList;
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_MENU_PANEL = 1;
    /**
     * 运营区
     */
    private static final int TYPE_OPERATION = 2;
    private static final int TYPE_FOOTER_MARGIN = 3;
    private Context mContext;

    /**
     * 初始化适配器
     * @param context
     */
    public ChehouAdapter(Context context){
        mContext = context;
    }

    /**
     * Keeps the given list itself and redraws every row; passing null leaves just the spacer.
     */
    public void setAdapterData(List<IndexLayoutData> layoutData) {
        mLayoutDataList = layoutData;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_BANNER:
                BannerView bannerView = new BannerView(mContext);
                holder = new BannerViewHolder(bannerView);
                break;
            case TYPE_MENU_PANEL:
                View entryPanelView = View.inflate(mContext, R.layout.view_chehou_entrance_panel, null);
                holder = new EntranceMenuViewHolder(entryPanelView);
                break;
            // Any type outside the four constants also falls through to the operation layout.
            case TYPE_OPERATION:
            default:
                View operationView = View.inflate(mContext, R.layout.view_index_chehou_operation, null);
                holder = new OperationViewHolder(operationView);
                break;
            case TYPE_FOOTER_MARGIN:
                View footView = new View(mContext);
                // The spacer's minimum height comes from 66 passed through MyAppUtils.convertToDp,
                // so the last real row does not sit at the very bottom.
                footView.setMinimumHeight((int) MyAppUtils.convertToDp(66));
                // An empty anonymous holder that no instanceof branch in onBindViewHolder matches,
                // so the spacer is never bound.
                holder = new RecyclerView.ViewHolder(footView) {
                };

                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class; a banner at position 0 hides its margin gap, and banners
        // further down show it.
        if (holder instanceof BannerViewHolder){
            /*
            设置banner数据
             */
            ((BannerViewHolder) holder).mBannerView.updateBanner(mLayoutDataList.get(position).getBannerList());
            ((BannerViewHolder) holder).mBannerView.setMarginGapVisible(position!=0);
        }else if (holder instanceof EntranceMenuViewHolder){
            /*
            设置入口菜单数据
             */
            ((EntranceMenuViewHolder) holder).mViewPager.updateIndexBanners(mLayoutDataList.get(position).getEntranceMenuList());
        }else if (holder instanceof OperationViewHolder){
            final IndexOperation operation = mLayoutDataList.get(position).getOperation();
            // A row without an operation is left unbound.
            if (operation != null){
                // The same default drawable is passed to BitmapManager.bindView as both the
                // loading and the error image.
                Drawable loadingBitmap = mContext.getResources().getDrawable(R.drawable.app_frame_home_banner_default);
                BitmapManager.bindView(((OperationViewHolder) holder).mOperationImage, loadingBitmap,  null, loadingBitmap, operation.getImageUrl());
                ((OperationViewHolder) holder).mOperationImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap first records the syn_zj_b event with the link under actionurl,
                        // then opens that same link through AppSchemeHandler.
                        Map<String, Object> business = new HashMap<String, Object>();
                        business.put("actionurl", operation.getLinkUrl());
                        EventRecorder.onEventAction(v.getContext(), "syn_zj_b", business);
                        AppSchemeHandler.handleUri(mContext, operation.getLinkUrl());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the trailing spacer; with no list the count is 1.
        return mLayoutDataList != null?(mLayoutDataList.size() +1) : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The spacer test runs before the list is read; with 3 rows the count is 4, position 3 is
        // the spacer and 0 to 2 map from their types, while a null list gives only position 0, the
        // spacer, so it is never indexed.
        return position == getItemCount() - 1? TYPE_FOOTER_MARGIN : getViewTypeFromDataType(mLayoutDataList.get(position).getType());
    }

    private int getViewTypeFromDataType(String type){
        // Case-insensitive match of banner, entrance or operation; any other string, null
        // included, maps to TYPE_FOOTER_MARGIN and renders as a blank spacer.
        return "banner".equalsIgnoreCase(type)?TYPE_BANNER : ("entrance".equalsIgnoreCase(type)?TYPE_MENU_PANEL : ("operation".equalsIgnoreCase(type)?TYPE_OPERATION : TYPE_FOOTER_MARGIN ));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public class OperationViewHolder extends RecyclerView.ViewHolder{

        private View mContent;
        ImageView mOperationImage;

        public OperationViewHolder(View itemView) {
            super(itemView);
            mContent = itemView;
            // The operation layout must hold an ImageView with id android.R.id.icon.
            mOperationImage = (ImageView) itemView.findViewById(android.R.id.icon);
        }
    }
    public class EntranceMenuViewHolder extends RecyclerView.ViewHolder {
        private ChehouPanelViewPager mViewPager;
        public EntranceMenuViewHolder(View itemView) {
            super(itemView);
            mViewPager = (ChehouPanelViewPager) itemView.findViewById(R.id.pagePanel);
            // Links the pager to the PointIndicator in the same layout, so both ids must exist in
            // that layout.
            mViewPager.setPageIndictor((PointIndicator) itemView.findViewById(R.id.pointIndicator));
        }
    }
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private BannerView mBannerView;
        public BannerViewHolder(BannerView itemView) {
            super(itemView);
            mBannerView = itemView;
        }
    }
}
