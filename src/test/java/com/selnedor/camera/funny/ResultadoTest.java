/*
 * Tests the result screen after two shots through Foto. It should show both shots with the second
 * faded to Ajustes.transparency, save the blend as a timestamped JPEG, offer it for sharing, and
 * ask before leaving only while the blend is unsaved. Without mounted storage or the photo folder,
 * it should save and share nothing.
 */
package com.selnedor.camera.funny;

import static com.selnedor.camera.funny.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SensorCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultadoTest {

	private Resultado result;

	@Before
	public void twoShots() {
		reset();
		device(2);
		Foto foto = camera(R.id.reloj_0);
		press(foto, R.id.bt_centro);
		press(foto, R.id.bt_centro);
		result = follow(Resultado.class);
	}

	private File[] saved() {
		return new File(Portada.photoDir).listFiles();
	}

	@Test
	public void savesTheBlendThenOpensTheGallery() {
		assertNotNull(((ImageView) result.findViewById(R.id.iv1)).getDrawable());
		// The overlay's alpha equals the transparency picked in the settings, 100 after reset.
		assertEquals(Ajustes.transparency, ((ImageView) result.findViewById(R.id.iv2)).getImageAlpha());

		press(result, R.id.bt_centro_result);
		assertEquals(1, saved().length);
		// The name is img, 8 digits, T, 6 digits and .jpg, and the saved blend is as wide as the
		// finalisima view.
		assertTrue(saved()[0].getName().matches("img\\d{8}T\\d{6}\\.jpg"));
		Bitmap blend = BitmapFactory.decodeFile(saved()[0].getPath());
		assertEquals(result.findViewById(R.id.finalisima).getWidth(), blend.getWidth());
		assertEquals(result.getString(R.string.guardado), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bt_gallery, image(result, R.id.bt_centro_result));

		press(result, R.id.bt_centro_result);
		Galeria galeria = follow(Galeria.class);
		// Once saved, the same button opens the gallery in mode 2.
		assertEquals(2, Portada.galleryMode);
		galeria.onBackPressed();
		assertTrue(galeria.isFinishing());
		// Back from that gallery returns to the result screen with busy cleared.
		assertFalse(Resultado.busy);
		press(result, R.id.bt_centro_result);
		press(follow(Galeria.class), R.id.ico_home);
		// The gallery's home icon also finishes the result screen under it, and opens Portada.
		assertTrue(result.isFinishing());
		follow(Portada.class);
	}

	@Test
	public void shareWritesTheBlendAndOffersIt() {
		press(result, R.id.bt_der_result);
		File shared = new File(Portada.tempDir, "my_ghost_photo.jpg");
		assertNotNull(BitmapFactory.decodeFile(shared.getPath()));
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The chooser wraps a SEND intent whose stream is the file just written in tempDir.
		assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void leavingAsksOnlyWhileUnsaved() {
		press(result, R.id.bt_izq_result);
		answer(NO);
		// Before saving, the left button asks first, and No keeps the screen.
		assertFalse(result.isFinishing());
		result.onBackPressed();
		answer(YES);
		assertTrue(result.isFinishing());
		follow(Foto.class);

		// A second screen, built directly and saved at once, leaves with no dialog: back opens
		// Foto and left opens Portada.
		Resultado saving = Robolectric.buildActivity(Resultado.class).setup().get();
		press(saving, R.id.bt_centro_result);
		saving.onBackPressed();
		follow(Foto.class);
		press(saving, R.id.bt_izq_result);
		follow(Portada.class);
	}

	@Test
	public void nothingIsSavedSharedOrCalledSavedWithoutStorageOrFolder() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		press(result, R.id.bt_centro_result);
		assertTrue(ShadowToast.showedToast("Imposible almacenal en SD"));
		assertEquals(0, saved().length);
		press(result, R.id.bt_der_result);
		// With storage removed, sharing starts nothing either.
		assertNull(started());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// File.delete removes only an empty directory, and the folder is empty because nothing was
		// saved above.
		new File(Portada.photoDir).delete();
		press(result, R.id.bt_centro_result);
		assertFalse(ShadowToast.showedToast(result.getString(R.string.guardado)));
		// No success toast, and the button stays on save.
		assertEquals(R.drawable.btn_save, image(result, R.id.bt_centro_result));
	}
}
