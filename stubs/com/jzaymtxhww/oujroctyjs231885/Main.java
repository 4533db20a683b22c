// Stand-in for Airpush's ad starter (no ad server is reachable here): every interstitial answers
// noAdListener on the listener set in AdConfig, posted on the main thread.
package com.jzaymtxhww.oujroctyjs231885;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Main {
	public Main(Activity activity) {
	}

	public void startInterstitialAd(AdConfig.AdType adType) {
		final AdListener listener = AdConfig.listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.noAdListener();
			}
		});
	}
}
