/*
 * Callback receiving a path and file name as one string.
 */
package com.comm.util.http;

public interface ICallbackSimple {
	public void run(String pathFileName);
}
