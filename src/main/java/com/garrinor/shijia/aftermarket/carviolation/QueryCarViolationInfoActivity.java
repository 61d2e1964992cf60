/*
 * Shows the user's cars as pages of a ViewPager and runs a violation lookup for each car. A batch
 * request fills carList, and through its response the provinceList that the shared province
 * adapter draws; if the list is empty, the user is sent to ModifyCarInfoActivity instead. When the
 * main view reports a start, the current page fades to a province list that a Timer scrolls while
 * a per-car query runs, and on finish it fades back to the result list. A per-car result with
 * items triggers a quiet reload, whose data is applied only when the main view reports its total
 * finish. A top-bar menu deletes or adds cars and opens history, offices and a help page, and
 * every change of cars reloads the whole list.
 */
package com.garrinor.shijia.aftermarket.carviolation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.pager.PointIndicator;
import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.carviolation.adapter.QueryCarViolationInfoResultAdapter;
import com.garrinor.shijia.aftermarket.carviolation.bean.QueryCarViolationInfoRequest;
import com.garrinor.shijia.aftermarket.carviolation.bean.QueryCarViolationInfoResponse;
import com.garrinor.shijia.aftermarket.carviolation.bean.QueryCarViolationInfoResponse.CarList;
import com.garrinor.shijia.aftermarket.carviolation.bean.QueryCarViolationInfoResponse.ProvinceList;
import com.garrinor.shijia.aftermarket.carviolation.bean.QueryCarViolationRequest;
import com.garrinor.shijia.aftermarket.carviolation.bean.QueryCarViolationResponse;
import com.garrinor.shijia.aftermarket.carviolation.view.CustomViewPager;
import com.garrinor.shijia.aftermarket.carviolation.view.QueryCarIsFineMainView;
import com.garrinor.shijia.aftermarket.carviolation.view.QueryCarViolationResultHead;
import com.garrinor.shijia.aftermarket.carviolation.view.QueryCarViolationUIHead;
import com.garrinor.shijia.aftermarket.userdata.model.DeleteUserCarRequest;
import com.garrinor.shijia.aftermarket.userdata.model.DeleteUserCarResponse;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.hybrid.AppSchemeHandler;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@IEventData.AnnotationPage(pageid = "cwz")
public class QueryCarViolationInfoActivity extends AppActivity {
    /**
     * Intent extra key holding a car id; loadViewPagerData turns to the page of the car whose
     * getCarId() equals this value.
     */
    public static final String Extra_CarId = "carid";
    /**
     * Request code for ModifyCarInfoActivity, used both to add a car and when the list comes back
     * empty; onActivityResult reloads on RESULT_OK and otherwise finishes if there are still no
     * cars.
     */
    private static final int REQUEST_MODIFY_CAR_INFO = 273;
    /**
     * When a result for this code comes back with RESULT_OK, onActivityResult closes this screen.
     */
    public static final int REQUEST_SELECT_CAR_PAY_INFO = 275;
    private static final int ANIMATION_DURATION = 200;
    private TopBarContain mTopBarContain;
    /**
     * Filled once by initRightMenu from the two parallel arrays below, so its order matches the
     * positions handled in the menu click switch.
     */
    private ArrayList<RightMenu> mRightMenus = new ArrayList<RightMenu>();
    /**
     * Parallel to rightMenuItem: entry i is the icon for label i, so the two arrays must keep the
     * same length and order, or initRightMenu reads past the end of the shorter one.
     */
    private int[] rightMenuDrawable = {R.drawable.icon_modify_car_info, R.drawable.icon_violation_history,
            R.drawable.icon_viocation_orag, R.drawable.icon_car_violation_hint, R.drawable.topbar_ic_add};
    private String[] rightMenuItem = {"删除车辆", "历史违章", "处理机关", "常见问题", "添加车辆"};

