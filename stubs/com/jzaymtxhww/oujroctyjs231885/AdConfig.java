// Stand-in for Airpush's configuration (no ad service here): keeps the listener for Main.
package com.jzaymtxhww.oujroctyjs231885;

public class AdConfig {
	public enum AdType { smartwall }

	static AdListener listener;

	public static void setAppId(int appId) {
	}

	public static void setApiKey(String apiKey) {
	}

	public static void setAdListener(AdListener adListener) {
		listener = adListener;
	}
}
