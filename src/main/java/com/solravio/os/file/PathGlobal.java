package com.solravio.os.file;

import java.io.File;

/**
 * 目录路径处理
 *
 */
public class PathGlobal {

	/**
	 * Appends the path separator unless the path already ends with one; null stays null.
	 * Example: "/sdcard/log" gives "/sdcard/log/".
	 */
	public static String addSeparator(String sDir) {
		if(sDir==null) {
			return null;
		}
		if(sDir.endsWith(File.separator)) {
			return sDir;
		}
		return sDir+File.separator;
	}

	/**
	 * Creates the directory and any missing parents. True when it exists afterwards; false for
	 * null.
	 */
	public static boolean create(String sDir) {
		if(sDir==null) {
			return false;
		}
		File f=new File(sDir);
		if(f.isDirectory()) {
			return true;
		}
		return f.mkdirs()||f.isDirectory();
	}
}
