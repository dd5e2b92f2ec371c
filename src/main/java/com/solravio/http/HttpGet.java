/*
 * GET request built from a URL by the parent constructor.
 */
package com.solravio.http;

public class HttpGet extends HttpRequest {

	public HttpGet(String sURL) {
		super("GET", sURL);
	}
}
