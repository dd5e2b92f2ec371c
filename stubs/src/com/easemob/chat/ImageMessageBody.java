/* Stand-in for the Easemob chat SDK's ImageMessageBody: an image message's local file. */
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {

	private final File file;

	public ImageMessageBody(File file) {
		this.file = file;
	}

	public String getLocalUrl() {
		return file.getAbsolutePath();
	}
}
