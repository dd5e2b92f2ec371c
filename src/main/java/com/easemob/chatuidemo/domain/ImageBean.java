/*
 * Holder for one image to show, with a local path and a remote address. Being Serializable lets a
 * list of them pass as an Intent extra.
 */
package com.easemob.chatuidemo.domain;

import java.io.Serializable;

/**
 * 大图浏览的一张图：本地路径或网络地址（有本地路径时先用本地的）。
 */
public class ImageBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String imagePath;
	private String remotePath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getRemotePath() {
		return remotePath;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}
}
