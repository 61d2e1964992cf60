/*
 * Opens the maintenance handbook web page for one car, passed in the intent as a serialized
 * UserDataCarInfo. Before the WebViewActivity base setup runs, onCreate writes the "url" and
 * "title" extras into this activity's own intent. The url comes from the mapped hybrid package
 * when one is already known; otherwise about:blank is shown and the real page is loaded once the
 * package check calls back. A header with the car's logo, name and a change-car button is then
 * added above the top bar, and a car picked there restarts this screen for that car.
 */
package com.garrinor.shijia.activity.aftermarket.carcarestore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.aftermarket.userdata.UserDataCarListActivity;
import com.garrinor.shijia.activity.aftermarket.userdata.model.UserDataCarInfo;
import com.garrinor.shijia.hybrid.HybridPackageHelper;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.hybrid.model.HybridPackage;
import com.garrinor.shijia.model.common.AppConfig;

//保养手册Webview
public class CareBookWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final UserDataCarInfo carInfo = (UserDataCarInfo) getIntent().getSerializableExtra(UserDataCarInfo.class.getName());
        // Without a car there is nothing to show, but super.onCreate still runs so the activity is
        // fully created before finish is requested.
        if (carInfo == null) {
            super.onCreate(savedInstanceState);
            finish();
        } else {
            String packageName = AppConfig.getAppConfig(CareBookWebViewActivity.this).getUpkeepPackageName();
            // The package path is built from the car id, so each car gets its own page inside the
            // same package.
            final String packagePath = AppConfig.getAppConfig(CareBookWebViewActivity.this).getUpkeepPackagePath(carInfo.getCarId());
            HybridPackage hybidPackage = HybridPackageHelper.getMappedPackage(packageName);
            if (hybidPackage != null) {
                // The extras are put into the intent before super.onCreate further down, so the
                // base setup finds them already in place.
                getIntent().putExtra("url", hybidPackage.getUrl(mActivity,packagePath));
            } else {
                getIntent().putExtra("url", "about:blank");
                // No mapped package yet: the page stays blank until the check reports a package,
                // then the fragment made by the base setup loads that package's url for the same
                // car path.
                HybridPackageHelper.checkMappedPackage(this, packageName, new ValueCallback<HybridPackage>() {
                    @Override
                    public void onReceiveValue(HybridPackage value) {
                        webViewFragment.loadUrlWithHeads(value.getUrl(mActivity,packagePath));
                    }
                });
            }
            // A single space keeps the title area empty while still supplying a title extra.
            getIntent().putExtra("title", " ");
            super.onCreate(savedInstanceState);

            View itemView = View.inflate(CareBookWebViewActivity.this, R.layout.view_up_peek_care_book_car_info, null);
            BitmapManager.bindView(itemView.findViewById(R.id.chehou_carcarestore_head_car_logo), null,
                    carInfo.getLogo());
            ((TextView) itemView.findViewById(R.id.chehou_carcarestore_head_car_name)).setText(carInfo.getBrandName() + " " + carInfo.getModelName());
            // The header is attached to the top bar before the change-car button is looked up,
            // because findViewById on the activity only finds views already in its hierarchy.
            topBarContain.appendViewTop(itemView);
            findViewById(R.id.chehou_carcarestore_head_change_car_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current car id is passed so the car list can open with that car in view;
                    // the pick comes back under Request_ChangeCar.
                    startActivityForResult(UserDataCarListActivity.createIntentForYYBY(v.getContext(), carInfo.getCarId()), Request_ChangeCar);
                }
            });

        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent attrs) {
        super.onActivityResult(requestCode, resultCode, attrs);
        // A successful pick finishes this screen and starts a new one for the chosen car, so the
        // url, package path and header are all rebuilt from scratch; results without a car are
        // ignored.
        if (requestCode == Request_ChangeCar) {
            if (resultCode == RESULT_OK) {
                UserDataCarInfo carInfo = (UserDataCarInfo) attrs.getSerializableExtra(UserDataCarInfo.class.getName());
                if (carInfo != null) {
                    finish();
                    startActivity(CareBookWebViewActivity.class, carInfo);
                }
            }
        }
    }

    public static final int Request_ChangeCar = 0x01;


}
