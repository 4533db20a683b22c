/*
 * Robolectric tests drive the settings screen the way a first run reaches it, through home, Start
 * and the intro's Next. They check that the timer clock buttons light only the picked clock, that
 * the transparency buttons and the seek bar set one shared value, and where the camera and back
 * buttons lead. Every test except the first calls rated() before the taps it checks, because
 * Ajustes' first tap is spent on the rating prompt.
 */
package com.selnedor.camera.funny;

import static com.selnedor.camera.funny.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AjustesTest {

	private Ajustes ajustes;

	@Before
	public void openSettings() {
		// Clearing comes before settings() so the screens it opens start from reset's defaults: a
		// 3-second timer and transparency 100.
		reset();
		ajustes = settings();
	}

	/** Taps once to get past the rating prompt that the first tap after install opens. */
	private void rated() {
		tap(ajustes, R.id.reloj_10);
		// follow both checks and consumes the prompt's intent, so later started() calls see only
		// what the next taps start.
		follow(StarsDialogo.class);
	}

	@Test
	public void firstTapOnlyOpensTheRatingPrompt() {
		tap(ajustes, R.id.reloj_10);

		follow(StarsDialogo.class);
		assertEquals(3, Ajustes.timerSeconds);
		// Reading with a default of true makes this pass only if false was actually stored on the
		// first tap.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(ajustes).getBoolean("primeraV", true));
		tap(ajustes, R.id.reloj_10);
		// The prompt has been seen, so the second tap starts nothing and only sets the timer.
		assertNull(started());
		assertEquals(10, Ajustes.timerSeconds);
	}

	@Test
	public void timerButtonLightsOnlyItsClock() {
		// Before any tap the 3-second clock is lit, matching the timer that reset sets.
		assertEquals(R.drawable.reloj_3_on_ing, image(ajustes, R.id.reloj_3));
		rated();
		tap(ajustes, R.id.reloj_0);

		assertEquals(0, Ajustes.timerSeconds);
		assertEquals(R.drawable.reloj_0_on_ing, image(ajustes, R.id.reloj_0));
		assertEquals(R.drawable.reloj_3_off_ing, image(ajustes, R.id.reloj_3));
		assertEquals(R.drawable.reloj_10_off_ing, image(ajustes, R.id.reloj_10));
	}

	@Test
	public void transparencyButtonsAndBarSetTheSameValue() {
		SeekBar bar = (SeekBar) ajustes.findViewById(R.id.barra_progreso);
		assertEquals(255, bar.getMax());
		assertEquals(100, bar.getProgress());
		rated();
		tap(ajustes, R.id.num_50);
		// 127 is half of the bar's 255 maximum with the fraction dropped, and the bar is moved to
		// match.
		assertEquals(127, Ajustes.transparency);
		assertEquals(127, bar.getProgress());

		// Moving the bar from code must update Ajustes.transparency too, so the bar's change
		// listener fires on setProgress.
		bar.setProgress(200);
		assertEquals(200, Ajustes.transparency);
	}

	@Test
	public void cameraButtonOpensFoto() {
		rated();
		press(ajustes, R.id.bt_foto);
		assertTrue(ajustes.isFinishing());
		assertEquals(Foto.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void backOpensHomeUnlessOpenedFromFoto() {
		ajustes.onBackPressed();
		assertTrue(ajustes.isFinishing());
		follow(Portada.class);

		// Setting this flag makes the next Ajustes act as if opened over Foto: back then finishes
		// it and starts nothing.
		Ajustes.finishing = true;
		Ajustes overFoto = org.robolectric.Robolectric.buildActivity(Ajustes.class).setup().get();
		overFoto.onBackPressed();
		assertTrue(overFoto.isFinishing());
		assertNull(started());
	}
}
