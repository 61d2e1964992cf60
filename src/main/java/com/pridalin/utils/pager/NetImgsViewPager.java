package com.pridalin.utils.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pridalin.utils.adapter.BasePagerAdapter;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.view.photoview.PhotoView;

import java.util.ArrayList;

/**
 * 显示一组网络图片的 ViewPager，每页一个 PhotoView。
 */
public class NetImgsViewPager extends ViewPager {
	private boolean imageZoomAble = false;

	public NetImgsViewPager(Context context) {
		super(context);
	}

	public NetImgsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImgs(ArrayList<String> imgs) {
		setAdapter(new BasePagerAdapter<String>(imgs) {
			@Override
			public View getView(ViewGroup container, int position) {
				PhotoView imgView = new PhotoView(container.getContext());
				imgView.setZoomable(imageZoomAble);
				BitmapManager.bindView(imgView, list.get(position));
				return imgView;
			}
		});
	}

	/** 图片是否可以缩放，对之后创建的页面生效 */
	public void setImageZoomAble(boolean zoomAble) {
		imageZoomAble = zoomAble;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof PhotoView) {
				((PhotoView) getChildAt(i)).setZoomable(zoomAble);
			}
		}
	}
}
