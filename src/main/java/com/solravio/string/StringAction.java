package com.solravio.string;

import java.util.ArrayList;

/**
 * 字符串处理工具类
 *
 */
public class StringAction {

	/**
	 * Trims spaces at both ends; null gives "" so it can be joined into log text.
	 */
	public static String trim(String s) {
		return (s==null)?"":s.trim();
	}

	/**
	 * Splits at each cChar into at most iMax parts; the last part keeps the rest, separators
	 * included. Example: split("HTTP/1.1 404 Not Found",' ',3) gives "HTTP/1.1", "404",
	 * "Not Found". Empty parts are kept, iMax of 0 or less means no limit, and null gives null.
	 */
	public static String[] split(String s, char cChar, int iMax) {
		if(s==null) {
			return null;
		}
		ArrayList<String> lsPart=new ArrayList<String>();
		int iStart=0;
		int iPos;
		while((iMax<=0||lsPart.size()<iMax-1)&&(iPos=s.indexOf(cChar, iStart))>=0) {
			lsPart.add(s.substring(iStart, iPos));
			iStart=iPos+1;
		}
		lsPart.add(s.substring(iStart));
		return lsPart.toArray(new String[lsPart.size()]);
	}

	/**
	 * Reads a hexadecimal number such as a chunk size line; anything after ';' is ignored.
	 * Example: "1a" gives 26 and "1A;name=x" gives 26. Null, empty or invalid text gives 0.
	 */
	public static int hexToInt(String s) {
		if(s==null) {
			return 0;
		}
		int iPos=s.indexOf(';');
		if(iPos>=0) {
			s=s.substring(0, iPos);
		}
		s=s.trim();
		try {
			return Integer.parseInt(s, 16);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * True for an optional '-' followed by one or more digits, e.g. "12" or "-3"; false for null,
	 * "" and "1.5".
	 */
	public static boolean isNumber(String s) {
		if(s==null||s.length()==0) {
			return false;
		}
		int i=(s.charAt(0)=='-')?1:0;
		if(i>=s.length()) {
			return false;
		}
		for(;i<s.length();i++) {
			if(!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Decimal value of the trimmed text; null, non-numeric or out-of-range text gives 0.
	 */
	public static int toNumber(String s) {
		if(s==null) {
			return 0;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
