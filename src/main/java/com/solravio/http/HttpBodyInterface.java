/*
 * Callback that reads a response body from the socket after its headers are parsed.
 */
package com.solravio.http;

import com.solravio.socket.LineSocketAction;

public interface HttpBodyInterface {
	public void onContentRecv(HttpHeader hh, LineSocketAction lSA);
}
