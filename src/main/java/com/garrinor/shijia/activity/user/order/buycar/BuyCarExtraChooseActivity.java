/*
 * Collects the requirements for a car purchase order and submits them as one order or as a batch.
 * The main slot holds a car design, colour, purchase time, buy way, licence city, pick-up city and
 * other needs; optional extra slots each add a design and colour. onCreate reads the intent
 * extras, loadCities fetches the licence-city groups once, and loadCarDesign then builds the views
 * and the request, restores cached choices and wires every picker. Picker results return through
 * onActivityResult, which updates both the label and the request. The confirm button in
 * InfoBuyFrag calls performOrder, which validates every slot, requires login and then posts.
 */
package com.garrinor.shijia.activity.user.order.buycar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.pridalin.utils.TopBarContain;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.activity.common.CommonActivity;
import com.garrinor.shijia.activity.user.CarBrandChooseActivity;
import com.garrinor.shijia.activity.user.FrameActivity;
import com.garrinor.shijia.activity.user.account.UserLoginActivity;
import com.garrinor.shijia.hybrid.DefaultSchemeHandler;
import com.garrinor.shijia.hybrid.activity.AppSchemeBridge;
import com.garrinor.shijia.model.base.EmptyResponseBody;
import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.common.CarInfo;
import com.garrinor.shijia.model.common.NameItemsPair;
import com.garrinor.shijia.model.user.CarDesign;
import com.garrinor.shijia.model.user.buycar.BuyCarCities;
import com.garrinor.shijia.model.user.buycar.BuyCarCitiesResponse;
import com.garrinor.shijia.model.user.buycar.BuyCarDesignGroupResponse;
import com.garrinor.shijia.model.user.buycar.BuyCarOrderBatchCreateRequest;
import com.garrinor.shijia.model.user.buycar.BuyCarOrderCreateRequest;
import com.garrinor.shijia.model.user.buycar.HaggleList;
import com.garrinor.shijia.model.user.buycar.OrderCreateResponse;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.ViewUtils;
import com.garrinor.shijia.views.MapGroupPicker;
import com.garrinor.shijia.views.MultiStyleTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class BuyCarExtraChooseActivity extends AppActivity {


    TopBarContain topBarContain;
    TextView carInfoBrandDesignTv;//车款
    TextView licensePlaceTv;//上牌城市

    TextView extraColorTv;//外观颜色
    TextView extraTimeTv;//购车时间
    TextView extraBuyWaysTv;//购车方式
    TextView pickCityTv;//提车城市
    TextView extraOtherTv;//其他需求
    View addACarBtn;

    /**
     * Holds the main slot's choices and is what gets posted. It is created in loadCarDesign, so
     * the click handlers that write to it only work after that method has run.
     */
    BuyCarOrderCreateRequest request;
    /**
     * The licence-city groups from the server. Once set, loadCities skips the network call and
     * goes straight to loadCarDesign.
     */
    BuyCarCitiesResponse citiesResponse;
    CarInfo carInfo;
    @Nullable
    CarDesign carDesign;
    HaggleList.HaggleItem haggleItem;
    /**
     * Current picks for licence and pick-up city. The dialogs use them to preselect the last
     * choice.
     */
    BuyCarCities.City licenseCity;
    BuyCarCities.City pickCity;
    /**
     * Request codes that tell onActivityResult which picker returned. Request_ChooseColor is also
     * handled by CarAndColorChooseFrag's own onActivityResult.
     */
    private static final int Request_ChooseColor = 2;
    private static final int Request_ChooseTime = 3;
    private static final int Request_ChooseBuyWay = 4;
    private static final int Request_ChoosePickCityId = 6;
    private static final int Request_ChooseOtherInput = 7;
    private static final int Request_OrderLogin = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBarContain = new TopBarContain(this)
                .setTitle("车辆需求")
                .setLeftBack();
        setContentView(topBarContain);

        // These extras come from the launching screen; haggleItem is passed on to InfoBuyFrag and
        // to the order-created screen.
        carInfo = (CarInfo) getIntent().getSerializableExtra(CarInfo.class.getName());
        carDesign = (CarDesign) getIntent().getSerializableExtra(CarDesign.class.getName());
        haggleItem = (HaggleList.HaggleItem) getIntent().getSerializableExtra(HaggleList.HaggleItem.class.getName());
        // The content view stays a loading view until loadCities succeeds, because the city list
        // is needed before loadCarDesign can restore the cached licence city.
        loadCities();
    }

    /**
     * Inflates the form into the top bar, resets every label to empty and wires the main slot's
     * delete button and the add-a-car button. loadCarDesign calls it before it creates request, so
     * the click handlers here only reach request once that exists.
     */
    private void initView() {
        topBarContain.setContentView(R.layout.buy_car_extra_choose);

        View titleView = View.inflate(this, R.layout.view_buy_car_order_title_alert, null);
        MultiStyleTextView titleAlert = (MultiStyleTextView) titleView.findViewById(android.R.id.title);
        titleAlert.setText(AppConfig.getAppConfig(this).getTextForBuyCarOfferTitle());

        topBarContain.appendViewTop(titleView);
        // Deleting the main slot promotes the first extra slot into it. If there is no extra slot,
        // the main design and colour are cleared instead.
        topBarContain.findViewById(R.id.swipeLayout).findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SwipeLayout swipeLayout = (SwipeLayout) findViewById(R.id.swipeLayout);
                ArrayList<CarAndColorChooseFrag> chooses = getAllCarColorFrag();
                // move the first extra car into the main slot, or clear the main slot if there is none
                for (CarAndColorChooseFrag frag : chooses) {
                    fillCarDesign(frag.carDesign);
                    extraColorTv.setText(frag.getChoosedColor());
                    request.setExteriorColor(frag.getChoosedColor());
                    refreshDrawableLeftColorFilter();
                    getSupportFragmentManager()
                            .beginTransaction().remove(frag)
                            .commitAllowingStateLoss();
                    // An extra slot can still be empty when it is promoted. If both labels are
                    // then blank there is nothing to delete, so swiping is turned off.
                    if (extraColorTv.getText().length() == 0 && carInfoBrandDesignTv.getText().length() == 0) {
                        swipeLayout.setSwipeEnabled(false);
                    }
                    return;
                }
                fillCarDesign(null);
                extraColorTv.setText(null);
                request.setExteriorColor(null);
                refreshDrawableLeftColorFilter();
                swipeLayout.close();
                swipeLayout.setSwipeEnabled(false);
                checkAddACarBtnVisibility();
            }
        });


        extraColorTv = (TextView) findViewById(R.id.car_info_extra_color);
        extraColorTv.setText(null);
        extraTimeTv = (TextView) findViewById(R.id.car_info_extra_time);
        extraTimeTv.setText(null);
        extraBuyWaysTv = (TextView) findViewById(R.id.car_info_extra_buy_ways);
        extraBuyWaysTv.setText(null);
        licensePlaceTv = (TextView) findViewById(R.id.car_info_extra_license_city);
        licensePlaceTv.setText(null);
        pickCityTv = (TextView) findViewById(R.id.car_info_extra_pick_city);
        pickCityTv.setText(null);
        carInfoBrandDesignTv = (TextView) findViewById(R.id.car_info_extra_brand_design);
        carInfoBrandDesignTv.setText(null);
        extraOtherTv = (TextView) findViewById(R.id.car_info_extra_other);
        extraOtherTv.setText(null);
        refreshDrawableLeftColorFilter();


        addACarBtn = findViewById(R.id.car_info_extra_add_a_car);
        addACarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is collapsed while a new slot fragment is added below it.
                // checkAddACarBtnVisibility decides later whether it comes back.
                ViewUtils.collapseByMarginTop(v, null);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.car_info_extra_cars_contain, new CarAndColorChooseFrag())
                        .commitAllowingStateLoss();
            }
        });

        // At this point every label has just been cleared, so this call always hides the button.
        checkAddACarBtnVisibility();
    }

    /**
     * Shows the add button only when the main slot has both a design and a colour, and there is
     * room for another slot. Every existing extra slot must also be complete. The main slot counts
     * as one order, so the limit on extra slots is the configured batch maximum minus one. For
     * example, with a maximum of 3, one extra slot gives 1 < 2 and the button shows; with two
     * extra slots, 2 < 2 is false and it hides. With a maximum of 1 it never shows.
     */
    private void checkAddACarBtnVisibility() {
        boolean isAddBtnVisibility = false;
        if (!TextUtils.isEmpty(extraColorTv.getText()) && !TextUtils.isEmpty(carInfoBrandDesignTv.getText())) {
            List<CarAndColorChooseFrag> chooseFragList = getAllCarColorFrag();
            if (chooseFragList.size() < AppConfig
                    .getAppConfig(this)
                    .getCarBuyMaxBatchCreateOrderCount() - 1
            ) {
                isAddBtnVisibility = true;
                for (CarAndColorChooseFrag chooseFrag : chooseFragList) {
                    if (TextUtils.isEmpty(chooseFrag.extraColorTv.getText()) || TextUtils.isEmpty(chooseFrag.carInfoBrandDesignTv.getText())) {
                        isAddBtnVisibility = false;
                        break;
                    }
                }
            }
        }

        if (isAddBtnVisibility) {
            addACarBtn.setVisibility(View.VISIBLE);
        } else {
            addACarBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the licence-city groups once; on a later call the cached response is reused. On
     * failure the top bar shows a retry view that calls this method again.
     */
    private void loadCities() {
        if (citiesResponse != null) {
            loadCarDesign();
            return;
        }

        topBarContain.setContentViewLoading();
        new ResponseTask<BuyCarCitiesResponse>(this, new RestRequest("operation/haggle/city")) {
            @Override
            protected void onPostExecuteSuc(RestResponse<BuyCarCitiesResponse> result) {
                citiesResponse = result.getResponse();
                loadCarDesign();
            }

            @Override
            protected void onPostExecuteFail(RestResponse<BuyCarCitiesResponse> result) {
                super.onPostExecuteFail(result);
                topBarContain.setContentViewLoadFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCities();
                    }
                });
            }
        }.execute();
    }


    /**
     * Builds the form and all its behaviour. The order matters: initView must create the TextViews
     * before fillCarDesign writes to them, and request must exist before fillCarDesign sets the
     * design id on it.
     */
    private void loadCarDesign() {
        initView();

        request = new BuyCarOrderCreateRequest(MyApp.getChooseOrCurrentCity());
        // The design group supplies getGroupSize, canBuy and the buy counts shown by InfoBuyFrag.
        // It is read from the intent, not fetched.
        final BuyCarDesignGroupResponse response = (BuyCarDesignGroupResponse) getIntent().getSerializableExtra(BuyCarDesignGroupResponse.class.getName());
        fillCarDesign(carDesign);
        carInfoBrandDesignTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A group size of 0 means there is no design to choose from, so the chooser is not
                // opened.
                if (response.getGroupSize() == 0) {
                    Toast.makeText(v.getContext(), "数据异常，没有可选车款", Toast.LENGTH_SHORT).show();
                    return;
                }
                String type = getIntent().getStringExtra("carListQueryType");
                startActivityForResult(
                        CarBrandChooseActivity.createChooseCarIntent(v.getContext(), type,
                                CarBrandChooseActivity.ResultBuyCarDesignFragOldApi.class),
                        new ActivityResultListener() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                // Choosing a new design clears the main colour, because the colour
                                // list depends on the design. It also re-enables swiping so the
                                // main slot can be deleted.
                                if (resultCode == Activity.RESULT_OK && data != null) {
                                    CarDesign carDesign = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());
                                    fillCarDesign(carDesign);
                                    extraColorTv.setText(null);
                                    request.setExteriorColor(null);
                                    refreshDrawableLeftColorFilter();
                                    SwipeLayout swipeLayout = (SwipeLayout) findViewById(R.id.swipeLayout);
                                    swipeLayout.setSwipeEnabled(true);
                                    checkAddACarBtnVisibility();
                                }

                            }
                        });
            }
        });

        // Gate shared by every field picker except the design itself. It requires a chosen design
        // first and then a group that allows buying, and shows a toast naming the first missing
        // condition.
        final Callable<Boolean> clickCheck = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (carDesign == null || TextUtils.isEmpty(carInfoBrandDesignTv.getText())) {
                    Toast.makeText(BuyCarExtraChooseActivity.this, carInfoBrandDesignTv.getHint(), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (!response.canBuy()) {
                    Toast.makeText(BuyCarExtraChooseActivity.this, "抱歉，请先体验试驾流程", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    return true;
                }
            }
        };

        extraColorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!clickCheck.call()) {
                        return;
                    }
                } catch (Exception e) {
                }
                // Colours already taken by another slot with the same design id are removed, so
                // one design cannot be ordered twice in the same colour.
                String[] colors = getExtraColors(carDesign);
                if (colors == null || colors.length == 0) {
                    Toast.makeText(v.getContext(), "抱歉，没有可选颜色，请联系客服", Toast.LENGTH_SHORT).show();
                    return;
                }
                CommonActivity.start(BuyCarExtraChooseActivity.this,
                        ChooseItemFragment.createInstance("选择外观颜色",
                                colors
                        ), Request_ChooseColor);
            }
        });

        // Restores the last purchase time only if the current design still offers it, so a stale
        // cached value is never preselected.
        String purchasesTime = BuyCarOrderCreateRequest.getCachedPurchasesTime();
        if (!TextUtils.isEmpty(purchasesTime)
                && carDesign != null
                && Arrays.asList(carDesign.getPurchasesTimes()).contains(purchasesTime)) {
            setPurchasesTime(purchasesTime);
        }

        extraTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!clickCheck.call()) {
                        return;
                    }
                } catch (Exception e) {
                }
                CommonActivity.start(
                        BuyCarExtraChooseActivity.this,
                        ChooseItemFragment.createInstance("选择购车时间",
                                carDesign.getPurchasesTimes()),
                        Request_ChooseTime
                );
            }
        });


        // Same restore rule as the purchase time, checked against the unstyled buy-way strings
        // that the picker returns.
        String cachedBuyWay = BuyCarOrderCreateRequest.getCachedBuyWay();
        if (!TextUtils.isEmpty(cachedBuyWay)
                && carDesign != null
                && Arrays.asList(carDesign.getBuyWaysNoStyled())
                .contains(cachedBuyWay)) {
            setBuyWay(cachedBuyWay);
        }

        extraBuyWaysTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!clickCheck.call()) {
                        return;
                    }
                } catch (Exception e) {
                }
                CommonActivity.start(BuyCarExtraChooseActivity.this,
                        ChooseItemFragment.createInstance("选择购车方式",
                                carDesign.getBuyWaysNoStyled(), carDesign.getBuyWaysStyled(),
                                carDesign.getLoanImgUrl()),
                        Request_ChooseBuyWay);
            }
        });

        // The cached licence city is matched against the fetched groups. The matching instance
        // from the list is used, so selection state stays on the list's objects. The labelled
        // break stops at the first match, and a city absent from the list is not restored.
        BuyCarCities.City cachedLicenseCity = BuyCarCities.City.getCachedLicenseCity();
        if (cachedLicenseCity != null) {
            searchCities:
            for (BuyCarCities cities : citiesResponse.getDatas()) {
                if (cities == null) {
                    continue;
                }
                for (BuyCarCities.City city : cities.getItems()) {
                    if (city != null && city.equals(cachedLicenseCity)) {
                        setLicenseCity(city);
                        break searchCities;
                    }
                }
            }
        }
        // Pick-up cities are fetched only when their picker opens, so the cached one is restored
        // directly whenever it has an id.
        BuyCarCities.City cachedPickCity = BuyCarCities.City.getCachedPickCity();
        if (cachedPickCity != null && cachedPickCity.getId() != null) {
            setPickCity(cachedPickCity);
        }

        licensePlaceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!clickCheck.call()) {
                        return;
                    }
                } catch (Exception e) {
                }
                // The picker is fed a map built from the city groups. Marking the current licence
                // city as selected makes getSelectedObjectChain return the path to preselect it.
                Map map = NameItemsPair.toMap(citiesResponse.getDatas());
                if (licenseCity != null) {
                    // 如果licenseCity有设置选中值时，则选中
                    citiesResponse.setCitySelected(licenseCity.getId());
                }
                final MapGroupPicker groupPicker = new MapGroupPicker(BuyCarExtraChooseActivity.this, map);
                groupPicker.chooseObjectValues(citiesResponse.getSelectedObjectChain());
                new AlertDialog.Builder(BuyCarExtraChooseActivity.this)
                        .setTitle("选择上牌城市")
                        .setView(groupPicker)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setLicenseCity((BuyCarCities.City) groupPicker.getChooseObject());
                                refreshDrawableLeftColorFilter();
                            }
                        })
                        .show();
            }
        });


        pickCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!clickCheck.call()) {
                        return;
                    }
                } catch (Exception e) {
                }
                // The pick-up city list is fetched again on every click, with a progress dialog.
                // The picker opens only after the fetch succeeds.
                new ResponseTask<BuyCarCitiesResponse>(v.getContext(), new RestRequest("operation/haggle/pickCity")) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<BuyCarCitiesResponse> result) {
                        Map map = NameItemsPair.toMap(result.getResponse().getDatas());
                        final MapGroupPicker groupPicker = new MapGroupPicker(BuyCarExtraChooseActivity.this, map);
                        if (pickCity != null) {
                            result.getResponse().setCitySelected(pickCity.getId());
                        }
                        groupPicker.chooseObjectValues(result.getResponse().getSelectedObjectChain());
                        new AlertDialog.Builder(BuyCarExtraChooseActivity.this)
                                .setTitle("选择提车城市")
                                .setView(groupPicker)
                                .setNegativeButton(android.R.string.cancel, null)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setPickCity((BuyCarCities.City) groupPicker.getChooseObject());
                                        refreshDrawableLeftColorFilter();
                                    }
                                })
                                .show();
                    }
                }.setProgressDialog()
                        .execute();
            }
        });

        extraOtherTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!clickCheck.call()) {
                        return;
                    }
                } catch (Exception e) {
                }
                // The current other-needs text is passed in so the input screen can start from it.
                // The result is handled under Request_ChooseOtherInput.
                CommonActivity
                        .start(BuyCarExtraChooseActivity.this,
                                AppFragment.createFragment(BuyCarExtraOtherInputFragment.class, request.getOtherNeedTv()),
                                Request_ChooseOtherInput);
            }
        });

        // Replaces the info and confirm area with a fresh InfoBuyFrag. Its confirm button is what
        // triggers performOrder.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contain, AppFragment.createFragment(InfoBuyFrag.class, response, carInfo, haggleItem))
                .commitAllowingStateLoss();

        refreshDrawableLeftColorFilter();
    }


    /**
     * Sets or clears the main design in three places at once: the label, the request's design id
     * and the carDesign field. Passing null empties all three, which the delete handler uses when
     * no extra slot remains.
     */
    private void fillCarDesign(CarDesign carDesign) {
        if (carDesign == null) {
            carInfoBrandDesignTv.setText(null);
            request.setDesignId(null);
            this.carDesign = null;
        } else {
            carInfoBrandDesignTv.setText(
                    carDesign.getBrandName()
                            + " " + carDesign.getModelName()
                            + "\n//S12" + carDesign.getName()
            );
            request.setDesignId(carDesign.getId());
            this.carDesign = carDesign;
        }
    }

    /**
     * Returns the colours of a design minus those already picked by other slots with the same
     * design id. The caller's own slot is skipped by comparing object identity, so its current
     * colour stays selectable. For example, with colours red, white and black, if the main slot
     * has this design id in red and an extra slot asks for its own design, red is dropped and
     * white and black remain. When there is no id or no colours, the array is returned unchanged,
     * which may be null, so callers check for null as well as length.
     */
    private String[] getExtraColors(CarDesign carDesignIn) {
        if (carDesignIn == null) {
            return new String[0];
        } else {// 颜色中不能有同种选择
            String carDesignId = carDesignIn.getId();
            String[] colors = carDesignIn.getColors();
            if (TextUtils.isEmpty(carDesignId) || colors == null || colors.length == 0) {
                return colors;
            }
            ArrayList<String> outColorList = new ArrayList<>(Arrays.asList(colors));
            if (carDesign != carDesignIn && carDesign != null && carDesignId.equals(carDesign.getId())) {
                // List.remove removes only the first equal entry. An empty label removes nothing
                // unless the list itself holds an empty string.
                outColorList.remove(extraColorTv.getText().toString());
            }
            ArrayList<CarAndColorChooseFrag> chooses = getAllCarColorFrag();
            for (CarAndColorChooseFrag frag : chooses) {
                CarDesign fragCarDesign = frag.carDesign;
                if (fragCarDesign != carDesignIn && fragCarDesign != null && carDesignId.equals(fragCarDesign.getId())) {
                    outColorList.remove(frag.extraColorTv.getText().toString());
                }
            }
            return outColorList.toArray(new String[outColorList.size()]);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A null result is replaced by an empty Intent, so the lookup below yields null
            // instead of throwing. A null value then clears the matching label.
            data = data != null ? data : new Intent();
            // Each picker returns its choice as a String stored under the String class name.
            String extra = (String) data.getSerializableExtra(String.class.getName());
            switch (requestCode){
                case Request_ChooseColor:
                    extraColorTv.setText(extra);
                    request.setExteriorColor(extra);
                    checkAddACarBtnVisibility();
                    break;
                case Request_ChooseTime:
                    setPurchasesTime(extra);
                    break;
                case Request_ChooseBuyWay:
                    setBuyWay(extra);
                    break;
                case Request_ChoosePickCityId:
                    BuyCarCities.City pickCity = (BuyCarCities.City) data.getSerializableExtra(BuyCarCities.City.class.getName());
                    setPickCity(pickCity);
                    break;
                case Request_ChooseOtherInput:
                    extraOtherTv.setText("其他需求：" + extra);
                    request.setOtherNeedTv(extra);
                    break;
                case Request_OrderLogin:
                    // Login returns here with RESULT_OK, and the order is retried with every field
                    // already validated once.
                    performOrder();
                    break;
            }
            refreshDrawableLeftColorFilter();
        }
    }

    private void setPurchasesTime(String extra) {
        extraTimeTv.setText(extra);
        request.setPurchasesTime(extra);
    }

    private void setBuyWay(String extra) {
        extraBuyWaysTv.setText(extra);
        request.setBuyWay(extra);
    }

    /**
     * Updates the field, the label and the request id, then caches the city so loadCarDesign can
     * restore it next time.
     */
    private void setLicenseCity(BuyCarCities.City city) {
        licenseCity = city;
        licensePlaceTv.setText("在" + city.getName() + "上牌");
        request.setLicenseCityId(city.getId());
        city.cacheAsLicenseCity();
    }

    /**
     * Same steps as setLicenseCity for the pick-up city, including caching for the next restore in
     * loadCarDesign.
     */
    private void setPickCity(BuyCarCities.City city) {
        pickCity = city;
        pickCityTv.setText("在" + city.getName() + "提车");
        request.setPickCityId(city.getId());
        city.cacheAsPickCity();
    }

    private void refreshDrawableLeftColorFilter() {
    }


    /**
     * One extra order slot holding its own design and colour. The shared fields such as time, buy
     * way and cities come from the main request when the batch is built in performOrder.
     */
    public static class CarAndColorChooseFrag extends AppFragment {
        TextView carInfoBrandDesignTv;//车款
        TextView extraColorTv;
        CarDesign carDesign;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The left stripe colour comes from this slot's position among the slot fragments. For
            // example, the first slot gets green and the second blue_light.
            int[] colors = new int[]{
                    context.getResources().getColor(R.color.green),
                    context.getResources().getColor(R.color.blue_light),
                    context.getResources().getColor(R.color.orange),
            };

            View v = inflater.inflate(R.layout.buy_car_extra_choose_car_and_color, container, false);
            v.findViewById(R.id.car_info_extra_left_color_line).setBackgroundColor(colors[getAllChooseFrag().indexOf(this)]);
            carInfoBrandDesignTv = (TextView) v.findViewById(R.id.car_info_extra_brand_design);
            carInfoBrandDesignTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = ((Activity) context).getIntent().getStringExtra("carListQueryType");
                    String title = "选择车型";
                    startActivityForResult(
                            CarBrandChooseActivity.createChooseCarIntent(v.getContext(), title, type,
                                    CarBrandChooseActivity.ResultBuyCarDesignFragOldApi.class),
                            new ActivityResultListener() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    if (resultCode == Activity.RESULT_OK && data != null) {
                                        CarDesign carDesign = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());
                                        // A new design clears this slot's colour and rechecks the
                                        // add button. request is not touched, because slot values
                                        // are read only when the order is built.
                                        setCarDesign(carDesign);
                                        extraColorTv.setText(null);
                                        refreshDrawableLeftColorFilter();
                                        checkAddACarBtnVisibility();
                                    }

                                }
                            });
                }
            });

            v.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The removal is committed asynchronously. The visibility check is therefore
                    // posted with a delay, so that getAllCarColorFrag no longer lists this
                    // fragment when it runs.
                    getFragmentManager()
                            .beginTransaction()
                            .remove(CarAndColorChooseFrag.this)
                            .commitAllowingStateLoss();
                    new WeakHandler(context).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkAddACarBtnVisibility();
                        }
                    }, 50);
                }
            });

            extraColorTv = (TextView) v.findViewById(R.id.car_info_extra_color);
            extraColorTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A design must be chosen first, because the colour list comes from it.
                    if (TextUtils.isEmpty(carInfoBrandDesignTv.getText()) || carDesign == null) {
                        Toast.makeText(context, carInfoBrandDesignTv.getHint(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Delegates to the activity so colours already used by same-design slots,
                    // including the main slot, are excluded.
                    String[] colors = getExtraColors();
                    if (colors == null || colors.length == 0) {
                        Toast.makeText(v.getContext(), "抱歉，没有可选颜色", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CommonActivity.start(CarAndColorChooseFrag.this,
                            ChooseItemFragment.createInstance("选择外观颜色",
                                    colors
                            ), Request_ChooseColor);

                }
            });
            return v;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The new slot starts hidden and is then revealed by ViewUtils.expandByHeight.
            view.setVisibility(View.GONE);
            ViewUtils.expandByHeight(view, null);
        }

        /**
         * Checks design before colour, and shows a toast with the hint of the first empty label.
         * performOrder relies on this passing before it calls getDesignId.
         */
        private boolean checkInputOK() {
            TextView[] textViews = new TextView[]{
                    carInfoBrandDesignTv, extraColorTv,
            };
            for (TextView textView : textViews) {
                if (TextUtils.isEmpty(textView.getText())) {
                    Toast.makeText(this.context, textView.getHint(), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            return true;
        }


        private String getChoosedColor() {
            return extraColorTv.getText().toString();
        }

        /**
         * Assumes a design has been set; performOrder calls it only after checkInputOK has
         * confirmed the design label is filled.
         */
        private String getDesignId() {
            return carDesign.getId();
        }


        private void setCarDesign(CarDesign extra) {
            carDesign = extra;
            carInfoBrandDesignTv.setText(extra.getBrandName() + " " + extra.getModelName() + "\n//S12" + extra.getName());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                data = data != null ? data : new Intent();
                String extra = (String) data.getSerializableExtra(String.class.getName());
                // This slot only starts the colour picker, so only that result is handled. The add
                // button is rechecked after any successful result.
                switch (requestCode) {
                    case Request_ChooseColor:
                        extraColorTv.setText(extra);
                        break;
                }
                refreshDrawableLeftColorFilter();
                checkAddACarBtnVisibility();
            }
        }

        /**
         * These helpers reach the host activity's methods when the fragment is attached to
         * BuyCarExtraChooseActivity, and otherwise return an empty result or do nothing.
         */
        private List<CarAndColorChooseFrag> getAllChooseFrag() {
            return context instanceof BuyCarExtraChooseActivity ? ((BuyCarExtraChooseActivity) context).getAllCarColorFrag() : new ArrayList<CarAndColorChooseFrag>();
        }

        private void checkAddACarBtnVisibility() {
            if (context instanceof BuyCarExtraChooseActivity) {
                ((BuyCarExtraChooseActivity) context).checkAddACarBtnVisibility();
            }
        }

        private String[] getExtraColors() {
            return context instanceof BuyCarExtraChooseActivity
                    ? ((BuyCarExtraChooseActivity) context).getExtraColors(carDesign)
                    : new String[0];
        }

        private void refreshDrawableLeftColorFilter() {
        }
    }

    /**
     * Collects the extra order slots from the activity's fragment manager. InfoBuyFrag and any
     * other fragment type are skipped.
     */
    private ArrayList<CarAndColorChooseFrag> getAllCarColorFrag() {
        ArrayList<CarAndColorChooseFrag> list = new ArrayList<>();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CarAndColorChooseFrag) {
                list.add((CarAndColorChooseFrag) fragment);
            }
        }
        return list;
    }

    /**
     * Validates the main fields in a fixed order, stopping at the first empty one and showing its
     * hint. It then checks each extra slot. When the user is not logged in it starts login and
     * retries after RESULT_OK. Otherwise it posts a batch when extra slots exist, or a single
     * order when there are none.
     */
    private void performOrder() {
        TextView[] textViews = new TextView[]{
                carInfoBrandDesignTv, extraColorTv, extraTimeTv, extraBuyWaysTv,
                licensePlaceTv, pickCityTv,
        };
        for (TextView textView : textViews) {
            if (TextUtils.isEmpty(textView.getText())) {
                Toast.makeText(this, textView.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        ArrayList<CarAndColorChooseFrag> carAndColorChooseFrags = getAllCarColorFrag();
        for (CarAndColorChooseFrag f : carAndColorChooseFrags) {
            if (!f.checkInputOK()) {
                return;
            }
        }
        if (!AccountHelp.isUserLogin()) {
            // CLEAR_TOP with SINGLE_TOP reuses an existing login screen instead of stacking a new
            // one. Request_OrderLogin routes the result back to performOrder.
            startActivityForResult(
                    new Intent(this, UserLoginActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    Request_OrderLogin);
        } else {// batch
            if (carAndColorChooseFrags.size() > 0) {
                // The batch is seeded from the main request, and each slot adds an order that
                // reuses the main request's fields but carries its own design id and colour.
                BuyCarOrderBatchCreateRequest batchRequest = new BuyCarOrderBatchCreateRequest(request);
                for (CarAndColorChooseFrag f : carAndColorChooseFrags) {
                    batchRequest.addAOrder(request, f.getDesignId(), f.getChoosedColor());
                }
                new ResponseTask<EmptyResponseBody>(BuyCarExtraChooseActivity.this,
                        batchRequest) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<EmptyResponseBody> result) {
                        // CLEAR_TOP returns the task to an existing FrameActivity, and the
                        // order-created screen is then opened on top of it.
                        startActivity(new Intent(BuyCarExtraChooseActivity.this, FrameActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                );
                        startActivity(new Intent(BuyCarExtraChooseActivity.this, BuyCarOrderCreateActivity.class));
                    }
                }.setProgressDialog().execute();
            } else {// single
                new ResponseTask<OrderCreateResponse>(this, request) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<OrderCreateResponse> response) {
                        startActivity(new Intent(BuyCarExtraChooseActivity.this, FrameActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                );
                        // The single-order response and the haggle item are passed on. The global
                        // event below tells other screens listening for it to refresh their
                        // car-buy orders.
                        startActivity(new Intent(BuyCarExtraChooseActivity.this, BuyCarOrderCreateActivity.class)
                                .putExtra(OrderCreateResponse.class.getName(), response.getResponse())
                                .putExtra(HaggleList.HaggleItem.class.getName(), haggleItem)
                                );
                        DefaultSchemeHandler.fireNativeAppGlobalEvent(BuyCarExtraChooseActivity.this, AppSchemeBridge.createCarBuyOrderRefreshUri().toString());
                    }
                }.setProgressDialog().execute();
            }
        }
    }

    /**
     * Shows buy statistics and the confirm button when the design group can be bought. Otherwise
     * it shows a prompt to take a test drive first, with a button that opens the test-drive list.
     */
    public static class InfoBuyFrag extends AppFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final BuyCarDesignGroupResponse response = getSerializableExtra(BuyCarDesignGroupResponse.class);
            View v = inflater.inflate(R.layout.buy_car_extra_choose_info_buy, container, false);
            Button confirmBtn = (Button) v.findViewById(R.id.btn1);
            if (response.canBuy()) {
                // A total of zero or less hides the count row instead of showing zero.
                if (response.getTotalBuys() <= 0) {
                    v.findViewById(R.id.buy_car_extra_choose_info_count).setVisibility(View.GONE);
                } else {
                    MultiStyleTextView tv = (MultiStyleTextView) v.findViewById(R.id.buy_car_extra_choose_info_count);
                    tv.formatText(response.getTotalBuys() + "");
                }
                v.findViewById(R.id.buy_car_extra_choose_alert_must_drive).setVisibility(View.GONE);

                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BuyCarExtraChooseActivity) context).performOrder();
                    }
                });
            } else {// 显示须先试驾的提示
                v.findViewById(R.id.buy_car_extra_choose_info_count).setVisibility(View.GONE);
                v.findViewById(R.id.buy_car_extra_choose_alert_must_drive).setVisibility(View.VISIBLE);

                confirmBtn.setText("马上去试驾");
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button leaves the order flow and opens the test-drive list.
                        CarBrandChooseActivity.chooseTryDriveList(v.getContext(), null, null);
                    }
                });
            }

            return v;
        }
    }

}
