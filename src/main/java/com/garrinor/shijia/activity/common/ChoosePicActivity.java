/*
 * Gets an image from the camera or the gallery, downsizes it to fit 720x1080, and writes it as a
 * JPEG at quality 60 to a fixed temp file in the external cache. The activity then returns that
 * file's Uri as its result data. When Extra_OnlyCamera is true it opens the camera at once;
 * otherwise a two-item dialog asks for the source, and cancelling it finishes with no transition.
 * A camera photo is returned as soon as processing succeeds. A gallery image is first shown on a
 * confirm page whose "确定" button returns it. A non-OK result from the picker finishes the
 * activity.
 */
package com.garrinor.shijia.activity.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ChoosePicActivity extends AppActivity
{
	public static final String Extra_OnlyCamera = "onlyCamera";
	static final int CHOOSE_IMAGE_FROM_SDCARD = 1;
	static final int CHOOSE_IMAGE_FROM_CAMERA = 2;
	/**
	 * The same file receives the camera's full-size output and then the processed JPEG, so each
	 * run overwrites it.
	 */
	private File tempImageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		tempImageFile = new File(getExternalCacheDir(), "tempImageFile.tmp");
		final Runnable pickFromCameraRun = new Runnable()
		{

			@Override
			public void run()
			{
				// EXTRA_OUTPUT makes the camera write into tempImageFile, so the camera branch
				// reads that file instead of the result Intent's data.
				Intent intent2 =
						new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(tempImageFile));

				startActivityForResult(intent2, CHOOSE_IMAGE_FROM_CAMERA);
			}
		};

		if (getIntent().getBooleanExtra(Extra_OnlyCamera, false))
		{
			pickFromCameraRun.run();
		}
		else
		{
			Dialog dialog =
					new AlertDialog.Builder(this).setTitle("请选择")
							.setItems(new String[] { "相机拍照", "从相册选择" }, new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// which is the index into the items array: 0 is the camera and
									// 1 is the gallery.
									switch (which)
									{
										case 0:
										{
											pickFromCameraRun.run();
											break;
										}
										case 1:
										{
											Intent intent = new Intent();

											intent.setType("image/*");
											intent.setAction(Intent.ACTION_GET_CONTENT);
											startActivityForResult(intent, CHOOSE_IMAGE_FROM_SDCARD);
											break;
										}
									}

								}
							}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									finish();
									overridePendingTransition(0, 0);
								}
							}).setOnCancelListener(new DialogInterface.OnCancelListener()
							{
								@Override
								public void onCancel(DialogInterface dialog)
								{
									finish();
									overridePendingTransition(0, 0);
								}
							}).create();
			dialog.show();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Finishing without setResult leaves the caller with the default RESULT_CANCELED.
		if (resultCode != RESULT_OK)
		{
			finish();
		}
		else
		{
			final ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.color.gray_dark);
			final TopBarContain topBarContain =
					new TopBarContain(this).setContentView(imageView).setTitle("确认照片");

			// Only the gallery path shows the confirm page; the camera path returns straight from
			// onPostExecuteSuc.
			if (requestCode == CHOOSE_IMAGE_FROM_SDCARD)
			{
				setContentView(topBarContain);
			}
			new ResultAsyncTask<Bitmap>(this)
			{
				@Override
				protected void onPostExecuteSuc(Bitmap result)
				{
					imageView.setImageBitmap(result);
					// The confirm button is added only after the file has been written, so it
					// cannot return a Uri before the image exists.
					topBarContain.setRightBtn("确定", new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							setResult(RESULT_OK, new Intent().setData(Uri.fromFile(tempImageFile)));
							finish();
						}
					});
					if (requestCode == CHOOSE_IMAGE_FROM_CAMERA)
					{
						setResult(RESULT_OK, new Intent().setData(Uri.fromFile(tempImageFile)));
						finish();
					}
				}

				@Override
				protected void onPostExecuteFail(@Nullable Bitmap result)
				{
					super.onPostExecuteFail(result);
					finish();
				}

				@Override
				protected Bitmap doInBackground(Object... params)
				{
					Bitmap bitmap = null;
					Uri uri = null;
					switch (requestCode)
					{
						case CHOOSE_IMAGE_FROM_CAMERA:
						{
							uri = Uri.fromFile(tempImageFile);
							break;
						}
						case CHOOSE_IMAGE_FROM_SDCARD:
						{
							uri = data.getData();
							break;
						}
					}
					// Without a usable Uri the activity finishes and the task returns a null
					// bitmap.
					if (uri == null)
					{
						finish();
					}
					else
					{
						try
						{
							ContentResolver cr = getContentResolver();
							BitmapFactory.Options options = new BitmapFactory.Options();
							// The first pass reads only the dimensions and allocates no pixels.
							options.inJustDecodeBounds = true;
							InputStream boundsIn = cr.openInputStream(uri);
							try
							{
								BitmapFactory.decodeStream(boundsIn, null, options);
							}
							finally
							{
								boundsIn.close();
							}
							int w = options.outWidth;
							int h = options.outHeight;
							// Integer division plus one: 3000x4000 gives max(4, 3) = 4, then 5;
							// 500x500 gives 0, then 1, so small images decode at full size.
							int scaleRatio = Math.max(w / 720, h / 1080);
							scaleRatio++;
							if (scaleRatio < 1)
								scaleRatio = 1;
							options.inJustDecodeBounds = false;
							options.inSampleSize = scaleRatio;
							// The first stream was consumed by the bounds pass, so the pixels need
							// a fresh stream.
							InputStream pixelsIn = cr.openInputStream(uri);
							try
							{
								bitmap = BitmapFactory.decodeStream(pixelsIn, null, options);
							}
							finally
							{
								pixelsIn.close();
							}
							// Subsampling only roughly shrinks the image; scaleBitmap brings it
							// within 720x1080 exactly.
							bitmap = scaleBitmap(bitmap);
							FileOutputStream out = new FileOutputStream(tempImageFile);
							try
							{
								// This overwrites tempImageFile, which replaces the camera
								// original with the smaller JPEG.
								bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
							}
							finally
							{
								out.close();
							}

						}
						catch (Exception e)
						{
							// On any I/O or decode error the task returns null instead of a
							// partial bitmap.
							e.printStackTrace();
							bitmap = null;
						}
					}
					return bitmap;
				}
			}.setToast(false).execute();
		}
	}

	/**
	 * Scales uniformly by the smaller of the two ratios only when one side is over the limit. For
	 * example, 1000x1000 gives s = min(0.72, 1.08) = 0.72, which makes it 720x720. When it scales,
	 * it recycles the input, so callers must use only the returned bitmap.
	 */
	private Bitmap scaleBitmap(Bitmap in)
	{
		if (in.getWidth() > 720 || in.getHeight() > 1080)
		{
			float s =
					Math.min(720.0f / (float) in.getWidth(), 1080 / (float) in.getHeight());
			Bitmap re =
					Bitmap.createScaledBitmap(in, (int) (in.getWidth() * s),
							(int) (in.getHeight() * s), true);
			in.recycle();
			in = re;
		}

		return in;
	}
}
