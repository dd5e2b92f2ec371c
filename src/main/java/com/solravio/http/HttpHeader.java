package com.solravio.http;

import com.solravio.global.ConstGlobal;
import com.solravio.socket.LineSocketAction;
import com.solravio.string.StringAction;

import java.util.ArrayList;

/**
 * HTTP头部(名称:值的列表)和正文，HttpRequest和HttpResponse的共同部分
 *
 */
public class HttpHeader {
	/**
	 * 一行头部
	 */
	public static class Header {
		public String sName;
		public String sValue;
		
		public Header(String _sName, String _sValue) {
			sName=_sName;
			sValue=_sValue;
		}
	}
	
	protected ArrayList<Header> lsHeader=new ArrayList<Header>();
	
	protected byte[] pBody=null;

	/**
	 * Sets a header; an existing header of the same name, in any case, is replaced, so calling it
	 * again on a resent request does not repeat the line.
	 */
	public void addHeader(String sName, String sValue) {
		for (Header h : lsHeader) {
			if(h.sName.equalsIgnoreCase(sName)) {
				h.sValue=sValue;
				return;
			}
		}
		lsHeader.add(new Header(sName, sValue));
	}

	/**
	 * Value of the first header with this name, matched ignoring case; null when absent.
	 */
	public String getHeaderValue(String sName) {
		for (Header h : lsHeader) {
			if(h.sName.equalsIgnoreCase(sName)) {
				return h.sValue;
			}
		}
		return null;
	}

	/**
	 * The Content-Length header as a number; -1 when it is absent or not a number.
	 */
	public int getContentLength() {
		String sValue=StringAction.trim(getHeaderValue("Content-Length"));
		return StringAction.isNumber(sValue)?StringAction.toNumber(sValue):-1;
	}

	/**
	 * Stores the body as it is, without touching the Content-Length header.
	 */
	public void setBodyNoHeader(byte[] pData) {
		pBody=pData;
	}

	/**
	 * The body bytes, or null when there is none.
	 */
	public byte[] getByteBody() {
		return pBody;
	}

	/**
	 * Reads "Name: value" lines until an empty line, the end of the stream or a read failure.
	 * Lines without ':' are skipped. Repeated names (such as Set-Cookie) are all kept.
	 */
	public void parseHeader(LineSocketAction lSA) {
		String sLine;
		while((sLine=lSA.readLine(ConstGlobal.sHttpCharset))!=null&&sLine.length()>0) {
			int iPos=sLine.indexOf(':');
			if(iPos>0) {
				lsHeader.add(new Header(sLine.substring(0, iPos).trim(), sLine.substring(iPos+1).trim()));
			}
		}
	}

	/**
	 * Each header as "Name: value" followed by CRLF; the blank line that ends the header block is
	 * left to the caller.
	 */
	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		for (Header h : lsHeader) {
			sb.append(h.sName).append(": ").append(h.sValue).append("\r\n");
		}
		return sb.toString();
	}
}
