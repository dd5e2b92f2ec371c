/*
 * Writes a file through one OutputStream kept between calls. open creates or truncates the file,
 * then write, writeString and writeInt add data until close. Strings are written as one length
 * byte plus UTF-8 bytes, and ints as four bytes from ByteAction.intToByteB. Errors are logged, not
 * thrown.
 */
package com.solravio.file;

import com.solravio.common.ByteAction;
import com.solravio.global.LogGlobal;
import com.solravio.string.StringAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class WriteFileAction {
	// 文件处理工具类。
	private OutputStream fs = null;// 句柄
	
	/**
	 * Scratch buffer reused by every writeInt call, sized for one four-byte integer.
	 */
	private byte[] pGData=new byte[4];
	public WriteFileAction() {
		
	}


	/**
	 * 打开一个文件。&#10; <I>参数：
	 * @param fullfilename 文件全路径
	 * @return 成功或失败</I>
	 */
	public boolean open(String fullfilename)
	{
		boolean hz = false;
		try{
			if (fs != null){
				fs.close();
				fs = null;
			}
			
			if (fs == null){
				File f = new File(fullfilename);
				if(!f.exists()){
					f.createNewFile();
				}
				
				fs = new FileOutputStream(f);
				if (fs != null)
				{
					hz = true;
				}
			}
			
		}
		catch(Exception e){
    		String sError=StringAction.trim(e.getMessage())+":"+fullfilename;	        		
    		LogGlobal.logClass(sError);
		}
		return hz;
	}
	
	
	public void write(byte[] pData,int iLen){
		try{
			if(fs!=null){
				fs.write(pData,0,iLen);
			}
		}
		catch(Exception e){
    		String sError=StringAction.trim(e.getMessage());	        		
    		LogGlobal.logClass(sError);
		}
	}
	
	public void close() {
		try{
			if (fs != null){
				fs.close();
				fs = null;
			}
		}
		catch(Exception e){
    		String sError=StringAction.trim(e.getMessage());	        		
    		LogGlobal.logClass(sError);
		}
	}
	
	public void writeString(String strData){
		int idata=0;
		try{
			byte[] pdata=null;
			
			// A null string results in a single zero length byte, which readString reads back as
			// null.
			if(strData!=null&&strData!=""){
				pdata=strData.getBytes("utf-8");
				idata=pdata.length;
				// 长度只有一个字节,超过255字节的内容无法表示,记录后写入空串
				if(idata>255){
					LogGlobal.logClass("string longer than 255 bytes:"+strData);
					idata=0;
				}
			}
			
			// 先写一个字节的长度,再写内容
			fs.write(idata);
			if(idata>0){
				fs.write(pdata);
			}
	
		}
		catch(Exception e){
    		String sError=StringAction.trim(e.getMessage())+":"+strData;	        		
    		LogGlobal.logClass(sError);
		}

	}
	
	public void writeInt(int iData){
		try{
			ByteAction.intToByteB(iData,pGData);
			fs.write(pGData);
		}
		catch(Exception e){
    		String sError=StringAction.trim(e.getMessage())+":"+iData;	        		
    		LogGlobal.logClass(sError);
		}
	}

}
