/*
 * Sends one HTTP request over a new socket and returns the parsed response. The header text is
 * written, then the body bytes, then the status line and headers are parsed. A body callback,
 * GetBodyAction unless another is passed, reads the rest before the socket closes. Returns null if
 * connecting, writing or reading the status line fails.
 */
package com.solravio.http;

import com.solravio.global.ConstGlobal;
import com.solravio.socket.LineSocketAction;

public class HttpClient {
	protected int iConnectTimeOut	= 15000;
	protected int iRecvTimeOut	= 15000;

	private HttpBodyInterface ocrlsner = new GetBodyAction();
	
	public void setTimeOut(int iConnect, int iRecv) {
		iConnectTimeOut = iConnect;
		iRecvTimeOut = iRecv;
	}
	
	public HttpResponse execute(HttpRequest hrRequest) {
		return this.execute(hrRequest, ocrlsner);
	}
	
	public HttpResponse execute(HttpRequest hrRequest, HttpBodyInterface lsn) {
		HttpResponse hrResponce = null;

		byte[] pBody = hrRequest.getByteBody();
		// A request with no body gets an explicit zero Content-Length before its header text is
		// built.
		if (pBody == null) {
			hrRequest.addHeader("Content-Length", "0");
		}

		String sHeader = hrRequest.toString();

		LineSocketAction lSA = new LineSocketAction();
		
		lSA.setTimeOut(iConnectTimeOut, iRecvTimeOut);
		
		if (lSA.connect(hrRequest.getServertIP(), hrRequest.getServerPort())) {

			if (lSA.write(sHeader, ConstGlobal.sHttpCharset)) {
				if (pBody == null || lSA.write(pBody)) {
					String sLine = lSA.readLine(ConstGlobal.sHttpCharset);
					if (sLine != null) {
						hrResponce = new HttpResponse();
						if (hrResponce.parseResponse(sLine)) {
							hrResponce.parseHeader(lSA);
							lsn.onContentRecv(hrResponce, lSA);
						}
					}
				}
			}
			
			lSA.close();
		}
			
		return hrResponce;
	}

}
