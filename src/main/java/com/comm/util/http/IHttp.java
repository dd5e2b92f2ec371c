/*
 * Base for the HTTP helpers, giving them the IConstants values plus a retry count and 60-second
 * timeouts. A static block fills one shared HttpParams when the class loads. getDefaulthttpclient
 * returns a new DefaultHttpClient on each call, all built on those params, so every such client
 * has the same timeouts, redirect following and user agent.
 */
package com.comm.util.http;

import com.comm.util.IConstants;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class IHttp implements IConstants{
	/**
	 * HttpRequester uses this as its number of retry passes.
	 */
	protected static final int MAX_TIMES_HTTP_REUQEST = 3;
	/** Set timeout and other connection parameters */
	protected static final int CONNECTION_TIMEOUT = 60*1000;
	
	protected static final int SO_TIMOUT = 60*1000;
	
	
	 /** Set the user agent. */
	private static final String USER_AGENT = "Cbm_Android";

	/**
	 * Shared by every client from getDefaulthttpclient; the static block below fills it once and
	 * turns stale-connection checking off.
	 */
	private static final HttpParams HTTP_PARAMS = new BasicHttpParams();
	
	static {
		// Default connection and socket timeout of 60 seconds.
		HttpConnectionParams.setStaleCheckingEnabled(HTTP_PARAMS, false);
		HttpConnectionParams.setConnectionTimeout(HTTP_PARAMS, CONNECTION_TIMEOUT );
		HttpConnectionParams.setSoTimeout(HTTP_PARAMS, SO_TIMOUT );
		HttpClientParams.setRedirecting(HTTP_PARAMS, true);
		HttpProtocolParams.setUserAgent(HTTP_PARAMS, USER_AGENT);
	}
	
	public static DefaultHttpClient getDefaulthttpclient(){
		return new DefaultHttpClient(HTTP_PARAMS);
	}
}
