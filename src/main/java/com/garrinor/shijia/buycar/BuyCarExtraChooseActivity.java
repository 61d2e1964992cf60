/*
 * Collects the details of a car purchase order on one screen and submits them as a batch: a car
 * design and exterior colour in the main slot, a licence city, a pick-up city, a loan answer,
 * optional extras, and any number of further car slots up to a configured limit. onCreate binds
 * the views and reads the intent extras, then loads the licence city list and then the pick-up
 * city list, and only after both are loaded does initPage attach the listeners and restore cached
 * answers. Every choice is written into the shared request, whose parameter keys decide the
 * confirm button colour. Added cars live in CarAndColorChooseFrag fragments that reach back into
 * the activity. performOrder checks every slot, sends the user to login when needed, and sends one
 * batch request built from the main request plus one entry per added slot.
 */
package com.garrinor.shijia.buycar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.pridalin.utils.views.MultiStyleTextView;
import com.taobao.openim.AliIMHelper;
import com.garrinor.shijia.R;
import com.garrinor.shijia.buycar.model.BuyCarCities;
import com.garrinor.shijia.buycar.model.BuyCarCitiesResponse;
import com.garrinor.shijia.buycar.model.BuyCarDesignGroupResponse;
import com.garrinor.shijia.buycar.model.BuyCarOrderBatchCreateRequest;
import com.garrinor.shijia.buycar.model.BuyCarOrderCreateRequest;
import com.garrinor.shijia.buycar.model.HaggleList;
import com.garrinor.shijia.buycar.model.OrderCreateResponse;
import com.garrinor.shijia.common.model.CarInfo;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;
import com.garrinor.shijia.framework.base.activity.actionbar.ImageAction;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.activity.ChooseOptionPageActivity;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.model.NameItemsPair;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.UserCityUtil;
import com.garrinor.shijia.framework.common.utils.ViewUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.framework.common.views.MapGroupPicker;
import com.garrinor.shijia.user.CarBrandChooseActivity;
import com.garrinor.shijia.user.account.UserLoginActivity;
import com.garrinor.shijia.user.home.FrameActivity;
import com.garrinor.shijia.user.model.CarDesign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The annotation gives this screen the page id "clxq", and the same prefix is used by most of the
 * action events logged below.
 */
@IEventData.AnnotationPage(pageid = "clxq")
public class BuyCarExtraChooseActivity extends ActionBarActivity {
    TextView loansTextTv;
    TextView loansyesTv;
    TextView loansnoTv;
    /**
     * Starts out pointing at the loan label, and setLoan repoints it at whichever of the yes/no
     * views was picked and gives that view text. performOrder only checks that this view's text is
     * non-empty, so the loan check passes once setLoan has run with "1" or "2".
     */
    TextView loansResultTextTv;

    TextView metathesisTv;
    TextView metathesisyesTv;
    TextView metathesisnoTv;

    TextView carcycle;
    TextView cyclewantcarTv;
    TextView cyclebookTv;

    TextView cararrival;
    TextView arrivalyesTv;
    TextView arrivalnoTv;

    TextView licensetextTv;
    TextView licensesHaveTv;
    TextView licensestatusTv;
    TextView licenseNothingTv;

    EditText extraOtherequirement;

    RelativeLayout buy_car_extra_license_layout;
    RelativeLayout extra_layout;
    LinearLayout buycarextra_layout;

    TextView extraOtherTv;
    TextView pickCityTv;
    TextView carInfoBrandDesignTv;

    TextView licensePlaceTv;
    TextView extraOuterColorTv;

    Button confirmBtn;

    TextView tipsarrow;

