package com.selnedor.camera.funny;

import android.hardware.Camera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Test shadow standing for the phone's sensor: Robolectric's camera gives takePicture no picture,
 * so this one hands the callbacks a real 40x20 JPEG, and opening a camera the phone lacks fails.
 */
@Implements(Camera.class)
public class SensorCamera extends ShadowCamera {

	@RealObject
	private Camera real;

	@Implementation
	protected static Camera open(int id) {
		if (id >= Camera.getNumberOfCameras())
			throw new RuntimeException("Fail to connect to camera service");
		return ShadowCamera.open(id);
	}

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		shutter.onShutter();
		raw.onPictureTaken(null, real);
		jpeg.onPictureTaken(picture(), real);
	}

	static byte[] picture() {
		BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillRect(0, 0, 20, 20);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpg", out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return out.toByteArray();
	}
}
