/*
 * Tests the intro screen: its check box stores a flag in the private preferences file "info" and
 * mirrors it in Portada.infoDone, while Next and back lead to settings and home.
 */
package com.selnedor.camera.funny;

import static com.selnedor.camera.funny.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	private Info info;

	@Before
	public void openInfo() {
		reset();
		press(home(), R.id.btn_start);
		info = follow(Info.class);
	}

	@Test
	public void checkBoxFlipsTheSavedState() {
		SharedPreferences prefs = info.getSharedPreferences("info", Context.MODE_PRIVATE);
		tap(info, R.id.checky);
		// Each read uses the default opposite to the expected value, so it passes only if the
		// value was actually stored.
		assertTrue(prefs.getBoolean("estado_info", false));
		assertTrue(Portada.infoDone);
		// The box's image follows the stored state.
		assertEquals(R.drawable.check_on, image(info, R.id.checky));

		tap(info, R.id.checky);
		assertFalse(prefs.getBoolean("estado_info", true));
		assertFalse(Portada.infoDone);
		assertEquals(R.drawable.check_off, image(info, R.id.checky));
	}

	@Test
	public void nextOpensSettings() {
		press(info, R.id.btn_next);
		assertTrue(info.isFinishing());
		follow(Ajustes.class);
	}

	@Test
	public void backOpensHome() {
		info.onBackPressed();
		assertTrue(info.isFinishing());
		follow(Portada.class);
	}
}
