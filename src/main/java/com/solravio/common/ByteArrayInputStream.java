package com.solravio.common;

import java.util.ArrayList;

/**
 * 接收数据的缓冲：分段加入字节数组，最后一次取出合并后的全部数据
 *
 */
public class ByteArrayInputStream {
	private ArrayList<byte[]> lsData=new ArrayList<byte[]>();
	private int iLength=0;
	
	public ByteArrayInputStream() {
		
	}

	/**
	 * The array is kept as given, not copied; null is ignored.
	 */
	public void add(byte[] pData) {
		if(pData!=null) {
			lsData.add(pData);
			iLength+=pData.length;
		}
	}

	/**
	 * All added parts joined in the order they were added; an empty array when nothing was added.
	 */
	public byte[] getByte() {
		byte[] pAll=new byte[iLength];
		int iOff=0;
		for (byte[] pData : lsData) {
			System.arraycopy(pData, 0, pAll, iOff, pData.length);
			iOff+=pData.length;
		}
		return pAll;
	}

	/**
	 * 释放已加入的数据
	 */
	public void close() {
		lsData.clear();
		iLength=0;
	}
}
