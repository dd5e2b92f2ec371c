/*
 * Posts a JSON body to the server and parses the reply into a JSONObject, retrying across the base
 * URLs in IConstants. getJsonObject resolves the URL and drives the retry loops. connect1 performs
 * one POST, writing multipart parts, a file upload or raw JSON, and retrieveInputStream turns the
 * response bytes into a string. When isUseSession is set, a cookie kept in the static
 * session_value is sent and refreshed on each call, so all callers share it.
 */
package com.comm.util.http;

import com.comm.util.tools.Logs;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester extends IHttp{
	private static final String CHARSET = "utf-8";
	/** 当前登录操作获取到的session_value */
	private static String session_value = null;
	
	/**
	 * Gates both sending and capturing the cookie in connect1.
	 */
	private static boolean isUseSession = false;
	
	public static JSONObject getJsonObject(String requestURL, String[] postParams, JSONObject jsonObject, File file) {
		// Only the "http:" prefix is checked, ignoring case, so a relative path like "/api/x" gets
		// DOMAIN_URL[0] prepended.
		boolean isStartWithHttp = requestURL.toLowerCase().startsWith("http:");
		String url = "";
		if(isStartWithHttp){
			url = requestURL;
		} else {
			url += HttpRequester.DOMAIN_URL[0] + requestURL;
		}
		// Each of the MAX_TIMES_HTTP_REUQEST passes tries the current url and then every
		// DOMAIN_URL entry, so 3 passes with 2 entries make up to 9 requests; a reply that is not
		// valid JSON counts as a failure and the loop continues.
		for (int i = 0; i < MAX_TIMES_HTTP_REUQEST; i++) {
			String string = connect1(url, null, jsonObject.toString(), null);
			if (string != null) {
				try {
					return new JSONObject(string);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// After this loop url holds the last entry, so later passes start from it rather than
			// from DOMAIN_URL[0].
			for (int j = 0; j < DOMAIN_URL.length; j++) {
				if(isStartWithHttp){
					url = requestURL;
				} else {
					url = HttpRequester.DOMAIN_URL[j] + requestURL;
				}
				
				string = connect1(url, null, jsonObject.toString(), null);
				if (string != null) {
					try {
						return new JSONObject(string);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Null means every attempt failed or returned unparseable text.
		return null;
	}

	/**
	 * Same URL resolution and retry order as the JSONObject overload, but json is sent exactly as
	 * given.
	 */
	public static JSONObject getJsonObject(String requestURL, String[] postParams, String json, File file) {
		boolean isStartWithHttp = requestURL.toLowerCase().startsWith("http:");
		String url = "";
		if(isStartWithHttp){
			url = requestURL;
		} else {
			url += HttpRequester.DOMAIN_URL[0] + requestURL;
		}
		for (int i = 0; i < MAX_TIMES_HTTP_REUQEST; i++) {
			String string = connect1(url, null, json, null);
			if (string != null) {
				try {
					return new JSONObject(string);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			for (int j = 0; j < DOMAIN_URL.length; j++) {
				if(isStartWithHttp){
					url = requestURL;
				} else {
					url = HttpRequester.DOMAIN_URL[j] + requestURL;
				}
				string = connect1(url, null, json, null);
				if (string != null) {
					try {
						return new JSONObject(string);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the decoded body of a 200 reply. It returns null on any other status, on a caught
	 * exception, or when file, postParams and json are all null so nothing is sent. The multipart
	 * content type and random boundary are declared even when the body is raw JSON.
	 */
	private static String connect1(String requestURL, String[] postParams, String json, File file) {
		String result = null;
		String BOUNDARY = UUID.randomUUID().toString();
		String PREFIX = "--";
		String LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data";
		Logs.p("requestURL: " + requestURL);
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setReadTimeout(60 * 1000);
			conn.setConnectTimeout(60 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
			
			if(isUseSession){
				if (session_value != null) {
					conn.setRequestProperty("Cookie", session_value);
				}
			}
			

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			// The cookie is trimmed to the part before its first ';', e.g. "SID=abc; Path=/"
			// becomes "SID=abc".
			if(isUseSession){
				session_value = conn.getHeaderField("Set-Cookie");
				String[] split = session_value.split(";");
				if (split != null) {
					if (split.length > 0) {
						session_value = split[0];
					}
				}
			}
			// A file takes priority: postParams go first as parts all named "b", then the file
			// part, streamed 1024 bytes at a time, then the closing boundary.
			if (file != null) {
				StringBuffer sb = new StringBuffer();

				if (postParams != null) {
					for (int i = 0; i < postParams.length; i++) {
						sb.append(PREFIX);
						sb.append(BOUNDARY);
						sb.append(LINE_END);
						sb.append("Content-Disposition: form-data; name=\"b\"" + LINE_END);
						sb.append(LINE_END);
						sb.append(postParams[i] + LINE_END);
					}
				}

				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINE_END);

				sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END);
				sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
				sb.append(LINE_END);
				dos.write(sb.toString().getBytes());
				int len = 0;
				byte[] bytes = new byte[1024];
				InputStream is = new FileInputStream(file);
				try {
					while ((len = is.read(bytes)) != -1) {
						dos.write(bytes, 0, len);
					}
				} finally {
					is.close();
				}
				dos.write(LINE_END.getBytes());

				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
				dos.write(end_data);
				dos.flush();

				int statusCode = conn.getResponseCode();
				if (statusCode != 200) {
					return null;
				}

				InputStream inputStream = conn.getInputStream();
				// Decompression is chosen by the presence of a header literally named "gzip".
				if(conn.getHeaderField("gzip")!=null)
					result = retrieveInputStream(new GZIPInputStream(inputStream));
				else 
					result = retrieveInputStream(inputStream);
				return result;
			}
			
			// Without a file, postParams are sent as multipart parts and json is ignored; json is
			// used only when postParams is null.
			if (postParams != null) {
				StringBuffer sb = new StringBuffer();
				if (postParams != null) {
					for (int i = 0; i < postParams.length; i++) {
						sb.append(PREFIX);
						sb.append(BOUNDARY);
						sb.append(LINE_END);
						sb.append("Content-Disposition: form-data; name=\"b\"" + LINE_END);
						sb.append(LINE_END);
						sb.append(postParams[i] + LINE_END);
					}
				}

				dos.write(sb.toString().getBytes());

				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
				dos.write(end_data);
				dos.flush();
				int statusCode = conn.getResponseCode();
				if (statusCode != 200) {
					result = null;
				} else {
					InputStream inputStream = conn.getInputStream();
					if(conn.getHeaderField("gzip")!=null)
						result = retrieveInputStream(new GZIPInputStream(inputStream));
					else 
						result = retrieveInputStream(inputStream);
				}
			} else if (json != null) {
				// String.getBytes() without a charset encodes with the platform default.
				dos.write(json.getBytes());

				dos.flush();
				int statusCode = conn.getResponseCode();
				if (statusCode != 200) {
					result = null;
				} else {
					InputStream inputStream = conn.getInputStream();
					if(conn.getHeaderField("gzip")!=null)
						result = retrieveInputStream(new GZIPInputStream(inputStream));
					else 
						result = retrieveInputStream(inputStream);
				}
			} 
		} catch (MalformedURLException e) {
			Logs.p(e);
		} catch (RuntimeException e) {
			Logs.p(e);
		} catch (IOException e) {
			Logs.p(e);
		}
		return result;
	}

	/**
	 * Reads one byte at a time, storing each as a char from 0 to 255. getBytes("iso8859_1") then
	 * recovers the exact bytes, which new String decodes with the platform default charset; e.g.
	 * bytes C3 A9 become U+00C3 U+00A9 and convert back to C3 A9. Returns "" if reading fails.
	 */
	protected static String retrieveInputStream(InputStream is) {
		try {
			// available() is only logged; reading continues until the end of the stream.
			int len = is.available();
			Logs.p("##### length: " + len);
			StringBuffer sb1 = new StringBuffer();
			int ss;
			while((ss = is.read()) != -1){
				 sb1.append((char) ss);
			}
			return new String(sb1.toString().getBytes("iso8859_1"));
		} catch (Exception e) {
			Logs.p(e);
		}
		return "";
	}
	
}
