/*
 * Holds the constants shared by the HTTP helpers: server base URLs built from one host setting,
 * plus on-device and external-storage paths.
 */
package com.comm.util;

import android.os.Environment;

public interface IConstants {
	/**
	 * Read once, when the interface is first initialized.
	 */
	String SDCARD_HOME = Environment.getExternalStorageDirectory().getPath();
	/**
	 * 是否使用sd卡
	 */
	boolean isUserSdCard = true;
	
	int SOCKET_PORT = 2014;
	
	/**
	 * The server's host and port, one setting: the system property "guanlibao.host".
	 */
	String DOMAIN_HOST = System.getProperty("guanlibao.host", "127.0.0.1:8080");
	
	String DOMAIN_img = "http://" + DOMAIN_HOST + "/image";
	
	String DOMAIN_jk = "http://"+ DOMAIN_HOST;
	String DOMAIN_jk1 = "http://"+ DOMAIN_HOST;

	/**
	 * Both entries are the same base URL; HttpRequester walks this array in order as its fallback
	 * list.
	 */
	String[] DOMAIN_URL = {DOMAIN_jk,DOMAIN_jk1};
	
	String PHONE_FILE_PATH = "/data/data/com.cbm.client/files/";
	String PHONE_FILE_PATH_IMAGE = PHONE_FILE_PATH + "image/" ;
	String PHONE_FILE_PATH_JSON = PHONE_FILE_PATH + "json/" ;

	String project_keyword = "/com.cbm.client";
	String project_package = "com.cbm.client";
	String SDCARD_FILE_PATH = SDCARD_HOME + project_keyword;
	String SDCARD_FILE_PATH_IMAGE = SDCARD_FILE_PATH + "/image/" ;
	String SDCARD_FILE_PATH_JSON = SDCARD_FILE_PATH + "/json/" ;

}
