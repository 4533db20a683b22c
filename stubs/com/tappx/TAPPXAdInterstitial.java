// Stand-in for Tappx's interstitial (no ad service here): it shows nothing and has no callback.
package com.tappx;

import android.app.Activity;

public class TAPPXAdInterstitial {
	public static void ConfigureAndShow(Activity activity, String key) {
	}
}
