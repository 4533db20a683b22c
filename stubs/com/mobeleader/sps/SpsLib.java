// Stand-in for Mobeleader's SDK (no ad server is reachable here): starting answers onAdNotShow on
// the given listener, posted on the main thread.
package com.mobeleader.sps;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class SpsLib {
	private SpsListener listener;

	public SpsLib(Activity activity) {
	}

	public void setSpsListener(SpsListener spsListener) {
		listener = spsListener;
	}

	public void setAppName(String name) {
	}

	public void setAdType(int type) {
	}

	public void setAdSubType(int subType) {
	}

	public void setCloseAppWhenClosePopUp(boolean close) {
	}

	public void startSps() {
		final SpsListener answer = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				answer.onAdNotShow();
			}
		});
	}
}
