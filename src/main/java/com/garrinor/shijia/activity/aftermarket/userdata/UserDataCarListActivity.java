/*
 * Loads the user's saved cars for one list type and then either picks a car or lets the user
 * choose. A car matching the checked id is picked outright. With a target page class, the default
 * car is picked next, else the first, and that page is opened. Without one, a list is shown and
 * the tapped car is returned as the activity result. An empty list goes straight to the add-car
 * flow, which saves the car and reruns loadUserCars and init.
 */
package com.garrinor.shijia.activity.aftermarket.userdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.aftermarket.userdata.model.UserDataCarInfo;
import com.garrinor.shijia.activity.aftermarket.userdata.model.UserDataCarInfoListRequest;
import com.garrinor.shijia.activity.aftermarket.userdata.model.UserDataCarInfoListResponse;
import com.garrinor.shijia.activity.aftermarket.userdata.model.UserDataCarSaveRequest;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.user.CarBrandChooseActivity;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.user.CarBrand;
import com.garrinor.shijia.model.user.CarDesign;
import com.garrinor.shijia.model.user.trydrive.CarModel;
import com.garrinor.shijia.utils.ResponseTask;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Callable;

public class UserDataCarListActivity extends AppActivity {
    /**
     * Extra keys; at runtime AddCarCallback rewrites the checked id and DeleteCarTask rewrites the
     * current id, so the next init or delete sees the updated values.
     */
    public static final String Extra_CheckedCarId = "checkedCarId", Extra_GotoActivityClass = "gotoPageClass", Extra_CarListType = "carListType";
    public static final String Extra_CurrentCarId = "currentCarId";

    /**
     * Picker mode: with no target page the chosen car comes back as the result, and currentCarId
     * lets DeleteCarTask notice when the car in use is deleted.
     */
    public static Intent createIntentForYYBY(Context context, String currentCarId) {
        return createIntent(context, null, new CarListTypePair("yyby", "UP_KEEP"), null, currentCarId);
    }

    /**
     * Navigate mode: opens gotoPageClass with the checked car, or with the default or first car
     * when no car matches that id.
     */
    public static Intent createIntentForYYBY(Context context, Class<? extends Activity> gotoPageClass, String checkedCarId) {
        return createIntent(context, gotoPageClass, new CarListTypePair("yyby", "UP_KEEP"), checkedCarId, null);
    }

    public static Intent createIntent(Context context, Class<? extends Activity> gotoPageClass, CarListTypePair carListTypePair) {
        return createIntent(context, gotoPageClass, carListTypePair, null, null);
    }

    /**
     * Null extras are stored as they are; init treats an empty checked id as absent and a null
     * target class as picker mode.
     */
    public static Intent createIntent(Context context, Class<? extends Activity> gotoPageClass, CarListTypePair carListTypePair, String checkedCarId, String currentCarId) {
        return new Intent(context, UserDataCarListActivity.class)
                .putExtra(Extra_GotoActivityClass, gotoPageClass)
                .putExtra(Extra_CarListType, carListTypePair)
                .putExtra(Extra_CheckedCarId, checkedCarId)
                .putExtra(Extra_CurrentCarId, currentCarId);
    }

    TopBarContain topBarContain;
    /**
     * gotoClass sets the mode for the whole screen: null returns a result, non-null opens that
     * activity. carListTypePair supplies the source for list and save requests and the type passed
     * to the brand chooser.
     */
    Class<? extends Activity> gotoClass;
    CarListTypePair carListTypePair;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unchecked cast of the serializable extra, which is null when no target page was given.
        gotoClass = (Class<? extends Activity>) getIntent().getSerializableExtra(Extra_GotoActivityClass);
        carListTypePair = (CarListTypePair) getIntent().getSerializableExtra(Extra_CarListType);