    CarInfo carInfo;
    /**
     * The design shown in the main slot; fillCarDesign keeps it in step with the label text and
     * the request's design id. While it is null, ClickBeforeCheck blocks the colour and city
     * pickers.
     */
    @Nullable
    CarDesign carDesign;
    /**
     * Read from the intent in onCreate and used for three things: the group size check before the
     * design chooser opens, canBuy in ClickBeforeCheck, and the total-buys count in initPage.
     */
    BuyCarDesignGroupResponse designGroupResponse;
    /**
     * Shown only when checkAddACarBtnVisibility finds every slot filled and the slot limit not
     * reached.
     */
    View addACarBtn;
    /**
     * The single order request that every setter on this screen writes into. It is created with
     * the chosen or current city when the activity is constructed, refreshConfirmBtnBg and
     * refreshOptionalVisibility read its parameter keys, and performOrder wraps it in the batch
     * request.
     */
    BuyCarOrderCreateRequest request = new BuyCarOrderCreateRequest(UserCityUtil.getChooseOrCurrentCity());
    /**
     * Static, so the city lists stay in memory across instances of this activity for the life of
     * the process, and loadLicenseCities and loadPickCities fetch each list at most once while it
     * is held.
     */
    static BuyCarCitiesResponse licenseCitiesResponse;
    static BuyCarCitiesResponse pickCitiesResponse;
    /**
     * The last chosen licence and pick-up cities, also static. The pickers use them to preselect
     * the current entry before they open.
     */
    static BuyCarCities.City licenseCity;
    static BuyCarCities.City pickCity;
    /**
     * Toggle flags for the optional yes/no groups: each set* method checks the flag of the tapped
     * option, so a second tap on a selected option clears it and a tap on the other option moves
     * the selection. Within a group at most one flag is true after any set* call.
     */
    Boolean isCheckedmetathesisyes=false;
    Boolean isCheckedmetathesisno=false;
    Boolean isCheckedcyclewantcar=false;
    Boolean isCheckedcyclebook=false;
    Boolean isCheckedarrivalyes=false;
    Boolean isCheckedarrivalno=false;
    Boolean isCheckedlicensesHave=false;
    Boolean isCheckedlicensestatus=false;
    Boolean isCheckedlicenseNothing=false;
    /**
     * When the intent carries a haggle item, its id is copied into the request in onCreate.
     */
    HaggleList.HaggleItem haggleItem;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on Request_ChooseColor,
     * Request_ChoosePickCityId, Request_ChooseOtherInput and Request_OrderLogin.
     */
    public  static final int Request_ChooseColor = 2;
    public  static final int Request_ChooseTime = 3;
    public  static final int Request_ChooseBuyWay = 4;
    public  static final int Request_ChooseOtherInput = 7;
    private static final int Request_OrderLogin = 11;
    public  static final int Request_ChoosePickCityId = 6;
    public  static final int Request_ChooseInnerColor = 21;
    /**
     * Taken from the "fromPageId" intent extra and handed to the batch request as its append
     * channel in performOrder.
     */
    String fromPageId;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String otherrequest = extraOtherequirement.getText().toString();
            setOtherRequirement(otherrequest);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };



    /**
     * Binds every view and reads the extras, but sets no click listeners except the extras-panel
     * toggle: the rest are attached in initPage, which only runs once both city lists are
     * available. fillCarDesign runs last because it needs carInfoBrandDesignTv bound and writes
     * the design id into the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_car_extra_choose);
        carInfo = (CarInfo) getIntent().getSerializableExtra(CarInfo.class.getName());
        carDesign = (CarDesign) getIntent().getSerializableExtra(CarDesign.class.getName());
        haggleItem = (HaggleList.HaggleItem) getIntent().getSerializableExtra(HaggleList.HaggleItem.class.getName());
        // The haggle id is set before any other request field, so it travels in the request from
        // the start.
        if (haggleItem != null)
            request.setHaggleId(haggleItem.getId());
        designGroupResponse = (BuyCarDesignGroupResponse) getIntent().getSerializableExtra(BuyCarDesignGroupResponse.class.getName());
        fromPageId=getIntent().getStringExtra("fromPageId");

        carInfoBrandDesignTv = (TextView) findViewById(R.id.car_info_extra_brand_design);
        // Clearing the texts matters because the add-car, confirm and order checks all test these
        // views for empty text. Any text the layout supplies would otherwise count as a filled-in
        // choice.
        carInfoBrandDesignTv.setText(null);

        extraOuterColorTv = (TextView) findViewById(R.id.buy_car_extra_outercolor);
        extraOuterColorTv.setText(null);

        licensePlaceTv = (TextView) findViewById(R.id.buy_car_extra_platescities);
        licensePlaceTv.setText(null);

        pickCityTv = (TextView) findViewById(R.id.buy_car_extra_pickcity);
        pickCityTv.setText(null);

        loansTextTv = (TextView) findViewById(R.id.buy_car_extra_loans);
        loansyesTv = (TextView) findViewById(R.id.buy_car_loans_yes);
        loansnoTv = (TextView) findViewById(R.id.buy_car_loans_no);
        // Until a loan answer is picked, performOrder's loan check looks at the label view itself.
        loansResultTextTv=loansTextTv;



        metathesisTv = (TextView) findViewById(R.id.buy_car_extra_metathesis);
        metathesisyesTv = (TextView) findViewById(R.id.buy_car_metathesis_yes);
        metathesisnoTv = (TextView) findViewById(R.id.buy_car_metathesis_no);

        carcycle = (TextView) findViewById(R.id.buy_car_extra_cycle);
        cyclewantcarTv = (TextView) findViewById(R.id.buy_car_cycle_yes);
        cyclebookTv = (TextView) findViewById(R.id.buy_car_cycle_no);

        cararrival = (TextView) findViewById(R.id.buy_car_extra_arrival);
        arrivalyesTv = (TextView) findViewById(R.id.buy_car_arrival_yes);
        arrivalnoTv = (TextView) findViewById(R.id.buy_car_arrival_no);

        buy_car_extra_license_layout= (RelativeLayout) findViewById(R.id.buy_car_extra_license_layout);
        // The plate-status row stays hidden until setLicenseCity or checkVisibilitylicenselayout
        // finds a Beijing or Shanghai licence city.
        buy_car_extra_license_layout.setVisibility(View.GONE);
        licensetextTv = (TextView) findViewById(R.id.buy_car_extra_license);
        licensetextTv.setHintTextColor(Color.parseColor("#999999"));
        licensetextTv.setTextColor(Color.parseColor("#999999"));
        licensesHaveTv = (TextView) findViewById(R.id.buy_car_license_have);
        licensestatusTv = (TextView) findViewById(R.id.buy_car_license_situation);
        licenseNothingTv = (TextView) findViewById(R.id.buy_car_license_nothing);


        extra_layout= (RelativeLayout) findViewById(R.id.extra_layout);
        tipsarrow= (TextView) extra_layout.findViewById(R.id.tips_arrow);

        // The down arrow matches the collapsed extras panel hidden just below; the toggle and
        // refreshOptionalVisibility keep the arrow and the panel in step.
        tipsarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrowdown));
        buycarextra_layout= (LinearLayout) findViewById(R.id.buy_car_extra_layout);
        buycarextra_layout.setVisibility(View.GONE);

        extraOtherTv = (TextView) findViewById(R.id.car_info_extra_other);
        extraOtherequirement= (EditText) findViewById(R.id.extra_otherequirement);

        addACarBtn = findViewById(R.id.car_info_extra_add_a_car);

        confirmBtn= (Button) findViewById(R.id.btn1);
        // The order matters: the toggle is attached at once, the city loading chain leads on to
        // initPage, and fillCarDesign shows the intent's design (or clears the slot when the extra
        // is absent) before the network results arrive.
        carextralayoutisVisibility();
        loadLicenseCities();
        fillCarDesign(carDesign);



    }

    /**
     * Called first in initPage. It removes the loading view left by the city requests, adds the
     * tips bar and the optional customer-service action, and wires the main slot's delete button
     * and the add-car button. It ends by computing the add-car button's visibility for the current
     * slots.
     */
    private void initView() {
        removeContentLoadingView();
        {//add tipsbar
            // The tips bar text comes from AppConfig and is set through MultiStyleTextView, then
            // pinned above the action bar content.
            View itemView = View.inflate(this, R.layout.view_actionbar_top_append_alert, null);
            MultiStyleTextView titleAlert = (MultiStyleTextView) itemView.findViewById(android.R.id.title);
            titleAlert.setText(AppConfig.getAppConfig(this).getTextForBuyCarOfferTitle());
            getActionTitleBar().appendViewTop(itemView);
        }
        // The customer-service icon is added only when AppConfig enables that entrance for the
        // order input page.
        if (AppConfig.getAppConfig(this).isIMServiceOrderInputPageEntranceEnable()) {
            getActionTitleBar().addAction(new ImageAction(this, R.drawable.topbar_ic_imservice).setClick
                    (new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 下单页 的客服
                            AliIMHelper.openChatActivity(v.getContext());
                        }
                    }));
        }
        // Deleting the main slot logs index 1, then either moves the first added car into the main
        // slot or, when there are none, empties it. The button visibility and confirm colour are
        // recomputed 100 ms later, because the fragment removal is committed asynchronously and
        // getAllCarColorFrag must no longer list the removed fragment.
        findViewById(R.id.swipeLayout).findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //clxq_scck-index-value
                HashMap<String, Object> map = new HashMap<>();
                map.put("index", "1");
                EventRecorder.onEventAction(mActivity, "clxq_scck", map);
                final SwipeLayout swipeLayout = (SwipeLayout) findViewById(R.id.swipeLayout);
                // The 100 ms delay also closes the swipe layout after the content has changed, so
                // the row snaps back with the new values in place.
                swipeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkAddACarBtnVisibility();
                        refreshConfirmBtnBg();
                        swipeLayout.close(false);
                    }
                }, 100);
                // the first added car moves up into the main slot
                ArrayList<CarAndColorChooseFrag> frags = getAllCarColorFrag();
                // Only the first fragment in manager order is promoted: its design and colour are
                // copied into the main slot and the request, the fragment is removed, and the
                // return skips the clearing code below. For example, with added slots [A/red,
                // B/blue], A/red moves to the main slot and B/blue stays as the only added slot.
                for (CarAndColorChooseFrag frag : frags) {
                    fillCarDesign(frag.carDesign);
                    extraOuterColorTv.setText(frag.getChoosedColor());
                    request.setExteriorColor(frag.getChoosedColor());
                    refreshDrawableLeftColorFilter();
                    getSupportFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
                    // A promoted slot that had no design and no colour leaves the main slot empty,
                    // so swiping is turned off to stop deleting a blank row.
                    if (extraOuterColorTv.getText().length() == 0 && carInfoBrandDesignTv.getText().length() == 0) {
                        swipeLayout.setSwipeEnabled(false);
                    }

                    return;
                }

                // Reached only when no added slot exists: the main slot is cleared in both the
                // label and the request, and swiping is turned off until a design is chosen again.
                fillCarDesign(null);
                extraOuterColorTv.setText(null);
                request.setExteriorColor(null);
                refreshDrawableLeftColorFilter();
                swipeLayout.setSwipeEnabled(false);
                confirmBtn.setBackgroundColor(Color.parseColor("#FF3C1E"));
            }
        });
        refreshDrawableLeftColorFilter();


        addACarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.collapseByMarginTop(v,null);

                // add a car
                getSupportFragmentManager().beginTransaction().add(R.id.car_info_extra_cars_contain, new CarAndColorChooseFrag()).commitAllowingStateLoss();
                // A new slot starts empty, so the confirm button is greyed at once; it turns red
                // again through refreshConfirmBtnBg when a colour is picked in a slot or a slot is
                // deleted.
                confirmBtn.setBackgroundColor(Color.parseColor("#bbbbbb"));

                EventRecorder.onEventAction(mActivity, "clxq_zjyl");
            }
        });
        // The first call is made before any design may have been picked, and then the button stays
        // hidden unless the intent supplied a design and a colour is set.
        checkAddACarBtnVisibility();

    }

    /**
     * Toggles the optional-extras panel between shown and hidden on each tap of its header and
     * swaps the arrow to match. If the panel view is missing, the click always takes the else
     * branch.
     */
    private void carextralayoutisVisibility(){
        if(extra_layout!=null)
        extra_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is treated as open whenever it is not GONE, so INVISIBLE also counts
                // as open and the next tap collapses it.
                if(buycarextra_layout!=null&&buycarextra_layout.getVisibility()==View.GONE){
                    buycarextra_layout.setVisibility(View.VISIBLE);
                    tipsarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrowup));
                }else {
                    tipsarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrowdown));
                    buycarextra_layout.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * The add-car button appears only when the main slot has both a design and a colour, every
     * added slot has both, and the number of added slots is below the configured batch maximum
     * minus one (the main slot counts as one order). Example: with a maximum of 3, zero or one
     * added slot can show the button, while two added slots give 2 < 2, which is false, so it
     * hides.
     */
    private void checkAddACarBtnVisibility() {
        // TextUtils.isEmpty treats both null and zero-length text as empty, so a slot cleared with
        // setText(null) fails this test.
        if (TextUtils.isEmpty(extraOuterColorTv.getText()) || TextUtils.isEmpty(carInfoBrandDesignTv.getText())) {
            addACarBtn.setVisibility(View.GONE);
        } else {
            // only when all added cars are filled in
            List<CarAndColorChooseFrag> allFrag = getAllCarColorFrag();
            // getCarBuyMaxBatchCreateOrderCount comes from AppConfig; a value of 1 or less makes
            // the comparison fail for any slot count and keeps the button hidden.
            if (allFrag.size() < AppConfig.getAppConfig(this).getCarBuyMaxBatchCreateOrderCount() - 1) {
                for (CarAndColorChooseFrag frag : allFrag) {
                    if (TextUtils.isEmpty(frag.extraOuterColorTv.getText()) ||
                            TextUtils.isEmpty(frag.carInfoBrandDesignTv.getText())) {
                        addACarBtn.setVisibility(View.GONE);
                        return;
                    }
                }
                addACarBtn.setVisibility(View.VISIBLE);
            } else {
                addACarBtn.setVisibility(View.GONE);//超出最大订单数
            }
        }
    }


    /**
     * First step of the loading chain. When the static licence list is already held, it goes
     * straight on to the pick-up list. Otherwise it requests "operation/haggle/city" behind the
     * content loading view, stores the result statically and continues only in the success
     * callback, so initPage never runs without both lists.
     */
    private void loadLicenseCities() {
        if (licenseCitiesResponse != null) {
            loadPickCities();
        } else {
            addContentLoadingView(new ResponseTask<BuyCarCitiesResponse>(this, new RestRequest("operation/haggle/city")) {
                @Override
                protected void onPostExecuteSuc(RestResponse<BuyCarCitiesResponse> result) {
                    licenseCitiesResponse = result.getResponse();
                    // the loading view is added again for the next list
                    removeContentLoadingView();
                    loadPickCities();
                }
            });
        }
    }

    /**
     * Second step of the chain, the same as the first but for "operation/haggle/pickCity". Its
     * success path leaves the loading view in place, because initView removes it as its first
     * action.
     */
    private void loadPickCities() {
        if (pickCitiesResponse != null) {
            initPage();
        } else {
            addContentLoadingView(new ResponseTask<BuyCarCitiesResponse>(this, new RestRequest("operation/haggle/pickCity")) {
                @Override
                protected void onPostExecuteSuc(RestResponse<BuyCarCitiesResponse> result) {
                    pickCitiesResponse = result.getResponse();
                    initPage();
                }
            });
        }
    }

    /**
     * Runs once both static city lists are set. It attaches every remaining listener, restores the
     * licence city, pick-up city, loan, extras and other need from the caches kept by
     * BuyCarCities.City and BuyCarOrderCreateRequest, and then refreshes the panel and the
     * counters. The city loops below read getDatas() from both lists, which is why this must
     * follow the loading chain.
     */
    private void initPage() {
        initView();


        carInfoBrandDesignTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty design group no chooser is opened; a toast reports that the data
                // is abnormal and no car design is available.
                if (designGroupResponse.getGroupSize() == 0) {
                    Toast.makeText(v.getContext(), "数据异常，没有可选车款", Toast.LENGTH_SHORT).show();
                } else {
                    String type=getIntent().getStringExtra("carListQueryType");
                    // The chooser opens with the "carListQueryType" intent extra. Its result
                    // arrives through the AppActivity listener rather than onActivityResult, so no
                    // request code is needed here.
                    startActivityForResult(CarBrandChooseActivity.createChooseCarIntent(v.getContext(),type, CarBrandChooseActivity.ResultBuyCarDesignFragOldApi.class), new AppActivity.ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // A newly chosen design makes the old colour invalid, so the colour is
                            // cleared in both the label and the request and has to be picked
                            // again. Swiping is enabled because the main slot now holds a car.
                            if (resultCode == RESULT_OK && data != null) {
                                CarDesign carDesign = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());

                                HashMap<String, Object> map = new HashMap<>();
                                map.put("index", "1");
                                map.put("value", carDesign.getBrandName() + "," + carDesign.getModelName() + "," + carDesign.getName());
                                EventRecorder.onEventAction(mActivity, 	"clxq_qhck_qd", map);
                                fillCarDesign(carDesign);
                                extraOuterColorTv.setText(null);
                                request.setExteriorColor(null);
                                refreshDrawableLeftColorFilter();
                                ((SwipeLayout)findViewById(R.id.swipeLayout)).setSwipeEnabled(true);
                                checkAddACarBtnVisibility();
                            }
                        }
                    });
                    //clxq_qhck-index-value
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("index", "1");
                    EventRecorder.onEventAction(mActivity, 	"clxq_qhck", map);

                }
            }
        });

        // ClickBeforeCheck.onClick runs its design and canBuy gate before calling onClick2. This
        // override logs its event first and then calls super, so the event is recorded even when
        // the gate stops the picker.
        extraOuterColorTv.setOnClickListener(new ClickBeforeCheck() {
            @Override
            public void onClick2(View v) {

                // getExtraColors drops colours that other slots already use with the same design
                // id, so two slots can't hold an identical design and colour.
                String[] extraColors = getExtraColors(carDesign);
                if (extraColors == null || extraColors.length == 0) {
                    Toast.makeText(v.getContext(), "抱歉，没有可选颜色，请联系客服", Toast.LENGTH_SHORT).show();
                } else {

                    // The option page is titled with the colour view's hint, and its choice comes
                    // back to onActivityResult under Request_ChooseColor.
                    Intent intent = ChooseOptionPageActivity.createIntent(mActivity, extraOuterColorTv.getHint().toString(), extraColors, null);
                    intent = EventRecorder.setPageId(intent, "xzouterys");
                    startActivityForResult(intent, Request_ChooseColor);
                }
            }

            @Override
            public void onClick(View v) {
                //gcxq_xzwgys-index-value
                HashMap<String, Object> map = new HashMap<>();
                map.put("index", "1");
                EventRecorder.onEventAction(mActivity,  "gcxq_xzwgys", map);
                super.onClick(v);
            }
        });
        // The cached licence city is looked up in the freshly loaded list, and the instance found
        // there is the one stored, so later setCitySelected calls match an entry the picker knows.
        // A cached city missing from the list leaves the licence choice empty.
        BuyCarCities.City cachegCity=BuyCarCities.City.getCachedLicenseCity();
        if(cachegCity!=null&&cachegCity.getId()!=null){
            // The labelled break ends both loops at the first match; null groups and null cities
            // are skipped.
            licenseLoop:
            for(BuyCarCities car:licenseCitiesResponse.getDatas()){
                if(car==null)continue;
                for(BuyCarCities.City chengshi:car.getItems()){
                    if(chengshi==null)continue;
                    // The match depends on BuyCarCities.City.equals, not on reference identity,
                    // because the cached city is a separate object from the list entries.
                    if(chengshi.equals(cachegCity)){
                        setLicenseCity(chengshi);
                        break licenseLoop;
                    }
                }
            }

            // Runs whenever a cached city with an id exists, found or not, and sets the plate row
            // from the label text that setLicenseCity may have just written.
            checkVisibilitylicenselayout();
        }
        // Same restore path for the pick-up city, but without a plate-row check, because the
        // pick-up city has no effect on that row.
        BuyCarCities.City cache=BuyCarCities.City.getCachedPickCity();
        if(cache!=null&&cache.getId()!=null){
            pickLoop:
            for(BuyCarCities car:pickCitiesResponse.getDatas()){
                if(car==null)continue;
                for(BuyCarCities.City chengshi:car.getItems()){
                    if(chengshi==null)continue;
                    if(chengshi.equals(cache)){
                        setPickCity(chengshi);
                        break pickLoop;
                    }
                }
            }

        }

        // Licence city picker: the grouped city list is shown in a MapGroupPicker inside a dialog.
        // OK stores the choice through setLicenseCity, while Cancel and the back key log the same
        // cancel event and change nothing.
        licensePlaceTv.setOnClickListener(new ClickBeforeCheck() {
            @Override
            public void onClick2(View v) {
                // NameItemsPair.toMap turns the grouped response into the group-name to cities map
                // the picker displays.
                Map map = NameItemsPair.toMap(licenseCitiesResponse.getDatas());

                // Marking the current city as selected before getSelectedObjectChain makes the
                // picker open on the previous choice. With no previous choice the response's own
                // selection state is used.
                if (licenseCity != null)
                    licenseCitiesResponse.setCitySelected(licenseCity.getId());
                final MapGroupPicker mapGroupPicker = new MapGroupPicker(BuyCarExtraChooseActivity.this, map);
                mapGroupPicker.chooseObjectValues(licenseCitiesResponse.getSelectedObjectChain());
                // The dialog title reuses the licence view's hint, so the wording lives in the
                // layout.
                new AlertDialog.Builder(BuyCarExtraChooseActivity.this).setTitle(licensePlaceTv.getHint().toString()).setView(mapGroupPicker).
                        setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //xzspcs_qxindex-value
                                EventRecorder.onEventAction(mActivity,  "xzspcs_qx");
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {//点击返回
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        //xzspcs_qxindex-value
                        EventRecorder.onEventAction(mActivity,  "xzspcs_qx");
                    }
                }).
                        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // getChooseObject is cast to a City and passed straight to
                                // setLicenseCity, which calls getName on it.
                                setLicenseCity((BuyCarCities.City) mapGroupPicker.getChooseObject());
                                refreshDrawableLeftColorFilter();
                                //xzspcs_qdindex-value
                                try {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("value", licenseCity.getName());
                                    EventRecorder.onEventAction(mActivity,  "xzspcs", "xzspcs_qd",map);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }).show();
                // The page-show event is logged right after show() returns, as the dialog opens,
                // not when it is dismissed.
                EventRecorder.onEventPageShow("xzspcs");
            }

            @Override
            public void onClick(View v) {
                //clxq_xzspindex-value

                EventRecorder.onEventAction(mActivity,  "clxq_xzsp");
                super.onClick(v);
            }
        });






        // Pick-up city picker, built the same way as the licence picker but with the pick-up list
        // and setPickCity. The pick-up city changes no other fields on the screen.
        pickCityTv.setOnClickListener(new ClickBeforeCheck() {
            @Override
            public void onClick2(View v) {
                Map map = NameItemsPair.toMap(pickCitiesResponse.getDatas());
                final MapGroupPicker mapGroupPicker = new MapGroupPicker(BuyCarExtraChooseActivity.this, map);
                // As with the licence picker, the current pick-up city is marked selected so the
                // picker opens on it.
                if (pickCity != null)
                    pickCitiesResponse.setCitySelected(pickCity.getId());
                mapGroupPicker.chooseObjectValues(pickCitiesResponse.getSelectedObjectChain());
                new AlertDialog.Builder(BuyCarExtraChooseActivity.this).setTitle(pickCityTv.getHint().toString()).setView(mapGroupPicker).
                        setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //xztccs_qxindex-value
                                EventRecorder.onEventAction(mActivity,  "xztccs_qx");
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {//点击返回
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        //xztccs_qxindex-value
                        EventRecorder.onEventAction(mActivity,  "xztccs_qx");
                    }
                }).
                        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // setPickCity writes the request's pick-up city id and caches the
                                // city for the next visit.
                                setPickCity((BuyCarCities.City) mapGroupPicker.getChooseObject());
                                refreshDrawableLeftColorFilter();
                                //xztccs_qdindex-value
                                try {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("value",  pickCity.getName());
                                    EventRecorder.onEventAction(mActivity,  "xztccs", "xztccs_qd",map);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }).show();
                EventRecorder.onEventPageShow("xztccs");

            }

            @Override
            public void onClick(View v) {
                //clxq_xztcindex-value
                EventRecorder.onEventAction(mActivity,  "clxq_xztc");
                super.onClick(v);
            }
        });


        //是否贷款
        {
            // Each answer group below follows the same order: restore the cached value, if any,
            // through its setter, then attach the option clicks. A restored value goes through the
            // same setter and logging as a tap.
            String loan=BuyCarOrderCreateRequest.getCachedLoan();
            if(!TextUtils.isEmpty(loan)){
                setLoan(loan);
            }

            // Loan answers are "1" for yes and "2" for no. Unlike the optional groups, tapping the
            // selected answer again keeps it selected.
            loansyesTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoan("1");
                }
            });

            loansnoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setLoan("2");


                }
            });

                    /*{{ 置换 START */
            String metathesis=BuyCarOrderCreateRequest.getCachedSubstitution();
            // Substitution, pick-up cycle and shop visit each take "1" or "2", and the setters
            // toggle: a tap on the selected option writes an empty string into the request.
            if(!TextUtils.isEmpty(metathesis)){
                setMetathesis(metathesis);
            }
            metathesisyesTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMetathesis("1");
                }
            });

            metathesisnoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setMetathesis("2");

                }
            });
                    /*}} 置换 END */

			/*{{ 提车周期 START */
            String cyclecar=BuyCarOrderCreateRequest.getCachedPutCarCycle();
            // The cached pick-up cycle is restored only when non-empty, so a cleared answer from
            // an earlier visit leaves both options unselected.
            if(!TextUtils.isEmpty(cyclecar)){
                setCyclecar(cyclecar);
            }
            cyclewantcarTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCyclecar("1");

                }
            });
            cyclebookTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setCyclecar("2");


                }
            });
					/*}} 提车周期 END */


			/*{{ 到店天数 START */

            String lookShop=BuyCarOrderCreateRequest.getCachedLookShop();
            // The cached shop-visit answer is restored the same way before its two options are
            // wired.
            if(!TextUtils.isEmpty(lookShop)){
                setCararrival(lookShop);
            }
            arrivalyesTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCararrival("1");

                }
            });
            arrivalnoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCararrival("2");
                }
            });
					/*}} 到店天数 END */

            //京沪牌照情况
            String licensePlate=BuyCarOrderCreateRequest.getCachedCarLicensePlate();
            // Plate status has three answers, "1", "2" and "3". It is restored even when the
            // licence city hides the plate row; setLicenseCity clears it when the city is neither
            // Beijing nor Shanghai.
            if(!TextUtils.isEmpty(licensePlate)){
                setLicensestatus(licensePlate);
            }
            licensesHaveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLicensestatus("1");

                }
            });
            licensestatusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLicensestatus("2");


                }
            });
            licenseNothingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLicensestatus("3");



                }
            });
            // The cached other-need text is copied into the text box and the request through
            // setOtherRequirement.
            String otherReq=BuyCarOrderCreateRequest.getCachedOtherNeed();
            if(!TextUtils.isEmpty(otherReq)){
                setOtherRequirement(otherReq);
            }



            // refreshOptionalVisibility runs after every restore so the extras panel opens when
            // any restored optional answer put its key into the request.
            refreshDrawableLeftColorFilter();
            refreshOptionalVisibility();
            // A total of zero or less hides the count line. Otherwise the total is wrapped in the
            // markup that MultiStyleTextView reads and inserted into the AppConfig text template.
            if(designGroupResponse.getTotalBuys()<=0)
                findViewById(R.id.buy_car_extra_choose_info_count).setVisibility(View.GONE);
            else
            {
                String text = AppConfig.getAppConfig(this).getTextForBuyCarTotalNumber("//#@1" + designGroupResponse.getTotalBuys() + "//");
                ((MultiStyleTextView)findViewById(R.id.buy_car_extra_choose_info_count)).setTextMulti(text);
            }


            // The confirm click is attached last; until initPage runs the button does nothing.
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performOrder();
                }
            });
        }
    }
    /**
     * Keeps the label, the request's design id and the carDesign field in step. Null clears all
     * three, and a design writes "brand model" on the first line with its name on a second line
     * behind the style markup MultiStyleTextView reads. The else-if test is always true when
     * reached.
     */
    private void fillCarDesign(CarDesign carDesign) {
        if (carDesign == null) {
            carInfoBrandDesignTv.setText(null);
            request.setDesignId(null);
            this.carDesign = null;
        } else if (carDesign != null) {
            carInfoBrandDesignTv.setText(carDesign.getBrandName() + " " + carDesign.getModelName() +
                    "\n//S12" + carDesign.getName());
            request.setDesignId(carDesign.getId());
            this.carDesign = carDesign;
        }
    }

    /**
     * 获取全部颜色 减去已选颜色
     * @param carDesignIn　车款
     */
    private String[] getExtraColors(CarDesign carDesignIn) {
        if (carDesignIn == null)
            return new String[0];
        // The design id is used for matching against other slots, so an empty id returns the
        // design's own colour array unfiltered.
        String designid = carDesignIn.getId();
        String[] extraColors = carDesignIn.getColors();
        // When getColors is null or empty it is returned unchanged, so callers must handle both
        // null and a zero-length array; the colour pickers test both and show a toast.
        if (!TextUtils.isEmpty(designid) && extraColors != null && extraColors.length != 0) {
            ArrayList<String> allColors = new ArrayList<>(Arrays.asList(extraColors));
            // The main slot's colour is excluded only when the request comes from another slot
            // with the same design id. The identity test means the main slot asking for its own
            // design keeps its current colour in the list.
            if (this.carDesign != null && carDesignIn != this.carDesign) {
                // 同车型的 应该排除颜色
                if (this.carDesign != null && designid.equals(this.carDesign.getId())) {
                    // 相同车型 剔除颜色
                    allColors.remove(extraOuterColorTv.getText().toString());
                }
            }
            // Each added slot that holds the same design id, other than the asking one, removes
            // its colour. Example: design colours [white, black, red], main slot has black, one
            // added slot asks with the same design, and the list returned is [white, red].
            for (CarAndColorChooseFrag frag : getAllCarColorFrag()) {
                CarDesign cardesignTemp = frag.carDesign;
                if (cardesignTemp != null && carDesignIn != cardesignTemp) {
                    if (designid.equals(cardesignTemp.getId())) {
                        allColors.remove(frag.extraOuterColorTv.getText().toString());
                    }
                }
            }
            // ArrayList.remove(Object) removes only the first equal entry and does nothing for a
            // colour not in the list, such as an empty text.
            String[] choose = new String[allColors.size()];
            extraColors = allColors.toArray(choose);

        }
        // The result is a new array only when filtering ran; otherwise it is the design's own
        // array.
        return extraColors;
    }

    /**
     * Handles results started with a request code from this activity: colour, pick-up city,
     * other-input text and login. It returns early when the content view is gone or the result is
     * not RESULT_OK, so a cancelled login never starts the order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive after the content view is gone are ignored, since the handlers below
        // write into views.
        if (getContentView() == null)
            return;
        if (resultCode != RESULT_OK) {
            return;
        }
        // A null result intent is replaced with an empty one, so the extra lookups below return
        // null instead of throwing.
        if (data == null)
            data = new Intent();

        // option is only read in the colour case; for the other request codes it is null.
        ChooseOptionPageActivity.ChooseOption option = (ChooseOptionPageActivity.ChooseOption) data.getSerializableExtra(ChooseOptionPageActivity.ChooseOption.class.getName());

        switch (requestCode) {

            // The colour choice is written to both the label and the request, then the add-car
            // button and the confirm colour are recomputed, since the colour is one of the five
            // keys the confirm colour checks.
            case Request_ChooseColor:
                //结果
                extraOuterColorTv.setText(option.getValue());
                request.setExteriorColor(option.getValue());
                checkAddACarBtnVisibility();
                refreshConfirmBtnBg();
                HashMap<String, Object> map = new HashMap<>();
                map.put("value", option.getValue());
                EventRecorder.onEventAction(mActivity, "xzouterys", "xzwgys_xzwgys", map);
                break;
            // The city comes back as a serializable extra and goes through setPickCity, which
            // calls getName on it.
            case Request_ChoosePickCityId:
                BuyCarCities.City pickCity = (BuyCarCities.City) data.getSerializableExtra(BuyCarCities.City.class.getName());
                setPickCity(pickCity);

                break;
            // An empty returned text clears the label instead of showing the "Other need:" prefix
            // with nothing after it; the raw value, even null, still goes into the request.
            case Request_ChooseOtherInput:
                String value = data.getStringExtra("text");
                extraOtherTv.setText(TextUtils.isEmpty(value) ? "" : "其他需求：" + value);
                request.setOtherNeedTv(value);
                try {
                    HashMap<String, Object> map4 = new HashMap<>();
                    map4.put("value", value);
                    EventRecorder.onEventAction(mActivity, "qtxq", "qtxq_qd", map4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // After a successful login the order is retried; performOrder checks the slots and the
            // login state again before sending.
            case Request_OrderLogin:
                performOrder();
                break;
        }
        // Runs after every handled result that reaches the switch, including request codes none of
        // the cases match.
        refreshDrawableLeftColorFilter();

    }

    //贷款
    private void setLoan(String loan){
        // Empty or null input changes nothing. "1" and "2" each select their own view, set its
        // text, write the answer into the request and recolour the confirm button, because the
        // loan is one of the required keys. Any other non-empty value only recolours the label
        // hint.
        if(!"".equals(loan)&&loan!=null){
            if("1".equals(loan)){
                // Repointing loansResultTextTv makes performOrder check the chosen view, whose
                // text is set on the next line, so the loan check passes from here on.
                loansResultTextTv=loansyesTv;
                loansyesTv.setText("是");
                request.setLoan(loan);
                loansyesTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_greenbg));
                loansnoTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                loansyesTv.setTextColor(Color.parseColor("#FFFFFF"));
                loansyesTv.setHintTextColor(Color.parseColor("#FFFFFF"));
                loansnoTv.setTextColor(Color.parseColor("#999999"));
                loansnoTv.setHintTextColor(Color.parseColor("#999999"));
                refreshConfirmBtnBg();
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("value", loan);
                    EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xznsys", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            else if("2".equals(loan)){

                loansResultTextTv=loansnoTv;
                loansnoTv.setText("否");
                request.setLoan(loan);
                loansnoTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_greenbg));
                loansyesTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                loansnoTv.setTextColor(Color.parseColor("#FFFFFF"));
                loansnoTv.setHintTextColor(Color.parseColor("#FFFFFF"));
                loansyesTv.setTextColor(Color.parseColor("#999999"));
                loansyesTv.setHintTextColor(Color.parseColor("#999999"));
                refreshConfirmBtnBg();
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("value", loan);
                    EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xznsys", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The label hint darkens for any non-empty value, including values outside "1" and
            // "2".
            loansTextTv.setHintTextColor(Color.parseColor("#333333"));

        }
    }

    //置换
    private void setMetathesis(String metathesis){
        // Substitution toggle for "1" and "2". Example: nothing selected, tap yes, yes becomes
        // selected and substitution is "1"; tap no, the selection moves and substitution is "2";
        // tap no again, both clear and substitution is "". Empty, null or other values do nothing.
        if(!"".equals(metathesis)&&metathesis!=null){
            if("1".equals(metathesis)){
                // Selecting yes also clears the no flag, so a later tap on no takes its select
                // branch and does not toggle it off.
                if(!isCheckedmetathesisyes) {
                    isCheckedmetathesisyes=true;
                    isCheckedmetathesisno=false;
                    metathesisTv.setHintTextColor(Color.parseColor("#333333"));
                    metathesisyesTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_greenbg));
                    metathesisnoTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    metathesisyesTv.setTextColor(Color.parseColor("#FFFFFF"));
                    metathesisyesTv.setHintTextColor(Color.parseColor("#FFFFFF"));
                    metathesisnoTv.setTextColor(Color.parseColor("#999999"));
                    metathesisnoTv.setHintTextColor(Color.parseColor("#999999"));
                    request.setSubstitution(metathesis);
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("value", "是");
                        EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xzsfzh", map);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Deselecting needs only this flag, since selecting yes had already cleared
                    // the no flag.
                    isCheckedmetathesisyes = false;
                    metathesisTv.setHintTextColor(Color.parseColor("#999999"));
                    metathesisyesTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    metathesisnoTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    metathesisnoTv.setTextColor(Color.parseColor("#999999"));
                    metathesisnoTv.setHintTextColor(Color.parseColor("#999999"));
                    metathesisyesTv.setTextColor(Color.parseColor("#999999"));
                    metathesisyesTv.setHintTextColor(Color.parseColor("#999999"));
                    // The empty string goes into the request and the event in place of the answer;
                    // whether it removes the key from getParameters depends on
                    // BuyCarOrderCreateRequest.
                    String empty="";
                    request.setSubstitution(empty);
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("value", empty);
                        EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xzsfzh", map);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
            else if("2".equals(metathesis)){

                // Mirror of the yes branch with the two views and flags swapped; the event value
                // is "no" instead of the code "2".
                if(!isCheckedmetathesisno) {
                    isCheckedmetathesisno=true;
                    isCheckedmetathesisyes=false;
                    metathesisTv.setHintTextColor(Color.parseColor("#333333"));
                    metathesisnoTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_greenbg));
                    metathesisyesTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    metathesisnoTv.setTextColor(Color.parseColor("#FFFFFF"));
                    metathesisnoTv.setHintTextColor(Color.parseColor("#FFFFFF"));
                    metathesisyesTv.setTextColor(Color.parseColor("#999999"));
                    metathesisyesTv.setHintTextColor(Color.parseColor("#999999"));
                    request.setSubstitution(metathesis);
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("value", "否");
                        EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xzsfzh", map);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    isCheckedmetathesisno=false;
                    metathesisTv.setHintTextColor(Color.parseColor("#999999"));
                    metathesisnoTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    metathesisyesTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    metathesisnoTv.setTextColor(Color.parseColor("#999999"));
                    metathesisnoTv.setHintTextColor(Color.parseColor("#999999"));
                    metathesisyesTv.setTextColor(Color.parseColor("#999999"));
                    metathesisyesTv.setHintTextColor(Color.parseColor("#999999"));
                    String empty="";
                    request.setSubstitution(empty);
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("value", empty);
                        EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xzsfzh", map);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }
    //提车周期
    private void setCyclecar(String cyclecar){
        // Pick-up cycle toggle, with the same select, move and clear behaviour as setMetathesis.
        // The event value is the option's Chinese caption ("want a car in stock" or "can accept a
        // booking"), and a cleared answer writes an empty string.
        if(!"".equals(cyclecar)&&cyclecar!=null){
            if("1".equals(cyclecar)){
                if(!isCheckedcyclewantcar) {
                    isCheckedcyclewantcar=true;
                    isCheckedcyclebook=false;
                    carcycle.setHintTextColor(Color.parseColor("#333333"));
                    cyclewantcarTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_greenbg));
                    cyclebookTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    cyclewantcarTv.setTextColor(Color.parseColor("#FFFFFF"));
                    cyclewantcarTv.setHintTextColor(Color.parseColor("#FFFFFF"));
                    cyclebookTv.setTextColor(Color.parseColor("#999999"));
                    cyclebookTv.setHintTextColor(Color.parseColor("#999999"));
                    request.setPutCarCycle(cyclecar);
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("value", "想要现车");
                        EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xztczq", map);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    isCheckedcyclewantcar = false;
                    carcycle.setHintTextColor(Color.parseColor("#999999"));
                    cyclewantcarTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    cyclebookTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    cyclewantcarTv.setTextColor(Color.parseColor("#999999"));
                    cyclewantcarTv.setHintTextColor(Color.parseColor("#999999"));
                    cyclebookTv.setTextColor(Color.parseColor("#999999"));
                    cyclebookTv.setHintTextColor(Color.parseColor("#999999"));
                    String empty="";
                    request.setPutCarCycle(empty);
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("value", empty);

                        EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xztczq", map);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
            else if("2".equals(cyclecar)){

                // Selecting the booking option clears the in-stock flag first, keeping at most one
                // flag set in this group.
                if(!isCheckedcyclebook) {
                    isCheckedcyclewantcar=false;
                    isCheckedcyclebook=true;
                    carcycle.setHintTextColor(Color.parseColor("#333333"));
                    cyclebookTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_greenbg));
                    cyclewantcarTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    cyclewantcarTv.setTextColor(Color.parseColor("#999999"));
                    cyclewantcarTv.setHintTextColor(Color.parseColor("#999999"));
                    cyclebookTv.setHintTextColor(Color.parseColor("#FFFFFF"));
                    cyclebookTv.setTextColor(Color.parseColor("#FFFFFF"));
                    request.setPutCarCycle(cyclecar);
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("value", "可接受预定");

                        EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xztczq", map);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    isCheckedcyclebook=false;

                    carcycle.setHintTextColor(Color.parseColor("#999999"));
                    cyclebookTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    cyclewantcarTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    cyclewantcarTv.setTextColor(Color.parseColor("#999999"));
                    cyclewantcarTv.setHintTextColor(Color.parseColor("#999999"));
                    cyclebookTv.setTextColor(Color.parseColor("#999999"));
                    cyclebookTv.setHintTextColor(Color.parseColor("#999999"));
                    String empty="";
                    request.setPutCarCycle(empty);
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("value", empty);
                        EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xztczq", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    //到店天数
    private void setCararrival(String arrival){
        // Shop-visit toggle, built exactly like setMetathesis: "1" or "2" selects, a repeat tap
        // clears and writes "", and the events carry yes, no or an empty string.
        if (!"".equals(arrival) && arrival != null) {
            if ("1".equals(arrival)) {
                if (!isCheckedarrivalyes) {
                    isCheckedarrivalyes = true;
                    isCheckedarrivalno = false;
                    cararrival.setHintTextColor(Color.parseColor("#333333"));
                    arrivalyesTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_greenbg));
                    arrivalnoTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    arrivalyesTv.setTextColor(Color.parseColor("#FFFFFF"));
                    arrivalyesTv.setHintTextColor(Color.parseColor("#FFFFFF"));
                    arrivalnoTv.setTextColor(Color.parseColor("#999999"));
                    arrivalnoTv.setHintTextColor(Color.parseColor("#999999"));
                    request.setLookShop(arrival);
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("value","是");
                        EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xzddkc", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    isCheckedarrivalyes = false;
                    cararrival.setHintTextColor(Color.parseColor("#999999"));
                    arrivalyesTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    arrivalnoTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    arrivalnoTv.setTextColor(Color.parseColor("#999999"));
                    arrivalnoTv.setHintTextColor(Color.parseColor("#999999"));
                    arrivalyesTv.setTextColor(Color.parseColor("#999999"));
                    arrivalyesTv.setHintTextColor(Color.parseColor("#999999"));
                    String empty = "";
                    request.setLookShop(empty);
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("value", empty);
                        EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xzddkc", map);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } else if ("2".equals(arrival)) {

                if (!isCheckedarrivalno) {
                    isCheckedarrivalno = true;
                    isCheckedarrivalyes = false;
                    cararrival.setHintTextColor(Color.parseColor("#333333"));
                    arrivalnoTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_greenbg));
                    arrivalyesTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    arrivalnoTv.setTextColor(Color.parseColor("#FFFFFF"));
                    arrivalnoTv.setHintTextColor(Color.parseColor("#FFFFFF"));
                    arrivalyesTv.setTextColor(Color.parseColor("#999999"));
                    arrivalyesTv.setHintTextColor(Color.parseColor("#999999"));
                    request.setLookShop(arrival);
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("value", "否");
                        EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xzddkc", map);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    isCheckedarrivalno = false;
                    cararrival.setHintTextColor(Color.parseColor("#999999"));
                    arrivalnoTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    arrivalyesTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                    arrivalnoTv.setTextColor(Color.parseColor("#999999"));
                    arrivalnoTv.setHintTextColor(Color.parseColor("#999999"));
                    arrivalyesTv.setTextColor(Color.parseColor("#999999"));
                    arrivalyesTv.setHintTextColor(Color.parseColor("#999999"));
                    String empty = "";
                    request.setLookShop(empty);
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("value",empty);
                        EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xzddkc", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    //京沪牌照情况
    private void setLicensestatus(String licensestatuss){
       // Three-way plate status toggle for "1", "2" and "3". Selecting any option clears the other
       // two flags, darkens the label and writes the code; tapping the selected option clears it
       // and writes "". The final else branch handles empty or null input by resetting all three
       // options, which setLicenseCity uses when the plate row is hidden.
       if(!"".equals(licensestatuss)&&licensestatuss!=null){
           if("1".equals(licensestatuss)){
               if(!isCheckedlicensesHave) {
                   isCheckedlicensesHave = true;
                   isCheckedlicensestatus = false;
                   isCheckedlicenseNothing=false;
                   licensetextTv.setTextColor(Color.parseColor("#333333"));
                   licensetextTv.setHintTextColor(Color.parseColor("#333333"));
                   licensesHaveTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_greenbg));
                   licensestatusTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                   licenseNothingTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                   licensesHaveTv.setTextColor(Color.parseColor("#FFFFFF"));
                   licensesHaveTv.setHintTextColor(Color.parseColor("#FFFFFF"));
                   licensestatusTv.setTextColor(Color.parseColor("#999999"));
                   licensestatusTv.setHintTextColor(Color.parseColor("#999999"));
                   licenseNothingTv.setTextColor(Color.parseColor("#999999"));
                   licenseNothingTv.setHintTextColor(Color.parseColor("#999999"));
                   request.setCarLicensePlate(licensestatuss);
                   try {
                       HashMap<String, Object> map = new HashMap<>();
                       map.put("value", licensestatuss);

                       EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xzpzqk", map);

                   } catch (Exception e) {
                       e.printStackTrace();
                   }

               } else {
                   isCheckedlicensesHave=false;

                   licensetextTv.setTextColor(Color.parseColor("#999999"));
                   licensetextTv.setHintTextColor(Color.parseColor("#999999"));
                   licensesHaveTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                   licensestatusTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                   licenseNothingTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                   licenseNothingTv.setTextColor(Color.parseColor("#999999"));
                   licenseNothingTv.setHintTextColor(Color.parseColor("#999999"));
                   licensesHaveTv.setTextColor(Color.parseColor("#999999"));
                   licensesHaveTv.setHintTextColor(Color.parseColor("#999999"));
                   licensestatusTv.setTextColor(Color.parseColor("#999999"));
                   licensestatusTv.setHintTextColor(Color.parseColor("#999999"));
                   String empty="";
                   request.setCarLicensePlate(empty);
                   try {
                       HashMap<String, Object> map = new HashMap<>();
                       map.put("value", empty);

                       EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xzpzqk", map);

                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }


           }
           else if("2".equals(licensestatuss)){

               if(!isCheckedlicensestatus) {
                   isCheckedlicensestatus=true;
                   isCheckedlicensesHave=false;
                   isCheckedlicenseNothing=false;
                   licensetextTv.setHintTextColor(Color.parseColor("#333333"));
                   licensetextTv.setTextColor(Color.parseColor("#333333"));
                   licensestatusTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_greenbg));
                   licensesHaveTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                   licenseNothingTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                   licensestatusTv.setTextColor(Color.parseColor("#FFFFFF"));
                   licensestatusTv.setHintTextColor(Color.parseColor("#FFFFFF"));
                   licensesHaveTv.setTextColor(Color.parseColor("#999999"));
                   licensesHaveTv.setHintTextColor(Color.parseColor("#999999"));
                   licenseNothingTv.setTextColor(Color.parseColor("#999999"));
                   licenseNothingTv.setHintTextColor(Color.parseColor("#999999"));
                   request.setCarLicensePlate(licensestatuss);
                   try {
                       HashMap<String, Object> map = new HashMap<>();
                       map.put("value", licensestatuss);

                       EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xzpzqk", map);

                   } catch (Exception e) {
                       e.printStackTrace();
                   }

               } else {
                   isCheckedlicensestatus=false;

                   licensetextTv.setTextColor(Color.parseColor("#999999"));
                   licensetextTv.setHintTextColor(Color.parseColor("#999999"));
                   licensestatusTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                   licensesHaveTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                   licenseNothingTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                   licenseNothingTv.setTextColor(Color.parseColor("#999999"));
                   licenseNothingTv.setHintTextColor(Color.parseColor("#999999"));
                   licensesHaveTv.setTextColor(Color.parseColor("#999999"));
                   licensesHaveTv.setHintTextColor(Color.parseColor("#999999"));
                   licensestatusTv.setTextColor(Color.parseColor("#999999"));
                   licensestatusTv.setHintTextColor(Color.parseColor("#999999"));
                   String empty="";
                   request.setCarLicensePlate(empty);
                   try {
                       HashMap<String, Object> map = new HashMap<>();
                       map.put("value", empty);

                       EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xzpzqk", map);

                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }

           }

           else if("3".equals(licensestatuss)){
               // The "3" option sets its flag twice; the state is the same as in the other two
               // branches.
               if(!isCheckedlicenseNothing) {
                   isCheckedlicenseNothing=true;
                   isCheckedlicensesHave=false;
                   isCheckedlicensestatus=false;
                   licensetextTv.setHintTextColor(Color.parseColor("#333333"));
                   licensetextTv.setTextColor(Color.parseColor("#333333"));
                   isCheckedlicenseNothing = true;
                   licenseNothingTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_greenbg));
                   licensesHaveTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                   licensestatusTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                   licenseNothingTv.setTextColor(Color.parseColor("#FFFFFF"));
                   licenseNothingTv.setHintTextColor(Color.parseColor("#FFFFFF"));
                   licensesHaveTv.setTextColor(Color.parseColor("#999999"));
                   licensesHaveTv.setHintTextColor(Color.parseColor("#999999"));
                   licensestatusTv.setTextColor(Color.parseColor("#999999"));
                   licensestatusTv.setHintTextColor(Color.parseColor("#999999"));
                   request.setCarLicensePlate(licensestatuss);
                   try {
                       HashMap<String, Object> map = new HashMap<>();
                       map.put("value", licensestatuss);

                       EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xzpzqk", map);

                   } catch (Exception e) {
                       e.printStackTrace();
                   }

               } else {
                   licensetextTv.setTextColor(Color.parseColor("#999999"));
                   licensetextTv.setHintTextColor(Color.parseColor("#999999"));

                   isCheckedlicenseNothing=false;

                   licenseNothingTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                   licensesHaveTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                   licensestatusTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
                   licenseNothingTv.setTextColor(Color.parseColor("#999999"));
                   licenseNothingTv.setHintTextColor(Color.parseColor("#999999"));
                   licensesHaveTv.setTextColor(Color.parseColor("#999999"));
                   licensesHaveTv.setHintTextColor(Color.parseColor("#999999"));
                   licensestatusTv.setTextColor(Color.parseColor("#999999"));
                   licensestatusTv.setHintTextColor(Color.parseColor("#999999"));
                   String empty="";
                   request.setCarLicensePlate(empty);
                   try {
                       HashMap<String, Object> map = new HashMap<>();
                       map.put("value", empty);

                       EventRecorder.onEventAction(mActivity,  "clxq", "gcxq_xzpzqk", map);

                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }

           }

       } else {


           // This reset is the only branch that clears all three flags at once, whatever was
           // selected before.
           isCheckedlicensesHave=false;
           isCheckedlicensestatus=false;
           isCheckedlicenseNothing=false;
           licensetextTv.setTextColor(Color.parseColor("#999999"));
           licensetextTv.setHintTextColor(Color.parseColor("#999999"));
           licensesHaveTv.setTextColor(Color.parseColor("#999999"));
           licensesHaveTv.setHintTextColor(Color.parseColor("#999999"));
           licensestatusTv.setTextColor(Color.parseColor("#999999"));
           licensestatusTv.setHintTextColor(Color.parseColor("#999999"));
           licenseNothingTv.setTextColor(Color.parseColor("#999999"));
           licenseNothingTv.setHintTextColor(Color.parseColor("#999999"));
           licensesHaveTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
           licensestatusTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
           licenseNothingTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
           request.setCarLicensePlate("");


       }


    }

    //其他需求
    private void setOtherRequirement(String otherneed){
       // Null is shown as an empty box, but the raw value, null included, goes into the request
       // and into the logged event.
       extraOtherequirement.setText(TextUtils.isEmpty(otherneed) ? "" : otherneed);
       request.setOtherNeedTv(otherneed);
        try {

            Map<String, Object> map=new HashMap<>();
            HashMap<String, Object> map1 = new HashMap<>();
            map1.put("value", otherneed);
            EventRecorder.onEventAction(mActivity,  "clxq", "qtxq_qd", map1);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Red (#FF3C1E) only when the request's parameters hold design id, exterior colour, pick-up
     * city id, licence city id and loan; otherwise grey (#bbbbbb). Only key presence is checked,
     * never the added slots or the values, so the colour is a hint and performOrder does the real
     * check.
     */
    private void refreshConfirmBtnBg() {
        if (request != null) {
            Map<String, Object> map = request.getParameters();
            if (map != null) {
                // A null parameter map leaves the button colour unchanged.
                if (map.containsKey(BuyCarOrderCreateRequest.KeyStrDesignID) && map.containsKey(BuyCarOrderCreateRequest.KeyStrExteriorColor) &&
                        map.containsKey(BuyCarOrderCreateRequest.KeyStrPickCityId) && map.containsKey(BuyCarOrderCreateRequest.KeyStrLicenseCityId) && map.containsKey(BuyCarOrderCreateRequest.KeyStrLoan)) {
                    confirmBtn.setBackgroundColor(Color.parseColor("#FF3C1E"));
                } else {
                    confirmBtn.setBackgroundColor(Color.parseColor("#bbbbbb"));

                }
            }

        }
    }

    /**
     * Stores the city statically, writes the label as "在<name>上牌" (register in <name>) and, when
     * the name is non-empty, writes the licence city id and caches the city. Beijing and Shanghai
     * show the plate row with their own captions; every other city hides it and clears the plate
     * status. A null or empty name skips the request and the cache. The city must not be null,
     * since getName is called first.
     */
    private void setLicenseCity(BuyCarCities.City city) {
        licenseCity = city;
        String shangpai = city.getName();
        licensePlaceTv.setText("在" + shangpai + "上牌");
        // The id is written only inside this check, so a city without a name shows a label but
        // leaves the request's licence city as it was.
        if(shangpai!=null&&!"".equals(shangpai)){
            // Beijing gets the "Beijing plate status" caption and "in lottery" as the middle
            // option; Shanghai below gets "Shanghai plate status" and "in auction".
            if("北京市".equals(shangpai)) {
                buy_car_extra_license_layout.setVisibility(View.VISIBLE);
                licensetextTv.setText("京牌情况");
                licensestatusTv.setText("摇号中");
                request.setLicenseCityId(city.getId());
                city.cacheAsLicenseCity();
            }


            else if("上海市".equals(shangpai)) {
                buy_car_extra_license_layout.setVisibility(View.VISIBLE);
                licensetextTv.setText("沪牌情况");
                licensestatusTv.setText("拍牌中");
                request.setLicenseCityId(city.getId());
                city.cacheAsLicenseCity();
            }

            else {
                // Other cities hide the row, and setLicensestatus("") also clears any plate answer
                // already in the request, so a hidden question can't be sent.
                buy_car_extra_license_layout.setVisibility(View.GONE);
                request.setLicenseCityId(city.getId());
                city.cacheAsLicenseCity();
                setLicensestatus("");

            }
        }
    }

    /**
     * Recomputes plate-row visibility from the label text alone. It works because setLicenseCity
     * writes the city name into that text, so a contains check finds Beijing or Shanghai. Showing
     * the row also greys the plate caption.
     */
    private void checkVisibilitylicenselayout(){
        String licePlate=(String) licensePlaceTv.getText();
        if(licePlate!=null&&!"".equals(licePlate)){
            // contains, not equals, because the label wraps the name in the "在…上牌" text.
            if(licePlate.contains("北京市")||licePlate.contains("上海市")){
                buy_car_extra_license_layout.setVisibility(View.VISIBLE);
                licensetextTv.setTextColor(Color.parseColor("#999999"));
                licensetextTv.setHintTextColor(Color.parseColor("#999999"));
            }else {
                buy_car_extra_license_layout.setVisibility(View.GONE);
            }
        }else {
            buy_car_extra_license_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Unlike setLicenseCity there is no name check: the static field, the label, the request id
     * and the cache are always updated, and the city must not be null.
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
     * Opens the extras panel when any of the substitution, pick-up cycle, shop-visit or
     * plate-status keys is in the request, and collapses it otherwise. It is called once after the
     * cached answers are restored, so a returning user sees the answers they gave before.
     */
    private void refreshOptionalVisibility() {
        if (request != null) {
            Map<String, Object> map = request.getParameters();
            if (map != null) {
                // Keys are tested for presence only, so a key holding an empty string after a
                // toggle-off still counts as present.
                if (!map.containsKey(BuyCarOrderCreateRequest.KeyStrSubstitution)&&!map.containsKey(BuyCarOrderCreateRequest.KeyStrPutCarCycle) &&
                        !map.containsKey(BuyCarOrderCreateRequest.KeyStrLookShop)&&!map.containsKey(BuyCarOrderCreateRequest.KeyStrCarLicensePlate)) {
                    if(buycarextra_layout!=null)
                    {tipsarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrowdown));
                    buycarextra_layout.setVisibility(View.GONE);}
                } else {
                    if(buycarextra_layout!=null){
                        buycarextra_layout.setVisibility(View.VISIBLE);
                        tipsarrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrowup));
                    }
                }
            }


        }
    }

    /**
     * Collects the added car slots in fragment manager order. That order drives each slot's index,
     * its left line colour and the index logged in events. A null list from getFragments gives an
     * empty result.
     */
    private ArrayList<CarAndColorChooseFrag> getAllCarColorFrag() {
        ArrayList<CarAndColorChooseFrag> list = new ArrayList<>();

        // Removals committed with commitAllowingStateLoss take effect later, which is why the
        // delete handlers re-run their checks after a delay before relying on this list.
        List<Fragment> list1 = getSupportFragmentManager().getFragments();
        if (list1 != null) {
            for (Fragment f : list1) {
                if (f instanceof CarAndColorChooseFrag)
                    list.add((CarAndColorChooseFrag) f);
            }
        }
        return list;
    }

    /**
     * An added car slot with its own design and colour. It reaches the host through context for
     * colour filtering, index lookup and button refreshes, and performOrder reads its design id
     * and colour to add one order per slot.
     */
    public static class CarAndColorChooseFrag extends AppFragment {
        TextView carInfoBrandDesignTv;
        TextView extraOuterColorTv;

        CarDesign carDesign;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The array has three entries and getFragIndex picks one, so the slot index must be 0,
            // 1 or 2 for the left line colour to be set.
            int lineColors[] = new int[]{context.getResources().getColor(R.color.green), context.getResources().getColor(R.color.blue_light), context.getResources().getColor(R.color.orange)};
            View v = inflater.inflate(R.layout.buy_car_extra_choose_car_and_color, container, false);
            v.findViewById(R.id.car_info_extra_left_color_line).setBackgroundColor(lineColors[getFragIndex()]);

            carInfoBrandDesignTv = (TextView) v.findViewById(R.id.car_info_extra_brand_design);
            // Opens the car chooser titled "选择车型" (choose a car model) with the host intent's
            // query type. The result is handled in the listener: a new design clears this slot's
            // colour, since the old colour may not exist for it.
            carInfoBrandDesignTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type=((Activity) context).getIntent().getStringExtra("carListQueryType");
                    String title="选择车型";
                    startActivityForResult(CarBrandChooseActivity.createChooseCarIntent(v.getContext(),title,type, CarBrandChooseActivity.ResultBuyCarDesignFragOldApi.class), new AppActivity.ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // clxq_qhck_qd index-value
                            if (resultCode == RESULT_OK && data != null) {
                                CarDesign carDesign = (CarDesign) data.getSerializableExtra(CarDesign.class.getName());
                                HashMap<String, Object> map = new HashMap<>();
                                // Added slots are logged as index 2 and up, because the main slot
                                // is index 1 and getFragIndex starts at 0.
                                map.put("index", getFragIndex() + 2);
                                map.put("value", carDesign.getBrandName() + "," + carDesign.getModelName() + "," + carDesign.getName());
                                EventRecorder.onEventAction(context, "clxq_qhck_qd", map);
                                setCarDesign(carDesign);
                                extraOuterColorTv.setText(null);
                                refreshDrawableLeftColorFilter();
                                checkAddACarBtnVisibility();
                            }
                        }
                    });
                }
            });
            // Deleting a slot removes this fragment. The host's add-car button and confirm colour
            // are recomputed 50 ms later, so the removal has been applied when getAllCarColorFrag
            // runs.
            v.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().beginTransaction().remove(CarAndColorChooseFrag.this).commitAllowingStateLoss();
                    new AppActivity.WeakHandler(context).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkAddACarBtnVisibility();
                            ((BuyCarExtraChooseActivity) context).refreshConfirmBtnBg();
                        }
                    }, 50);
                    //clxq_scck index
                    try {
                        // The index is read before the removal takes effect, so the logged value
                        // is this slot's position at the time of the tap.
                        int k = getFragIndex() + 2;
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("index", "" + k);
                        EventRecorder.onEventAction(context,  "clxq_scck",map);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Colour picking needs a design in this slot and uses the host's getExtraColors, so
            // colours already taken by other slots with the same design are left out.
            extraOuterColorTv = (TextView) v.findViewById(R.id.buy_car_extra_outercolor);
            extraOuterColorTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //gcxq_xzwgys index-value

                    try {
                        int k = getFragIndex() + 2;
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("index", "" + k);
                        EventRecorder.onEventAction(context,  "gcxq_xzwgys",map);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Both the label text and the design object must be set; otherwise the design
                    // label's hint is shown as a toast and no picker opens.
                    if (TextUtils.isEmpty(carInfoBrandDesignTv.getText()) || carDesign == null) {
                        Toast.makeText(context, carInfoBrandDesignTv.getHint(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String[] extraColors = getExtraColors();
                    if (extraColors == null || extraColors.length == 0) {
                        Toast.makeText(v.getContext(), "抱歉，没有可选颜色", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = ChooseOptionPageActivity.createIntent(context, extraOuterColorTv.getHint().toString(), extraColors, null);
                        EventRecorder.setPageId(intent, "xzouterys");
                        startActivityForResult(intent, Request_ChooseColor);
                    }
                }
            });
            return v;
        }

        /**
         * The view is hidden and then handed to ViewUtils.expandByHeight, so a new slot is
         * revealed by that helper instead of appearing at full size.
         */
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            view.setVisibility(View.GONE);
            ViewUtils.expandByHeight(view,null);


        }




        /**
         * Checks the design label first, then the colour, and shows the hint of the first empty
         * one. performOrder calls it for each slot and stops at the first slot that fails.
         */
        private boolean checkInputOK() {
            TextView[] forcedSet = new TextView[]{carInfoBrandDesignTv, extraOuterColorTv};
            for (TextView t : forcedSet) {
                if (TextUtils.isEmpty(t.getText())) {
                    Toast.makeText(context, t.getHint(), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            return true;
        }

        /**
         * Returns the shown colour text, which is empty until a colour is picked in this slot or
         * promoted into it.
         */
        private String getChoosedColor() {
            return extraOuterColorTv.getText().toString();
        }

        /**
         * Needs a design to be set; performOrder calls it only after checkInputOK has found the
         * design label filled, and that label is only filled by setCarDesign.
         */
        private String getDesignId() {
            return carDesign.getId();
        }

        /**
         * Sets the design and writes the same two-line label format that fillCarDesign uses for
         * the main slot.
         */
        private void setCarDesign(CarDesign carDesign) {
            this.carDesign = carDesign;
            carInfoBrandDesignTv.setText(carDesign.getBrandName() + " " + carDesign.getModelName() + "\n//S12" + carDesign.getName());
        }

        /**
         * Receives this slot's colour result. A null option returns before the refresh calls at
         * the end; otherwise the colour is shown, the host's confirm colour and add-car button are
         * refreshed, and the choice is logged.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode != RESULT_OK)
                return;
            // A null result intent is replaced so the extra lookup returns null instead of
            // throwing.
            if (data == null)
                data = new Intent();
            ChooseOptionPageActivity.ChooseOption option = (ChooseOptionPageActivity.ChooseOption) data.getSerializableExtra(ChooseOptionPageActivity.ChooseOption.class.getName());
            switch (requestCode) {
                case Request_ChooseColor:
                    if (option == null)
                        return;
                    extraOuterColorTv.setText(option.getValue());
                    ((BuyCarExtraChooseActivity) context).refreshConfirmBtnBg();
                      HashMap<String, Object> map = new HashMap<>();
                    map.put("value", option.getValue());
                    EventRecorder.onEventAction(context, "xzwgys_xzwgys", map);

                    break;
            }
            // Runs for any OK result, matching the host's onActivityResult, and then lets the host
            // recompute the add-car button now that this slot may be complete.
            refreshDrawableLeftColorFilter();
            checkAddACarBtnVisibility();
        }

        private void refreshDrawableLeftColorFilter() {
        }

        /**
         * The index is this slot's position in the host's fragment list, -1 if the slot is not
         * listed, and 0 when the context is not the host activity.
         */
        private int getFragIndex() {
            if (context instanceof BuyCarExtraChooseActivity) {
                return ((BuyCarExtraChooseActivity) context).getAllCarColorFrag().indexOf(this);
            }
            return 0;
        }

        /**
         * Delegates to the host so the main slot and all added slots are checked together.
         */
        private void checkAddACarBtnVisibility() {
            if (context instanceof BuyCarExtraChooseActivity) {
                ((BuyCarExtraChooseActivity) context).checkAddACarBtnVisibility();
            }
        }

        /**
         * Outside the host activity no colours are offered, and the colour click then shows the
         * "no colour available" toast.
         */
        private String[] getExtraColors() {
            if (context instanceof BuyCarExtraChooseActivity)
                return ((BuyCarExtraChooseActivity) context).getExtraColors(carDesign);
            return new String[0];
        }
    }




    /**
     * Click gate used by the main slot's colour and city views: it needs a main-slot design and
     * designGroupResponse.canBuy() before calling onClick2. It is an inner class, so it reads the
     * activity's fields at click time, not at creation.
     */
    public abstract class ClickBeforeCheck implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (carDesign == null || TextUtils.isEmpty(carInfoBrandDesignTv.getText())) {
                Toast.makeText(BuyCarExtraChooseActivity.this, carInfoBrandDesignTv.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            // When canBuy is false the toast asks the user to complete the test drive flow first,
            // and nothing opens.
            if(!designGroupResponse.canBuy()){
                Toast.makeText(BuyCarExtraChooseActivity.this,"抱歉，请先体验试驾流程", Toast.LENGTH_SHORT).show();
                return;
            }
            onClick2(v);
        }

        /**
         * Called only after both gate checks pass.
         */
        abstract void onClick2(View v);

    }
    /**
     * Logs the order tap, checks the main slot and required answers, checks each added slot, and
     * sends the user to login when needed. Once logged in it builds and sends the batch. On
     * success it returns to FrameActivity, opens the order-created screen with the response and
     * broadcasts the car-buy order URI.
     */
    private void performOrder(){
        EventRecorder.onEventAction(mActivity,  "clxq_ljxj");
        // Checked in this order, so the toast shows the hint of the first empty view: design,
        // colour, licence city, pick-up city, then the loan view chosen by setLoan.
        TextView[] forcedSet = new TextView[]{carInfoBrandDesignTv, extraOuterColorTv, licensePlaceTv, pickCityTv, loansResultTextTv};
        for (TextView t : forcedSet) {
            if (TextUtils.isEmpty(t.getText())) {
                Toast.makeText(BuyCarExtraChooseActivity.this, t.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // An added slot missing its design or colour stops the order before the login check, with
        // that slot's own hint toast.
        List<CarAndColorChooseFrag> frag = getAllCarColorFrag();
        for (CarAndColorChooseFrag chooseFrag : frag) {
            if (!chooseFrag.checkInputOK())
                return;
        }
        // A user who is not logged in is sent to UserLoginActivity; the result returns under
        // Request_OrderLogin and performOrder runs again from the start.
        if (!AccountHelp.isUserLogin()) {
            startActivityForResult(new Intent(BuyCarExtraChooseActivity.this, UserLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), Request_OrderLogin);
        } else {
            String otherneed=extraOtherequirement.getText().toString();
            // The box's current text is copied, so an emptied box also clears the value the
            // request holds.
            if(otherneed!=null)
                setOtherRequirement(otherneed);
            // The batch is built from the main request, which already holds the main slot's design
            // and colour along with the shared answers.
            BuyCarOrderBatchCreateRequest batchReq = new BuyCarOrderBatchCreateRequest(request);
            batchReq.setAppendChannel(fromPageId);
            // addAOrder receives the shared request together with each added slot's design id and
            // colour, one call per slot in fragment manager order.
            for (CarAndColorChooseFrag carAndColorChooseFrag : frag) {
                batchReq.addAOrder(request, carAndColorChooseFrag.getDesignId(), carAndColorChooseFrag.getChoosedColor());
            }

            // The request runs behind a progress dialog; only the success callback is overridden
            // here, so nothing on this screen changes unless it succeeds.
            new ResponseTask<OrderCreateResponse>(BuyCarExtraChooseActivity.this, batchReq) {

                @Override
                protected void onPostExecuteSuc(RestResponse<OrderCreateResponse> result) {

                    // FrameActivity is started with CLEAR_TOP first, which drops the activities
                    // above it, and the order-created screen is then started on top of it with the
                    // response attached.
                    startActivity(new Intent(BuyCarExtraChooseActivity.this, FrameActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    startActivity(new Intent(BuyCarExtraChooseActivity.this, BuyCarOrderCreateActivity.class).putExtra(OrderCreateResponse.class.getName(), result.getResponse()));
                    // The broadcast sends the car-buy order URI with a null argument through
                    // BroadcastReceiveActivity.sendBroadcast to whatever has registered for it.
                    BroadcastReceiveActivity.sendBroadcast(BuyCarExtraChooseActivity.this, AppSchemeBridge.createCarBuyOrderGetUri(null));
                }

            }.setProgressDialog().execute();
        }
    }

}
