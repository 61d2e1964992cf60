/*
 * Shows a paged, pull-to-refresh list of show-order posts that can be filtered by brand and by
 * model. onCreate attaches mAdapter, whose createRequest builds one ShowOrderRequest once and then
 * reuses it, sending the previous page's attachInfo on every page after the first. The brand
 * button toggles a ChooseBuyCarBrandFrag and the model button toggles a FilterCarModelList, and
 * opening either panel closes the other. A pick in a panel hides it and, 300 ms later, calls
 * filterWithBrand or filterWithModel; these update the labels and call reloadWithFilter, which
 * writes the ids into the shared request and clears and reloads the list. Opened items are
 * remembered in an LRU preference set so their titles render disabled, and a non-empty
 * Extra_DesignId hides the filter buttons.
 */
package com.garrinor.shijia.showorder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.views.CarModelList;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarBrandResponse;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarModel;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;
import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.preference.LruPreferenceSetCache;
import com.garrinor.shijia.framework.common.utils.rest.ResponsePagesCacheAdapter;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.showorder.model.ShowOrderRequest;
import com.garrinor.shijia.showorder.model.ShowOrderResponse;
import com.garrinor.shijia.user.CarBrandChooseActivity;
import com.garrinor.shijia.user.model.CarBrand;

/**
 * 秀车列表页。
 */
public class ShowOrderListActivity extends ActionBarActivity {

    private ObjectXListView mListView;
    ViewGroup filterBrandArea;
    TextView filterBrandTextView;
    ViewGroup filterModelArea;
    TextView filterModelTextView;
    /**
     * Selected brand, where null means all brands. The model button refuses to open while this is
     * null.
     */
    CarBrand chooseFilterBrand;
    /**
     * Selected model, where null means all models. filterWithBrand resets it to null whenever the
     * brand changes.
     */
    CarModel chooseFilterModel;
    /**
     * Brand panel. It is created on the first tap, or found by its tag if the FragmentManager
     * already holds one.
     */
    ChooseBuyCarBrandFrag chooseBuyCarBrandFrag;
    /**
     * Model panel. It is created and added to filter_model_container on the first tap of the model
     * button.
     */
    FilterCarModelList filterModelList;
    /**
     * Ids of show orders the user has opened, kept under the name show_order_item_read. bindView
     * reads this set to disable the titles of those items.
     */
    LruPreferenceSetCache preferenceSetCache;

