/*
 * POST request whose multipart/form-data body is kept as a list of byte arrays. Each added file
 * gives a part header naming it by its path, then its whole contents, then CRLF. addEndLine
 * appends the closing boundary, so it goes after the last file.
 */
package com.solravio.http;

import com.solravio.file.FileGlobal;

import java.util.ArrayList;

public class HttpFileRequest extends HttpRequest {

	private final String sBoundary = "0x987654321";

	private final String sSpanLine = "--";

	private ArrayList<byte[]> lsObj = new ArrayList<byte[]>();

	public HttpFileRequest(String sURL) {
		super("POST");

		parseURL(sURL);
		addHeader("Content-Type", "multipart/form-data; boundary=" + sBoundary);
	}

	public ArrayList<byte[]> getBodyList() {
		return lsObj;
	}

	public void addFile(String sFile) {
		lsObj.add((sSpanLine + sBoundary + "\r\nContent-Disposition: form-data; name=\"" + sFile + "\"\r\n\r\n").getBytes());
		lsObj.add(FileGlobal.readSmallFile(sFile));
		lsObj.add("\r\n".getBytes());
	}

	public void addEndLine() {
		lsObj.add("--".getBytes());
		lsObj.add(sBoundary.getBytes());
		lsObj.add("--".getBytes());
		lsObj.add("\r\n".getBytes());
	}

}
