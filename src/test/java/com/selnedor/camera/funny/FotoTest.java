/*
 * Tests the camera screen on a two-camera phone, where SensorCamera supplies a real JPEG for each
 * shot. camera(clock) reaches Foto through the settings with one timer clock picked. opened()
 * reads Foto's private camera field by reflection, to see which Camera it holds or that it holds
 * none. Tests follow the two-shot path into Resultado, the countdown and flash, releasing the
 * camera on pause, switching cameras, settings shown over the camera, and the back dialog.
 */
package com.selnedor.camera.funny;

import static com.selnedor.camera.funny.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SensorCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FotoTest {

	@Before
	public void phone() {
		reset();
		device(2);
	}

	private static Camera opened(Foto foto) throws Exception {
		java.lang.reflect.Field field = Foto.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(foto);
	}

	@Test
	public void twoShotsLayTheFirstOverThePreviewAndOpenTheResult() throws Exception {
		Foto foto = camera(R.id.reloj_0);
		ShadowCamera camera = shadowOf(opened(foto));
		// The preview is drawn on the layout's SurfaceView holder, which CameraPreview hands to
		// the camera.
		assertSame(((SurfaceView) foto.findViewById(R.id.surfaceView1)).getHolder(), camera.getPreviewDisplay());
		assertTrue(camera.isPreviewing());

		press(foto, R.id.bt_centro);
		assertTrue(new File(Portada.tempDir, "Temp.jpg").isFile());
		Bitmap guide = ((BitmapDrawable) ((ImageView) foto.findViewById(R.id.iv_guia)).getDrawable()).getBitmap();
		// Width and height are swapped from the sensor picture's 40 by 20.
		assertEquals(20, guide.getWidth());
		assertEquals(40, guide.getHeight());
		assertEquals(95, ((ImageView) foto.findViewById(R.id.iv_guia)).getImageAlpha());
		// After the first shot the right button shows back, which discards that shot, as the
		// switch test checks.
		assertEquals(R.drawable.bt_back, image(foto, R.id.bt_der));

		press(foto, R.id.bt_centro);
		assertTrue(new File(Portada.tempDir, "Temp2.jpg").isFile());
		assertTrue(foto.isFinishing());
		assertEquals(Resultado.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void timerCountsDownThenShootsWithAFlash() {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Foto foto = camera(R.id.reloj_3);
		// A plain click, not press, so no time passes and the countdown starts at 3.
		foto.findViewById(R.id.bt_centro).performClick();
		assertEquals(R.drawable.num_3, image(foto, R.id.ima_num));
		idle(1000);
		assertEquals(R.drawable.num_2, image(foto, R.id.ima_num));
		idle(1000);
		assertEquals(R.drawable.num_1, image(foto, R.id.ima_num));
		idle(1000);
		// After the full 3000 ms countdown nothing is written yet; the shot lands 250 ms later.
		assertFalse(new File(Portada.tempDir, "Temp.jpg").exists());
		idle(250);
		assertTrue(new File(Portada.tempDir, "Temp.jpg").isFile());
		assertTrue(players.get(players.size() - 1).isPlaying());
		View general = foto.findViewById(R.id.general);
		// The shot paints the screen white, and 50 ms later it turns clear again.
		assertEquals(Color.WHITE, ((ColorDrawable) general.getBackground()).getColor());
		idle(50);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) general.getBackground()).getColor());
	}

	@Test
	public void cameraIsHeldOnlyInFrontAndNoShotRunsWithoutIt() throws Exception {
		Portada.currentScreen = "Portada";
		// Built directly rather than through the settings route, so it runs on reset's 3-second
		// timer.
		ActivityController<Foto> front = Robolectric.buildActivity(Foto.class).setup();
		Camera camera = opened(front.get());
		front.get().findViewById(R.id.bt_centro).performClick();
		front.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(opened(front.get()));
		// 3250 ms covers the 3-second countdown plus the 250 ms step while no camera is held; the
		// test passes only if nothing throws.
		idle(3250);
		front.resume();
		press(front.get(), R.id.bt_centro);
		// press idles 250 ms and this adds 3000, enough for the timer and the shot after resuming.
		idle(3000);
		assertTrue(new File(Portada.tempDir, "Temp.jpg").isFile());

		ShadowCamera.clearCameraInfo();
		device(1);
		Foto.cameraMode = 1;
		Foto single = Robolectric.buildActivity(Foto.class).setup().get();
		// A one-camera phone hides the switch button, shows the toast, holds no Camera, and a shot
		// must then not throw.
		assertEquals(View.INVISIBLE, single.findViewById(R.id.bt_der).getVisibility());
		assertEquals("Camera no found", ShadowToast.getTextOfLatestToast());
		assertNull(opened(single));
		press(single, R.id.bt_centro);
		idle(3000);
	}

	@Test
	public void rightButtonSwitchesCameraThenDiscardsTheFirstShot() throws Exception {
		Foto foto = camera(R.id.reloj_0);
		press(foto, R.id.bt_der);
		assertTrue(foto.isFinishing());
		Foto selfie = follow(Foto.class);
		// The switch finishes Foto and starts a new one that opens camera 1.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());

		press(selfie, R.id.bt_centro);
		assertEquals(2, Foto.photoStep);
		press(selfie, R.id.bt_der);
		// With one shot taken, the right button goes back to step 1 and restarts Foto on the same
		// camera 1.
		assertEquals(1, Foto.photoStep);
		assertTrue(selfie.isFinishing());
		follow(Foto.class);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void leftButtonOpensSettingsOverTheCameraAndItsCameraButtonComesBack() {
		Foto foto = camera(R.id.reloj_0);
		press(foto, R.id.bt_izq);
		assertFalse(foto.isFinishing());
		// No rating prompt here, because camera() already used Ajustes' first tap.
		Ajustes ajustes = follow(Ajustes.class);
		tap(ajustes, R.id.reloj_10);
		press(ajustes, R.id.bt_foto);
		assertTrue(ajustes.isFinishing());
		// Opened over the camera, Ajustes' camera button only finishes it, so the Foto below comes
		// back.
		assertNull(started());
	}

	@Test
	public void backAsksAndOkGoesHome() {
		Foto foto = camera(R.id.reloj_0);
		foto.onBackPressed();
		answer(NO);
		assertFalse(foto.isFinishing());
		foto.onBackPressed();
		answer(YES);
		assertTrue(foto.isFinishing());
		follow(Portada.class);
	}
}