    /**
     * Intent extra key. A non-empty value is passed to the request as the design filter and hides
     * the brand/model buttons.
     */
    public static final String Extra_DesignId = "Extra_DesignId";
    private String mFilterDesignId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceSetCache = LruPreferenceSetCache.get(this, "show_order_item_read");
        // Read before the adapter is attached. createRequest copies this value only when it first
        // builds the request, so a value set later would never reach the server.
        mFilterDesignId = getIntent().getStringExtra(Extra_DesignId);
        setContentView(R.layout.activity_show_order_list);
        mListView = (ObjectXListView) findViewById(R.id.listview);
        // Enables both load-more at the bottom and pull-to-refresh at the top.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setBackgroundColor(Color.WHITE);
        // mAdapter comes from a field initializer, so it already exists at this point; every page
        // load goes through its createRequest.
        mListView.setAdapter(mAdapter);
        initFilterButton();

    }

    private void initFilterButton() {
        filterBrandArea = (ViewGroup) findViewById(R.id.show_order_list_page_filter_brand_btn);
        // Each filter button's label is taken to be the first child of its area.
        filterBrandTextView = (TextView) filterBrandArea.getChildAt(0);
        filterModelArea = (ViewGroup) findViewById(R.id.show_order_list_page_filter_model_btn);
        filterModelTextView = (TextView) filterModelArea.getChildAt(0);

        // Closes the model panel first so only one panel is open. It then toggles the brand panel
        // through three states: not yet created (create it), hidden (show it) or visible (animate
        // it out). The arrow points up while the panel is open.
        filterBrandArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterModelList != null && filterModelList.getVisibility() == View.VISIBLE) {
                    filterModelList.hideWithAnim();
                    filterModelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ic_arrow_down, 0);
                }
                // Looks up by tag before creating, so a fragment restored by the FragmentManager
                // is reused instead of a second one being added.
                if (chooseBuyCarBrandFrag == null)
                    chooseBuyCarBrandFrag = (ChooseBuyCarBrandFrag) getSupportFragmentManager().findFragmentByTag(ChooseBuyCarBrandFrag.class.getName());
                if (chooseBuyCarBrandFrag == null) {
                    chooseBuyCarBrandFrag = new ChooseBuyCarBrandFrag();
                    getSupportFragmentManager().beginTransaction().replace(R.id.filter_brand_container, chooseBuyCarBrandFrag, ChooseBuyCarBrandFrag.class.getName()).commitAllowingStateLoss();
                    filterBrandTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ic_arrow_up, 0);
                } else if (chooseBuyCarBrandFrag.isHidden()) {
                    // Showing the fragment triggers its onHiddenChanged(false), which plays the
                    // slide-in animation.
                    getSupportFragmentManager().beginTransaction().show(chooseBuyCarBrandFrag).commitAllowingStateLoss();
                    filterBrandTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ic_arrow_up, 0);
                } else {
                    chooseBuyCarBrandFrag.hideWithAnim();
                    filterBrandTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ic_arrow_down, 0);
                }
            }
        });

        filterModelArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Models are listed per brand, so there is nothing to show until a brand is
                // chosen.
                if (chooseFilterBrand == null) {
                    Toast.makeText(v.getContext(), "请先选择品牌", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (chooseBuyCarBrandFrag != null && !chooseBuyCarBrandFrag.isHidden()) {
                    chooseBuyCarBrandFrag.hideWithAnim();
                    filterBrandTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ic_arrow_down, 0);
                }
                if (filterModelList == null) {
                    filterModelList = new FilterCarModelList(v.getContext());
                    ((ViewGroup) findViewById(R.id.filter_model_container)).addView(filterModelList, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    // showWithAnim loads the chosen brand's models into the new list, which fills
                    // its container.
                    filterModelList.showWithAnim(chooseFilterBrand);
                    filterModelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ic_arrow_up, 0);
                }else if (filterModelList.getVisibility()!=View.VISIBLE) {
                    // Reloads from the current brand on every reopen, so a brand picked since the
                    // last opening is reflected.
                    filterModelList.showWithAnim(chooseFilterBrand);
                    filterModelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ic_arrow_up, 0);
                }else {
                    filterModelList.hideWithAnim();
                    filterModelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ic_arrow_down, 0);
                }
            }
        });
        // With a design filter the brand and model buttons are hidden, and the design id alone
        // narrows the list.
        if (!TextUtils.isEmpty(mFilterDesignId)) {
            findViewById(R.id.show_order_list_page_filter_btns).setVisibility(View.GONE);
        }
    }

    /**
     * Brand picker built on the shared brand-choice fragment. Being a static nested class, it
     * reaches the activity through getActivity() rather than an outer reference.
     */
    public static class ChooseBuyCarBrandFrag extends CarBrandChooseActivity.BaseBuyCarFragment {

        @Override
        protected void clickCarBrand(CarBrand carBrand) {
            filterBrand(carBrand);
        }

        /**
         * A null carBrand means all brands. The panel hides at once and the filter is applied 300
         * ms later, after the dismiss animation has had time to play. The host is fetched inside
         * the Runnable and null-checked because the fragment may have been detached by then. If
         * the view is already gone, no filter is applied at all.
         */
        private void filterBrand(@Nullable final CarBrand carBrand) {
            hideWithAnim();
            View view = getView();
            if (view != null) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShowOrderListActivity host = (ShowOrderListActivity) getActivity();
                        if (host != null) {
                            host.filterWithBrand(carBrand);
                        }
                    }
                }, 300);
            }
        }

        /**
         * Does nothing if the view does not exist. Otherwise it starts the slide-up animation and,
         * when the animation starts, commits a hide transaction, which is what later makes
         * isHidden() true for the brand button's toggle.
         */
        public void hideWithAnim() {
            View view = getView();
            if (view != null) {
                Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.dismiss_totop);
                view.startAnimation(a);
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        getFragmentManager().beginTransaction().hide(ChooseBuyCarBrandFrag.this).commitAllowingStateLoss();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            if (!hidden) {
                View view = getView();
                if (view != null)
                    view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show_tobottom));
            }
        }

        @Override
        protected void setActivityTitle(String title) {

        }

        private TextView headView;

        @Override
        protected void initExpandList(CarBrandResponse response) {
            if (headView == null) {
                headView = new TextView(activity);
                headView.setText("全部品牌");
                headView.setBackgroundResource(R.drawable.common_btn_in_white);
                // 12 is passed through convertToDp and the result is used as padding on all four
                // sides.
                int pad = (int) MyAppUtils.convertToDp(12);
                headView.setPadding(pad, pad, pad, pad);
                headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterBrand(null);
                    }
                });
                expandableListView.addHeaderView(headView);
            }
            super.initExpandList(response);
        }

        @Override
        protected View bindCarBrandView(CarBrand carBrand, boolean isLastView, View convertView) {
            // Reuses the base row but hides its hot-sale and limited-buy badges.
            View view = super.bindCarBrandView(carBrand, isLastView, convertView);
            view.findViewById(R.id.hot_sale_flag).setVisibility(View.GONE);
            view.findViewById(R.id.limited_buy_flag).setVisibility(View.GONE);
            return view;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Being clickable makes the panel take the taps that land on it, and the white
            // background covers the list beneath.
            view.setClickable(true);
            view.setBackgroundColor(Color.WHITE);
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show_tobottom));
        }
    }

    /**
     * A null brand means all brands. Any model choice belonged to the old brand, so it is cleared
     * before reloading. The arrow is reset to point down because the panel has just closed.
     */
    private void filterWithBrand(CarBrand brand) {
        chooseFilterBrand = brand;
        if (brand == null) {
            filterBrandTextView.setText("全部品牌");
        } else {
            filterBrandTextView.setText(brand.getName());
        }
        filterBrandTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ic_arrow_down, 0);
        chooseFilterModel = null;
        filterModelTextView.setText("全部车型");
        reloadWithFilter();
    }

    /**
     * Keeps the chosen brand and changes only the model, where null means all models.
     */
    private void filterWithModel(CarModel carModel) {
        chooseFilterModel = carModel;
        if (carModel == null) {
            filterModelTextView.setText("全部车型");
        } else {
            filterModelTextView.setText(carModel.getModelName());
        }
        filterModelTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ic_arrow_down, 0);
        reloadWithFilter();
    }

    /**
     * Writes the ids into the same request object that createRequest returns, so the load that
     * follows the clear carries the new filters.
     */
    private void reloadWithFilter() {
        mShowOrderRequest.setBrandId(chooseFilterBrand == null ? null : chooseFilterBrand.getId());
        mShowOrderRequest.setModelId(chooseFilterModel == null ? null : chooseFilterModel.getId());
        mListView.reloadWithClear();
    }

    /**
     * Model picker for one brand. As an inner class it can call the activity's filterWithModel
     * directly, and its header row "all models" sends null.
     */
    private class FilterCarModelList extends CarModelList {

        public FilterCarModelList(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            setClickable(true);
            TextView headView = new TextView(context);
            headView.setText("全部车型");
            headView.setBackgroundResource(R.drawable.common_btn_in_white);
            int pad = (int) MyAppUtils.convertToDp(12);
            headView.setPadding(pad, pad, pad, pad);
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCarModel(null);
                }
            });
            getListView().addHeaderView(headView);
        }

        @Override
        protected void clickCarModel(final CarModel carModel) {
            super.clickCarModel(carModel);
            hideWithAnim();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    filterWithModel(carModel);
                }
            }, 300);
        }

        /**
         * Sets the view to GONE as soon as the animation starts. The model button's getVisibility
         * check reads this to decide whether to show or hide the panel.
         */
        public void hideWithAnim() {
            Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.dismiss_totop);
            startAnimation(a);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        /**
         * Becomes visible first, then loads the brand's models, then slides in.
         */
        public void showWithAnim(CarBrand carBrand) {
            setVisibility(View.VISIBLE);
            super.showData(carBrand);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show_tobottom));
        }
    }

    /**
     * The single request shared by createRequest and reloadWithFilter. It is built on the first
     * page load with the filters current at that moment.
     */
    private ShowOrderRequest mShowOrderRequest;

    /**
     * Drives paging: it keeps the attachInfo from each response and stops loading more once the
     * server reports no next page.
     */
    private ResponsePagesCacheAdapter mAdapter = new ResponsePagesCacheAdapter<ShowOrderResponse.ShowOrderDetail>() {

        String attachInfo;

        @Override
        protected void onRestResponseLoaded(RestResponse<? extends ListResponseBody> response) {
            super.onRestResponseLoaded(response);
            // Stops further load-more once hasNextPage is false. The attachInfo saved on the next
            // line is sent with the following page request.
            setLoadEnd(!((ShowOrderResponse) response.getResponse()).isHasNextPage());
            attachInfo = ((ShowOrderResponse) response.getResponse()).getAttachInfo();
        }

        @Override
        public View bindView(final ShowOrderResponse.ShowOrderDetail showOrder, int position, View convertView) {
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder in its tag, so it is only inflated
            // when convertView is null.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(ShowOrderListActivity.this,
                        R.layout.view_index_show_order_list, null);
                viewHolder.initItemView(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            BitmapManager.bindView(viewHolder.mCarImage, showOrder.getImage());
            viewHolder.mCreateTime.setText(showOrder.getPublishDate());
            viewHolder.mItemTitle.setText(showOrder.getTitle());
            viewHolder.mCarName.setText(showOrder.getCarInfo());

            // The listener is replaced on every bind so it always refers to this row's current
            // item. Recording the id and calling notifyDataSetChanged makes the title redraw as
            // disabled.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppSchemeHandler.handleUri(ShowOrderListActivity.this, showOrder.getLink());
                    preferenceSetCache.put(showOrder.getId());
                    listView.notifyDataSetChanged();
                }
            });
            // Set on every bind because a recycled row would otherwise keep the state of the item
            // it showed before.
            viewHolder.mItemTitle.setEnabled(!preferenceSetCache.contain(showOrder.getId()));
            return convertView;
        }

        @Override
        protected ListRequest createRequest(int page) {
            String attach = attachInfo;
            if (page <= 1) {
                attach = null;
            }
            // Built only once. Later filter changes go through reloadWithFilter's setters, while
            // mFilterDesignId is only ever passed here.
            if (mShowOrderRequest == null)
                mShowOrderRequest = new ShowOrderRequest(chooseFilterBrand == null ? null : chooseFilterBrand.getId(), chooseFilterModel == null ? null : chooseFilterModel.getId(), mFilterDesignId);
            mShowOrderRequest.setAttachInfo(attach);
            return mShowOrderRequest;
        }
    };

    /**
     * Caches a row's child views so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        private ImageView mCarImage;

        private TextView mCarName;

        private TextView mCreateTime;

        private TextView mItemTitle;

        public void initItemView(View itemView) {
            // In the row layout the title is text2, the car name is text1 and the image is icon.
            mItemTitle = (TextView) itemView.findViewById(android.R.id.text2);
            mCarName = (TextView) itemView.findViewById(android.R.id.text1);
            mCarImage = (ImageView) itemView.findViewById(android.R.id.icon);
            mCreateTime = (TextView) itemView.findViewById(R.id.createtime);

        }
    }

}
