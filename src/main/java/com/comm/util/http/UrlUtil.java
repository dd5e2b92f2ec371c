/*
 * Fetches web pages with HttpURLConnection and reads them line by line. It also guesses text
 * encodings from leading byte-order marks. gotoUrl runs a charset detection pass on the URL and
 * then downloads the page a second time, so each call opens two connections. The gotoUrl2
 * overloads return either the first line, or the first line that matches a pattern, cleaned of
 * tags and edge punctuation. The encoding helpers look at the first two or three bytes of a file
 * or URL and fall back to GBK or ANSI when no mark matches.
 */
package com.comm.util.http;

import com.comm.util.tools.Logs;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtil {

	/**
	 * Returns only the first line of the response, or "" for an empty body. The 15-second timeout
	 * covers connecting only.
	 */
	public static String gotoUrl2(String url) throws Exception {
		String res = "";

		URL u = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setConnectTimeout(15000);
		DataInputStream input = new DataInputStream(conn.getInputStream());

		String line = "";
		line = input.readLine();
		if (line != null) {
			res = line;
		}
		input.close();
		return res;
	}

	/**
	 * The charset name is looked up in BytesEncodingDetect.nicename by the index that
	 * detectEncoding returns. Line breaks are dropped and each line is followed by <br/>, so the
	 * lines a and b give a<br/>b<br/>.
	 */
	public static String gotoUrl(String url) throws Exception {
		BytesEncodingDetect s = new BytesEncodingDetect();
		int code = s.detectEncoding(new URL(url));
		String charsetName = BytesEncodingDetect.nicename[code];
		Logs.p("code: " + charsetName);

		URL u = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setConnectTimeout(15000);
		InputStream is = conn.getInputStream();
		DataInputStream input = new DataInputStream(is);
		StringBuffer sb = new StringBuffer();
		while (true) {

			String line = input.readLine();
			if (line == null) {
				break;
			}
			// readLine yields one char per byte; re-decode with the detected charset
			line = new String((line).getBytes("iso8859_1"), charsetName);
			sb.append(line);
			sb.append("<br/>");
		}

		input.close();
		is.close();

		String res = sb.toString();
		Logs.p("res.length: " + res.length());
		Logs.p("res: " + res);

		return sb.toString();
	}

	/**
	 * Returns "" when no line matches. Example: <td>v_____:1.2.3;</td> loses its tags, then the
	 * v_____: prefix, then its trailing semicolon, giving 1.2.3. Because \W matches anything but
	 * ASCII letters, digits and underscore, non-ASCII characters at either edge are stripped too.
	 */
	public static String gotoUrl2(String url, boolean bePost, String encode,
			String startRegx) throws Exception {
		String res = "";

		URL u = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setConnectTimeout(15000);
		if (bePost) {
			conn.setRequestMethod("POST");
		}
		DataInputStream input = new DataInputStream(conn.getInputStream());
		input.available();

		Pattern p = Pattern.compile(startRegx);
		while (true) {

			String line = input.readLine();
			if (line == null) {
				break;
			}
			line = new String((line).getBytes("iso8859_1"), encode);
			Matcher m = p.matcher(line);

			if (m.find()) {
				res = line;
				break;
			}
		}
		input.close();

		return res.replaceAll("<[^>]*>", "").replace("v_____:", "")
				.replaceAll("^[\\W]+", "").replaceAll("[\\W]+$", "");

	}

	/**
	 * Sends a GET or POST and drops the body. Every exception is swallowed, so the caller cannot
	 * tell whether the request succeeded.
	 */
	public static void gotoUrl(String url, boolean bePost) {

		try {

			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			if (bePost) {
				conn.setRequestMethod("POST");
			}
			DataInputStream input = new DataInputStream(conn.getInputStream());

			input.close();

		} catch (Exception e) {
		}
		return;
	}

	/**
	 * 判断文件的编码格式
	 * 
	 * @param fileName
	 *            :file
	 * @return 文件编码格式
	 * @throws Exception
	 */
	public static String getCodeString(String fileName) throws Exception {
		BufferedInputStream bin = new BufferedInputStream(new FileInputStream(
				fileName));
		// Builds a two-byte key; bytes EF BB give 0xEFBB, which means UTF-8. A file of fewer than
		// two bytes makes read return -1, so an empty file gives (-1<<8)+(-1) = -257 and falls to
		// GBK.
		int p = (bin.read() << 8) + bin.read();
		bin.close();

		String code = null;

		switch (p) {
		case 0xefbb:
			code = "UTF-8";
			break;
		case 0xfffe:
			code = "Unicode";
			break;
		case 0xfeff:
			code = "UTF-16BE";
			break;
		default:
			code = "GBK";
		}

		return code;
	}

	/**
	 * 判断文件的编码格式
	 * 
	 * @param url
	 *            :file
	 * @return 文件编码格式
	 * @throws Exception
	 */
	public static String getCodeStringFromUrl(String url) throws Exception {
		// GBK is also returned when connecting or reading throws.
		String code = "GBK";
		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(15000);
			InputStream bin = conn.getInputStream();
			int p = (bin.read() << 8) + bin.read();

			switch (p) {
			case 0xefbb:
				code = "UTF-8";
				break;
			case 0xfffe:
				code = "Unicode";
				break;
			case 0xfeff:
				code = "UTF-16BE";
				break;
			default:
				code = "GBK";
			}
			bin.close();
			Logs.p("成功");

		} catch (Exception e) {
			Logs.p(e);
			code = "GBK";
		}

		return code;
	}

	/**
	 * 文件编码
	 * 
	 * @param url
	 *            文件路径
	 * @return 文件编码
	 */
	public static String getFileEncode(String url) {
		// Returns "" on any exception. A single read may fill fewer than three bytes, leaving
		// zeros that fall through to ANSI. The labels returned here differ from the names used by
		// getCodeString.
		String charSet = "";
		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(15000);
			InputStream fis = conn.getInputStream();

			byte[] bom = new byte[3];
			fis.read(bom);
			fis.close();
			if (bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB
					&& bom[2] == (byte) 0xBF) {
				charSet = "UTF-8";
			} else if (bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE) {
				charSet = "Unicode";
			} else if (bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF) {
				charSet = "Unicode big endian";
			} else {
				charSet = "ANSI";
			}
			fis.close();
			Logs.p("成功 ！");

		} catch (Exception e) {

			Logs.p(e);

		}

		return charSet;
	}
}
