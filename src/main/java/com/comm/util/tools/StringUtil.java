package com.comm.util.tools;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 是否为空：true for null, "" or text of only spaces.
	 */
	public static boolean beKong(String s) {
		return s == null || s.trim().length() == 0;
	}
}
