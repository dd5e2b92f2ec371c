/*
 * Callback that receives a TransJsonObject result.
 */
package com.comm.util.http;

import com.comm.data.json.TransJsonObject;

public interface ICallbackJsonObject {
	public void run(TransJsonObject result);
}
