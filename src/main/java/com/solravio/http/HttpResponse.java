/*
 * Response header that adds the status line as three tokens: protocol version, status code and
 * reason phrase. parseResponse fills them from a received line. toString rebuilds that line, then
 * the inherited header text, then a closing CRLF.
 */
package com.solravio.http;

import com.solravio.string.StringAction;

import java.util.ArrayList;

public class HttpResponse extends HttpHeader {

	private String[]	lsToken	= new String[3];
	
	public HttpResponse() {
		lsToken[0] = "HTTP/1.1";
	}

	public HttpResponse(String sCode, String sReason) {
		lsToken[0] = "HTTP/1.1";

		lsToken[1] = sCode;
		lsToken[2] = sReason;
	}

	public void setResponse(String sCode, String sReason) {

		lsToken[1] = sCode;
		lsToken[2] = sReason;
	}

	public boolean parseResponse(String sResponse) {
		boolean r = true;
		
		// Only a split giving exactly three tokens is accepted; otherwise the earlier tokens stay
		// and false is returned.
		String[] lsText = StringAction.split(sResponse, ' ', 3);
		if (lsText != null && lsText.length == 3) {
			lsToken[0] = lsText[0];
			lsToken[1] = lsText[1];
			lsToken[2] = lsText[2];
		} else {
			r = false;
		}
		
		return r;
	}

	public String getProtocolVersion() {
		return lsToken[0];
	}

	public String getStatusCode() {
		return lsToken[1];
	}

	public String getReasonPhrase() {
		return lsToken[2];
	}
	
	public ArrayList<HttpHeader.Header> getHeader(){
		return super.lsHeader;
	}

	@Override
	public String toString() {
		String sHeader = "";

		sHeader += lsToken[0] + " " + lsToken[1] + " " + lsToken[2] + "\r\n";

		sHeader += super.toString() + "\r\n";

		return sHeader;

	}
}
