/*
 * Lets the user take a photo or pick one from the gallery, shrinks it, and returns it as a JPEG
 * file URI. onCreate either opens the camera straight away or shows a source dialog.
 * onActivityResult then runs a background task that decodes the image at reduced size, scales it
 * to fit 720x1080 and writes it to tempImageFile. A camera photo is returned at once, while a
 * gallery pick is first shown with a confirm action. Every step shares the single tempImageFile.
 */
package com.garrinor.shijia.framework.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;
import com.garrinor.shijia.framework.base.activity.actionbar.TextAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ChoosePicActivity extends ActionBarActivity {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult and
     * doInBackground.
     */
    static final int CHOOSE_IMAGE_FROM_SDCARD = 1;
    static final int CHOOSE_IMAGE_FROM_CAMERA = 2;

    /**
     * When this extra is true the dialog is skipped and the camera opens directly.
     */
    public static final String Extra_OnlyCamera = "onlyCamera";

    /**
     * Fixed file in the external cache. The camera writes its photo here, both sources write their
     * scaled JPEG back here, and its URI is the result, so each run overwrites the last.
     */
    private File tempImageFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tempImageFile = new File(getExternalCacheDir(), "tempImageFile.tmp");


        final Runnable pickFromCameraRun = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(tempImageFile));
                startActivityForResult(intent, CHOOSE_IMAGE_FROM_CAMERA);
            }
        };
        if (getIntent().getBooleanExtra(Extra_OnlyCamera, false)) {
            pickFromCameraRun.run();
        } else {
            // Both the cancel button and a dismissed dialog finish with no transition, and
            // setResult is never called, so the caller gets no OK result.
            new AlertDialog.Builder(this)
                    .setTitle("请选择")
                    .setItems(
                            new String[]{"相机拍照", "从相册选择"},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0: {
                                            pickFromCameraRun.run();
                                        }
                                        break;

                                        case 1: {
                                            Intent pickImageIntent = new Intent();
                                            pickImageIntent.setType("image/*");
                                            pickImageIntent.setAction(Intent.ACTION_GET_CONTENT);
                                            ChoosePicActivity.this.startActivityForResult(pickImageIntent, CHOOSE_IMAGE_FROM_SDCARD);
                                        }
                                    }
                                }
                            })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ChoosePicActivity.this.finish();
                            ChoosePicActivity.this.overridePendingTransition(0, 0);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            ChoosePicActivity.this.finish();
                            ChoosePicActivity.this.overridePendingTransition(0, 0);
                        }
                    })
                    .create().show();
            // The action bar stays hidden while the dialog is up and is shown again once a gallery
            // image has been decoded.
            getActionTitleBar().hide();
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK, from either the camera or the gallery, closes this screen.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }

        final ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.color.gray_dark);
        // Only the gallery path gets a preview page; the camera path returns as soon as the image
        // is processed.
        if (requestCode == CHOOSE_IMAGE_FROM_SDCARD) {
            setContentView(imageView);
            setTitle("确认照片");
        }


        new ResultAsyncTask<Bitmap>(this) {

            @Override
            protected void onPostExecuteSuc(Bitmap result) {
                imageView.setImageBitmap(result);

                // For the camera path the same file URI goes back straight away. For the gallery
                // path the user must confirm the preview first.
                if (requestCode == CHOOSE_IMAGE_FROM_CAMERA) {
                    ChoosePicActivity.this.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tempImageFile)));
                    ChoosePicActivity.this.finish();
                } else {
                    getActionTitleBar().show();
                    getActionTitleBar().addAction(new TextAction(mActivity, "确定").setClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChoosePicActivity.this.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tempImageFile)));
                            ChoosePicActivity.this.finish();
                        }
                    }));
                }


            }

            @Override
            protected void onPostExecuteFail(@Nullable Bitmap result) {
                super.onPostExecuteFail(result);
                finish();
            }

            @Override
            protected Bitmap doInBackground(Object... params) {
                Uri uri = null;
                // The URI comes from the picked content for the gallery, or from tempImageFile,
                // where the camera wrote its photo.
                switch (requestCode) {
                    case CHOOSE_IMAGE_FROM_SDCARD: {
                        uri = data.getData();
                    }
                    break;

                    case CHOOSE_IMAGE_FROM_CAMERA: {
                        uri = Uri.fromFile(tempImageFile);
                    }
                    break;
                }

                Bitmap bitmap = null;
                if (uri != null) {
                    try {
                        ContentResolver cr = getContentResolver();

                        // 读取图片大小
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode reads the width and height without loading any
                        // pixels. Because it uses up the stream, a second stream is opened for the
                        // real decode.
                        options.inJustDecodeBounds = true;
                        InputStream boundsIn = cr.openInputStream(uri);
                        try {
                            BitmapFactory.decodeStream(boundsIn, null, options);
                        } finally {
                            if (boundsIn != null) {
                                boundsIn.close();
                            }
                        }
                        // 按比例缩放
                        int sampleSize = Math.max(options.outWidth / 720, options.outHeight / 1080);
                        // For example, a 3000x4000 photo gives max(3000/720, 4000/1080) = max(4,
                        // 3) = 4, which the increment raises to 5. The increment leaves a sample
                        // size of at least 1 even for an image smaller than 720x1080.
                        if (++sampleSize < 1) {
                            sampleSize = 1;
                        }
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = sampleSize;

                        InputStream decodeIn = cr.openInputStream(uri);
                        Bitmap decodeBitmap;
                        try {
                            decodeBitmap = BitmapFactory.decodeStream(decodeIn, null, options);
                        } finally {
                            if (decodeIn != null) {
                                decodeIn.close();
                            }
                        }
                        bitmap = scaleBitmap(decodeBitmap);
                        // The output is opened only after both input streams are closed. This
                        // matters on the camera path, where the file being read and the file being
                        // written are the same.
                        FileOutputStream out = new FileOutputStream(tempImageFile);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                        } finally {
                            out.close();
                        }

                    } catch (Exception e) {
                        // Any I/O or decode failure yields a null bitmap.
                        e.printStackTrace();
                        bitmap = null;
                    }
                }
                return bitmap;
            }
        }.setToast(false).execute();
    }

    /**
     * Shrinks a bitmap to fit within 720x1080 and keeps its aspect ratio. For example, 1440x1080
     * gives scale min(0.5, 1.0) = 0.5, so the result is 720x540. The input is recycled when it is
     * replaced, so the caller must use only the returned bitmap.
     */
    private Bitmap scaleBitmap(Bitmap in) {
        if (in.getWidth() > 720 || in.getHeight() > 1080) {
            float scale = Math.min(720f / in.getWidth(), 1080f / in.getHeight());
            Bitmap re = Bitmap.createScaledBitmap(in, (int) (in.getWidth() * scale), (int) (in.getHeight() * scale), true);
            in.recycle();
            in = re;
        }
        return in;
    }

}
