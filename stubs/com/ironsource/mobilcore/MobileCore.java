// Stand-in for MobileCore's SDK (no ad server is reachable here): every interstitial answers
// INTERSTITIAL_NO_CONNECTION through the given callback, posted on the main thread.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MobileCore {
	public enum LOG_TYPE { DEBUG }

	public enum AD_UNITS { INTERSTITIAL }

	public enum AD_UNIT_SHOW_TRIGGER { NOT_SET }

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... units) {
	}

	public static void showInterstitial(Activity activity, AD_UNIT_SHOW_TRIGGER trigger,
			final CallbackResponse callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onConfirmation(CallbackResponse.TYPE.INTERSTITIAL_NO_CONNECTION);
			}
		});
	}
}
