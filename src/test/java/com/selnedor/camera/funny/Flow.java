package com.selnedor.camera.funny;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test helper: drives the app as a user does and follows the intents that its screens start.
 * The app's static state and Portada's folders live on between tests in one JVM, so each test
 * starts from fresh ones.
 */
final class Flow {

	static void reset() {
		Aviso.adNetworks = Aviso.bannerNetworks = Aviso.tiposPub = Aviso.tiposBan = null;
		Aviso.indicePub = Aviso.indiceBan = Aviso.adClicks = 0;
		Ajustes.clickCount = 0;
		Ajustes.timerSeconds = 3;
		Ajustes.transparency = 100;
		Ajustes.finishing = false;
		Portada.currentScreen = null;
		Portada.infoDone = Portada.fromResult = false;
		Portada.galleryMode = 0;
		Foto.cameraMode = 2;
		Foto.photoStep = 1;
		Resultado.busy = false;
		for (String dir : new String[] { Portada.tempDir, Portada.photoDir }) {
			File[] files = new File(dir).listFiles();
			for (int i = 0; files != null && i < files.length; i++)
				files[i].delete();
		}
	}

	/** Starts the manifest's launcher activity as Android does. */
	static Portada home() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.selnedor.camera.funny");
		assertEquals(Portada.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(Portada.class, launch).setup().get();
	}

	/** A phone with this many cameras, mounted storage and playable media. */
	static void device(int cameras) {
		for (int i = 0; i < cameras; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = i;
			ShadowCamera.addCameraInfo(i, info);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** Home, Start, the intro's Next: the settings screen as a first run reaches it. */
	static Ajustes settings() {
		press(home(), R.id.btn_start);
		press(follow(Info.class), R.id.btn_next);
		return follow(Ajustes.class);
	}

	/** The camera screen, reached from the settings with the given timer clock picked. */
	static Foto camera(int clock) {
		Ajustes ajustes = settings();
		tap(ajustes, R.id.bt_foto);
		follow(StarsDialogo.class);
		tap(ajustes, clock);
		press(ajustes, R.id.bt_foto);
		return follow(Foto.class);
	}

	/** The next activity that the app started, created from that very intent. */
	static <T extends Activity> T follow(Class<T> expected) {
		Intent next = started();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle(0);
	}

	/** Taps and lets the screen's pulse delay run. */
	static void press(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle(250);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void answer(int which) {
		dialog().getButton(which).performClick();
		idle(0);
	}

	static final int YES = DialogInterface.BUTTON_POSITIVE, NO = DialogInterface.BUTTON_NEGATIVE;

	static int image(Activity activity, int id) {
		return shadowOf(((android.widget.ImageView) activity.findViewById(id)).getDrawable())
				.getCreatedFromResId();
	}
}
