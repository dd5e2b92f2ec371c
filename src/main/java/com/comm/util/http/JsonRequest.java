/*
 * Sends HTTP requests through Apache HttpClient and keeps two JSESSIONID cookies in static fields
 * that every call shares. The public getRequest posts to a URL and trims the reply to the text
 * between a fixed opening marker and a signed closing marker. If the reply is null or lacks those
 * markers, it retries through connectOthers on each DOMAIN_URL entry in turn. The two-argument
 * getRequest does the actual exchange, stores cookies, unwraps gzip or deflate bodies, and returns
 * null on a non-200 status or on any exception. parseBitmap performs a GET with the same cookie
 * handling and decodes the body into a Bitmap.
 */
package com.comm.util.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.comm.util.tools.Logs;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class JsonRequest extends IHttp {
	/**
	 * Last JSESSIONID Set-Cookie value from a response whose URL contains api.service.example. It
	 * is sent back as the Cookie header on later matching requests.
	 */
	private static String session = null;
	/**
	 * Same as session, but kept for URLs that contain mobile/image.
	 */
	private static String session_code = null;

	/**
	 * Only the first opening marker and the last closing marker are used. For a reply
	 * x{"a":1,"sign":"hyg999"}y, si is 1 and the substring runs from the brace through the closing
	 * marker, dropping the x and the y.
	 */
	public static String getRequest(String post_url) throws Exception {

		String restring = getRequest(post_url, getDefaulthttpclient());
		if (restring != null) {
			String start = "{\"a\"";
			String end = "\"sign\":\"hyg999\"}";
			int si = restring.indexOf(start);
			int ei = restring.lastIndexOf(end);

			// Without the expected envelope, retry on the other domains
			if (!(-1 < si && ei > 0)) {
				// A retried reply is returned as is, without being trimmed to the markers.
				restring = connectOthers(post_url, null);
			} else {
				restring = restring.substring(si, ei + end.length());
			}
		} else {
			// Null means the request failed or got a non-200 status, so the other domains are
			// tried.
			restring = connectOthers(post_url, null);
		}
		return restring;

	}

	/**
	 * Replaces the fixed LAN prefix with each DOMAIN_URL entry in order and returns the first
	 * non-null reply, or null when every entry fails. If post_url lacks that prefix, the same URL
	 * is requested again for each entry.
	 */
	private static String connectOthers(String post_url,
			Map<String, String> parames) throws Exception {
		String result = null;

		for (int i = 0; i < DOMAIN_URL.length; i++) {
			String newUrl = post_url.replace("http://192.168.0.41:8080",
					DOMAIN_URL[i]);
			result = getRequest(newUrl, getDefaulthttpclient());
			if (result != null) {
				return result;
			}
		}

		return null;
	}

	/**
	 * Returns the decoded body, or null on a non-200 status or on any exception or
	 * OutOfMemoryError. A body that fails while being read comes back as an empty string.
	 */
	protected static String getRequest(String post_url, DefaultHttpClient client)
			throws Exception {
		Logs.p("getRequest");

		String result = null;
		HttpPost httpRequest = new HttpPost(post_url);
		try {
			httpRequest.addHeader("Accept-Encoding", "gzip, deflate");
			// The URL substring chooses which cookie slot is used. If a URL matches both, the
			// second setHeader replaces the first Cookie value.
			boolean isUseSession = post_url.indexOf("api.service.example") > -1;
			boolean isUseSession_code = post_url.indexOf("mobile/image.") > -1;

			if (isUseSession && (session != null)) {
				httpRequest.setHeader("Cookie", session);
			}
			if (isUseSession_code && (session_code != null)) {
				httpRequest.setHeader("Cookie", session_code);
			}

			HttpResponse httpResponse = client.execute(httpRequest);

			// When several JSESSIONID cookies arrive, the last one wins.
			if (isUseSession) {
				Header[] headers = httpResponse.getHeaders("Set-Cookie");
				for (Header header : headers) {
					if (header.getValue().startsWith("JSESSIONID=")) {
						session = header.getValue();
					}
				}
			}
			if (isUseSession_code) {
				Header[] headers = httpResponse.getHeaders("Set-Cookie");
				for (Header header : headers) {
					if (header.getValue().startsWith("JSESSIONID=")) {
						session_code = header.getValue();
					}
				}
			}
			Logs.p("session: " + session);
			Logs.p("session: " + session_code);

			// The status is checked only after cookies are stored, so a non-200 reply still
			// updates the sessions.
			final int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode != 200) {
				return null;
			}
			final HttpEntity entity = httpResponse.getEntity();
			InputStream inputStream = entity.getContent();
			Header contentEncoding = entity.getContentEncoding();
			// gzip and deflate are unwrapped. Any other encoding is read as raw bytes.
			if (contentEncoding != null) {
				final String encoding = contentEncoding.getValue();
				boolean isGzip = encoding.contains("gzip");
				if (isGzip) {
					GZIPInputStream gzipInputStream = new GZIPInputStream(
							inputStream);
					result = retrieveInputStream(gzipInputStream);
				} else if (encoding.contains("deflate")) {
					result = retrieveInputStream(new InflaterInputStream(
							inputStream));
				} else {
					result = retrieveInputStream(inputStream);
				}

			} else {
				result = retrieveInputStream(inputStream);

			}
			Logs.p("result:" + result);

		} catch (Exception e) {
			Logs.p(e);
			return null;
		} catch (OutOfMemoryError err) {
			Logs.p(err);
			return null;
		} finally {
			// Runs even after the early returns above and releases the connection once the body
			// has been fully read into result.
			httpRequest.abort();
		}
		return result;

	}

	/**
	 * Reads the whole stream as UTF-8 in chunks of 1024 chars and returns "" on a read error.
	 * Because "" has no markers, the public getRequest then falls back to the other domains.
	 */
	protected static String retrieveInputStream(InputStream inputStream) {
		try {
			// Only logged; available() may be lower than the full body length.
			int length = inputStream.available();
			Logs.p("##### length: " + length);

			StringBuffer bufferRespond = new StringBuffer();
			// 每次读取的长度
			int len = 0;
			char[] result = new char[1024];

			InputStreamReader streamReader = new InputStreamReader(
					inputStream, "UTF-8");

			while ((len = streamReader.read(result)) != -1) {

				bufferRespond.append(result, 0, len);

			}

			return bufferRespond.toString();

		} catch (Exception e) {
			Logs.p(e);
		}

		return "";
	}

	/**
	 * The status code is never checked; BitmapFactory returns null for a body it cannot decode,
	 * and any exception also yields null.
	 */
	public static Bitmap parseBitmap(Context context, String url) {
		Logs.p("getRequest");

		String postUrl = url;
		HttpGet getMethod = null;
		try {
			// 创建一个get方法
			getMethod = new HttpGet(postUrl);

			boolean isUseSession = postUrl.indexOf("api.service.example") > -1;
			boolean isUseSession_code = postUrl.indexOf("mobile/image.") > -1;

			if (isUseSession && (session != null)) {
				getMethod.setHeader("Cookie", session);
			}
			if (isUseSession_code && (session_code != null)) {
				getMethod.setHeader("Cookie", session_code);
			}
			// 执行之后返回一个响应
			HttpClient client = getDefaulthttpclient();
			HttpResponse response = client.execute(getMethod);

			if (isUseSession) {

				Header[] headers = response.getHeaders("Set-Cookie");
				for (Header header : headers) {
					if (header.getValue().startsWith("JSESSIONID=")) {
						session = header.getValue();
					}
				}
			}
			if (isUseSession_code) {
				Header[] headers = response.getHeaders("Set-Cookie");
				for (Header header : headers) {
					if (header.getValue().startsWith("JSESSIONID=")) {
						session_code = header.getValue();
					}
				}
			}
			HttpEntity entity = response.getEntity();
			// 将返回的内容转换成InputStream
			InputStream is = entity.getContent();
			Bitmap img = BitmapFactory.decodeStream(is);
			is.close();
			return img;

		} catch (Exception e) {
			Logs.p(e);
		} catch (OutOfMemoryError err) {
			Logs.p(err);
		} finally {
			// getMethod stays null when the HttpGet constructor throws, for example on a malformed
			// URL.
			if (getMethod != null) {
				getMethod.abort();
			}
		}
		return null;
	}

}
