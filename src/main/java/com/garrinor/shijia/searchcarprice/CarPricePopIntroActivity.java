/*
 * Intro popup whose ViewPager pages are tied to a PointIndicator; the cancel and OK buttons both
 * simply close it.
 */
package com.garrinor.shijia.searchcarprice;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pridalin.utils.pager.PointIndicator;
import com.garrinor.shijia.R;

public class CarPricePopIntroActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = View.inflate(this, R.layout.search_carprice_pop_intro, null);
		contentView.findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.dialog_btn_ok).setOnClickListener(this);
		ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
		PointIndicator indicator = (PointIndicator) contentView.findViewById(R.id.pointIndicator);
		// Links the indicator's dots to the pager's pages.
		indicator.bindViewPager(viewPager);
		setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		// No check on v, so cancel and OK behave the same and both just finish the activity.
		finish();
	}
}
