// Stand-in for the QR reader view of the qrcodereaderview library (com.dlazaro66.qrcodereaderview),
// which reads codes from the camera preview. This host has no camera: the code "in front of the
// camera" is the one a test or the start command gives showCode; each time the preview starts, the
// listener reads it (on the main thread). With no code shown, nothing is read.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.zxing.client.android.camera.CameraManager;

public class QRCodeReaderView extends View {
	private static String shownCode;

	private OnQRCodeReadListener listener;
	private final CameraManager cameraManager = new CameraManager() {
		@Override
		public void startPreview() {
			super.startPreview();
			final String code = shownCode;
			if (code == null) {
				return;
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (listener != null && isPreviewing()) {
						listener.onQRCodeRead(code, new PointF[0]);
					}
				}
			});
		}
	};

	public QRCodeReaderView(Context context) {
		super(context);
	}

	/** The code held in front of the camera from now on (null: none). */
	public static void showCode(String code) {
		shownCode = code;
	}

	public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
		this.listener = listener;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	public interface OnQRCodeReadListener {
		void onQRCodeRead(String text, PointF[] points);

		void cameraNotFound();

		void QRCodeNotFoundOnCamImage();
	}
}
