/*
 * Displays a driver's profile under a top bar with back and home: avatar, name, self description,
 * up to three gallery thumbnails, rounded rating, counts and coloured evaluation tags. Callers use
 * show, which fetches the full detail by driver ID behind a progress dialog and, only on success,
 * opens a CommonActivity for this fragment with the response as a serialized extra. onCreateView
 * reads that entry back from its arguments under Driver's class name. When the entry is null, only
 * the empty layout inside the top bar is shown.
 */
package com.garrinor.shijia.activity.user.order.drive;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.bitmap.RecycleImageView;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.activity.common.CommonActivity;
import com.garrinor.shijia.activity.common.ImagesFragment;
import com.garrinor.shijia.model.base.RestResponse;
import com.garrinor.shijia.model.common.ColorTag;
import com.garrinor.shijia.model.common.Driver;
import com.garrinor.shijia.model.common.GalleryImage;
import com.garrinor.shijia.model.user.trydrive.DriverDetailRequest;
import com.garrinor.shijia.model.user.trydrive.DriverDetailResponse;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.views.MultiStyleTextView;
import com.garrinor.shijia.views.roundangle.RoundAngleCheckBox;

import java.util.ArrayList;

public class DriverDetailFrag extends AppFragment {
	/**
	 * The passed Driver supplies only its ID; everything displayed comes from the fetched
	 * DriverDetailResponse.
	 */
	public static void show(final FragmentActivity activity, Driver driver){
		new ResponseTask<DriverDetailResponse>(activity, new DriverDetailRequest(driver.getId())) {
			@Override
			protected void onPostExecuteSuc(RestResponse<DriverDetailResponse> result) {
				DriverDetailFrag frag = new DriverDetailFrag();
				frag.setArguments(new Intent().putExtra(Driver.class.getName(), (DriverDetailResponse)result.getResponse()).getExtras());
				// This extra key must match the one onCreateView reads from its arguments, where
				// the response is cast to Driver.
				CommonActivity.start(activity, DriverDetailFrag.class, new Intent().putExtra(Driver.class.getName(), (DriverDetailResponse)result.getResponse()),0);
			 }
		}.setProgressDialog().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.order_driver_detail, container, false);
		final Driver driver = (Driver) getArguments().getSerializable(Driver.class.getName());
		if (driver != null) {
			BitmapManager.bindView(view.findViewById(R.id.driver_avatar), driver.getAvatarUrl());
			((TextView) view.findViewById(R.id.driver_name)).setText(driver.getName());
			((TextView) view.findViewById(R.id.driver_introduction)).setText(driver.getSelfDescription());
			
			LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.driver_galleries);
			GalleryImage[] galleries = driver.getGalleries();
			// With no gallery images the whole strip is hidden, so there is no click target left.
			if (galleries == null || galleries.length == 0) {
				linearLayout.setVisibility(View.GONE);
			} else {
				final ArrayList<String> bigImageUrls = new ArrayList<String>();
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				linearLayoutParams.rightMargin = (int) MyApp.convertToDp(6);
				int i = 0;
				// Every big URL goes into the viewer list, but only the first three images are
				// bound to the strip's first three children. Five images, for example, show three
				// thumbnails and open a five-image viewer.
				for (GalleryImage img : galleries) {
					bigImageUrls.add(img.getBigUrl());
					if (i < 3) {
						RecycleImageView imageView = (RecycleImageView) linearLayout.getChildAt(i);
						BitmapManager.bindView(imageView, img.getSmallUrl());
						i++;
					}
				}
				linearLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonActivity.start(getActivity(), ImagesFragment.createFragment(ImagesFragment.class, "图集", bigImageUrls));
					}
				});
			}
			((RatingBar) view.findViewById(R.id.driver_rating)).setNumStars((int) (driver.getRate() + 0.5f));
			((RatingBar) view.findViewById(R.id.driver_rating)).setRating((int) (driver.getRate() + 0.5f)); //强制转换为4.5显示为5表示将小数点后面舍弃掉
			((TextView) view.findViewById(R.id.driver_service_times)).setText(driver.getServiceTimes()+"");
			((TextView) view.findViewById(R.id.driver_drive_year)).setText((driver.getDriveAges()));
			((TextView) view.findViewById(R.id.driver_car_months)).setText((driver.getCarAges()));
			((TextView) view.findViewById(R.id.driver_drived_cars)).setText((driver.getDrivedCars()));
			((MultiStyleTextView) view.findViewById(R.id.driver_comment_count_info)).formatText(driver.getGoodCount(), driver.getMiddleCount(), driver.getInferiorCount());

			LinearLayout evaluateTagsContain = (LinearLayout) view.findViewById(R.id.driver_evaluateTags_contain);
			evaluateTagsContain.removeAllViews();
			LinearLayout line = null;
			int i = 0;
			// Uses the same three-per-row layout as the comment form, but with the non-checkable
			// line layout; a colour code that cannot be parsed falls back to gray with a border.
			for (final ColorTag c : driver.getEvaluateTags()) {
				i %= 3;
				if (i == 0 || line == null) {
					line = (LinearLayout) View.inflate(context, R.layout.common_colors_tag_line, null);
					evaluateTagsContain.addView(line, -1, -2);
				}
				RoundAngleCheckBox v = (RoundAngleCheckBox) line.getChildAt(i++);
				v.setText(c.getTagName());
				try {
					v.setBackgroundColor(Color.parseColor(c.getColorCode()));
				} catch (Exception e) {
					e.printStackTrace();
					v.setBackgroundColor(getResources().getColor(R.color.gray_dark));
					v.getRoundAngle().setBorderPaint(1, getResources().getColor(R.color.gray_div));
				}
			}
		}

		// The content view is wrapped in a top bar with back and home actions, and the fragment
		// returns that wrapper.
		return new TopBarContain(getActivity()).setLeftBack().addRightHome().setContentView(view).setTitle("车主详情");
	}
}
