/*
 * Serializable record for one image, so that lists of images can travel as an Intent extra.
 * isSelected holds the grid's tick state, and lastModified drives FileComparator's ordering.
 */
package com.bribetia.guanlibao.manage.pickimgs;

import java.io.Serializable;

/**
 * 图片实体
 */
public class NewImageItem implements Serializable {
	
	public String imageId;
	public String thumbnailPath;//缩略图路径
	public String imagePath;//图片路径
    public Long lastModified;
    
    private String time;
	public boolean isSelected = false;
	
	public Long getLastModified() {
		return lastModified;
	}
	public void setLastModified(Long lastModified) {
		this.lastModified = lastModified;
	}
	
}
