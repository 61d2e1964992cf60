/*
 * Shows the image at the intent's data Uri in a zoomable PhotoView under a top bar whose only
 * action is "删除".
 */
package com.garrinor.shijia.activity.common;

import android.os.Bundle;
import android.view.View;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.view.photoview.PhotoView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;

public class ImageWithDeleteActivity extends AppActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("查看照片");
		PhotoView img = new PhotoView(this);
		img.setBackgroundResource(R.color.gray_dark);
		
		img.setImageURI(getIntent().getData());
		setContentView(img);
		TopBarContain.wrap(this).setRightBtn("删除", new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Returns the launching intent unchanged, so its data Uri tells the caller which
				// image to delete.
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
		
		
	}

}
