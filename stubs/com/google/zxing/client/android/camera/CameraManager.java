// Stand-in for the camera manager the qrcodereaderview library takes from ZXing's Android client
// (com.google.zxing.client.android.camera.CameraManager): it only keeps whether the preview runs,
// as this host has no camera. See QRCodeReaderView's stand-in.
package com.google.zxing.client.android.camera;

public class CameraManager {
	private boolean previewing;

	public void startPreview() {
		previewing = true;
	}

	public void stopPreview() {
		previewing = false;
	}

	public boolean isPreviewing() {
		return previewing;
	}
}
