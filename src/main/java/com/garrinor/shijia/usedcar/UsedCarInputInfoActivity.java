/*
 * Collects a used-car order from two sources: a grid of photo slots defined by app config, and
 * form rows whose rules are fetched from the server, then submits both together. Each slot is tied
 * to a cache file named after its label and to the entry at the same index in choosePicInfos. An
 * existing file marks the slot as filled, and a non-null entry marks it as uploaded. Picking an
 * image copies it into that file and uploads it at once. On submit, any slot that has a file but
 * no upload result is uploaded in the background before the order is sent. The commit button only
 * gets its listener once the form rules arrive, and the screen closes if fetching them fails.
 */
package com.garrinor.shijia.usedcar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalin.utils.bitmap.BitmapManager;
import com.garrinor.shijia.R;
import com.garrinor.shijia.buycar.model.OrderCreateResponse;
import com.garrinor.shijia.common.model.ControlBtnInfo;
import com.garrinor.shijia.common.views.ControlBtnInfoRow;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.base.model.UploadFileResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.activity.ChoosePicActivity;
import com.garrinor.shijia.framework.common.utils.ViewUtils;
import com.garrinor.shijia.framework.common.utils.io.IOUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.framework.common.utils.rest.UploadFileTask;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.hybrid.manager.HybridPackageManager;
import com.garrinor.shijia.usedcar.model.InputRulesRequest;
import com.garrinor.shijia.usedcar.model.InputRulesResponse;
import com.garrinor.shijia.user.home.FrameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UsedCarInputInfoActivity extends ActionBarActivity {


    public static final String UploadPicBusinessType = "usedcars_order_picture";
    /**
     * Maps slot labels from config to bundled hint drawables; a label that is not in this map
     * starts with no built-in image.
     */
    private static HashMap<String, Integer> inAppImgPair = new HashMap<>();

    static {
        inAppImgPair.put("正前45度", R.drawable.used_car_hint_zhengqian45);
        inAppImgPair.put("正后45度", R.drawable.used_car_hint_zhenghou45);
        inAppImgPair.put("侧面", R.drawable.used_car_hint_cemian);
        inAppImgPair.put("发动机舱", R.drawable.used_car_hint_fadongji);
        inAppImgPair.put("后备箱", R.drawable.used_car_hint_houbeixiang);
        inAppImgPair.put("中控", R.drawable.used_car_hint_zhongkong);
        inAppImgPair.put("后排", R.drawable.used_car_hint_houpai);
        inAppImgPair.put("行驶证", R.drawable.used_car_hint_xingshizheng);
    }

    /**
     * Upload results indexed like imgPairs; an entry stays null until that slot's upload succeeds,
     * either right after picking or during submit.
     */
    UploadFileResponse.FileInfo[] choosePicInfos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.used_car_input_layout);

        final GridView gridView = (GridView) findViewById(R.id.gridView);
        final AppConfig.NameUrlPair[] imgPairs = AppConfig.getAppConfig(this).getUsedCarUploadPicPair();
        // Sized from the config array so that index i always refers to the same slot as
        // imgPairs[i] in the grid, the checks and the submit loop.
        choosePicInfos = new UploadFileResponse.FileInfo[imgPairs.length];
        final BaseAdapter gridAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return imgPairs.length;
            }

            @Override
            public AppConfig.NameUrlPair getItem(int position) {
                return imgPairs[position];
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so each branch below resets the image, its alpha and the
                // add-button visibility instead of relying on the freshly inflated state.
                if (convertView == null) {
                    convertView = View.inflate(UsedCarInputInfoActivity.this, R.layout.used_car_input_img_select, null);
                }
                final AppConfig.NameUrlPair imgPair = imgPairs[position];
                ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
                Integer resId = inAppImgPair.get(imgPair.getName());
                // Layering order: the bundled hint comes first, a configured URL may then replace
                // it through BitmapManager, and a cached local pick overrides both.
                if (resId != null) {
                    imageView.setImageResource(resId);
                } else {
                    imageView.setImageDrawable(null);
                }
                String imgUrl = imgPair.getUrl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    BitmapManager.bindView(imageView, imgUrl);
                }
                // A slot counts as filled when its cache file exists, not when an upload has
                // finished. Files left in the external cache from an earlier visit therefore also
                // show as filled, which is why submit uploads any filled slot whose choosePicInfos
                // entry is still null.
                File imgFile = getLocalCachePickImg(imgPair.getName());
                if (!imgFile.exists()) {
                    ViewUtils.setViewAlpha(imageView, 0.3f);
                    convertView.findViewById(R.id.common_add_img_btn).setVisibility(View.VISIBLE);
                } else {
                    ViewUtils.setViewAlpha(imageView, 1f);
                    imageView.setImageURI(Uri.fromFile(imgFile));
                    convertView.findViewById(R.id.common_add_img_btn).setVisibility(View.INVISIBLE);
                }

                ((TextView) convertView.findViewById(android.R.id.text1)).setText(imgPair.getName());

                return convertView;
            }
        };
        gridView.setAdapter(gridAdapter);


        // once the grid is measured, fix its height and wrap the whole content in a ScrollView
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregisters first, so the re-parenting below, which causes another layout pass,
                // does not run this listener again.
                gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Pins the grid to the height measured now, so it keeps its full size once it sits
                // inside the ScrollView.
                gridView.getLayoutParams().height = gridView.getMeasuredHeight();
                View contentView = getContentView();
                contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ((ViewGroup)contentView.getParent()).removeView(contentView);
                ScrollView scrollView = new ScrollView(contentView.getContext());
                scrollView.addView(contentView);
                setContentView(scrollView);

            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Opens ChoosePicActivity to pick a content Uri. The final position captured here
                // ties the returned image to the tapped slot, both for the cache file name and for
                // the choosePicInfos index.
                UsedCarInputInfoActivity.this.startActivityForResult(new Intent(UsedCarInputInfoActivity.this, ChoosePicActivity.class), new AppActivity.SimpleActivityResultListener() {
                    @Override
                    public void onActivityResultOK(int requestCode, final Intent data) {
                        new UploadFileTask(UsedCarInputInfoActivity.this, UploadPicBusinessType) {

                            @Override
                            protected UploadFileResponse loadObject() throws Exception {
                                // The copy runs inside loadObject, on the background step, before
                                // super.loadObject() uploads the files registered through addFile.
                                File copyToFile = getLocalCachePickImg(imgPairs[position].getName());
                                InputStream in = getContentResolver().openInputStream(data.getData());
                                try {
                                    IOUtils.copy(in, new FileOutputStream(copyToFile));
                                    addFile(copyToFile);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A failed copy deletes the partial file so the slot does not
                                    // look filled, then rethrows so the task reports failure.
                                    copyToFile.delete();
                                    throw e;
                                }
                                return super.loadObject();
                            }

                            @Override
                            protected void onPostExecuteSuc(UploadFileResponse result) {
                                // Keeps only the first returned file, since exactly one file was
                                // added for this slot; the grid is then redrawn to show the new
                                // picture at full opacity.
                                choosePicInfos[position] = result.getFiles().get(0);
                                gridAdapter.notifyDataSetChanged();
                            }
                        }.setProgressDialog().execute();
                    }
                });
                // Passing 0, 0 turns off the transition animation when the picker opens.
                UsedCarInputInfoActivity.this.overridePendingTransition(0, 0);
            }
        });

        // Fetches the form rules. Each ControlBtnInfo becomes a row in R.id.contain, and the same
        // list is read again on submit to collect the chosen values.
        new ResponseTask<InputRulesResponse>(UsedCarInputInfoActivity.this, new InputRulesRequest()) {

            @Override
            protected void onPostExecuteSuc(RestResponse<InputRulesResponse> result) {

                final List<ControlBtnInfo> btnInfos = result.getResponse().getDatas();
                ViewGroup controlGroup = (ViewGroup) findViewById(R.id.contain);
                for (ControlBtnInfo btnInfo : btnInfos) {
                    controlGroup.addView(new ControlBtnInfoRow(UsedCarInputInfoActivity.this, btnInfo));
                }
                findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final RestRequest restRequest = new RestRequest("usedcars/order/submitOrder");
                        final HashMap<String, Object> carinfo = new HashMap<>();
                        restRequest.put("carinfo", carinfo);

                        // Every slot must have a cache file. The first missing one shows a toast
                        // and stops the submit, before any form value is read or any upload
                        // starts.
                        for (int i = 0; i < choosePicInfos.length; i++) {
                            if (!getLocalCachePickImg(imgPairs[i].getName()).exists()) {
                                Toast.makeText(UsedCarInputInfoActivity.this, "请完善照片上传", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // A required row whose value is null stops the submit with a toast naming
                        // its title. Optional rows are added through getValueForRequest whether or
                        // not a value was chosen.
                        for (ControlBtnInfo btnInfo : btnInfos) {
                            if (btnInfo.isRequired()) {
                                if (btnInfo.getValue() == null) {
                                    Toast.makeText(UsedCarInputInfoActivity.this, "请选择'" + btnInfo.getTitle() + "'", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            carinfo.put(btnInfo.getName(), btnInfo.getValueForRequest());
                        }

                        // Constructed with a null request. doInBackground first builds the picture
                        // list, then calls setRestRequest, and only after that calls
                        // super.doInBackground, so the superclass sends the completed order.
                        new ResponseTask<OrderCreateResponse>(UsedCarInputInfoActivity.this, (RestRequest) null) {
                            @Override
                            protected RestResponse<OrderCreateResponse> doInBackground(Object... params) {
                                try {
                                    ArrayList<HashMap<String, String>> pictures = new ArrayList<>();
                                    // Uploads run one after another and synchronously through
                                    // doInBg on this background thread. For example, with 8 slots
                                    // of which slots 0 and 3 were already uploaded, only the other
                                    // six are uploaded here, and slot 4 shows "(5/8)". Each result
                                    // is stored back into choosePicInfos, so a retry after a
                                    // failure skips the slots that are already done.
                                    for (int i = 0; i < choosePicInfos.length; i++) {
                                        String imgHintName = imgPairs[i].getName();
                                        UploadFileResponse.FileInfo choosePicInfo = choosePicInfos[i];
                                        if (choosePicInfo == null) {
                                            // Reports the one-based slot number, which
                                            // onProgressUpdate shows against imgPairs.length.
                                            publishProgress(i+1);
                                            choosePicInfo = new UploadFileTask(taskContext, UploadPicBusinessType, getLocalCachePickImg(imgHintName)) {
                                                @Override
                                                protected void onPostExecuteSuc(UploadFileResponse result) {

                                                }
                                            }.doInBg().getFiles().get(0);
                                            choosePicInfos[i] = choosePicInfo;
                                        }

                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("name", imgHintName);
                                        map.put("id", choosePicInfo.getId());
                                        pictures.add(map);
                                    }
                                    restRequest.put("pictures", pictures);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    setToast(null, "图片上传失败，请重试");
                                    return null;
                                }
                                setRestRequest(restRequest);
                                // Called with no arguments, which produces an empty values array;
                                // onProgressUpdate turns that into the submitting message instead
                                // of a photo count.
                                publishProgress();
                                return super.doInBackground(params);
                            }

                            @Override
                            protected void onProgressUpdate(Object... values) {
                                // A non-empty array carries the slot number during the photo
                                // phase; an empty one marks the order submission phase.
                                if (values != null) {
                                    if (values.length > 0) {
                                        getProgressDialog().setMessage("正在上传图片(" + values[0] + "/" + imgPairs.length + ")");
                                    } else {
                                        getProgressDialog().setMessage("正在提交");
                                    }
                                }
                                super.onProgressUpdate(values);
                            }

                            @Override
                            protected void onPostExecuteSuc(RestResponse<OrderCreateResponse> result) {
                                // Returns to FrameActivity on its orders tab and buy-car orders
                                // page, with CLEAR_TOP. It then opens the hybrid order package for
                                // the new order id and fires a global event that refreshes buy-car
                                // orders.
                                startActivity(new Intent(UsedCarInputInfoActivity.this, FrameActivity.class)
                                        .putExtra(RadioGroup.class.getName(), R.id.app_frame_orders)
                                        .putExtra("page", R.id.Page_BuyCarOrders)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                                String oid = result.getResponse().getId();
                                HybridPackageManager.goToPackage(UsedCarInputInfoActivity.this,
                                        AppConfig.getAppConfig(UsedCarInputInfoActivity.this).getUsedCarOrderPackageName(),
                                        AppConfig.getAppConfig(UsedCarInputInfoActivity.this).getUsedCarOrderPackagePath(oid, null),
                                        "");
                                AppSchemeHandler.fireNativeAppGlobalEvent(UsedCarInputInfoActivity.this, AppSchemeBridge.createCarBuyOrderRefreshUri().toString());
                            }
                        }.setProgressDialog().execute();


                    }
                });
            }

            @Override
            protected void onPostExecuteFail(@Nullable RestResponse<InputRulesResponse> result) {
                super.onPostExecuteFail(result);
                // Without the rules there is no form and no commit listener, so the screen closes
                // after the superclass handles the failure.
                finish();
            }
        }.execute();
    }

    /**
     * The file name depends only on the slot label, so a new pick for a slot overwrites its
     * earlier file, and two config entries with the same label would share one file.
     */
    private File getLocalCachePickImg(String imgHint) {
        return new File(getExternalCacheDir(), "二手车信息提交_" + imgHint + ".jpg");
    }

    @Nullable
    @Override
    public String getActivityId() {
        String activityId = super.getActivityId();
        // Falls back to the second-hand order list URI when the superclass gives no id.
        if (TextUtils.isEmpty(activityId)) {
            activityId = AppSchemeBridge.createSecondHandCarOrderListUri().toString();
        }
        return activityId;
    }
}
