// Stand-in for Airpush's ad listener (no ad service here): the callbacks that Anuncios implements.
package com.jzaymtxhww.oujroctyjs231885;

public interface AdListener {
	void onIntegrationError(String error);

	void onAdExpandedListner();

	void onAdError(String error);

	void onAdCached(AdConfig.AdType adType);

	void onAdShowing();

	void onAdClosed();

	void onAdClickedListener();

	void noAdListener();

	void onAdLoadingListener();

	void onAdLoadedListener();

	void onCloseListener();
}
