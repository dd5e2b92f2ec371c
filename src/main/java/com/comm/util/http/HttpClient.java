/*
 * Sends one JSON POST and returns the reply body as text, folding every failure into the returned
 * string rather than throwing.
 */
package com.comm.util.http;

import com.comm.util.tools.Logs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient extends IHttp{
	private static final String strProtocol = "http://";

	/**
	 * strPort picks the port on a fixed host, and the path is always /shopping; both the request
	 * and the reply use UTF-8.
	 */
	public static String doPostHttp(String strParam,String strPort) {
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		try {
			String strReq = strProtocol + "203.0.113.10:" + strPort + "/shopping" ;

			URL realUrl = new URL(strReq);
			Logs.p("realUrl: " + realUrl);
			String strCharset = "UTF-8";
			HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("User-Agent", "MZShop-QueryJSON");
			conn.setRequestProperty("Content-Type", "application/json; charset=" + strCharset);

			conn.setDoOutput(true);
			conn.setDoInput(true);
			out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), strCharset));
			out.print(strParam);
			out.flush();

			// 获取服务器返回结果
			in = new BufferedReader(new InputStreamReader(conn.getInputStream(), strCharset));
			String line;
			while ((line = in.readLine()) != null) {
				// Each line gets CRLF appended, so a one-line reply "ok" comes back as "ok\r\n".
				result += line + "\r\n";
			}

		} catch (Exception e) {
			Logs.p("发送POST请求出现异常！" + e);
			Logs.p(e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				Logs.p(ex);
			}
		}
		// After an exception this holds whatever lines were read before it, often "".
		return result;
	}
}
