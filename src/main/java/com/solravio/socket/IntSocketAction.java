/*
 * Sends each string as a length header followed by its encoded bytes, and reads strings back in
 * the same framing, using the streams and connection state inherited from SocketAction.
 * sendAndRecv pairs one send with one receive and retries the pair until it succeeds, times out,
 * or runs out of retries.
 */
package com.solravio.socket;

import com.solravio.common.ByteAction;
import com.solravio.common.TimeoutAction;
import com.solravio.global.LogGlobal;
import com.solravio.string.StringAction;

/**
 * 此协议必须要按照相对应的服务器端才能使用，此文件符合Socket对应的格式
 * 每次发送或者接收字符串，首先发送该字符串的长度，发送该长度为32位INT型，再发送字符串。
 * 
 * 
 */

public class IntSocketAction extends SocketAction {
	private String sCharset = "utf-8";

	/**
	 * 编码格式
	 * 
	 * @param sCode
	 *            设置编码格式
	 */
	public void setCharset(String sCode) {
		sCharset = sCode;
	}

	/**
	 * 以特定格式发送数据
	 * 
	 * @param strData
	 *            需要发送的数据
	 * @return 是否发送成功
	 */
	public boolean sendString(String strData) {
		return sendString(strData, sCharset);
	}

	/**
	 * 以特定格式发送数据
	 * 
	 * @param strData
	 *            需要发送的数据
	 * @param sCode
	 *            编码格式
	 * @return 是否发送成功
	 */
	public boolean sendString(String strData, String sCode) {
		boolean hz = false;

		if (isConnected()) {
			try {
				// The header holds the encoded byte count, not the character count, so multi-byte
				// characters make it larger than strData.length().
				byte[] pData = strData.getBytes(sCode);
				byte[] pLen = ByteAction.intToByteB(pData.length);

				// The header is written before the payload and both are flushed together; any
				// exception, including an unknown charset, is logged and yields false.
				outputStream.write(pLen);
				outputStream.write(pData);
				outputStream.flush();

				hz = true;
			} catch (Exception e) {
				LogGlobal.logClass(StringAction.trim(e.getMessage()));
			}
		}

		return hz;
	}

	/**
	 * 按特定格式从Socket接收数据，数据必须前面有一个不含该字符INT型长度。
	 * 
	 * 
	 * @return 返回获取到的字符串，使用当前设置的编码格式
	 */
	public String recvString() {
		return recvString(sCharset);
	}

	/**
	 * 按特定格式从Socket接收数据，数据必须前面有一个不含该字符INT型长度。
	 * 
	 * @param code
	 *            编码格式
	 * @return 返回获取到的字符串
	 */
	public String recvString(String code) {
		String strRecv = null;

		if (isConnected()) {
			byte[] pLen = new byte[4];

			try {
				int iVal = 0;
				int iHead = 0;
				// The 4-byte header may arrive in pieces, so reading repeats until all 4 bytes arrive.
				while (iHead < 4) {
					iVal = inputStream.read(pLen, iHead, 4 - iHead);
					if (iVal <= 0)
						break;
					iHead += iVal;
				}
				if (iHead == 4) {
					int iLeft = ByteAction.byteToIntB(pLen);
					// Only lengths from 1 to 0xFFFFFF are accepted; a zero or larger header leaves
					// the result null and the payload unread.
					if ((iLeft > 0) && (iLeft < 0x1000000)) {
						int iOff = 0;
						byte[] pData = new byte[iLeft];
						while (iLeft > 0) {
							if (iVal > 0) {
								iVal = inputStream.read(pData, iOff, iLeft);
								iLeft -= iVal;
								iOff += iVal;
							} else
								break;
						}
						// A string is built only once every announced byte has arrived.
						if (iLeft == 0) {
							strRecv = new String(pData, code);
						}
					}
				}
			} catch (Exception e) {
				LogGlobal.logClass(StringAction.trim(e.getMessage()));
			}
		}

		return strRecv;
	}

	/**
	 * 按特定格式发送字符串，并且等待接收特定格式字符串
	 * 
	 * @param strSend
	 *            发送的字符串
	 * @param iTimeOut
	 *            发送超时（秒）
	 * @param iRetry
	 *            发送重试次数，超过iTimeOut表示数据无效退出
	 * @return 接收到的字符串，失败返回null
	 */
	public String sendAndRecv(String strSend, int iTimeOut, int iRetry) {
		String strRecv = null;

		TimeoutAction timeoutObj = new TimeoutAction();
		// iTimeOut is in seconds and becomes milliseconds for the timer, which starts before the
		// first attempt.
		timeoutObj.setWaitTime(iTimeOut * 1000);
		timeoutObj.start();

		while (true) {
			if (checkConnection()) {
				if (sendString(strSend)) {
					strRecv = recvString();
					if (null != strRecv)
						break;
				}
			}

			if (timeoutObj.isTimeOut()) {
				break;
			}

			// Example: iRetry 2 allows up to three attempts, since the counter is checked after
			// each failed attempt and only decremented while above zero; an expired timer ends the
			// loop sooner.
			if (iRetry <= 0) {
				break;
			}
			iRetry--;
		}

		return strRecv;
	}
}
