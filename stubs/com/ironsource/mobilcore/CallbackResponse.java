// Stand-in for MobileCore's interstitial callback (no ad service here).
package com.ironsource.mobilcore;

public interface CallbackResponse {
	enum TYPE {
		INTERSTITIAL_QUIT, INTERSTITIAL_BACK, INTERSTITIAL_NO_CONNECTION, INTERSTITIAL_NOT_READY,
		INTERSTITIAL_ALREADY_SHOWING, INTERSTITIAL_SHOW_ERROR
	}

	void onConfirmation(TYPE type);
}
