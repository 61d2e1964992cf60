/*
 * Shows three intro pages in a pager with a dot indicator, plus an appended transparent page whose
 * arrival or tap closes the screen. Each page change replays a bounce on the page image and a
 * fade-in on its title and hides neighbouring titles; on the third page it also hides the
 * indicator and fades in a confirm button that jumps to the transparent page. Selecting that page
 * arms a flag, and the screen finishes when scrolling next settles.
 */
package com.garrinor.shijia.common.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;

import com.pridalin.utils.adapter.ViewsPagerAdapter;
import com.pridalin.utils.pager.PointIndicator;
import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.base.activity.AppActivity;

public class IntroActivity extends AppActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_first_intro);
		final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		final ViewsPagerAdapter adapter = new ViewsPagerAdapter(this, R.layout.app_first_intro_page1,
				R.layout.app_first_intro_page2, R.layout.app_first_intro_page3);
		viewPager.setAdapter(adapter);
		final PointIndicator indicator = (PointIndicator) findViewById(R.id.pointIndicator);
		// Taken before the transparent view is added, so this is the third page's button.
		View tempv = adapter.getView(adapter.getCount() - 1);
		final View confirmBtn = tempv.findViewById(android.R.id.button1);
		indicator.bindViewPager(viewPager, new ViewPager.OnPageChangeListener() {
			boolean shouldFinish = false;
			int lastPosition = -1;

			@Override
			public void onPageSelected(int position) {
				// Once the transparent view is added the count is 4: index 3 arms finishing, and
				// index 2 hides the indicator and shows the confirm button.
				if (position == adapter.getCount() - 1) {// 最后一个隐藏
					shouldFinish = true;
				} else {
					shouldFinish = false;
					if (position >= adapter.getCount() - 2) {
						indicator.setVisibility(View.INVISIBLE);
					} else {
						indicator.setVisibility(View.VISIBLE);
					}
					// Animations replay only when the selected page actually changes.
					if (lastPosition != position) {
						lastPosition = position;
						final Animation fadeInAnim = AnimationUtils.loadAnimation(IntroActivity.this,
								android.R.anim.fade_in);
						View imgV = adapter.getView(position).findViewById(android.R.id.content);
						if (imgV != null) {
							Animation sa = AnimationUtils.loadAnimation(IntroActivity.this, R.anim.popup);
							BounceInterpolator interpolator = new BounceInterpolator();
							sa.setInterpolator(interpolator);
							imgV.startAnimation(sa);
						}

						View tempv = adapter.getView(position).findViewById(android.R.id.title);
						if (tempv != null) {
							tempv.setVisibility(View.VISIBLE);
							fadeInAnim.setDuration(1000);
							tempv.startAnimation(fadeInAnim);
						}

						// The previous page's title, and below index count-2 the next page's
						// title, are hidden so only the current one fades in; the next-page bound
						// keeps this from reaching the appended view.
						if (position > 0) {
							tempv = adapter.getView(position - 1).findViewById(android.R.id.title);
							tempv.setVisibility(View.INVISIBLE);
						}
						if (position < adapter.getCount() - 2) {
							tempv = adapter.getView(position + 1).findViewById(android.R.id.title);
							tempv.setVisibility(View.INVISIBLE);
						}
						if (confirmBtn != null) {
							confirmBtn.setVisibility(View.INVISIBLE);
							if (position == adapter.getCount() - 2) {
								confirmBtn.setVisibility(View.VISIBLE);

								final Animation fadeInAnim2 = AnimationUtils.loadAnimation(IntroActivity.this,
										android.R.anim.fade_in);
								fadeInAnim2.setDuration(1000);
								fadeInAnim2.setStartOffset(750);
								confirmBtn.startAnimation(fadeInAnim2);
								confirmBtn.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										viewPager.setCurrentItem(adapter.getCount() - 1);
									}
								});
							}
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					// Finishing waits for the scroll to go idle so the swipe onto the transparent
					// page completes first.
					if (shouldFinish)
						// finish引导页面。
						IntroActivity.this.finish();
				}
			}
		});
		// Runs the page-0 setup by hand; at this point the adapter still holds only the three
		// pages.
		indicator.getOnPageChangeListener().onPageSelected(0);
		View transparentV = new View(this) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				// Asks the pager not to intercept touches on this page, leaving them to this view,
				// whose click finishes the screen.
				viewPager.requestDisallowInterceptTouchEvent(true);
				return super.onTouchEvent(event);
			};
		};
		adapter.addView(transparentV);
		transparentV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntroActivity.this.finish();
			}
		});
	}
}
