/*
 * Shows a car-maintenance web page for one car inside the hybrid web view, with a header that
 * shows the car's logo and name and a button to switch to another car. onCreate reads the car from
 * the intent, puts a "url" and a "title" extra into the intent, and only then calls
 * super.onCreate, so both extras are in place when the base activity is created. If the hybrid
 * package is not mapped yet, a blank page opens first and the real URL loads once the package
 * check returns. Picking another car finishes this screen and opens a new one for that car.
 * getActivityId falls back to a URI built from the car id.
 */
package com.garrinor.shijia.aftermarket.carcarestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.garrinor.shijia.R;
import com.garrinor.shijia.aftermarket.userdata.UserDataCarListActivity;
import com.garrinor.shijia.aftermarket.userdata.model.UserDataCarInfo;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.hybrid.manager.HybridPackageManager;
import com.garrinor.shijia.hybrid.model.HybridPackage;

public class CareBookWebViewActivity extends WebViewActivity {

    /**
     * Request code for the car-list screen; onActivityResult acts only on this code.
     */
    public static final int Request_ChangeCar = 1;

    /**
     * Car whose page is shown, read in onCreate; it stays null only on the path that finishes at
     * once, and getActivityId guards against that.
     */
    UserDataCarInfo carInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The car comes from the intent extra keyed by the UserDataCarInfo class name. Without it
        // the activity finishes at once.
        carInfo = (UserDataCarInfo) getIntent().getSerializableExtra(UserDataCarInfo.class.getName());
        if (carInfo == null) {
            // super.onCreate must still run before finish, because Android throws if an activity's
            // onCreate never calls through to super.
            super.onCreate(savedInstanceState);
            finish();
        } else {
            String packageName = AppConfig.getAppConfig(this).getUpkeepPackageName();
            // The package path is per car, so the same package name gives a different page for
            // each car id.
            final String packagePath = AppConfig.getAppConfig(this).getUpkeepPackagePath(carInfo.getCarId());
            HybridPackage hybridPackage = HybridPackageManager.getMappedPackage(packageName);
            if (hybridPackage != null) {
                getIntent().putExtra("url", hybridPackage.getUrl(mActivity,packagePath));
            } else {
                // A blank page holds the screen while checkMappedPackage looks up the package; the
                // callback below then replaces it.
                getIntent().putExtra("url", "about:blank");
                HybridPackageManager.checkMappedPackage(this, packageName, new ValueCallback<HybridPackage>() {
                    @Override
                    public void onReceiveValue(final HybridPackage value) {
                        // The load goes through the weak handler rather than running inside the
                        // callback; run skips it when the package came back null or
                        // webViewFragment is not set.
                        getWeakHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (value != null && webViewFragment != null) {
                                    webViewFragment.loadUrl(value.getUrl(mActivity,packagePath));
                                }
                            }
                        });
                    }
                });
            }
            getIntent().putExtra("title", " ");
            super.onCreate(savedInstanceState);
            // The header is built after super.onCreate because it is attached through
            // getActionTitleBar, which the base activity sets up.
            View itemView = View.inflate(this, R.layout.view_up_peek_care_book_car_info, null);
            BitmapManager.bindView(itemView.findViewById(R.id.chehou_carcarestore_head_car_logo), null, carInfo.getLogo());
            TextView carNameTextView = (TextView) itemView.findViewById(R.id.chehou_carcarestore_head_car_name);
            carNameTextView.setText(carInfo.getBrandName() + " " + carInfo.getModelName());
            getActionTitleBar().appendViewTop(itemView);
            findViewById(R.id.chehou_carcarestore_head_change_car_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the car list with the current car id; the chosen car comes back in
                    // onActivityResult under Request_ChangeCar.
                    startActivityForResult(UserDataCarListActivity.createIntentForYYBY(v.getContext(), carInfo.getCarId()), Request_ChangeCar);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Request_ChangeCar && resultCode == Activity.RESULT_OK) {
            UserDataCarInfo dataCarInfo = (UserDataCarInfo) data.getSerializableExtra(UserDataCarInfo.class.getName());
            if (dataCarInfo != null) {
                // The page is not reloaded in place: this screen closes and a new
                // CareBookWebViewActivity starts with the chosen car, so onCreate runs again for
                // that car.
                finish();
                startActivity(CareBookWebViewActivity.class, dataCarInfo);
            }
        }
    }

    @Nullable
    @Override
    public String getActivityId() {
        String activityId = super.getActivityId();
        // Uses the base id when there is one; otherwise, if a car is loaded, builds the
        // upkeep-info URI from its car id.
        if (TextUtils.isEmpty(activityId) && carInfo != null) {
            activityId = AppSchemeBridge.createUpKeepInfoUri(carInfo.getCarId()).toString();
        }
        return activityId;
    }

}
