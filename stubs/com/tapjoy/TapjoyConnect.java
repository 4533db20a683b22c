// Stand-in for Tapjoy's offer SDK (no offer service here): connecting does nothing.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
	}
}
