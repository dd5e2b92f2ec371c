package com.solravio.file;

import com.solravio.global.LogGlobal;
import com.solravio.string.StringAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 小文件的整体读写，整个文件一次放在内存中
 *
 */
public class FileGlobal {

	/**
	 * False for null or a path that does not exist.
	 */
	public static boolean isExists(String sFile) {
		if(sFile==null) {
			return false;
		}
		return new File(sFile).exists();
	}

	/**
	 * The whole file as bytes; null when the path is null or the file cannot be read.
	 */
	public static byte[] readSmallFile(String sFile) {
		if(sFile==null) {
			return null;
		}
		byte[] pData=null;
		InputStream is=null;
		try {
			is=new FileInputStream(sFile);
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			byte[] pBuf=new byte[4096];
			int iRead;
			while((iRead=is.read(pBuf))>0) {
				bos.write(pBuf, 0, iRead);
			}
			pData=bos.toByteArray();
		} catch (Exception e) {
			LogGlobal.logClass(StringAction.trim(e.getMessage())+":"+sFile);
		} finally {
			if(is!=null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return pData;
	}

	/**
	 * The whole file decoded with sCharset; null when it cannot be read or the charset is unknown.
	 */
	public static String readSmallFile(String sFile, String sCharset) {
		byte[] pData=readSmallFile(sFile);
		if(pData==null) {
			return null;
		}
		try {
			return new String(pData, sCharset);
		} catch (Exception e) {
			LogGlobal.logClass(StringAction.trim(e.getMessage())+":"+sFile);
		}
		return null;
	}

	/**
	 * Replaces the file with sText encoded in sCharset, creating missing parent directories.
	 * Returns whether the write succeeded; null path or text writes nothing.
	 */
	public static boolean writeSmallFile(String sFile, String sText, String sCharset) {
		if(sFile==null||sText==null) {
			return false;
		}
		boolean hz=false;
		OutputStream os=null;
		try {
			byte[] pData=sText.getBytes(sCharset);
			File f=new File(sFile);
			File fParent=f.getParentFile();
			if(fParent!=null&&!fParent.exists()) {
				fParent.mkdirs();
			}
			os=new FileOutputStream(f);
			os.write(pData);
			os.flush();
			hz=true;
		} catch (Exception e) {
			LogGlobal.logClass(StringAction.trim(e.getMessage())+":"+sFile);
		} finally {
			if(os!=null) {
				try {
					os.close();
				} catch (Exception e) {
					hz=false;
				}
			}
		}
		return hz;
	}
}
