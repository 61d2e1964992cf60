/*
 * Shows a full-screen QRCodeReaderView camera view under a top bar and hands the first decoded
 * text back to the caller. The camera preview follows the activity lifecycle: it starts in
 * onResume and stops in onPause. The isHandled flag lets only one decode through each time the
 * screen is resumed.
 */
package com.garrinor.shijia.deprecated.trydrive.driver;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.widget.Toast;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;

/**
 * Scans the user's QR code and returns its text to the caller under Key_Result with RESULT_OK,
 * then closes. OrderBottom reads the string extra named by Key_Result from this screen's result.
 */
public class QRActivity extends AppActivity {
    public static final String Key_Result = "result";
    /**
     * Created in onCreate before the first onResume, which then starts its preview.
     */
    QRCodeReaderView readerView;

    @Override
    protected void onResume() {
        super.onResume();
        if (readerView != null)
            readerView.getCameraManager().startPreview();
        // Cleared on each resume, so a scan can be handled again after the screen comes back to
        // the front.
        isHandled = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (readerView != null)
            readerView.getCameraManager().stopPreview();
    }

    /**
     * Set by the first decoded code so later reads before finish() completes are ignored.
     */
    boolean isHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readerView = new QRCodeReaderView(this);
        readerView.setOnQRCodeReadListener(new QRCodeReaderView.OnQRCodeReadListener() {
            @Override
            public void onQRCodeRead(String result, PointF[] points) {
                // The reader can report the same code on several frames; only the first sets the
                // result and closes.
                if (!isHandled) {
                    isHandled = true;
                    setResult(RESULT_OK, new Intent().putExtra(Key_Result, result));
                    finish();
                }
            }

            @Override
            public void cameraNotFound() {
                // With no camera the screen stays open with a toast. Leaving with back returns the
                // default cancelled result, which OrderBottom ignores.
                Toast.makeText(QRActivity.this, "未找到摄像头", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void QRCodeNotFoundOnCamImage() {
            }
        });
        setContentView(new TopBarContain(this).setLeftBack()
                .setTitle("扫描客户二维码").setContentView(readerView));
    }
}
