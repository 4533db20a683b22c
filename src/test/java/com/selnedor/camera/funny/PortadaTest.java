/*
 * Tests the launcher screen, started from the manifest's launch intent. The tests check the
 * folders it creates, where Start and the gallery button lead, the locale-dependent Start image
 * and the exit dialog. Start leads to the intro until its check box is set, and to the settings
 * after that.
 */
package com.selnedor.camera.funny;

import static com.selnedor.camera.funny.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortadaTest {

	@Before
	public void fresh() {
		reset();
	}

	@Test
	public void launcherStartsHomeWithItsFoldersAndButtons() {
		Portada portada = home();

		// Home creates tempDir with a .nomedia file in it, and photoDir.
		assertTrue(new File(Portada.tempDir, ".nomedia").isFile());
		assertTrue(new File(Portada.photoDir).isDirectory());
		assertEquals(View.VISIBLE, portada.findViewById(R.id.btn_start).getVisibility());
		assertEquals(View.VISIBLE, portada.findViewById(R.id.bt_gale).getVisibility());
	}

	@Test
	public void startOpensInfoFirstAndSettingsOnceInfoIsDone() {
		Portada portada = home();
		portada.findViewById(R.id.btn_start).performClick();
		portada.findViewById(R.id.btn_start).performClick();
		// Two quick taps: nothing starts at 199 ms, and the intro starts at 200 ms.
		idle(199);
		assertNull(started());
		idle(1);
		assertTrue(portada.isFinishing());
		Info info = follow(Info.class);
		assertNull("only the first tap acts", started());

		tap(info, R.id.checky);
		// With the intro's box checked, a fresh home's Start skips the intro and opens the
		// settings.
		portada = home();
		press(portada, R.id.btn_start);
		follow(Ajustes.class);
	}

	@Test
	public void galleryOpensGaleriaFromHome() {
		Portada portada = home();
		press(portada, R.id.bt_gale);

		assertTrue(portada.isFinishing());
		follow(Galeria.class);
		// Home opens the gallery in mode 1; ResultadoTest expects mode 2 when the result screen
		// opens it.
		assertEquals(1, Portada.galleryMode);
	}

	@Test
	public void startImageFollowsTheLanguage() {
		assertEquals(R.drawable.bt_start_ing, image(home(), R.id.btn_start));
		Locale before = Locale.getDefault();
		Locale.setDefault(new Locale("es"));
		try {
			assertEquals(R.drawable.bt_start_esp, image(home(), R.id.btn_start));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void backAsksBeforeExit() {
		Portada portada = home();
		portada.onBackPressed();
		answer(NO);
		assertFalse(portada.isFinishing());

		portada.onBackPressed();
		assertEquals("Do you want to Exit?",
				org.robolectric.Shadows.shadowOf(dialog()).getMessage().toString());
		answer(YES);
		assertTrue(portada.isFinishing());
	}
}
