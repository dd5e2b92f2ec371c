/*
 * Uploads files with a multipart request. The header is written, then each body piece in order;
 * then the status line and headers are parsed, but the body is not read. The URL-and-path overload
 * sends one file and reports success only on status code 200.
 */
package com.solravio.http;

import com.solravio.global.ConstGlobal;
import com.solravio.socket.LineSocketAction;

import java.util.ArrayList;

public class HttpFileUpload {

	public HttpResponse execute(HttpFileRequest hrRequest) {
		HttpResponse hrResponce = null;

		String sHeader = hrRequest.toString();

		LineSocketAction lSA = new LineSocketAction();
		if (lSA.connect(hrRequest.getServertIP(), hrRequest.getServerPort())) {

			if (lSA.write(sHeader, ConstGlobal.sHttpCharset)) {
				ArrayList<byte[]> lsObj = hrRequest.getBodyList();
				if (lsObj != null) {
					for (byte[] pBody:lsObj) {
						lSA.write(pBody);
					}
				}

				String sLine = lSA.readLine(ConstGlobal.sHttpCharset);
				if (sLine != null) {
					hrResponce = new HttpResponse();
					if (hrResponce.parseResponse(sLine)) {
						hrResponce.parseHeader(lSA);
					}
				}
			}
			lSA.close();
		}
		return hrResponce;
	}

	public boolean execute(String sUrl, String sFile) {
		boolean rs = false;

		HttpFileRequest hr = new HttpFileRequest(sUrl);
		hr.addFile(sFile);
		hr.addEndLine();

		HttpResponse hs = this.execute(hr);

		// A null response means connecting, writing the header or parsing the status line failed.
		if (hs != null && "200".equals(hs.getStatusCode())) {
			rs = true;
		}

		return rs;
	}

}
