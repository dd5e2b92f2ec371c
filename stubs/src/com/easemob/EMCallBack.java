/* Stand-in for the Easemob chat SDK's EMCallBack: the callback that the chat stand-in's login and send report to. */
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
