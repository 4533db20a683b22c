package com.selnedor.camera.funny;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Hands the layout's SurfaceView to the camera, so that its live preview is drawn there. The
 * surface may be created after the camera is set, so it is handed on again then.
 */
public class CameraPreview extends ViewGroup implements SurfaceHolder.Callback {

	private final SurfaceHolder holder;
	private Camera camera;

	public CameraPreview(Context context, SurfaceView surfaceView) {
		super(context);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
	}

	/**
	 * A null camera only detaches it. Foto starts and stops the preview itself.
	 */
	public void setCamera(Camera camera) {
		this.camera = camera;
		attach();
	}

	private void attach() {
		if (camera == null)
			return;
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		attach();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}
}
