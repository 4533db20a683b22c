package com.selnedor.camera.funny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortadaTest {

	@Test
	public void launcherStartsHomeWithItsFoldersAndButtons() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.selnedor.camera.funny");
		Portada portada = Robolectric.buildActivity(Portada.class, launch).setup().get();

		assertTrue(new File(Portada.tempDir, ".nomedia").isFile());
		assertTrue(new File(Portada.photoDir).isDirectory());
		assertEquals(View.VISIBLE, portada.findViewById(R.id.btn_start).getVisibility());
		assertEquals(View.VISIBLE, portada.findViewById(R.id.bt_gale).getVisibility());
	}
}
