/*
 * Shows a driver's profile in a fragment. `show` fetches the detail from the server with a
 * progress dialog. On success it opens `CommonActivity` hosting this fragment, putting the
 * returned driver under the `Driver` class name. `onCreateView` reads the driver back from its
 * arguments under that same key and fills the `order_driver_detail` layout: avatar, texts, up to
 * three gallery thumbnails, a rounded star rating, comment counts and coloured evaluation tags in
 * rows of three. It then wraps the layout in a top bar with back and home buttons.
 */
package com.garrinor.shijia.deprecated.trydrive.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.bitmap.RecycleImageView;
import com.pridalin.utils.roundangle.RoundAngleCheckBox;
import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.deprecated.trydrive.user.model.DriverDetailRequest;
import com.garrinor.shijia.deprecated.trydrive.user.model.DriverDetailResponse;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppFragment;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.common.activity.CommonActivity;
import com.garrinor.shijia.framework.common.activity.GalleryActivity;
import com.garrinor.shijia.framework.common.model.Driver;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

import java.util.ArrayList;

public class DriverDetailFrag extends AppFragment {

    /**
     * Runs the request off the UI thread through `ResponseTask`; nothing is opened unless
     * `onPostExecuteSuc` is reached, so a failed request leaves the caller's screen unchanged.
     */
    public static void show(final FragmentActivity parent, Driver driver){
        new ResponseTask<DriverDetailResponse>(parent,
                new DriverDetailRequest(driver.getId())){

            @Override
            protected void onPostExecuteSuc(RestResponse<DriverDetailResponse> result) {

                DriverDetailFrag infoFrag = new DriverDetailFrag();
                infoFrag.setArguments(new Intent().putExtra(Driver.class.getName(),
                        result.getResponse()).getExtras());

                // The fourth argument 0 is passed through to `CommonActivity.start` unchanged; the
                // driver detail travels only as an intent extra keyed by the `Driver` class name.
                CommonActivity.start(parent, DriverDetailFrag.class,
                        new Intent().putExtra(Driver.class.getName(),
                                result.getResponse()),0);
            }
        }.setProgressDialog().execute() ;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.order_driver_detail, container, false);
        // When no driver is stored under the class-name key, every field below is skipped and the
        // bare layout is still wrapped and returned.
        Driver driver = (Driver) getArguments().getSerializable(Driver.class.getName()) ;
        if (driver != null) {

            //驾驶员头像
            BitmapManager.bindView(view.findViewById(R.id.driver_avatar),
                    driver.getAvatarUrl());

            //驾驶员名字
            ((TextView) view.findViewById(R.id.driver_name)).setText(driver.getName());

            //简介
            ((TextView) view.findViewById(R.id.driver_introduction)).setText(driver.getSelfDescription());

            //驾驶员相册
            LinearLayout gallery = (LinearLayout) view.findViewById(R.id.driver_galleries);
            Driver.GalleryImage[] galleryImages = driver.getGalleries() ;
            // A null or empty gallery hides the whole strip instead of showing empty image slots.
            if(galleryImages != null && galleryImages.length != 0){
                final ArrayList<String> bigImageUrls = new ArrayList<String>() ;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                layoutParams.rightMargin = (int) MyAppUtils.convertToDp(6);
                int index = 0 ;
                for(Driver.GalleryImage galleryImage : galleryImages){
                    bigImageUrls.add(galleryImage.getBigUrl()) ;
                    // The layout supplies only three thumbnail views, so later images get no
                    // thumbnail but their big URLs are still collected. With five images, three
                    // thumbnails load and the viewer receives all five URLs.
                    if(index < 3) {
                        RecycleImageView img = (RecycleImageView) gallery.getChildAt(index);
                        BitmapManager.bindView(img, galleryImage.getSmallUrl());
                    }
                    index++ ;
                }
                // The click listener sits on the strip, not on each thumbnail, so any tap opens
                // the viewer from the full URL list.
                gallery.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        GalleryActivity.start(v.getContext(), bigImageUrls);
                    }
                });
            }else{
                gallery.setVisibility(View.GONE);
            }

            //驾驶员星级
            ((RatingBar) view.findViewById(R.id.driver_rating)).setNumStars((int)(driver.getRate() + 0.5F));
            ((RatingBar) view.findViewById(R.id.driver_rating)).setRating((int)(driver.getRate() + 0.5F));

            //服务总次数
            ((TextView) view.findViewById(R.id.driver_service_times)).setText(driver.getServiceTimes()+"");

            //驾龄
            ((TextView) view.findViewById(R.id.driver_drive_year)).setText(driver.getDriveAges());

            //看车月数
            ((TextView) view.findViewById(R.id.driver_car_months)).setText(driver.getCarAges());

            //试驾车型
            ((TextView) view.findViewById(R.id.driver_drived_cars)).setText(driver.getDrivedCars());

            //试驾评价统计
            //评价
            ((MultiStyleTextView) view.findViewById(R.id.driver_comment_count_info)).formatText(
                    driver.getGoodCount(), driver.getMiddleCount(), driver.getInferiorCount());

            //评价标签
            LinearLayout tagContain = (LinearLayout) view.findViewById(R.id.driver_evaluateTags_contain) ;
            // Clears the container so tag rows are built from scratch for this driver.
            tagContain.removeAllViews();
            LinearLayout itemLayout = null ;
            int childIndex = 0 ;
            for(Driver.ColorTag colorTag : driver.getEvaluateTags()){
                // Three tags go in each row: the index wraps to 0 every third tag, and a fresh row
                // is inflated then. With five tags, tags 0–2 fill row one and tags 3–4 take
                // children 0 and 1 of row two.
                childIndex %= 3 ;
                if(childIndex ==0 || itemLayout==null){
                    itemLayout = (LinearLayout) View.inflate(context, R.layout.common_colors_tag_line, null) ;
                    tagContain.addView(itemLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Relies on the row layout holding at least three `RoundAngleCheckBox` children at
                // indexes 0–2.
                RoundAngleCheckBox colorButton = (RoundAngleCheckBox) itemLayout.getChildAt(childIndex) ;

                colorButton.setText(colorTag.getTagName());
                try {
                    colorButton.setBackgroundColor(Color.parseColor(colorTag.getColorCode()));
                }catch (Exception e){
                    e.printStackTrace();
                    colorButton.setBackgroundColor(getResources().getColor(R.color.gray_dark));
                    colorButton.getRoundAngle().setBorderPaint(1, getResources().getColor(R.color.gray_div));
                }
                childIndex++ ;
            }
        }

        return new TopBarContain(getActivity()).setLeftBack().addRightHome()
                .setContentView(view).setTitle("车主详情") ;
    }


}
