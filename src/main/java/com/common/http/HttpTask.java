/*
 * Runs one HTTP GET or POST on its own thread and hands the response body to a listener. A caller
 * sets the request fields through startAsyncTask, which starts the thread. run then calls
 * sendAndRec, which builds a fresh client per attempt, executes the request, reads the body with
 * readResponse and retries unless ways[0] is exactly "post". Finally onReqComplete delivers
 * status, body and method name under the lock. HTTPS clients trust the device CA store plus the
 * certificate held in the static keyStore, which every instance shares, so initHttpsKeyStore has
 * to run before a request for that certificate to count.
 */
package com.common.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.comm.util.IConstants;
import com.common.util.SharedDataUtil;
import com.common.util.Utils;
import com.solravio.global.LogGlobal;

import com.solravio.sync.LockAction;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpTask extends Thread {
	/**
	 * Used for both the connect timeout and the socket read timeout, in milliseconds (30 s).
	 */
	private static int iSendRecvTimeOut = 30000;
	/**
	 * Extra trusted certificate set by initHttpsKeyStore; while null, only the device CA store is
	 * trusted.
	 */
	private static KeyStore keyStore = null;
	/**
	 * ways[0] selects "get" or "post"; for post, any second element switches to a multipart
	 * upload.
	 */
	private String[] ways;
	private onDataRecvListener oDRLsner = null;
	private boolean bRunning = false;
	private String upLoadFilePath = "";
	/**
	 * Result code passed to the listener: 2 after an exception, 3 once a body was read, and it
	 * stays 0 if no attempt did either.
	 */
	private int iStatus = 0;
	private String sCoding = "utf-8";
	/**
	 * Extra attempts after the first, so a retried request runs up to 4 times.
	 */
	private int iSendRecvRetry = 3;
	private String url = "";
	private HashMap<String, String> params = null;
	private String method = "";
	/**
	 * Guards oDRLsner between the worker thread's callback and cancelAsyncTask.
	 */
	private LockAction la = new LockAction();

	/**
	 * Built fresh for each request: HTTP/1.1, a UTF-8 content charset and the system http.agent
	 * property as User-Agent.
	 */
	private HttpParams createHttpParams() {
		final HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, iSendRecvTimeOut);
		HttpConnectionParams.setSoTimeout(httpParams, iSendRecvTimeOut);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		HttpProtocolParams.setUserAgent(httpParams, System.getProperty("http.agent"));
		return httpParams;
	}

	/**
	 * The trust store starts empty and receives every certificate from the device's
	 * AndroidCAStore, then the keyStore entries, so an entry with the same alias replaces the
	 * system one. Port 80 is registered as plain and port 443 as TLS; sendAndRec shuts this
	 * manager down after each attempt.
	 */
	private ClientConnectionManager createClientConnectionManager(HttpParams params) throws Exception {
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		trustStore.load(null, null);
		KeyStore systemStore = KeyStore.getInstance("AndroidCAStore");
		systemStore.load(null, null);
		copyCertificates(systemStore, trustStore);
		if (keyStore != null) {
			copyCertificates(keyStore, trustStore);
		}
		SSLSocketFactory sf = new SSLSocketFactory(trustStore);
		sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", sf, 443));

		return new ThreadSafeClientConnManager(params, registry);
	}

	/**
	 * Copies only certificate entries, under their own aliases; an alias whose getCertificate
	 * returns null is skipped.
	 */
	private static void copyCertificates(KeyStore from, KeyStore to) throws Exception {
		Enumeration<String> aliases = from.aliases();
		while (aliases.hasMoreElements()) {
			String alias = aliases.nextElement();
			Certificate cert = from.getCertificate(alias);
			if (cert != null) {
				to.setCertificateEntry(alias, cert);
			}
		}
	}

	/**
	 * Loads one X.509 certificate from the app's assets into an in-memory PKCS12 store from the BC
	 * provider, under the alias "trust". Any failure is only logged.
	 */
	public static void initHttpsKeyStore(Context ct) {
		InputStream ins = null;
		try {
			ins = ct.getResources().getAssets().open("hangzhou.crt");
			CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
			Certificate cer = cerFactory.generateCertificate(ins);
			keyStore = KeyStore.getInstance("PKCS12", "BC");
			keyStore.load(null, null);
			keyStore.setCertificateEntry("trust", cer);
		} catch (Exception e) {
			LogGlobal.logClass(e.getMessage());
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (Exception e) {
					LogGlobal.logClass(e.getMessage());
				}
			}
		}
	}

	@Override
	public void run() {
		bRunning = true;
		// Blocking network call on this thread; the listener is then called even when the result
		// is null.
		String sRecv = sendAndRec(url, params, ways);
		onReqComplete(sRecv);
	}

	/**
	 * Returns the body decoded with sCoding, or null when the entity is missing, the body is
	 * empty, or fewer bytes arrived than Content-Length announced.
	 */
	private String readResponse(HttpResponse httpResponse) throws Exception {
		LogGlobal.logClass("Start");
		String sRecv = null;
		if (httpResponse != null) {
			// 保存SessionID
			String sid = SharedDataUtil.getAppSessionId();
			// The session id is taken only from a CheckVersionForAndroid response, and only while
			// none is stored; every header whose name contains "cookie" is scanned.
			if (TextUtils.isEmpty(sid) && "CheckVersionForAndroid".equalsIgnoreCase(method)) {
				Header[] headers = httpResponse.getAllHeaders();
				for (int i = 0; i < headers.length; i++) {
					String headerName = headers[i].getName();
					headerName = headerName.toLowerCase();
					if (headerName.contains("cookie")) {
						String cookieValue = headers[i].getValue();
						String[] tmp = cookieValue.split(";");
						for (String v : tmp) {
							if (v.contains("SESSIONID")) {
								// Takes the text between the first and the second "=", so
								// "JSESSIONID=abc" stores "abc".
								String sessionId = v.split("=")[1];
								System.out.println("--------------------------------sessionId received"
										+ "--------------------------------");
								SharedDataUtil.setAppSessionId(sessionId);
							}
						}
					}
				}
			}

			HttpEntity he = httpResponse.getEntity();
			if (he != null) {
				// getContentLength gives -1 when the length is unknown, and the cast keeps that
				// value.
				int iContentLength = (int) he.getContentLength();
				// Without a Content-Length, the body is read into a 64 KiB buffer that grows as needed.
				int iBuffer = 65536;
				if (iContentLength > 0) {
					iBuffer = iContentLength;
				}
				InputStream is = he.getContent();
				byte[] szBuffer = new byte[iBuffer];
				int iOff = 0, iRecv = 0;
				do {
					// Only a body of unknown length grows the buffer: 64 KiB becomes 128 KiB once
					// full, then 256 KiB. A known length sized the buffer exactly, so it never
					// needs to grow.
					if (iContentLength == -1 && iOff == iBuffer) {
						iBuffer *= 2;
						szBuffer = Arrays.copyOf(szBuffer, iBuffer);
					}
					iRecv = is.read(szBuffer, iOff, iBuffer - iOff);
					if (iRecv > 0) {
						iOff += iRecv;
					}
				} while ((iRecv > 0) && (iContentLength == -1 || iOff < iContentLength));
				is.close();
				LogGlobal.logClass("doInBackground iContentLength:" + iContentLength + ":" + iOff);
				// For example, Content-Length 500 with only 300 bytes read yields null, which lets
				// sendAndRec try again when retries remain.
				if ((iOff > 0) && ((iOff == iContentLength) || (iContentLength == -1))) {
					sRecv = new String(szBuffer, 0, iOff, sCoding);
				}
			}
		}
		return sRecv;
	}

	/**
	 * GETs and multipart POSTs send the stored session id and app version as headers; the plain
	 * form POST does not call either setter.
	 */
	private void setGetRequestHeader(HttpGet httpGet) {
		httpGet.setHeader("sid", SharedDataUtil.getAppSessionId());
		httpGet.setHeader("appversion", SharedDataUtil.getAppVersion());
	}

	private void setPostRequestHeader(HttpPost httpPost) {
		httpPost.setHeader("sid", SharedDataUtil.getAppSessionId());
		httpPost.setHeader("appversion", SharedDataUtil.getAppVersion());
	}

	/**
	 * Returns the first non-null body, or null once all attempts are used up. Each attempt builds
	 * its own client and shuts its connection manager down in finally. A cancelAsyncTask that sets
	 * bRunning to false stops any further attempts.
	 */
	private String sendAndRec(String url, HashMap<String, String> dataParams, String... ways) {
		bRunning = true;
		HttpClient hc;
		String sRecv = null;
		int iRetry = iSendRecvRetry;
		// A POST is sent only once.
		if ("post".equals(ways[0])) {
			iRetry = 0;
		}
		HttpResponse httpResponse = null;
		HttpParams httpParams = createHttpParams();
		do {
			hc = null;
			try {
				// Only https URLs get the custom trust store; any other URL uses the default
				// client.
				if (url.startsWith("https")) {
					ClientConnectionManager ccm = createClientConnectionManager(httpParams);
					hc = new DefaultHttpClient(ccm, httpParams);
				} else {
					hc = new DefaultHttpClient(httpParams);
				}

				if ("get".equalsIgnoreCase(ways[0])) {
					StringBuffer paramBuf = new StringBuffer();
					// built per attempt so retries don't append the query twice
					String requestUrl = url;
					// Keys and values are URL-encoded. HashMap order decides the parameter order.
					if (dataParams != null) {
						Iterator<String> iterator = dataParams.keySet().iterator();
						int index = 0;
						while (iterator.hasNext()) {
							String key = iterator.next();
							String value = dataParams.get(key);
							if (index == 0) {
								// For example {a=1, b=x y} becomes "?a=1&b=x%20y", in whatever
								// order the HashMap yields its keys.
								paramBuf.append("?").append(Uri.encode(key) + "=" + Uri.encode(value));
							} else {
								paramBuf.append("&").append(Uri.encode(key) + "=" + Uri.encode(value));
							}
							index++;
						}
						requestUrl = url + paramBuf.toString();
					}
					// Fresh params for each GET attempt, set on the request itself.
					httpParams = createHttpParams();
					HttpGet httpRequest1 = new HttpGet(requestUrl);
					setGetRequestHeader(httpRequest1);

					httpRequest1.setParams(httpParams);
					httpResponse = hc.execute(httpRequest1);
					if (httpResponse != null) {
						sRecv = readResponse(httpResponse);
						if (sRecv != null) {
							iStatus = 3;
							break;
						}
					}
				} else if ("post".equalsIgnoreCase(ways[0])) {
					HttpPost httpRequest1 = null;
					// Multipart upload goes to a fixed path on IConstants.DOMAIN_jk instead of
					// url; text params go into its query string and the "file" entry becomes the
					// "upfile" part.
					if (ways.length > 1) {
						MultipartEntity mpEntity = new MultipartEntity();
						StringBuffer paramBuf = new StringBuffer();
						paramBuf.append(IConstants.DOMAIN_jk + "/BCRService/BCR_VCF2");
						if (dataParams != null) {
							Iterator<String> iterator = dataParams.keySet().iterator();
							int index = 0;
							while (iterator.hasNext()) {
								String key = iterator.next();
								String value = dataParams.get(key);

								if ("file".equalsIgnoreCase(key)) {
									// The "file" value is passed through Utils.decryptBASE64 to
									// get a path; if no file exists there, the part is left out of
									// the body.
									File file = new File(Utils.decryptBASE64(value));
									if (file.exists()) {
										ContentBody cbFile = new FileBody(file);
										mpEntity.addPart("upfile", cbFile);
									}
								} else {
									if (index == 0) {
										paramBuf.append("?").append(Uri.encode(key) + "=" + Uri.encode(value));
									} else {
										paramBuf.append("&").append(Uri.encode(key) + "=" + Uri.encode(value));
									}
									index++;
								}
							}
							httpRequest1 = new HttpPost(paramBuf.toString());
							setPostRequestHeader(httpRequest1);
							httpRequest1.setParams(httpParams);
							httpRequest1.setEntity(mpEntity);
						}

					} else {
						// Plain form POST: every param is sent to url as a UTF-8 url-encoded form
						// body.
						httpRequest1 = new HttpPost(url);
						httpRequest1.setParams(httpParams);
						ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
						if (dataParams != null) {
							Iterator<String> iterator = dataParams.keySet().iterator();
							while (iterator.hasNext()) {
								String key = iterator.next();
								String value = dataParams.get(key);
								list.add(new BasicNameValuePair(key, value));
							}
							httpRequest1.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
						}
					}
					httpResponse = hc.execute(httpRequest1);
					if (httpResponse != null) {
						sRecv = readResponse(httpResponse);
						if (sRecv != null) {
							iStatus = 3;
							break;
						}
					}
				}
			} catch (Exception e) {
				LogGlobal.logClass(e.toString());
				// The loop goes on to the next attempt if any remain.
				iStatus = 2;
			} finally {
				if (hc != null) {
					// Runs on break as well, closing the client's connections before the body is
					// returned.
					hc.getConnectionManager().shutdown();
				}
			}
		} while ((iRetry-- > 0) && bRunning);
		LogGlobal.logClass(method + " recv:" + iStatus + ":" + sRecv);
		bRunning = false;
		return sRecv;
	}

	/**
	 * Runs on the worker thread, not the UI thread. The listener is called at most once and then
	 * cleared under the lock, so a cancel that takes the lock first stops the callback.
	 */
	protected void onReqComplete(String sRecv) {
		LogGlobal.logClass("onReqComplete");
		try {
			la.lock();
			if (oDRLsner != null) {
				oDRLsner.onDataRecv(iStatus, sRecv, method);
				oDRLsner = null;
			}
			la.unlock();
			bRunning = false;
		} catch (Exception e) {
			LogGlobal.logClass(e.getMessage());
		}
	}

	/**
	 * Call this only once per instance, because Thread.start throws on a second call; the fields
	 * are set before start so the new thread sees them.
	 */
	public void startAsyncTask(String URL, HashMap<String, String> params, onDataRecvListener oDRLsner, String method,
			String... ways) {
		LogGlobal.logClass("startAsyncTask");
		this.url = URL;
		this.params = params;
		this.oDRLsner = oDRLsner;
		this.method = method;
		this.ways = ways;
		HttpTask.this.start();
	}

	/**
	 * The flag b is not read. This clears the listener so no result is delivered and stops further
	 * retries, but it does not interrupt a request already in flight.
	 */
	public void cancelAsyncTask(boolean b) {
		LogGlobal.logClass("cancelAsyncTask");
		la.lock();
		oDRLsner = null;
		bRunning = false;
		params = null;
		method = "";
		la.unlock();
	}

	/**
	 * True from the start of run until sendAndRec finishes or a cancel clears it.
	 */
	public boolean isRunning() {
		return bRunning;
	}
}
