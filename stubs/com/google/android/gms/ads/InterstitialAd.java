// Stand-in for AdMob's interstitial (no ad service is reachable here): it never loads, and every
// load answers onAdFailedToLoad on the listener set by then, posted on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onAdFailedToLoad(3);	// no fill
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
