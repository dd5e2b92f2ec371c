/* Stand-in for Tencent XG push's XGPushClickedResult: the content of a clicked notification (never made here, as no push arrives). */
package com.tencent.android.tpush;

public class XGPushClickedResult {

	private String customContent;

	public String getCustomContent() {
		return customContent;
	}
}
