/*
 * Orders NewImageItem objects by ascending lastModified, and also offers a file filter that
 * accepts names ending in .png or .jpg, ignoring case.
 */
package com.bribetia.guanlibao.manage.pickimgs;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;

/**
 * 以图片修改时间排序的文件比较器
 *
 */
public class FileComparator implements Comparator<NewImageItem> {
	
	public FileFilter fileFilter = new FileFilter() {
		public boolean accept(File file) {
			String tmp = file.getName().toLowerCase();  
			return (tmp.endsWith(".png") || tmp.endsWith(".jpg"));
		}
	};
	
	public int compare(NewImageItem file1, NewImageItem file2) {
		Long _file1 = file1.lastModified;
		Long _file2 =file2.lastModified;
		// A null lastModified on either item makes this throw NullPointerException.
		return _file1.compareTo(_file2);
	}

}
