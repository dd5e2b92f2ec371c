/*
 * POST request whose URL is parsed after the method is set.
 */
package com.solravio.http;

public class HttpPost extends HttpRequest {

	public HttpPost(String sURL) {
		super("POST");
		parseURL(sURL);
	}

}
