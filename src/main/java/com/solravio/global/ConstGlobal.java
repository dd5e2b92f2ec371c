/*
 * Shared charset names, all UTF-8, for file contents, HTTP transfer and socket data.
 */
package com.solravio.global;

public class ConstGlobal {
	
	/**
	 * 文件中的編碼
	 */
	public static final String sFileCharset = "utf-8";
	
	/**
	 * Http傳輸中的編碼
	 */
	public static final String	sHttpCharset = "utf-8";
	
	/**
	 * Socket資料傳遞的編碼
	 */
	public static final String	sSocketCharset = "utf-8";
	

}
