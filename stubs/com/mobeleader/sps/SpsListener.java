// Stand-in for Mobeleader's listener (no ad service here): callbacks with empty defaults.
package com.mobeleader.sps;

public class SpsListener {
	public void onAdNotShow() {
	}

	public void onActionShow() {
	}

	public void onError(String message) {
	}
}
