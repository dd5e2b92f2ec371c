package com.solravio.http;

import com.solravio.string.StringAction;

import java.io.UnsupportedEncodingException;

/**
 * HTTP请求：方法、地址、头部和正文，toString()得到发送的请求头
 *
 */
public class HttpRequest extends HttpHeader {
	private String sMethod;
	private String sServerIP=null;
	private int iServerPort=80;
	private String sPath="/";

	public HttpRequest(String _sMethod) {
		sMethod=_sMethod;
	}

	public HttpRequest(String _sMethod, String sURL) {
		sMethod=_sMethod;
		parseURL(sURL);
	}

	/**
	 * Takes host, port (80 when not given) and path with query from an http URL, and sets the Host
	 * header. Example: "http://10.0.2.2:8080/api?op=x" gives host 10.0.2.2, port 8080 and path
	 * "/api?op=x". A URL without "://" is read as host and path. Returns false for null.
	 */
	public boolean parseURL(String sURL) {
		if(sURL==null) {
			return false;
		}
		String sRest=sURL.trim();
		int iPos=sRest.indexOf("://");
		if(iPos>=0) {
			sRest=sRest.substring(iPos+3);
		}
		String sHost=sRest;
		sPath="/";
		int iSlash=sRest.indexOf('/');
		int iQuery=sRest.indexOf('?');
		if(iSlash<0||(iQuery>=0&&iQuery<iSlash)) {
			iSlash=iQuery;
		}
		if(iSlash>=0) {
			sHost=sRest.substring(0, iSlash);
			sPath=sRest.substring(iSlash);
			if(sPath.startsWith("?")) {
				sPath="/"+sPath;
			}
		}
		iServerPort=80;
		sServerIP=sHost;
		int iColon=sHost.lastIndexOf(':');
		if(iColon>=0&&StringAction.isNumber(sHost.substring(iColon+1))) {
			sServerIP=sHost.substring(0, iColon);
			iServerPort=StringAction.toNumber(sHost.substring(iColon+1));
		}
		addHeader("Host", sHost);
		return true;
	}

	public String getServertIP() {
		return sServerIP;
	}

	public int getServerPort() {
		return iServerPort;
	}

	/**
	 * Encodes sBody with sCharset and sets Content-Length to its byte count, and Content-Type when
	 * sContentType is given. A null body clears it, and HttpClient then sends "Content-Length: 0".
	 */
	public void setBody(String sBody, String sContentType, String sCharset) {
		pBody=null;
		if(sBody!=null) {
			try {
				pBody=sBody.getBytes(sCharset);
			} catch (UnsupportedEncodingException e) {
				pBody=sBody.getBytes();
			}
			addHeader("Content-Length", String.valueOf(pBody.length));
		}
		if(sContentType!=null) {
			addHeader("Content-Type", sContentType);
		}
	}

	/**
	 * The request line, the headers and the blank line that ends them; the body is sent
	 * separately.
	 */
	@Override
	public String toString() {
		return sMethod+" "+sPath+" HTTP/1.1\r\n"+super.toString()+"\r\n";
	}
}
