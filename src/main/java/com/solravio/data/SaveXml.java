/*
 * Stores an XML tree as a UTF-8 file and reads it back. set serialises the node and writes it to
 * the file; get reads the file and parses it, returning null if there is no path or no content.
 */
package com.solravio.data;

import com.solravio.file.FileGlobal;
import com.solravio.os.xml.XmlParser;
import com.solravio.xml.XmlNode;

/**
 * 
 * 暂时直接存放在文件系统中
 *
 */
public class SaveXml {

	public void set(String sFile,XmlNode xmlObj) {
		if(xmlObj==null) {
			return;
		}
		String sXml=xmlObj.createXML("utf-8");
		if(sXml==null) {
			return;
		}
		
		FileGlobal.writeSmallFile(sFile, sXml, "utf-8");
	}
	
	public XmlNode get(String sFile) {
		if(sFile==null) {
			return null;
		}
		String sXml=FileGlobal.readSmallFile(sFile, "utf-8");
		if(sXml==null) {
			return null;
		}
		
		return XmlParser.parse(sXml, "utf-8");
	}
	
}
