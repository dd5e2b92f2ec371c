/*
 * Reads a file through one InputStream kept between calls. open or openTail must succeed before
 * read, readString or readInt, and close releases the stream. A string is one length byte followed
 * by that many UTF-8 bytes, the layout WriteFileAction.writeString produces. Errors are logged and
 * become false, zero or null results.
 */
package com.solravio.file;

import com.solravio.common.ByteAction;
import com.solravio.global.LogGlobal;
import com.solravio.string.StringAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 全部使用utf-8编码
 *
 */
public class ReadFileAction {
	// 文件处理工具类。
	private InputStream inSteam = null;// 句柄
	
	/**
	 * Chunk size for readString; pGData is scratch space shared by readString and readInt.
	 */
	private final int iGData=1024;
	private byte[] pGData=new byte[iGData];
	
	public ReadFileAction() {
		
	}


	/**
	 * 打开一个文件。&#10; <I>参数：
	 * @param fullfilename 文件全路径
	 * @return 成功或失败</I>
	 */
	public boolean open(String fullfilename)
	{
		boolean hz = false;
		if(fullfilename==null){
			return hz;
		}
		try{
			// Any stream already open is closed first, so an instance reads only one file at a
			// time.
			if (inSteam != null){
				inSteam.close();
				inSteam = null;
			}
			
			if (inSteam == null){
				File f = new File(fullfilename);
				if(f!=null){
					inSteam = new FileInputStream(f);
					if (inSteam != null)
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
	
	public boolean openTail(String fullfilename)
	{
		boolean hz = false;
		if(fullfilename==null){
			return hz;
		}
		try{
			if (inSteam != null){
				inSteam.close();
				inSteam = null;
			}
			
			if (inSteam == null){
				File f = new File(fullfilename);
				if(f!=null){
					// The length is taken before opening, and skipping it puts the stream at the
					// file's end, so later reads see only bytes appended afterwards.
					long iData=f.length();
					inSteam = new FileInputStream(f);
					if (inSteam != null)
					{
						
						inSteam.skip(iData);
						hz = true;
					}
				}
				
				
			}
			
		}
		catch(Exception e){
    		String sError=StringAction.trim(e.getMessage())+":"+fullfilename;	        		
    		LogGlobal.logClass(sError);
		}

		return hz;
	}
	
	public int read(byte[] pData,int iLen){
		int iRead=0;
		try{
			if(inSteam!=null){
				// Returns the stream's own count, -1 at end of file, which may be less than iLen;
				// with no open stream the result is 0.
				iRead=inSteam.read(pData, 0, iLen);
				return iRead;
			}
		}
		catch(Exception e){
    		String sError=StringAction.trim(e.getMessage());	        		
    		LogGlobal.logClass(sError);
		}

		return iRead;
	}
	
	public void close() {
		try{
			if (inSteam != null){
				inSteam.close();
				inSteam = null;
			}
		}
		catch(Exception e){
    		String sError=StringAction.trim(e.getMessage());	        		
    		LogGlobal.logClass(sError);
		}
	}
	
	public String readString(){
		String strData=null;
		try{
			// 首字节为字符串长度
			int idata=inSteam.read();
			// A first byte of 0, or -1 at end of stream, gives null rather than an empty string.
			if(idata>0){
				int iReadLen;
				while(idata>0){
					iReadLen=idata;
					if(iReadLen>iGData){
						iReadLen=iGData;
					}
					// Reads the remaining length, at most 1024 bytes per pass; a read that returns
					// nothing ends the loop with the text gathered so far.
					iReadLen=inSteam.read(pGData, 0, iReadLen);					
					if(iReadLen>0){
						String sPart=new String(pGData,0,iReadLen,"utf-8");
						strData=strData==null?sPart:strData+sPart;
						idata-=iReadLen;
					}
					else{
						idata=0;
					}
				}
				
			}
		}
		catch(Exception e){
    		String sError=StringAction.trim(e.getMessage());	        		
    		LogGlobal.logClass(sError);
		}

		return strData;
	}
	
	public int readInt(){
		int idata=0;
		try{
			int iReadLen=inSteam.read(pGData,0,4);
			// If fewer than four bytes arrive, the result stays 0.
			if(iReadLen==4){
				idata=ByteAction.byteToIntB(pGData);
			}
		}
		catch(Exception e){
    		String sError=StringAction.trim(e.getMessage());	        		
    		LogGlobal.logClass(sError);
		}

		return idata;
	}

}
