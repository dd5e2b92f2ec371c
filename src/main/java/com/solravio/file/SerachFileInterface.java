/*
 * Callback interface: implementers receive a File and return a boolean.
 */
package com.solravio.file;

import java.io.File;

public interface SerachFileInterface {

	public boolean onFile(File file);
	
}
