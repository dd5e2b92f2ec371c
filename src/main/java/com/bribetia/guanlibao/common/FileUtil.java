/*
 * Picks the app's cache folder: the external app cache when external storage is non-removable and
 * mounted, otherwise the internal cache directory. The result is also stored in CACHE_ROOT_PATH,
 * which FileDownLoader.download uses for output files.
 */
package com.bribetia.guanlibao.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileUtil {

	/**
	 * Null until getCacheRootPath first runs; each call overwrites it.
	 */
	public static String CACHE_ROOT_PATH;
	
	public static File getCacheRootPath(Context context,String cacheFolder){
		String rootpath = null;
		if(!Environment.isExternalStorageRemovable()&&Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())){
			rootpath = context.getExternalCacheDir().getPath()+File.separator+cacheFolder;
		}else{
			rootpath = context.getCacheDir()+File.separator+cacheFolder;
		}
		CACHE_ROOT_PATH = rootpath;
		Log.i("RootPath", rootpath);
		return new File(rootpath);
	}
	
}
