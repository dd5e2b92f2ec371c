/*
 * Reads an HTTP chunked body from a line-based socket into a byte buffer. Each size line is parsed
 * as hex, that many bytes are read, and the line after the data is consumed. A size of zero or
 * below ends the loop. A null socket gives null.
 */
package com.solravio.http;

import com.solravio.common.ByteArrayInputStream;
import com.solravio.socket.LineSocketAction;
import com.solravio.string.StringAction;

import java.util.Arrays;

public class ChunkedAction {

	public static ByteArrayInputStream decode(LineSocketAction lSA, String sCharset) {
		ByteArrayInputStream bas = null;

		if (lSA != null) {
			bas = new ByteArrayInputStream();
			int iChunkLen = 0;
			do {
				String sLine = lSA.readLine(sCharset);

				iChunkLen = StringAction.hexToInt(sLine);
				if (iChunkLen > 0) {
					readData(lSA, bas, iChunkLen);
					lSA.readLine(sCharset);
				}
			} while (iChunkLen > 0);
		}

		return bas;
	}

	static int readData(LineSocketAction lSA, ByteArrayInputStream bas, int iLen) {
		int iRecv = 0;
		while (iRecv < iLen) {
			// Reads in blocks of at most 8192 bytes and trims short reads. Returns the count
			// received, which falls short if a read returns zero or less.
			byte[] pData = new byte[Math.min(iLen - iRecv, 8192)];
			int iRead = lSA.read(pData);
			if (iRead <= 0) {
				break;
			}
			bas.add(iRead == pData.length ? pData : Arrays.copyOf(pData, iRead));
			iRecv += iRead;
		}
		return iRecv;
	}
}
