/*
 * Default body reader for responses. A "chunked" Transfer-Encoding, matched case-insensitively, is
 * decoded chunk by chunk. Otherwise exactly Content-Length bytes are read, and the body is stored
 * only if all of them arrived.
 */
package com.solravio.http;

import com.solravio.common.ByteArrayInputStream;
import com.solravio.global.ConstGlobal;
import com.solravio.socket.LineSocketAction;

public class GetBodyAction implements HttpBodyInterface {

	@Override
	public void onContentRecv(HttpHeader hh, LineSocketAction lSA) {

		String te = hh.getHeaderValue("Transfer-Encoding");
		if (te != null && te.compareToIgnoreCase("chunked") == 0) {
			ByteArrayInputStream bas = ChunkedAction.decode(lSA, ConstGlobal.sHttpCharset);
			hh.setBodyNoHeader(bas.getByte());
			bas.close();
		} else {
			int iContentLength = hh.getContentLength();
			// No body is read when the length is zero or below.
			if (iContentLength > 0) {
				ByteArrayInputStream basBody = new ByteArrayInputStream();
				int iRecv = ChunkedAction.readData(lSA, basBody, iContentLength);
				if (iRecv == iContentLength) {
					hh.setBodyNoHeader(basBody.getByte());
				}
				basBody.close();
			}
		}
	}

}
