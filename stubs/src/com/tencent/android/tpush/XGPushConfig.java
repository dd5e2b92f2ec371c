/* Stand-in for Tencent XG push's XGPushConfig: no debug output, and a fixed local device token. */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	public static void enableDebug(Context context, boolean debug) {
	}

	public static String getToken(Context context) {
		return "local-token";
	}
}
