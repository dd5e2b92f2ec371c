/* Stand-in for Tencent XG push's XGPushManager: registration does nothing, and no notification click ever opened an activity. */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context) {
	}

	/** The notification click that started the activity: none here. */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		return null;
	}
}
