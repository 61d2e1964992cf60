/*
 * Collects a used-car sale listing: a grid of photo slots from app config, plus form rows built
 * from server-supplied input rules, which are submitted together as one order. Each photo slot is
 * backed by a local cache file named after the slot, and by an entry in choosePicInfos once the
 * server has accepted its upload. Picking a photo copies it into that file and uploads it at once.
 * Submitting uploads any photos that lack upload info, then sends the field values and the picture
 * ids. The commit button only works after the rules request succeeds, and if that request fails
 * the screen closes.
 */
package com.garrinor.shijia.activity.user.usedcar;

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

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.bitmap.BitmapManager;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.activity.common.ChoosePicActivity;
import com.garrinor.shijia.activity.user.FrameActivity;
import com.garrinor.shijia.hybrid.DefaultSchemeHandler;
import com.garrinor.shijia.hybrid.HybridPackageHelper;
import com.garrinor.shijia.hybrid.activity.AppSchemeBridge;
import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.base.UploadFileResponse;
import com.garrinor.shijia.model.common.AppConfig;
import com.garrinor.shijia.model.common.ControlBtnInfo;
import com.garrinor.shijia.model.user.buycar.OrderCreateResponse;
import com.garrinor.shijia.model.user.usedcar.InputRulesRequest;
import com.garrinor.shijia.model.user.usedcar.InputRulesResponse;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.UploadFileTask;
import com.garrinor.shijia.utils.ViewUtils;
import com.garrinor.shijia.utils.io.IOUtils;
import com.garrinor.shijia.views.ControlBtnInfoRow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UsedCarInputInfoActivity extends AppActivity{
    /**
     * Business type passed to every UploadFileTask here, both for immediate uploads and for the
     * uploads done during submit.
     */
    public static final String UploadPicBusinessType = "usedcars_order_picture";
    /**
     * Parallel to the config's picture pairs by index; a null slot means that picture has no
     * upload result yet, even if its local file exists.
     */
    UploadFileResponse.FileInfo[] choosePicInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.used_car_input_layout);
        final TopBarContain topBarContain = TopBarContain.wrap(this);

        final GridView gridView = (GridView) findViewById(R.id.gridView);

        final AppConfig.NameUrlPair[] imgPairs = AppConfig.getAppConfig(this).getUsedCarUploadPicPair();
        // Sized once from the config, so the grid, the validation loops and the progress text all
        // assume the pairs array does not change while the screen is open.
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

            // Layers up to three images: a built-in hint drawable by name, then the configured URL
            // if any, then the picked local file, which replaces both and restores full opacity.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(UsedCarInputInfoActivity.this, R.layout.used_car_input_img_select, null);
                }
                AppConfig.NameUrlPair imgPair = imgPairs[position];
                ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);

                // Names missing from inAppImgPair clear the drawable, so a recycled cell does not
                // keep another slot's hint.
                Integer resId = inAppImgPair.get(imgPair.getName());
                if (resId != null) {
                    imageView.setImageResource(resId);
                } else {
                    imageView.setImageDrawable(null);
                }
                String imgUrl = imgPair.getUrl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    BitmapManager.bindView(imageView, imgUrl);
                }
                // The existence of the cache file, not choosePicInfos, decides whether the slot
                // shows as filled with its add button hidden.
                File imgFile = getLocalCachePickImg(imgPair.getName());

                if (!imgFile.exists()) {
                    ViewUtils.setViewAlpha(imageView, 0.3f);
                    convertView.findViewById(R.id.common_add_img_btn).setVisibility(View.VISIBLE);

                } else {
                    ViewUtils.setViewAlpha(imageView, 1);
                    imageView.setImageURI(Uri.fromFile(imgFile));
                    convertView.findViewById(R.id.common_add_img_btn).setVisibility(View.INVISIBLE);
                }
                TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
                textView.setText(imgPair.getName());
                return convertView;
            }
        };
        gridView.setAdapter(gridAdapter);
        // After the first layout, fix the grid's height and wrap the content in a ScrollView
        topBarContain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once; otherwise adding the ScrollView
                // would trigger another layout and wrap the content again.
                topBarContain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Pins the grid to its measured height, because inside a ScrollView a GridView
                // given an unbounded height would not lay out all its rows.
                gridView.getLayoutParams().height = gridView.getMeasuredHeight();
                // The content view is detached from its parent and re-added inside a new
                // ScrollView, so the whole form can scroll below the top bar.
                View contentView = topBarContain.getContentView();
                contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ((ViewGroup) contentView.getParent()).removeView(contentView);
                ScrollView scrollView = new ScrollView(contentView.getContext());
                scrollView.addView(contentView);
                topBarContain.setContentView(scrollView);


            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Only a RESULT_OK return from the picker starts the copy and upload; a cancel
                // leaves the slot as it was.
                startActivityForResult(new Intent(UsedCarInputInfoActivity.this, ChoosePicActivity.class), new SimpleActivityResultListener() {
                    @Override
                    public void onActivityResultOK(int requestCode, final Intent data) {
                        new UploadFileTask(UsedCarInputInfoActivity.this, UploadPicBusinessType) {
                            @Override
                            protected UploadFileResponse loadObject() throws Exception {
                                // Overwrites the file for this slot's name, so picking again for
                                // the same slot replaces the earlier photo.
                                File copyToFile = getLocalCachePickImg(imgPairs[position].getName());
                                InputStream in = getContentResolver().openInputStream(data.getData());
                                try {
                                    // The file is copied before upload, so it stays on disk as the
                                    // slot's marker even if the upload later fails.
                                    IOUtils.copy(in, new FileOutputStream(copyToFile));
                                    addFile(copyToFile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    copyToFile.delete();
                                    throw e;
                                }
                                return super.loadObject();
                            }

                            @Override
                            protected void onPostExecuteSuc(UploadFileResponse result) {
                                // Stores the first returned file info; submit then reuses its id
                                // instead of uploading this slot again.
                                choosePicInfos[position] = result.getFiles().get(0);
                                gridAdapter.notifyDataSetChanged();
                            }
                        }.setProgressDialog().execute();
                    }
                });
                // Suppresses the transition animation for the picker launch.
                overridePendingTransition(0, 0);
            }
        });
        // Loads the form's rule definitions; the rows and the commit handler exist only after this
        // succeeds.
        new ResponseTask<InputRulesResponse>(this, new InputRulesRequest()) {
            @Override
            protected void onPostExecuteSuc(RestResponse<InputRulesResponse> result) {
                // The same list is kept by the commit handler, which reads each row's value from
                // it at submit time.
                final List<ControlBtnInfo> btnInfos = result.getResponse().getDatas();
                ViewGroup controlGroup = (ViewGroup) findViewById(R.id.contain);
                for (ControlBtnInfo btnInfo : btnInfos) {
                    controlGroup.addView(new ControlBtnInfoRow(UsedCarInputInfoActivity.this, btnInfo));
                }

                findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        @SuppressWarnings({"Convert2Diamond", "unchecked"})
                        final RestRequest restRequest = new RestRequest("usedcars/order/submitOrder");
                        // Filled below after photo and rule validation; the map is created before
                        // the loops so the request already refers to it.
                        final HashMap<String, Object> carinfo = new HashMap<String, Object>();
                        restRequest.put("carinfo", carinfo);
                        // Every slot must have a local file; a file left from an earlier visit
                        // counts, with its choosePicInfos entry still null.
                        for (int i = 0; i < choosePicInfos.length; i++) {
                            File localCachePickImg = getLocalCachePickImg(imgPairs[i].getName());
                            if (!localCachePickImg.exists()) {
                                Toast.makeText(UsedCarInputInfoActivity.this, "请完善照片上传", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Stops at the first required rule with a null value and names its title
                        // in the toast; optional rules with null values are still sent.
                        for (ControlBtnInfo btnInfo : btnInfos) {
                            if (btnInfo.isRequired() && btnInfo.getValue() == null) {
                                Toast.makeText(UsedCarInputInfoActivity.this, "请选择'" + btnInfo.getTitle() + "'", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Keyed by rule name, so two rules with the same name keep only the
                            // later value.
                            carinfo.put(btnInfo.getName(), btnInfo.getValueForRequest());
                        }

                        @SuppressWarnings({"Convert2Diamond", "unchecked"})
                        ResponseTask<OrderCreateResponse> responseTask = new ResponseTask<OrderCreateResponse>(UsedCarInputInfoActivity.this, null) {
                            @Override
                            protected RestResponse<OrderCreateResponse> doInBackground(Object... params) {
                                try {
                                    ArrayList<HashMap<String, String>> pictures = new ArrayList<HashMap<String, String>>();
                                    // Runs on the background thread and uploads synchronously with
                                    // doInBg any slot that has no upload info.
                                    for (int i = 0; i < choosePicInfos.length; i++) {
                                        String imgHintName = imgPairs[i].getName();
                                        UploadFileResponse.FileInfo choosePicInfo = choosePicInfos[i];
                                        if (choosePicInfo == null) {
                                            // Reports a one-based index shown against the total,
                                            // e.g. the third of eight slots shows 3/8.
                                            publishProgress(i + 1);
                                            @SuppressWarnings({"Convert2Diamond", "unchecked"})
                                            UploadFileResponse uploadFileResponse = new UploadFileTask(taskContext, UploadPicBusinessType, getLocalCachePickImg(imgHintName)) {
                                                @Override
                                                protected void onPostExecuteSuc(UploadFileResponse result) {
                                                }
                                            }.doInBg();
                                            // Caching the result means a retry after a later
                                            // failure skips slots already uploaded.
                                            choosePicInfo = uploadFileResponse.getFiles().get(0);
                                            choosePicInfos[i] = choosePicInfo;
                                        }
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("name", imgHintName);
                                        map.put("id", choosePicInfo.getId());
                                        pictures.add(map);
                                    }
                                    // Each picture entry pairs the slot name with the server file
                                    // id, in the config's slot order.
                                    restRequest.put("pictures", pictures);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    setToast(null, "图片上传失败，请重试");
                                    // Any upload failure, including a missing file or an empty
                                    // file list, aborts before the order request is set, and the
                                    // toast is shown instead.
                                    return null;
                                }

                                // The order request is set only now because ResponseTask was built
                                // with a null request.
                                setRestRequest(restRequest);
                                // An empty progress call switches the dialog message from upload
                                // counting to the submitting text.
                                publishProgress();
                                return super.doInBackground(params);
                            }

                            @Override
                            protected void onProgressUpdate(Object... values) {
                                // Argument count tells the phases apart: one value for upload
                                // progress, none for submit.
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
                                // Brings the main frame forward on the orders page, clearing
                                // activities above it, including this screen.
                                startActivity(new Intent(UsedCarInputInfoActivity.this,
                                        FrameActivity.class).putExtra(RadioGroup.class.getName(),
                                        R.id.app_frame_orders).putExtra("page", R.id.Page_BuyCarOrders)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                // The new order id is used to build the path for the hybrid order
                                // page opened next.
                                String oid = result.getResponse().getId();
                                HybridPackageHelper.goToPackage(UsedCarInputInfoActivity.this,
                                        AppConfig.getAppConfig(UsedCarInputInfoActivity.this).getUsedCarOrderPackageName(),
                                        AppConfig.getAppConfig(UsedCarInputInfoActivity.this).getUsedCarOrderPackagePath(oid, null), ""
                                );
                                // Raises the order-refresh event so open pages reload their order
                                // lists.
                                DefaultSchemeHandler.fireNativeAppGlobalEvent(UsedCarInputInfoActivity.this, AppSchemeBridge.createCarBuyOrderRefreshUri().toString());
                            }
                        }.setProgressDialog();
                        responseTask.execute();
                    }
                });
            }

            @Override
            protected void onPostExecuteFail(@Nullable RestResponse<InputRulesResponse> result) {
                // Without rules the form cannot be filled or submitted, so the screen closes after
                // the default failure handling.
                super.onPostExecuteFail(result);
                finish();
            }
        }.execute();
    }

    /**
     * The path depends only on the slot name, so a slot's photo persists in the external cache
     * between visits until overwritten, deleted or cleared.
     */
    private File getLocalCachePickImg(String imgHint) {
        return new File(getExternalCacheDir(),
                        "二手车信息提交_" + imgHint + ".jpg");
    }

    // Built-in hint images keyed by picture name
    private static HashMap<String, Integer> inAppImgPair = new HashMap<>();

    static {

        // Keys must match the names from the config exactly; a name not listed gets no built-in
        // hint image.
        inAppImgPair.put("正前45度", R.drawable.used_car_hint_zhengqian45);
        inAppImgPair.put("正后45度", R.drawable.used_car_hint_zhenghou45);
        inAppImgPair.put("侧面", R.drawable.used_car_hint_cemian);
        inAppImgPair.put("发动机舱", R.drawable.used_car_hint_fadongji);
        inAppImgPair.put("后备箱", R.drawable.used_car_hint_houbeixiang);
        inAppImgPair.put("中控", R.drawable.used_car_hint_zhongkong);
        inAppImgPair.put("后排", R.drawable.used_car_hint_houpai);
        inAppImgPair.put("行驶证", R.drawable.used_car_hint_xingshizheng);

    }

}