        topBarContain = new TopBarContain(this).setLeftBack();
        setContentView(topBarContain);
        loadUserCars();
    }

    private void loadUserCars() {
        // The loading view is given a factory rather than a task, so each call builds a fresh
        // request for the current source.
        topBarContain.setContentViewLoading(new Callable<ResultAsyncTask>() {
            @Override
            public ResultAsyncTask call() throws Exception {
                return new ResponseTask<UserDataCarInfoListResponse>(mActivity, new UserDataCarInfoListRequest(carListTypePair.getSource())) {
                    @Override
                    protected void onPostExecuteSuc(RestResponse<UserDataCarInfoListResponse> result) {
                        init(result.getResponse());
                    }

                    @Override
                    protected RestResponse<UserDataCarInfoListResponse> doInBackground(Object... params) {
                        // Pads the request time, e.g. a 200 ms response sleeps a further 300 ms;
                        // an interrupt only cuts the wait short, and the response is still
                        // returned.
                        long ss = System.currentTimeMillis();
                        RestResponse<UserDataCarInfoListResponse> response = super.doInBackground(params);
                        long elapse = System.currentTimeMillis() - ss;
                        // loading takes at least 500 ms
                        if (elapse < 500) {
                            try {
                                Thread.sleep(500 - elapse);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        return response;
                    }
                };
            }
        });
    }

    private void init(UserDataCarInfoListResponse response) {
        List<UserDataCarInfo> carInfos = response.getDatas();
        // With no cars the user goes straight to the brand chooser. Cancelling it finishes this
        // activity, and a successful save reruns loadUserCars.
        if (carInfos.isEmpty()) {
            addCarToList(null);
            overridePendingTransition(0, 0);
        } else if (carInfos.size() == 1 && gotoClass != null) {
            performClick(carInfos.get(0));
            finish();
            overridePendingTransition(0, 0);
        } else {
            // A matching checked id wins in both modes. This is how a car just added through
            // AddCarCallback is returned after the reload; with no match, control falls through.
            String checkedCarId = getIntent().getStringExtra(Extra_CheckedCarId);
            if (!TextUtils.isEmpty(checkedCarId)) {
                for (UserDataCarInfo carInfo : carInfos) {
                    if (checkedCarId.equals(carInfo.getCarId())) {
                        performClick(carInfo);
                        finish();
                        overridePendingTransition(0, 0);
                        return;
                    }
                }
            }

            // Navigate mode never shows the list; the default car is preferred, else the first.
            if (gotoClass != null) {
                for (UserDataCarInfo carInfo : carInfos) {
                    if (carInfo.isDefault()) {
                        performClick(carInfo);
                        finish();
                        overridePendingTransition(0, 0);
                        return;
                    }
                }
                performClick(carInfos.get(0));
                finish();
                overridePendingTransition(0, 0);
                return;
            }

            // Reached only in picker mode, so every tap on a row ends in setResult and finish.
            topBarContain.setTitle("选择爱车");
            initListView(response);
        }
    }

    private void initListView(UserDataCarInfoListResponse response) {
        final ObjectXListView listView = new ObjectXListView(this);
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight((int) MyApp.convertToDp(10));
        listView.setSelector(new ColorDrawable(0));
        // The adapter issues its own list request with the same source, so later reloads fetch the
        // same list.
        final CarListAdapter adapter = new CarListAdapter(this, new UserDataCarInfoListRequest(carListTypePair.getSource()));
        listView.setAdapter(adapter);
        topBarContain.setContentView(listView);
        // init can run again after loadUserCars, so the right-side widgets are cleared first to
        // avoid adding a second add icon.
        topBarContain.getRightExtraWidget().removeAllViews();
        topBarContain.addRightIcon(R.drawable.topbar_ic_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the content shows its loading view, such as during a save.
                if (topBarContain.isContentViewLoading()) {
                    return;
                }
                startActivityForResult(CarBrandChooseActivity.createChooseCarIntent(mActivity, carListTypePair.getCarListTypeWhenAdd(), CarBrandChooseActivity.ResultBuyCarDesignFilterExtraFrag.class),
                        new SimpleActivityResultListener() {
                            @Override
                            public void onActivityResultOK(int requestCode, final Intent data) {
                                // All three picks are dereferenced, so the chooser must return a
                                // brand, model and design whenever it reports OK.
                                CarBrand carBrand = (CarBrand) data.getSerializableExtra(CarBrand.class.getName());
                                CarModel carModel = (CarModel) data.getSerializableExtra(CarModel.class.getName());
                                CarDesign carDesign = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());
                                final String brandId = carBrand.getId(), modelId = carModel.getId(), designId = carDesign.getId();
                                topBarContain.setContentViewLoading(new Callable<ResultAsyncTask>() {
                                    @Override
                                    public ResultAsyncTask call() throws Exception {
                                        return new ResponseTask<UserDataCarInfo>(mActivity, new UserDataCarSaveRequest(brandId, modelId, designId, carListTypePair.getSource())) {
                                            @Override
                                            protected void onPostExecuteSuc(RestResponse<UserDataCarInfo> result) {
                                                // Puts the list back in place of the loading view
                                                // and reloads it to include the new car; this path
                                                // skips init, so nothing is auto-selected.
                                                topBarContain.setContentView(listView);
                                                listView.reload();
                                            }
                                        };
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Add flow shared by the empty state and DeleteCarTask, where callback may be null. On OK it
     * saves the picked car, passes the saved car to callback and reruns loadUserCars, so init
     * decides again.
     */
    final void addCarToList(final ValueCallback<UserDataCarInfo> callback) {
        startActivityForResult(CarBrandChooseActivity.createChooseCarIntent(mActivity, carListTypePair.getCarListTypeWhenAdd(), CarBrandChooseActivity.ResultBuyCarDesignFilterExtraFrag.class),
                new SimpleActivityResultListener() {
                    @Override
                    public void onActivityResultOK(int requestCode, final Intent data) {
                        CarBrand carBrand = (CarBrand) data.getSerializableExtra(CarBrand.class.getName());
                        CarModel carModel = (CarModel) data.getSerializableExtra(CarModel.class.getName());
                        CarDesign carDesign = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());
                        final String brandId = carBrand.getId(), modelId = carModel.getId(), designId = carDesign.getId();
                        topBarContain.setContentViewLoading(new Callable<ResultAsyncTask>() {
                            @Override
                            public ResultAsyncTask call() throws Exception {
                                return new ResponseTask<UserDataCarInfo>(mActivity, new UserDataCarSaveRequest(brandId, modelId, designId, carListTypePair.getSource())) {
                                    @Override
                                    protected void onPostExecuteSuc(RestResponse<UserDataCarInfo> result) {
                                        // The callback runs before the reload, so any intent
                                        // extras it writes are read by the next init.
                                        if (callback != null)
                                            callback.onReceiveValue(result.getResponse());
                                        loadUserCars();
                                    }
                                };
                            }
                        });
                    }

                    @Override
                    public void onActivityResultFail(int requestCode, int resultCode, Intent data) {
                        super.onActivityResultFail(requestCode, resultCode, data);
                        finish();
                    }
                });
    }

    final void performClick(UserDataCarInfo carInfo) {
        // With no target page the car is returned and the screen closes. Otherwise the target
        // opens without finishing here, and init finishes afterwards.
        if (gotoClass == null) {
            setResult(RESULT_OK, new Intent()
                    .putExtra(UserDataCarInfo.class.getName(), carInfo));
            finish();
        } else {
            startActivity(gotoClass, carInfo);
        }
    }

    /**
     * Pairs the type given to the brand chooser when adding with the source sent in list and save
     * requests; it is Serializable so it can travel as an intent extra.
     */
    private static class CarListTypePair implements Serializable {
        String carListTypeWhenAdd, source;

        public CarListTypePair(String carListTypeWhenAdd, String source) {
            this.carListTypeWhenAdd = carListTypeWhenAdd;
            this.source = source;
        }

        public String getCarListTypeWhenAdd() {
            return carListTypeWhenAdd;
        }

        public String getSource() {
            return source;
        }
    }
}
