/*
 * Single-method callback that hands its implementer a file path string.
 */
package com.comm.util.http;

public interface FileCallback {
	void run(String path);
}
