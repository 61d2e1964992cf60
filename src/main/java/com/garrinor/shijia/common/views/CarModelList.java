/*
 * Shows car models in an expandable list grouped under section names, for one brand and service
 * type. showData builds the request through getModelRequest and hands a ResponseTask to a loading
 * view. If a cached response exists, it fills the list at once, and a later successful result
 * refills it. Responses are copied into carModelMap, the map the adapter is built over, and then
 * the adapter is notified and every group is expanded. Tapping a child passes its CarModel through
 * clickCarModel to the ChooseModelCallback; subclasses can override the request, the row binding
 * and the click handling.
 */
package com.garrinor.shijia.common.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pridalin.utils.adapter.SimpleExpandAdapter;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ExpandListHeadContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.buycar.model.BuyCarModelSortedRequest;
import com.garrinor.shijia.buycar.model.BuyCarModelSortedResponse;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarModel;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarSortedModel;
import com.garrinor.shijia.framework.base.activity.actionbar.ContentLoadingView;
import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseCacheHelper;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.user.model.CarBrand;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarModelList extends ExpandListHeadContain {
    ExpandableListView sideListView;
    /**
     * Keyed by group name, in the order the response lists the groups; a repeated name replaces
     * the earlier item list but keeps the earlier position.
     */
    Map<String, List<CarModel>> carModelMap = new LinkedHashMap<String, List<CarModel>>();
    ChooseModelCallback chooseModelCallback;
    /**
     * Created on the first showData call and reused by later calls.
     */
    ContentLoadingView mLoadingView;// 加载页面

    public CarModelList(Context context) {
        super(context);
        init();
    }

    public CarModelList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarModelList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CarModelList(Context context, ExpandableListView listView) {
        super(context, listView);
        init();
    }

    /**
     * Every constructor runs this, including the one that takes a list view; each time, a newly
     * created ExpandableListView becomes the list.
     */
    private void init() {
        sideListView = new ExpandableListView(getContext());
        setListView(sideListView);
        initSideListView();
    }

    private void initSideListView() {
        // A null indicator removes the default expand arrow from group rows.
        sideListView.setGroupIndicator(null);
        sideListView.setAdapter(new SimpleExpandAdapter<String, CarModel>(
                carModelMap) {

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded,
                    View convertView, String group) {
                // Recycled group views are reused; inflation happens only when none is passed in.
                if (convertView == null) {
                    // 组view
                    convertView = View.inflate(getContext(),
                            R.layout.choose_list_group_view, null);
                }
                TextView groupNameTv = (TextView) convertView
                        .findViewById(R.id.choose_car_list_model_title);
                groupNameTv.setText(group);
                return convertView;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition,
                    boolean isLastChild, View convertView, CarModel carModel) {
                // Child rows go through the overridable bindCarModelView, with childPosition
                // passed as its position.
                return bindCarModelView(carModel, childPosition, convertView);
            }
        });
        sideListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                            View v, int groupPosition, int childPosition,
                            long id) {
                        if (parent.getExpandableListAdapter() instanceof ExpandableListAdapter) {
                            // The cast to SimpleExpandAdapter gives getChild, which maps the
                            // tapped group and child positions back to the CarModel.
                            CarModel carModel = (CarModel) ((SimpleExpandAdapter) parent
                                    .getExpandableListAdapter()).getChild(
                                    groupPosition, childPosition);
                            clickCarModel(carModel);
                        }
                        // Returning false reports the click as not consumed.
                        return false;
                    }
                });
    }

    /**
     * Rows are recycled, so every branch below sets its text, padding and visibility explicitly;
     * otherwise a flag or padding from an earlier model would stay on the reused view.
     */
    protected View bindCarModelView(CarModel carModel, int position,
            View convertView) {
        if (convertView == null) {
            convertView = inflate(getContext(), R.layout.choose_car_model_item,
                    null);
        }
        TextView modelNameTv = (TextView) convertView
                .findViewById(R.id.choose_car_model_name);
        modelNameTv.setText(carModel.getModelName());
        BitmapManager.bindView(
                convertView.findViewById(R.id.choose_car_model_img),
                carModel.getImageUrl());
        TextView extraInfoTv = (TextView) convertView
                .findViewById(R.id.choose_car_model_extra_info);
        String des = carModel.getDescription();
        // The description is preferred; when it is null or empty, the price range is shown
        // instead.
        if (TextUtils.isEmpty(des)) {
            extraInfoTv.setText(carModel.getPriceRange());
        } else {
            extraInfoTv.setText(des);
        }
        // The flag container is shown only when at least one of the two flags is set; otherwise it
        // is hidden as a whole.
        if (carModel.isHotSale() || carModel.isLimitedBuy()) {
            convertView.findViewById(R.id.flag_item).setVisibility(VISIBLE);
            // With both flags visible, the hot-sale badge gets a left padding of convertToDp(8);
            // with one flag, the padding is reset to zero.
            if (carModel.isHotSale() && carModel.isLimitedBuy()) {
                convertView.findViewById(R.id.hot_sale_flag)
                        .setPadding(
                                (int) MyAppUtils
                                        .convertToDp(8),
                                0, 0, 0);
            } else {
                convertView.findViewById(R.id.hot_sale_flag)
                        .setPadding(0, 0, 0, 0);
            }
            convertView.findViewById(R.id.hot_sale_flag)
                    .setVisibility(carModel.isHotSale() ? VISIBLE : GONE);
            convertView.findViewById(R.id.limited_buy_flag)
                    .setVisibility(carModel.isLimitedBuy() ? VISIBLE : GONE);

        } else {
            convertView.findViewById(R.id.flag_item).setVisibility(GONE);
        }
        return convertView;
    }

    /**
     * The default request is BuyCarModelSortedRequest; showData uses the result as a RestRequest,
     * and a successful response is read as BuyCarModelSortedResponse.
     */
    protected ListRequest getModelRequest(CarBrand carbrand, String serviceType) {
        return new BuyCarModelSortedRequest(carbrand, serviceType);
    }

    protected void clickCarModel(CarModel carModel) {
        if (chooseModelCallback != null) {
            chooseModelCallback.onChooseModel(carModel);
        }
    }

    @SuppressWarnings("unchecked")
    private void initSideListViewData(BuyCarModelSortedResponse response) {
        // Clearing first keeps groups from the previous brand out of the new list.
        carModelMap.clear();
        // getDatas() must be non-null here, or the loop throws.
        for (int i = 0; i < response.getDatas().size(); i++) {
            CarSortedModel model = response.getDatas().get(i);
            carModelMap.put(model.getName(), model.getItems());
        }
        if (sideListView.getExpandableListAdapter() instanceof SimpleExpandAdapter) {
            ((SimpleExpandAdapter<String, CarModel>) sideListView.getExpandableListAdapter()).notifyDataSetChanged();
            // All groups are expanded after the refresh, so every model is visible without tapping
            // a group header.
            for (int i = 0, count = sideListView.getExpandableListAdapter().getGroupCount(); i < count; i++) {
                sideListView.expandGroup(i);
            }
        }
    }

    public void showData(String brandId) {
        // The brand is built with an empty name and only its id set.
        CarBrand carBrand = new CarBrand("");
        carBrand.setId(brandId);
        showData(carBrand);
    }

    public void showData(CarBrand carBrand) {
        // An empty service type is passed when none is given.
        showData(carBrand, "");
    }

    public void showData(CarBrand carBrand, String serviceType) {
        if (mLoadingView == null) {
            mLoadingView = new ContentLoadingView(getContext());
        } else {
            // On reuse, the view is made visible again, because a cache hit in an earlier call
            // leaves it INVISIBLE.
            mLoadingView.setVisibility(VISIBLE);
        }
        // A view that still has a parent cannot be added again, so it is detached first.
        if (mLoadingView.getParent() != null) {
            ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
        }
        addView(mLoadingView);
        final RestRequest restRequest = getModelRequest(carBrand, serviceType);
        // When the task succeeds, it removes the loading view and fills the list.
        mLoadingView
                .setContentViewLoading(new ResponseTask<BuyCarModelSortedResponse>(
                        getContext(), restRequest) {
                    @Override
                    protected void onPostExecuteSuc(
                            RestResponse<BuyCarModelSortedResponse> result) {
                        if (mLoadingView != null) {
                            removeView(mLoadingView);
                        }
                        // A null result leaves the current list unchanged; the loading view has
                        // already been removed.
                        if (result != null) {
                            // 初始化数据
                            BuyCarModelSortedResponse response = result
                                    .getResponse();
                            initSideListViewData(response);
                        }
                    }
                });
        // The cache is read after the task is handed over, so cached data shows right away, and a
        // later successful result clears and replaces it.
        BuyCarModelSortedResponse response = ResponseCacheHelper
                .getCachedResponse(getContext(), restRequest,
                        BuyCarModelSortedResponse.class);
        if (response != null) {
            // 如果有缓存，则隐藏加载布局
            mLoadingView.setVisibility(INVISIBLE);
            initSideListViewData(response);
        }
    }

    public ChooseModelCallback getChooseModelCallback() {
        return chooseModelCallback;
    }

    public void setChooseModelCallback(ChooseModelCallback chooseModelCallback) {
        this.chooseModelCallback = chooseModelCallback;
    }

    /**
     * Receives the model the user tapped.
     */
    public interface ChooseModelCallback {
        void onChooseModel(CarModel carModel);
    }

}
