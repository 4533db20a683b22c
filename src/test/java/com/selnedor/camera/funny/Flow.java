package com.selnedor.camera.funny;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Test helper: drives the app as a user does and follows the intents that its screens start.
 * The app's static state lives on between tests in one JVM, so each test starts from a fresh one.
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
	}

	/** Launches the launcher activity as Android does. */
	static Portada home() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.selnedor.camera.funny");
		return Robolectric.buildActivity(Portada.class, launch).setup().get();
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
