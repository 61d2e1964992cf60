/*
 * Full-screen pager of zoomable network images with an "n/total" page counter in the top bar. One
 * factory takes a plain array; the other takes a start index and a list. onCreateView reads the
 * array first and falls back to the list. The start index defaults to 0.
 */
package com.garrinor.shijia.activity.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.pager.NetImgsViewPager;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class ImagesFragment extends AppFragment
{
	/**
	 * Stored as a single Serializable with no index, so the pager opens on the first image.
	 */
	public static Fragment createFragment(String[] imgs)
	{
		return createFragment(ImagesFragment.class,
				createIntent((Serializable) imgs).getExtras());
	}

	public static Fragment createFragment(Integer current, ArrayList<String> imgs)
	{
		return createFragment(ImagesFragment.class,
				createIntent(current, imgs).getExtras());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		String[] imgs = getSerializableExtra(String[].class);
		// A null array means the fragment came from the list factory.
		if (imgs == null)
		{
			ArrayList<String> imgList = getSerializableExtraList(String.class);
			imgs = imgList.toArray(new String[imgList.size()]);
		}
		Integer current = getSerializableExtra(Integer.class);
		final NetImgsViewPager viewPager = new NetImgsViewPager(context);
		final TopBarContain topBarContain = new TopBarContain(context)
				.setLeftBack().setContentView(viewPager);
		viewPager.setImgs(imgs);
		viewPager.setBackgroundResource(R.color.gray_dark);
		viewPager.setImageZoomAble(true);
		viewPager.setPageMargin((int) MyApp.convertToDp(6));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			
			@Override
			public void onPageSelected(int position)
			{
				// Converts the zero-based position to one-based, so position 2 of 5 shows "3/5".
				topBarContain.setTitle((position + 1) + "/" + viewPager.getAdapter().getCount());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}
			
			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
		if (current == null)
			current = 0;
		viewPager.setCurrentItem(current);
		// A single image gets no counter; three images opened at index 1 show "2/3".
		if (imgs.length > 1)
		{
			topBarContain.setTitle(((int) current + 1) + "/" + imgs.length);
		}
		return topBarContain;
	}
}
