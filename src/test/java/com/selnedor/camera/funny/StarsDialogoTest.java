/*
 * Tests the rating prompt that the settings' first tap opens. The prompt shows its question with a
 * set typeface and the Rate and No buttons. Rate opens the app's store page and closes it, the
 * back key leaves it open, and No closes it.
 */
package com.selnedor.camera.funny;

import static com.selnedor.camera.funny.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StarsDialogoTest {

	private StarsDialogo stars;

	@Before
	public void openPrompt() {
		reset();
		// tap, not press: the first tap on the settings opens the prompt instead of going to the
		// camera.
		tap(settings(), R.id.bt_foto);
		stars = follow(StarsDialogo.class);
	}

	@Test
	public void rateOpensTheStorePageAndCloses() {
		TextView content = (TextView) stars.findViewById(R.id.contenido);
		assertEquals(stars.getString(R.string.pregunta), content.getText().toString());
		assertNotNull(content.getTypeface());
		assertEquals(stars.getString(R.string.rate), ((Button) stars.findViewById(R.id.btn_rate)).getText().toString());
		assertEquals(stars.getString(R.string.no), ((Button) stars.findViewById(R.id.btn_no)).getText().toString());

		tap(stars, R.id.btn_rate);
		Intent market = started();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The store link is built from the app's package name.
		assertEquals("market://details?id=com.selnedor.camera.funny", market.getDataString());
		assertTrue(stars.isFinishing());
	}

	@Test
	public void noClosesAndKeysDoNot() {
		stars.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A full down-and-up back key pair, as the system sends it, must not close the prompt.
		stars.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(stars.isFinishing());

		// Only the No button closes it without opening the store.
		tap(stars, R.id.btn_no);
		assertTrue(stars.isFinishing());
	}
}
