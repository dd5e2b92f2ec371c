/*
 * Holds one album's name, image count, image list and last-modified time, with accessors only for
 * mName.
 */
package com.bribetia.guanlibao.manage.pickimgs;

import java.util.List;

/**
 * 专辑实体
 */
public class NewImageBucket {
	public int count = 0;
	public String bucketName;
	public List<NewImageItem> imageList;
	public Long lastModified;
	private String mName ;

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

}
