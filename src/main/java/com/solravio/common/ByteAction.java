package com.solravio.common;

/**
 * int和byte数组之间的转换，B结尾的方法使用高位在前(big-endian)的4字节格式
 *
 */
public class ByteAction {

	/**
	 * Returns a new 4-byte array, most significant byte first. Example: 0x01020304 gives
	 * {1,2,3,4}.
	 */
	public static byte[] intToByteB(int iData) {
		byte[] pData=new byte[4];
		intToByteB(iData,pData);
		return pData;
	}

	/**
	 * Writes the 4 bytes into pData[0..3], most significant byte first.
	 */
	public static void intToByteB(int iData,byte[] pData) {
		pData[0]=(byte) ((iData>>24)&0xFF);
		pData[1]=(byte) ((iData>>16)&0xFF);
		pData[2]=(byte) ((iData>>8)&0xFF);
		pData[3]=(byte) (iData&0xFF);
	}

	/**
	 * Reads pData[0..3], most significant byte first; the reverse of intToByteB.
	 */
	public static int byteToIntB(byte[] pData) {
		return ((pData[0]&0xFF)<<24)
				|((pData[1]&0xFF)<<16)
				|((pData[2]&0xFF)<<8)
				|(pData[3]&0xFF);
	}
}
