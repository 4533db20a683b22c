/*
 * Tests the gallery screen with pictures already saved. gallery() writes SensorCamera JPEGs into
 * photoDir and opens Galeria from home. In each grid cell, child 0 is the thumbnail and child 1
 * the corner icon. pick() taps a thumbnail and picks one entry of its menu: 0 views, 1 shares and
 * 2 sets the picture as. The tests check that each action and each delete applies to the tapped
 * cell's own picture.
 */
package com.selnedor.camera.funny;

import static com.selnedor.camera.funny.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GaleriaTest {

	@Before
	public void phone() {
		reset();
		device(1);
	}

	/** Home, then its gallery button, with these pictures already saved. */
	private Galeria gallery(String... pictures) throws Exception {
		// home() runs before the files are written, since the launcher screen is where photoDir is
		// created, as PortadaTest checks.
		Portada portada = home();
		for (String name : pictures) {
			try (FileOutputStream out = new FileOutputStream(new File(Portada.photoDir, name))) {
				out.write(SensorCamera.picture());
			}
		}
		press(portada, R.id.bt_gale);
		Galeria galeria = follow(Galeria.class);
		// Lets the main looper run, so the grid has laid out its cells before getChildAt is used.
		idle(0);
		return galeria;
	}

	private static ViewGroup cell(Galeria galeria, int i) {
		// getChildAt returns only cells the grid has laid out, in grid order.
		return (ViewGroup) ((GridView) galeria.findViewById(R.id.grvFiles_ghost)).getChildAt(i);
	}

	/** Taps the thumbnail in this cell and picks this entry of its menu; returns what it started. */
	private static Intent pick(Galeria galeria, int cell, int entry) {
		cell(galeria, cell).getChildAt(0).performClick();
		idle(0);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
		idle(0);
		Intent started = started();
		// A chooser carries the real intent in EXTRA_INTENT, so that inner intent is returned and
		// tests can check its action directly.
		return started.hasExtra(Intent.EXTRA_INTENT) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
	}

	@Test
	public void thumbnailMenuActsOnThatPicture() throws Exception {
		Galeria galeria = gallery("imgA.jpg", "imgB.jpg");
		assertEquals(2, ((GridView) galeria.findViewById(R.id.grvFiles_ghost)).getCount());
		Intent view = pick(galeria, 1, 0);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		Uri picture = view.getData();
		assertTrue(new File(picture.getPath()).isFile());
		// Viewing cell 0 must give a different file from cell 1, so each cell acts on its own
		// picture.
		assertNotEquals(picture, pick(galeria, 0, 0).getData());

		Intent share = pick(galeria, 1, 1);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(picture, share.getParcelableExtra(Intent.EXTRA_STREAM));
		Intent setAs = pick(galeria, 1, 2);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals(picture, setAs.getData());
	}

	@Test
	public void cornerIconAsksThenDeletesThatPicture() throws Exception {
		Galeria galeria = gallery("imgA.jpg", "imgB.jpg");
		File picture = new File(pick(galeria, 1, 0).getData().getPath());
		cell(galeria, 1).getChildAt(1).performClick();
		// Answering No keeps the file; the same icon then asks again and Yes deletes it.
		answer(NO);
		assertTrue(picture.exists());

		cell(galeria, 1).getChildAt(1).performClick();
		answer(YES);
		assertFalse(picture.exists());
		assertEquals(1, new File(Portada.photoDir).list().length);
		assertEquals(1, ((GridView) galeria.findViewById(R.id.grvFiles_ghost)).getCount());
		// The remaining cell still holds both its thumbnail and its corner icon after the grid
		// refreshes.
		assertEquals(2, cell(galeria, 0).getChildCount());
	}

	@Test
	public void emptyGallerySaysSoAndBackGoesHome() throws Exception {
		Galeria galeria = gallery();
		// An empty folder shows the no_files toast.
		assertEquals(galeria.getString(R.string.no_files), ShadowToast.getTextOfLatestToast());
		galeria.onBackPressed();
		assertTrue(galeria.isFinishing());
		follow(Portada.class);
	}
}