    /**
     * Drives the query cycle through its listener: onStart, then onFinish, then onTotalFinish.
     */
    private QueryCarIsFineMainView mQueryCarIsFineMainView;
    private CustomViewPager view_pager_data;
    /**
     * One province-row adapter shared by every page; it renders the activity's provinceList field,
     * so reassigning that field changes what it shows at the next notifyDataSetChanged.
     */
    private QueryCarViolationInfoAdapter mQueryCarViolationInfoAdapter;
    private TextView tv_car_no;// 车牌号
    private FrameLayout fl_main;
    /**
     * Index into carList of the page on screen; it is set on page change and reset to 0 by each
     * full reload.
     */
    private int currentPosition = 0;
    /**
     * Set by the quiet reload after a per-car query; onTotalFinish consumes it, so the new data is
     * shown only once the scan has ended.
     */
    private boolean isNeedRefreshData = false;
    private TextView tv_has_no_car_violation;
    private PointIndicator mPointIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API level 11 and below cannot use this screen; the activity finishes and skips all setup
        // in the else branch.
        if (Build.VERSION.SDK_INT <= 11) {
            finish();
            Toast.makeText(this, "抱歉，暂不支持您的系统(2.3)，请升级系统至4.0以上", Toast.LENGTH_SHORT).show();
        } else {
            mTopBarContain = new TopBarContain(this);
            mTopBarContain.setLeftBack();
            // TopBarContain wraps the layout, so the loading, failure and title calls below go
            // through it rather than through the activity.
            setContentView(mTopBarContain.setContentView(R.layout.activity_query_car_violation_info));
            tv_car_no = (TextView) findViewById(R.id.tv_car_no);
            // Starts the batch load before the pager and indicator are looked up below; its
            // success path uses view_pager_data and mPointIndicator.
            loadBatchCarViolationInfo();
            mQueryCarViolationInfoAdapter = new QueryCarViolationInfoAdapter(this);
            mQueryCarViolationInfoAdapter.notifyDataSetChanged();
            mQueryCarIsFineMainView = (QueryCarIsFineMainView) findViewById(R.id.mQueryCarIsFineMainView);
            mQueryCarIsFineMainView.measure(0, 0);
            mQueryCarIsFineMainView.setOnQueryCarViolationListener(new QueryCarIsFineMainView.QueryCarViolationListener() {
                @Override
                public void onStart() {
                    // Sets the pager's scan flag for the whole query; onTotalFinish clears it.
                    view_pager_data.setScanScroll(true);
                    // Status 0 draws every province row as waiting until setQueryCarViolationUI
                    // moves the adapter to status 1.
                    mQueryCarViolationInfoAdapter.setStart(0);
                    mQueryCarViolationInfoAdapter.notifyDataSetChanged();
                    mViewPagerAdapter.setQueryCarViolationUI(currentPosition);
                }

                @Override
                public void onFinish() {
                    // Fades the current page back from the scrolling province list to its result
                    // list.
                    mViewPagerAdapter.setQueryCarViolationResultUI(currentPosition);
                    // new_car_violation is set by the per-car query; for example, 3 returned items
                    // show "你有3条新违章" before the text fades out and is hidden.
                    if (new_car_violation != 0) {
                        tv_has_no_car_violation.setVisibility(View.VISIBLE);
                        tv_has_no_car_violation.setText(String.format("你有%s条新违章", new_car_violation));
                        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.fade_dismiss);
                        tv_has_no_car_violation.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tv_has_no_car_violation.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        // Cleared so a later finish without new items shows no count.
                        new_car_violation = 0;
                    }
                }

                @Override
                public void onTotalFinish() {
                    view_pager_data.setScanScroll(false);
                    // Applies the data of the quiet reload now that the scan has ended: the pager
                    // is refreshed and the current page's result list is rebuilt from the new
                    // carList.
                    if (isNeedRefreshData) {
                        isNeedRefreshData = false;
                        mViewPagerAdapter.notifyDataSetChanged();
                        mViewPagerAdapter.setQueryCarViolationResult(currentPosition);
                    }
                }
            });
            view_pager_data = (CustomViewPager) findViewById(R.id.view_pager_data);
            mPointIndicator = (PointIndicator) findViewById(R.id.mPointIndicator);
            tv_has_no_car_violation = (TextView) findViewById(R.id.tv_has_no_car_violation);
            fl_main = (FrameLayout) findViewById(R.id.fl_main);
        }
    }

    /**
     * Builds the top-bar menu once; the size guard keeps later reloads after a delete or add from
     * adding the entries again.
     */
    private void initRightMenu() {
        if (mRightMenus.size() <= 0) {
            for (int i = 0; i < rightMenuItem.length; i++) {
                RightMenu mRightMenu = new RightMenu();
                mRightMenu.drawable = rightMenuDrawable[i];
                mRightMenu.menu = rightMenuItem[i];
                mRightMenus.add(mRightMenu);
            }
            // Inside this adapter, the name RightMenu means the nested view-holder class declared
            // below, while mRightMenus holds the activity's RightMenu data objects.
            mTopBarContain.addRightMenu(new BaseAdapter() {
                @Override
                public int getCount() {
                    return mRightMenus.size();
                }

                @Override
                public Object getItem(int position) {
                    return mRightMenus.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                // Reuses a recycled row through the holder kept in its tag and inflates a new row
                // only when convertView is null.
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    RightMenu mRightMenu;
                    if (convertView == null) {
                        mRightMenu = new RightMenu();
                        convertView = getLayoutInflater().inflate(R.layout.item_query_car_violation_info_right_menu, null);
                        mRightMenu.rightImageView = (ImageView) convertView.findViewById(R.id.iv_menu);
                        mRightMenu.rightTextView = (TextView) convertView.findViewById(R.id.tv_menu);
                        convertView.setTag(mRightMenu);
                    } else {
                        mRightMenu = (RightMenu) convertView.getTag();
                    }
                    mRightMenu.rightTextView.setText(mRightMenus.get(position).menu);
                    mRightMenu.rightImageView.setImageResource(mRightMenus.get(position).drawable);
                    return convertView;
                }

                // Row view holder; it shadows the activity's RightMenu data class within this
                // adapter.
                class RightMenu {
                    public ImageView rightImageView;
                    public TextView rightTextView;
                }
            }, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions follow rightMenuItem: 0 delete, 1 history, 2 offices, 3 help page,
                    // 4 add car.
                    switch (position) {
                        case 0:
                            EventRecorder.onEventAction(mActivity, "cwz_sccl");
                            deleteCarInfoDialog();
                            break;
                        case 1:
                            EventRecorder.onEventAction(mActivity, "cwz_lswz");
                            // History needs a selected car; with an empty list carList.get would
                            // throw, so the user is told to add a car first.
                            if (carList.size() == 0) {
                                Toast.makeText(mActivity, "请先添加车辆", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent mIntent = new Intent(mActivity, CarViolationHistoryActivity.class);
                            // Uses the car of the page on screen; the extra key here is "cardId",
                            // not Extra_CarId.
                            mIntent.putExtra("cardId", carList.get(currentPosition).getCarId());
                            mActivity.startActivity(mIntent);
                            break;
                        case 2:
                            EventRecorder.onEventAction(mActivity, "cwz_cljg");
                            Intent mIntent2 = new Intent(mActivity, SolveCarViolationOraganizationActivity.class);
                            mActivity.startActivity(mIntent2);
                            break;
                        case 3:
                            EventRecorder.onEventAction(mActivity, "cwz_cjwt");
                            // Opens the help page through the app's scheme handler, using a URL
                            // taken from the app config.
                            AppSchemeHandler.handleUri(mActivity, AppConfig.getAppConfig(mActivity).getUrlForWeizhangMustKnow());
                            break;
                        case 4:
                            EventRecorder.onEventAction(mActivity, "cwz_tjcl");
                            Intent mIntent3 = new Intent(mActivity, ModifyCarInfoActivity.class);
                            // Adding a car returns through onActivityResult, which reloads the
                            // list on RESULT_OK.
                            mActivity.startActivityForResult(mIntent3, REQUEST_MODIFY_CAR_INFO);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Asks for confirmation before deleting the car on the current page; with no cars it only
     * shows a hint.
     */
    private void deleteCarInfoDialog() {
        if (carList.size() == 0) {
            Toast.makeText(mActivity, "请先添加车辆", Toast.LENGTH_SHORT).show();
        } else {
            new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("确认删除该车辆?").setNegativeButton(android.R.string.cancel,
                    null).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stops the main view's query cycle before the delete request starts.
                    mQueryCarIsFineMainView.setFinishNow();
                    loadDeleteCar();
                }
            }).show();
        }
    }

    /**
     * 删除车辆
     */
    private void loadDeleteCar() {
        // Reads the id when the request is built, so the car deleted is the one on screen when OK
        // was tapped.
        String cardId = carList.get(currentPosition).getCarId();
        ResponseTask<DeleteUserCarResponse> task = new ResponseTask<DeleteUserCarResponse>(mActivity, new DeleteUserCarRequest(cardId)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<DeleteUserCarResponse> result) {
                // A full reload rebuilds the pager and resets currentPosition to 0; if the deleted
                // car was the last one, the reload opens the add-car screen.
                loadBatchCarViolationInfo();
            }

            @Override
            protected void onPostExecuteFail(RestResponse<DeleteUserCarResponse> result) {
                super.onPostExecuteFail(result);
            }
        };
        task.setProgressDialog();
        task.execute();
    }

    /**
     * Kept so setCarStatus can derive each page's province list from the same response.
     */
    private QueryCarViolationInfoResponse mQueryCarViolationInfoResponse;
    /**
     * Rows of the shared province adapter; replaced whenever the page or the data changes.
     */
    private ArrayList<ProvinceList> provinceList = new ArrayList<ProvinceList>();
    /**
     * Replaced by every reload; the ViewPagerAdapter keeps the list it was built with for its
     * count, while its setup methods read this field.
     */
    private ArrayList<CarList> carList = new ArrayList<CarList>();
    private ViewPagerAdapter mViewPagerAdapter;

    /**
     * Full reload: shows the loading view, fetches all cars, then either opens the add-car screen
     * or rebuilds the menu and pager. A failure puts up a retry view that calls this method again.
     */
    private void loadBatchCarViolationInfo() {
        // Reset first because the rebuilt pager opens on page 0 and the province list below is
        // taken for index 0.
        currentPosition = 0;
        mTopBarContain.addContentViewLoading();
        ResponseTask<QueryCarViolationInfoResponse> task = new ResponseTask<QueryCarViolationInfoResponse>(mActivity,
                new QueryCarViolationInfoRequest()) {
            @Override
            protected void onPostExecuteSuc(RestResponse<QueryCarViolationInfoResponse> result) {
                mQueryCarViolationInfoResponse = result.getResponse();
                carList = result.getResponse().getCarList();//车辆列表
                // No cars: the add-car screen is opened for a result; onActivityResult finishes
                // this screen if it comes back without RESULT_OK while the list is still empty.
                if (carList.size() == 0) {
                    Intent mIntent = new Intent(mActivity, ModifyCarInfoActivity.class);
                    mActivity.startActivityForResult(mIntent, REQUEST_MODIFY_CAR_INFO);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    // Index 0 matches currentPosition, reset above, so the shared adapter shows
                    // the first car's provinces.
                    provinceList = mQueryCarViolationInfoResponse.getNotRealProvinceList(0);//和 notifyDataSetChanged 有关系
                    mTopBarContain.removeAddedContentView();
                    mTopBarContain.setTitle("查违章");
                    // Guarded inside, so only the first successful load builds the menu.
                    initRightMenu();
                    // Builds new page views for the fresh carList, replacing the previous adapter.
                    loadViewPagerData();
                }
            }

            @Override
            protected void onPostExecuteFail(RestResponse<QueryCarViolationInfoResponse> result) {
                super.onPostExecuteFail(result);
                mTopBarContain.removeAddedContentView();
                // Replaces the loading view with a failure view whose click retries the whole
                // load.
                mTopBarContain.addContentViewLoadFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadBatchCarViolationInfo();
                    }
                });
            }
        };
        task.execute();
    }

    /**
     * 异步加载模式 如果有新的违章
     */
    private void loadBatchCarViolationInfoHasNewData() {
        // Quiet reload after a query found new violations: there is no loading view and
        // currentPosition is kept. The pager is left as it is; only the fields are replaced, and
        // the flag defers the redraw to onTotalFinish.
        ResponseTask<QueryCarViolationInfoResponse> task = new ResponseTask<QueryCarViolationInfoResponse>(mActivity,
                new QueryCarViolationInfoRequest()) {
            @Override
            protected void onPostExecuteSuc(RestResponse<QueryCarViolationInfoResponse> result) {
                mQueryCarViolationInfoResponse = result.getResponse();
                carList = result.getResponse().getCarList();//车辆列表
                if (carList.size() == 0) {
                    Intent mIntent = new Intent(mActivity, ModifyCarInfoActivity.class);
                    mActivity.startActivityForResult(mIntent, REQUEST_MODIFY_CAR_INFO);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    // Uses the current page's index so the shared adapter keeps showing the car
                    // being viewed.
                    provinceList = mQueryCarViolationInfoResponse.getNotRealProvinceList(currentPosition);//和 notifyDataSetChanged 有关系
                    isNeedRefreshData = true;
                }
            }

            @Override
            protected void onPostExecuteFail(RestResponse<QueryCarViolationInfoResponse> result) {
                super.onPostExecuteFail(result);
            }
        };
        task.execute();
    }

    /**
     * Count of new violations from the last per-car query, read and cleared by onFinish.
     */
    private int new_car_violation = 0;//默认查不到新违章

    /**
     * Queries violations for one car by plate, engine number, frame number and model id. A
     * non-empty item list records its size and starts the quiet reload; an empty list, or a null
     * list with a comment, sets the count to 0; a null list with no comment leaves the count
     * unchanged.
     */
    private void loadQueryCarViolationInfo(final CarList mCarList) {
        String plateNumber = mCarList.getPlateNumber();
        String engineNumber = mCarList.getEngineNumber();
        String carFrameNumber = mCarList.getCarFrameNumber();
        String modelId = mCarList.getModelId();
        ResponseTask<QueryCarViolationResponse> task = new ResponseTask<QueryCarViolationResponse>(mActivity,
                new QueryCarViolationRequest(plateNumber, engineNumber, carFrameNumber, modelId)) {
            @Override
            protected void onPostExecuteSuc(RestResponse<QueryCarViolationResponse> result) {
                ArrayList<QueryCarViolationResponse.CarViolationBean> items = result.getResponse().getItems();

                String comment = result.getResponse().getComments();
                if (items != null && items.size() > 0) {
                    new_car_violation = items.size();
                    loadBatchCarViolationInfoHasNewData();
                } else if (items != null && items.size() == 0) {//没有未处理新违章
                    new_car_violation = 0;
                } else if (items == null && comment != null) {
                    new_car_violation = 0;
                }
            }

            @Override
            protected void onPostExecuteFail(RestResponse<QueryCarViolationResponse> result) {
                super.onPostExecuteFail(result);
            }
        };
        task.execute();
    }

    /**
     * Rebuilds the pager from carList: one cached view per car, plate text of the first car, a
     * page listener that tracks currentPosition, and an optional jump to the car named in the
     * intent.
     */
    private void loadViewPagerData() {
        mViewPagerAdapter = new ViewPagerAdapter(mActivity, carList);
        // Must run before setAdapter, because instantiateItem reads mViews by position.
        mViewPagerAdapter.setViews();
        view_pager_data.setAdapter(mViewPagerAdapter);
        view_pager_data.setCurrentItem(currentPosition);
        // Shows the first car's plate because the pager opens on page 0 after a full reload.
        if (carList.size() > 0) {
            tv_car_no.setText(carList.get(0).getPlateNumber());
        }
        mPointIndicator.bindViewPager(view_pager_data, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int mPosition) {
                // Keeps currentPosition in step with the visible page so menu actions, the query
                // and the refresh all act on that car.
                currentPosition = mPosition;
                setCarStatus(mPosition);
            }
        });

        try {
            // Read on every rebuild, so after a delete or add the pager turns again to this car if
            // it is still in the list.
            String defaultCarId = getIntent().getStringExtra(Extra_CarId);
            if (!TextUtils.isEmpty(defaultCarId)) {
                int size = carList.size();
                // The loop does not stop at the first match, so with repeated ids the last
                // matching page is selected.
                for (int i = 0; i < size; i++) {
                    CarList car = carList.get(i);
                    if (defaultCarId.equals(car.getCarId())) {
                        view_pager_data.setCurrentItem(i);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while selecting the page is only printed, so the pager stays on the
            // page already set.
            e.printStackTrace();
        }

    }

    /**
     * 定时线程
     *
     */
    class TimeSechedule extends TimerTask {
        private ViewPagerAdapter.ViewPagerViewHolder mViewPagerViewHolder;
        private int distance;
        private int duration;

        /**
         * Holds the page holder, the scroll distance in pixels and the scroll duration in
         * milliseconds used when the task fires.
         */
        public TimeSechedule(ViewPagerAdapter.ViewPagerViewHolder mViewPagerViewHolder, int distance, int duration) {
            this.mViewPagerViewHolder = mViewPagerViewHolder;
            this.distance = distance;
            this.duration = duration;
        }

        /**
         * Runs on the Timer thread and posts the work to the UI thread, since the adapter and
         * ListView must be changed there.
         */
        @Override
        public void run() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Status 2 makes each province row show its own queried state, replacing the
                    // spinner of status 1.
                    mQueryCarViolationInfoAdapter.setStart(2);
                    mQueryCarViolationInfoAdapter.notifyDataSetChanged();
                    // Scrolls the province list through its full measured height over the given
                    // duration, so the rows pass by while the query runs.
                    mViewPagerViewHolder.lv_query_car_violation.smoothScrollBy(distance, duration);
                    // Cancels this task after its first pass so the 200 ms period does not repeat
                    // the scroll.
                    cancel();
                }
            });
        }
    }

    /**
     * 设置车辆状态显示
     *
     * @param position
     */
    private void setCarStatus(int position) {
        // Reassigns the shared adapter's data to this car's provinces each time a page is
        // selected.
        provinceList = mQueryCarViolationInfoResponse.getNotRealProvinceList(position);//每滑动一次 更新
        CarList mCarList = carList.get(position);
        tv_car_no.setText(mCarList.getPlateNumber());
        // The hint is shown only when this car has been queried and has no violation records; a
        // car not yet queried hides it.
        if (mCarList.getViolationRecords().size() == 0 && mCarList.isQuery()) {
            tv_has_no_car_violation.setVisibility(View.VISIBLE);
        } else {
            tv_has_no_car_violation.setVisibility(View.GONE);
        }
    }

    /**
     * REQUEST_MODIFY_CAR_INFO with RESULT_OK reloads the list; REQUEST_SELECT_CAR_PAY_INFO with
     * RESULT_OK closes the screen. Any other result closes it only for the add-car request while
     * there are still no cars.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_MODIFY_CAR_INFO) {
                loadBatchCarViolationInfo();
            } else if (requestCode == REQUEST_SELECT_CAR_PAY_INFO) {
                finish();
            }
        } else {
            if (requestCode == REQUEST_MODIFY_CAR_INFO && carList.size() == 0) {
                finish();
            }
        }
    }

    /**
     * 车辆统计列表
     *
     */
    private class QueryCarViolationInfoAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        /**
         * Display mode for every row: 0 all waiting, 1 first row loading and the rest waiting, 2
         * each row showing its own status.
         */
        private int status = 0;

        public void setStart(int startstatus) {
            status = startstatus;
        }

        public int getStart() {
            return status;
        }

        public QueryCarViolationInfoAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(mContext);
        }

        /**
         * Reads the activity's provinceList field at call time, so the count follows each
         * reassignment of that field.
         */
        @Override
        public int getCount() {
            return provinceList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through a ViewHolder in the tag; the status mode then chooses between
         * spinner and icon, and the row index sets the background.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_query_car_violation_info, null);
                mViewHolder.rl_item_query_car_violation = (RelativeLayout) convertView
                        .findViewById(R.id.rl_item_query_car_violation);
                mViewHolder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
                mViewHolder.iv_check_status = (ImageView) convertView.findViewById(R.id.iv_check_status);
                mViewHolder.pb_load_data = (ProgressBar) convertView.findViewById(R.id.pb_load_data);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            ProvinceList mProvinceList = provinceList.get(position);
            // Mode 0 hides every spinner and shows the waiting icon on each row.
            if (status == 0) {  //默认所有都设置为等待
                mViewHolder.pb_load_data.setVisibility(View.GONE);
                mViewHolder.iv_check_status.setVisibility(View.VISIBLE);
                mViewHolder.iv_check_status.setImageResource(R.drawable.query_car_violation_status_3);//设置为等待
            } else if (status == 1) {  //加载中
                // In mode 1 only the first row shows a spinner; the rest keep the waiting icon.
                if (position == 0) {
                    mViewHolder.pb_load_data.setVisibility(View.VISIBLE);
                    mViewHolder.iv_check_status.setVisibility(View.GONE);
                } else {
                    mViewHolder.pb_load_data.setVisibility(View.GONE);
                    mViewHolder.iv_check_status.setVisibility(View.VISIBLE);
                    mViewHolder.iv_check_status.setImageResource(R.drawable.query_car_violation_status_3);
                }
            } else if (status == 2) {  //查询中
                // Mode 2 hides spinners; a province with status 1 gets one icon and any other
                // status another.
                mViewHolder.pb_load_data.setVisibility(View.GONE);
                mViewHolder.iv_check_status.setVisibility(View.VISIBLE);
                if (mProvinceList.getStatus() == 1) {
                    mViewHolder.iv_check_status.setImageResource(R.drawable.query_car_violation_status_2);
                } else {
                    if (position < provinceList.size()) {
                        mViewHolder.iv_check_status.setImageResource(R.drawable.query_car_violation_status_1);
                    } else {
                        mViewHolder.iv_check_status.setImageResource(R.drawable.query_car_violation_status_3);
                    }
                }
            }

            // Alternating rows: positions 1, 3, 5 (the second, fourth and sixth rows) get the
            // select_city_bg color and the others white.
            if ((position + 1) % 2 == 0) {
                mViewHolder.rl_item_query_car_violation.setBackgroundColor(mActivity.getResources()
                        .getColor(R.color.select_city_bg));
            } else {
                mViewHolder.rl_item_query_car_violation.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            }
            mViewHolder.tv_city_name.setText(mProvinceList.getProvinceName());
            return convertView;
        }

        private class ViewHolder {
            public RelativeLayout rl_item_query_car_violation;
            public TextView tv_city_name;
            public ImageView iv_check_status;
            public ProgressBar pb_load_data;
        }
    }

    /**
     * ViewPager 滚动适配器
     *
     */
    private class ViewPagerAdapter extends PagerAdapter {
        /**
         * List given at construction; getCount uses it, while the setup methods index the
         * activity's carList field by the same position.
         */
        private ArrayList<CarList> mCarLists;
        /**
         * One view per car at the same index, inflated once by setViews and reused whenever the
         * pager adds the page again.
         */
        private ArrayList<View> mViews = new ArrayList<View>();
        private Context context;

        public ViewPagerAdapter(Context context, ArrayList<CarList> data) {
            mCarLists = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mCarLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Removes the cached page view from the pager; the view stays in mViews for the next
         * instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            container.removeView(mViews.get(position));
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        /**
         * Inflates one page per car; must be called once before the adapter is attached, since
         * repeated calls would append a second set of views.
         */
        public void setViews() {
            for (int i = 0; i < mCarLists.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_view_pager_query_violation_car, null);
                mViews.add(view);
            }
        }

        /**
         * Shows the result list for a page: a fresh holder finds its lists and header, the scan
         * list is hidden, and a result adapter for that car is bound along with the header data.
         */
        public void setQueryCarViolationResult(int position) {
            View view = mViews.get(position);
            ViewPagerViewHolder mViewPagerViewHolder = new ViewPagerViewHolder(view, position);
            CarList mCarList = carList.get(position);
            mViewPagerViewHolder.lv_query_car_violation_result.setVisibility(View.VISIBLE);
            mViewPagerViewHolder.lv_query_car_violation.setVisibility(View.GONE);
            mCarList.getViolationRecords();
            QueryCarViolationInfoResultAdapter resultAdapter = new QueryCarViolationInfoResultAdapter(mActivity,
                    mCarList);
            mViewPagerViewHolder.mQueryCarViolationResultHead.setCarViolationResult(mCarList);
            mViewPagerViewHolder.lv_query_car_violation_result.setAdapter(resultAdapter);
            resultAdapter.notifyDataSetChanged();
        }

        /**
         * Starts the scan for a page: launches the per-car query, fades to the province list,
         * binds the shared adapter with touch and focus turned off, sets mode 1 and schedules the
         * timed scroll.
         */
        public void setQueryCarViolationUI(int position) {
            CarList mCarList = carList.get(position);
            // The query runs while the animation plays; its result decides whether onFinish shows
            // a new-violation count.
            loadQueryCarViolationInfo(mCarList);
            View view = mViews.get(position);
            ViewPagerViewHolder mViewPagerViewHolder = new ViewPagerViewHolder(view, position);
            applyAlphaRotation(mViewPagerViewHolder, true);
            // The shared adapter is bound to whichever page is scanning, so each page's province
            // list shows the current provinceList.
            mViewPagerViewHolder.lv_query_car_violation.setAdapter(mQueryCarViolationInfoAdapter);
            mViewPagerViewHolder.lv_query_car_violation.setFocusable(false);
            mViewPagerViewHolder.lv_query_car_violation.setFocusableInTouchMode(false);
            mViewPagerViewHolder.lv_query_car_violation.setClickable(false);
            mViewPagerViewHolder.lv_query_car_violation.setEnabled(false);
            mViewPagerViewHolder.lv_query_car_violation.setItemsCanFocus(false);
            mQueryCarViolationInfoAdapter.setStart(1);
            mQueryCarViolationInfoAdapter.notifyDataSetChanged();
            // Measured after the adapter is bound and set to mode 1, so the height reflects the
            // rows that will be scrolled.
            int distance = mViewPagerViewHolder.getLvQueryCarViolationListDistance();
            Timer time = new Timer();
            // First run after 150 × 14 = 2100 ms, then every 200 ms until the task cancels itself;
            // the scroll itself lasts 14000 ms.
            time.schedule(new TimeSechedule(mViewPagerViewHolder, distance, 14000), 150 * 14l, 200l);
        }

        /**
         * Fades the page from the province list back to the result list; no request is made here.
         */
        public void setQueryCarViolationResultUI(int position) {
            View view = mViews.get(position);
            ViewPagerViewHolder mViewPagerViewHolder = new ViewPagerViewHolder(view, position);
            applyAlphaRotation(mViewPagerViewHolder, false);
        }

        /**
         * Adds the cached view and fills its result list each time the pager brings the page in,
         * so a page shown again always shows its result list.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            setQueryCarViolationResult(position);
            return mViews.get(position);
        }

        /**
         * 应用渐变
         *
         * @param isStart
         */
        private void applyAlphaRotation(final ViewPagerViewHolder mViewPagerViewHolder, final boolean isStart) {
            // Fades the page container. During the fade the list being left stays visible; at the
            // end the target list is shown: the scan list when isStart is true, the result list
            // when it is false.
            final Animation fadeOut = AnimationUtils.loadAnimation(mActivity, R.anim.fade_out);
            mViewPagerViewHolder.fl_container.startAnimation(fadeOut);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {

                // The visibility set at animation start keeps the old list on screen while the
                // container fades out.
                @Override
                public void onAnimationStart(Animation animation) {
                    if (!isStart) {
                        mViewPagerViewHolder.lv_query_car_violation.setVisibility(View.VISIBLE);
                        mViewPagerViewHolder.lv_query_car_violation_result.setVisibility(View.GONE);
                    } else {
                        mViewPagerViewHolder.lv_query_car_violation.setVisibility(View.GONE);
                        mViewPagerViewHolder.lv_query_car_violation_result.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                // The visibility set at animation end swaps to the target list once the fade
                // completes.
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!isStart) {
                        mViewPagerViewHolder.lv_query_car_violation.setVisibility(View.GONE);
                        mViewPagerViewHolder.lv_query_car_violation_result.setVisibility(View.VISIBLE);
                    } else {
                        mViewPagerViewHolder.lv_query_car_violation.setVisibility(View.VISIBLE);
                        mViewPagerViewHolder.lv_query_car_violation_result.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Looks up one page's lists each time it is built; the header views are attached only on
         * the first build for a ListView and found again later by their position tag.
         */
        private class ViewPagerViewHolder {
            public ListView lv_query_car_violation;
            public ViewGroup fl_container;
            public ListView lv_query_car_violation_result;
            public QueryCarViolationUIHead mQueryCarViolationUIHead;
            public QueryCarViolationResultHead mQueryCarViolationResultHead;

            /**
             * The position becomes the header tag, so a later holder for the same page finds the
             * same header through findViewWithTag.
             */
            public ViewPagerViewHolder(View view, int position) {
                lv_query_car_violation = (ListView) view.findViewById(R.id.lv_query_car_violation);
                fl_container = (ViewGroup) view.findViewById(R.id.fl_container);
                lv_query_car_violation_result = (ListView) view.findViewById(R.id.lv_query_car_violation_result);
                // A ListView with no header yet gets a new header tagged with this position;
                // otherwise the existing header is reused instead of adding another.
                if (lv_query_car_violation_result.getHeaderViewsCount() == 0) {
                    mQueryCarViolationResultHead = new QueryCarViolationResultHead(mActivity);
                    mQueryCarViolationResultHead.setTag(position);
                    lv_query_car_violation_result.addHeaderView(mQueryCarViolationResultHead);
                } else {
                    mQueryCarViolationResultHead = (QueryCarViolationResultHead) lv_query_car_violation_result
                            .findViewWithTag(position);
                }
                // Same rule for the scan list, so repeated scans of a page do not stack headers.
                if (lv_query_car_violation.getHeaderViewsCount() == 0) {
                    mQueryCarViolationUIHead = new QueryCarViolationUIHead(mActivity);
                    mQueryCarViolationUIHead.setTag(position);
                    lv_query_car_violation.addHeaderView(mQueryCarViolationUIHead);
                } else {
                    mQueryCarViolationUIHead = (QueryCarViolationUIHead) lv_query_car_violation.findViewWithTag(position);
                }
            }

            /**
             * 动态获取高度 距离  getCount()
             *
             * @return
             */
            private int getLvQueryCarViolationListDistance() {
                int distance = 0;
                // Once a header is added, ListView returns a wrapping adapter whose count and rows
                // include that header, so the header's height is added to the total too.
                ListAdapter listAdapter = lv_query_car_violation.getAdapter();
                if (listAdapter == null) {
                    return 0;
                }
                int totalHeight = 0;
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    // Each row, header included, is built fresh and measured with unspecified size
                    // to get its natural height.
                    View listItem = listAdapter.getView(i, null, lv_query_car_violation);
                    if (listItem != null) {
                        listItem.measure(0, 0);
                        totalHeight += listItem.getMeasuredHeight();
                    }
                }
                // Adds a divider between each pair of rows plus 250 px; for example, 3 rows of 60
                // px with a 1 px divider give 180 + 2 + 250 = 432.
                distance = totalHeight + (lv_query_car_violation.getDividerHeight() * (listAdapter.getCount() - 1)) + 250;
                return distance;
            }
        }
    }

    /**
     * Menu entry data: the label and icon resource drawn by the row at the same index.
     */
    public class RightMenu {
        public String menu;
        public int drawable;
    }

    /**
     * Falls back to a fixed scheme id for this screen when the base class supplies none.
     */
    @Override
    @Nullable
    public String getActivityId() {
        String id = super.getActivityId();
        // Empty or null both count as missing, as TextUtils.isEmpty treats them alike.
        if (TextUtils.isEmpty(id)) {
            id = "xmsj://abc/querycarviolation";
        }
        return id;
    }
}
