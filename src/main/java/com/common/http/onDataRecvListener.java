/*
 * Callback reporting a success flag, error text, a JSON string and optional op values.
 */
package com.common.http;

public interface onDataRecvListener {

	void onDataRecv(int success, String err, String jsonStr, String... op);
}
