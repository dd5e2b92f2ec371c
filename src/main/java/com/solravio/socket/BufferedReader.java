package com.solravio.socket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 带缓冲的字节输入流，可以按行读取字符串(readLine)，也可以在行之后继续读取字节数据(read)
 *
 */
public class BufferedReader extends InputStream {
	private InputStream in;
	private byte[] pBuf=new byte[8192];
	private int iPos=0;
	private int iCount=0;
	
	public BufferedReader(InputStream _in) {
		in=_in;
	}

	/**
	 * Refills the buffer when it is used up; false at the end of the stream.
	 */
	private boolean fill() throws IOException {
		if(iPos<iCount) {
			return true;
		}
		iPos=0;
		iCount=0;
		int iRead=in.read(pBuf, 0, pBuf.length);
		if(iRead>0) {
			iCount=iRead;
			return true;
		}
		return false;
	}

	@Override
	public int read() throws IOException {
		if(!fill()) {
			return -1;
		}
		return pBuf[iPos++]&0xFF;
	}

	/**
	 * Bytes left over from line reading come first; otherwise at most one read of the stream.
	 * Returns -1 at the end of the stream.
	 */
	@Override
	public int read(byte[] pData, int iOff, int iLen) throws IOException {
		if(iLen==0) {
			return 0;
		}
		if(!fill()) {
			return -1;
		}
		int iCopy=Math.min(iLen, iCount-iPos);
		System.arraycopy(pBuf, iPos, pData, iOff, iCopy);
		iPos+=iCopy;
		return iCopy;
	}

	/**
	 * Reads bytes up to '\n' and decodes them with sCharset, without the trailing "\r\n" or "\n".
	 * At the end of the stream the text read so far is returned, or null if there was none.
	 */
	public String readLine(String sCharset) throws IOException {
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		boolean bAny=false;
		while(fill()) {
			bAny=true;
			int iStart=iPos;
			while(iPos<iCount&&pBuf[iPos]!='\n') {
				iPos++;
			}
			bos.write(pBuf, iStart, iPos-iStart);
			if(iPos<iCount) {
				// 跳过换行符
				iPos++;
				return toLine(bos, sCharset);
			}
		}
		return bAny?toLine(bos, sCharset):null;
	}

	private static String toLine(ByteArrayOutputStream bos, String sCharset) throws IOException {
		byte[] pLine=bos.toByteArray();
		int iLen=pLine.length;
		if(iLen>0&&pLine[iLen-1]=='\r') {
			iLen--;
		}
		return new String(pLine, 0, iLen, sCharset);
	}

	@Override
	public int available() throws IOException {
		return (iCount-iPos)+in.available();
	}

	/**
	 * 清空：drops the bytes already buffered but not yet read.
	 */
	@Override
	public synchronized void reset() throws IOException {
		iPos=0;
		iCount=0;
	}

	@Override
	public void close() throws IOException {
		iPos=0;
		iCount=0;
		in.close();
	}
}
