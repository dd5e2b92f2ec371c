package com.comm.util.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * 检测网页内容的字符编码：读取开头一段字节，依次用BOM、纯ASCII、UTF-8、GB2312、GBK、Big5规则判断。
 * detectEncoding返回的值是nicename的下标，nicename中是Java可用的编码名称。
 */
public class BytesEncodingDetect {
	public static final int GB2312 = 0;
	public static final int GBK = 1;
	public static final int BIG5 = 2;
	public static final int UTF8 = 3;
	public static final int UNICODE = 4;
	public static final int ASCII = 5;
	public static final int OTHER = 6;

	/**
	 * Charset names by result index; OTHER reads as ISO-8859-1, which keeps every byte.
	 */
	public static String[] nicename = { "GB2312", "GBK", "Big5", "UTF-8", "UTF-16", "US-ASCII", "ISO-8859-1" };

	/**
	 * At most this many bytes from the start of the content are examined.
	 */
	private static final int MAX_SAMPLE = 65536;

	/**
	 * Reads the start of the URL's content and returns the index of its charset in nicename; OTHER
	 * when nothing could be read or no rule matched.
	 */
	public int detectEncoding(URL url) {
		InputStream is = null;
		try {
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] pBuf = new byte[4096];
			int iRead;
			boolean bFull = false;
			while ((iRead = is.read(pBuf)) > 0) {
				bos.write(pBuf, 0, iRead);
				if (bos.size() >= MAX_SAMPLE) {
					bFull = true;
					break;
				}
			}
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect();
			}
			return detectEncoding(bos.toByteArray(), bFull);
		} catch (Exception e) {
			return OTHER;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private int detectEncoding(byte[] pData, boolean bCut) {
		int iLen = pData.length;
		if (iLen >= 3 && (pData[0] & 0xFF) == 0xEF && (pData[1] & 0xFF) == 0xBB && (pData[2] & 0xFF) == 0xBF) {
			return UTF8;
		}
		if (iLen >= 2 && (((pData[0] & 0xFF) == 0xFE && (pData[1] & 0xFF) == 0xFF)
				|| ((pData[0] & 0xFF) == 0xFF && (pData[1] & 0xFF) == 0xFE))) {
			return UNICODE;
		}
		// A sample cut at the size limit may end inside a character; it is shortened to end just
		// after its last ASCII byte, which no multi-byte character of these charsets continues.
		if (bCut) {
			int i = iLen - 1;
			while (i >= 0 && (pData[i] & 0x80) != 0) {
				i--;
			}
			if (i >= 0) {
				iLen = i + 1;
			}
		}
		boolean bAscii = true;
		boolean bGbkLead = false;
		for (int i = 0; i < iLen; i++) {
			int c = pData[i] & 0xFF;
			if (c >= 0x80) {
				bAscii = false;
				// Lead bytes 0x81-0xA0 occur in GBK but never in GB2312 or Big5.
				if (c <= 0xA0) {
					bGbkLead = true;
				}
				i++;
			}
		}
		if (bAscii) {
			return ASCII;
		}
		if (decodes(pData, iLen, "UTF-8")) {
			return UTF8;
		}
		if (decodes(pData, iLen, "GB2312")) {
			return GB2312;
		}
		if (bGbkLead && decodes(pData, iLen, "GBK")) {
			return GBK;
		}
		if (decodes(pData, iLen, "Big5")) {
			return BIG5;
		}
		if (decodes(pData, iLen, "GBK")) {
			return GBK;
		}
		return OTHER;
	}

	/**
	 * True when the bytes decode without a malformed or unmapped sequence; false also for a
	 * charset the system lacks.
	 */
	private static boolean decodes(byte[] pData, int iLen, String sCharset) {
		try {
			CharsetDecoder decoder = Charset.forName(sCharset).newDecoder();
			decoder.onMalformedInput(CodingErrorAction.REPORT);
			decoder.onUnmappableCharacter(CodingErrorAction.REPORT);
			decoder.decode(ByteBuffer.wrap(pData, 0, iLen));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
