/*
 * Tests the ad rotation that Aviso's static lists and indexes hold. The network names come from
 * the lists the app stores in default shared preferences under tipos_ban and tipos_pub. intro()
 * writes both lists and walks from home to the intro screen, which shows a banner and an
 * interstitial. banner() then reads which view landed in the banner slot, and the tests check
 * where indicePub and indiceBan end up. Other cases cover unknown, empty and malformed lists, and
 * the home screen's wait when only AdMob is set and there is no network.
 */
package com.selnedor.camera.funny;

import static com.selnedor.camera.funny.Flow.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AnunciosTest {

	@Before
	public void fresh() {
		reset();
	}

	/** Saves the lists as the app finds them, then opens the intro, which shows both kinds of ad. */
	private static Info intro(String banners, String interstitials) {
		// commit writes synchronously, so the lists are stored before home() starts reading them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("tipos_ban", banners).putString("tipos_pub", interstitials).commit();
		press(home(), R.id.btn_start);
		Info info = follow(Info.class);
		// Runs what the intro posted to the main looper, so the banner and interstitial choice
		// settles before any assert.
		idle(0);
		return info;
	}

	private static View banner(Info info) {
		ViewGroup layout = (ViewGroup) info.findViewById(R.id.banner);
		// A null result means no banner view was added at all.
		return layout.getChildCount() == 0 ? null : layout.getChildAt(0);
	}

	@Test
	public void failingNetworksHandTheInterstitialOn() {
		Info info = intro("[\"StartApp\"]", "[\"StartApp\",\"MobileCore\",\"Airpush\",\"Mobeleader\",\"Tappx\"]");
		assertTrue(banner(info) instanceof Banner);
		// Of the five interstitial networks, the index ends on the last entry, 4, so the others
		// handed the turn on.
		assertEquals(4, Aviso.indicePub);
	}

	@Test
	public void interstitialRotationWrapsMatchesAnyCaseAndSkipsNoUnknownName() {
		// Starting at 1 in a two-name list, the expected 0 shows the index wrapped past the end;
		// the names also differ in case from the stored ones in the other tests.
		Aviso.indicePub = 1;
		intro("[]", "[\"TAPPX\",\"startapp\"]");
		assertEquals(0, Aviso.indicePub);

		// Cleared so this intro reads the newly stored list instead of the one kept from the first
		// intro.
		Aviso.tiposPub = null;
		intro("[]", "[\"Nobody\",\"Tappx\"]");
		assertEquals(0, Aviso.indicePub);
	}

	@Test
	public void emptyOrBrokenListsMeanAdMobAlone() {
		// "oops" is not a JSON array and the interstitial list is empty, so both fall back to
		// AdMob alone.
		Info info = intro("oops", "[]");
		assertTrue(banner(info) instanceof AdView);
		assertArrayEquals(new String[] { "AdMob" }, Aviso.tiposPub);

		Aviso.tiposBan = Aviso.tiposPub = null;
		info = intro("[]", "[oops");
		assertTrue(banner(info) instanceof AdView);
		assertArrayEquals(new String[] { "AdMob" }, Aviso.tiposPub);
		// The activity and the application context yield the same AdManager, so one instance
		// serves the whole process.
		assertSame(AdManager.getInstance(info), AdManager.getInstance(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void bannerIndexStartsOverAndUnknownNamesShowNone() {
		// Index 3 lies past a one-name list, yet the StartApp banner shows and the index is back
		// at 0.
		Aviso.indiceBan = 3;
		assertTrue(banner(intro("[\"StartApp\"]", "[]")) instanceof Banner);
		assertEquals(0, Aviso.indiceBan);

		Aviso.tiposBan = null;
		assertEquals(null, banner(intro("[\"Nobody\"]", "[]")));
	}

	@Test
	public void adMobThatFailedToLoadHandsOnOnce() {
		Portada portada = home();
		portada.onBackPressed();
		answer(NO);
		// The counter is zeroed after the first back-and-No, so the 1 below counts only the second
		// back's single hand-on.
		Aviso.adClicks = 0;
		portada.onBackPressed();
		assertEquals(1, Aviso.adClicks);
	}

	@Test
	public void homeWaitsBehindLoadingForAdMobWithoutNetwork() throws Exception {
		Aviso.adNetworks = new String[] { "AdMob" };
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// Wall-clock time, because the loop below sleeps for real between idles; 15 s is the
		// give-up limit, and the dialog must stay up for at least 5 s.
		long start = System.currentTimeMillis();
		home();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("Loading...", shadowOf(loading).getMessage().toString());
		while (loading.isShowing() && System.currentTimeMillis() - start < 15000) {
			Thread.sleep(100);
			idle(0);
		}
		assertFalse(loading.isShowing());
		assertTrue(System.currentTimeMillis() - start >= 5000);
	}
}
