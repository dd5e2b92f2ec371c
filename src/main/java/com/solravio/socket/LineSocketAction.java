/*
 * Keeps one client socket to a stored host and port, applying the connect and receive timeouts
 * when the socket opens. connect(ip, port) or setServer stores the endpoint, and checkConnection
 * opens it lazily whenever isConnected is false. Writes go out in chunks of at most iOneSendLen
 * bytes, and a failed write closes the socket. read and readLine return 0 or null instead of
 * throwing when not connected or on error. The input side is wrapped in BufferedReader, whose
 * readLine takes a charset name.
 */
package com.solravio.socket;

import com.solravio.global.LogGlobal;
import com.solravio.string.StringAction;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 适合字符串的socket协议，也就是socket用流的方式传输字节BYTE数组，一般的协议都是如此
 * 
 * 
 */
public class LineSocketAction {
	// 连接失败
	public final static int CONNECT_ERR = 0;
	// 发送失败
	public final static int SEND_ERR = 1;
	// 接收失败
	public final static int RECV_ERR = 2;
	// 发送和接收成功
	public final static int SENDRECV_OK = 3;

	// 这里分包发送,最大发送包长度

	protected final int iOneSendLen = 1024;

	// 声明一个客户端Socket对象类型
	protected Socket mSocket = null;
	protected String sServerIP;
	protected int sServerPort;

	protected OutputStream outputStream = null;
	protected BufferedReader inputStream = null;

	// 连接或读取超时间
	protected int iConnectTimeOut = 15000;
	/**
	 * Receive timeout in milliseconds, passed to setSoTimeout, where 0 means waiting with no
	 * limit.
	 */
	protected int iRecvTimeOut = 15000;

	/**
	 * 构造函数
	 */
	public LineSocketAction() {
	}

	/**
	 * 关闭连接socket
	 */
	public void close() {
		if (null != mSocket) {
			try {
				if (null != outputStream) {
					outputStream.close();
				}
				if (null != inputStream) {
					inputStream.close();
				}
				mSocket.close();
			} catch (Exception e) {
				LogGlobal.logClass(StringAction.trim(e.getMessage()));
			}
		}

		// Cleared even when a close call throws, so isConnected reports false afterwards and the
		// next checkConnection reconnects.
		mSocket = null;
	}

	/**
	 * 连接网络
	 * 
	 * @return 是否连接成功
	 */
	protected boolean connect() {
		boolean hz = false;

		if (null != sServerIP) {
			// Any earlier socket is closed first, so calling connect again replaces the connection
			// rather than keeping two open.
			close();

			InetSocketAddress socketAddress;
			socketAddress = new InetSocketAddress(sServerIP, sServerPort);

			try {
				mSocket = new Socket();

				// 设置读取数据超时时间
				mSocket.setSoTimeout(iRecvTimeOut);
				// 连接超时
				mSocket.connect(socketAddress, iConnectTimeOut);

				if (null != mSocket) {
					outputStream = mSocket.getOutputStream();
					inputStream = new BufferedReader(mSocket.getInputStream());

					hz = true;
				}
			} catch (Exception e) {
				LogGlobal.logClass(StringAction.trim(e.getMessage()));
				// On failure the socket reference is dropped so isConnected stays false.
				mSocket = null;
				hz = false;
			}
		}
		return hz;
	}

	/**
	 * 返回socket是否已连接
	 * 
	 * @return 是否已连接
	 */
	public boolean isConnected() {
		// Socket.isConnected stays true once a connection was made, so a peer closing its side is
		// not detected here; only a failed write, which calls close, clears it.
		return ((null != mSocket) && (mSocket.isConnected()));
	}

	/**
	 * 检测socket是否已连接，然后处理连接
	 * 
	 * @return 经过处理，是否已连接
	 */
	public boolean checkConnection() {
		boolean hz = true;

		if (!isConnected()) {
			hz = connect();
		}

		return hz;
	}

	/**
	 * 设置超时时间
	 * 
	 * @param iConnect
	 *            连接超时（毫秒）
	 * @param iRecv
	 *            读取超时（毫秒）
	 */
	public void setTimeOut(int iConnect, int iRecv) {
		// 设置超时的时间是有范围的，否则可能超时由于没有正常连接，而请求失败。
		if ((iConnect > 5000) && (iConnect < 3 * 60 * 1000))
			iConnectTimeOut = iConnect;
		// The connect timeout must lie strictly between 5000 and 180000 ms and the receive timeout
		// between 0 and 179999 ms; values outside are ignored, e.g. setTimeOut(3000, 0) keeps the
		// 15000 ms connect timeout and sets an unlimited read wait.
		if ((iRecv >= 0) && (iRecv < 3 * 60 * 1000))
			iRecvTimeOut = iRecv;
	}

	/**
	 * 连接从新指定服务器，如果已经连接当中，关闭前面网络连接，新建新连接
	 * 
	 * @param ip
	 *            服务器IP地址
	 * @param port
	 *            服务器端口
	 * @return 是否已连接
	 */
	public boolean connect(String ip, int port) {
		sServerIP = ip;
		sServerPort = port;

		return connect();
	}

	/**
	 * 指定服务器，连接的时候使用
	 * 
	 * @param ip
	 *            服务器IP地址
	 * @param port
	 *            服务器端口
	 */
	public void setServer(String ip, int port) {
		sServerIP = ip;
		sServerPort = port;
	}

	/**
	 * 清空
	 */
	public void clear() {
		if (inputStream != null) {
			try {
				inputStream.reset();
			} catch (IOException e) {
				LogGlobal.logClass(StringAction.trim(e.getMessage()));
			}
		}
	}

	/**
	 * 写入字符
	 * 
	 * @param sSend
	 *            字符串数据
	 * @param sCharset
	 *            字符编码
	 * @return 是否成功
	 */
	public boolean write(String sSend, String sCharset) {
		byte[] pData = null;

		try {
			pData = sSend.getBytes(sCharset);
		} catch (UnsupportedEncodingException e) {
		}

		// An unsupported charset leaves pData null and returns false without touching the socket.
		return (pData != null) ? write(pData) : false;
	}

	/**
	 * 写入字节数据
	 * 
	 * @param pData
	 *            字节数据
	 * @return 是否成功
	 */
	public boolean write(byte[] pData) {
		boolean hz = isConnected();

		try {
			if (hz) {
				int iLeft = pData.length;
				int iOffset = 0;

				// Example: 2500 bytes go out as 1024, 1024 and 452, with a flush after each chunk;
				// an empty array sends nothing and still returns true when connected.
				while (iLeft > 0) {
					int iActual = iLeft;
					if (iActual > iOneSendLen)
						iActual = iOneSendLen;
					outputStream.write(pData, iOffset, iActual);
					outputStream.flush();

					iLeft -= iActual;
					iOffset += iActual;
				}
			}
		} catch (Exception e) {
			LogGlobal.logClass(StringAction.trim(e.getMessage()));
			close();
			hz = false;
		}

		return hz;
	}

	/**
	 * 读取字节数据
	 * 
	 * @param pRecv
	 *            字节数据
	 * @return 读取到的字节长度，大于0表示有效获取到数据
	 */
	public int read(byte[] pRecv) {
		int iVal = 0;

		if (isConnected()) {
			try {
				iVal = inputStream.read(pRecv);
			} catch (Exception e) {
				LogGlobal.logClass(StringAction.trim(e.getMessage()));
			}
		}

		return iVal;
	}

	/**
	 * 对socket对象，输入和输出的字符都是考虑到服务器端是准确按特定的格式进行发送与接收的
	 * 主要是服务端发送的字符串最后是已回车换行结束的，这个时候,
	 * 才好使用BufferedReader方便的readLine函数，这样可以不用人为的指定读取的字符数目
	 * 
	 * @param sCharset
	 *            编码格式
	 * @return 字符串，如果已回车换行结束，返回值将不含结束换行值
	 */
	public String readLine(String sCharset) {
		String sRecv = null;

		if (isConnected()) {
			try {
				sRecv = inputStream.readLine(sCharset);
			} catch (Exception e) {
				LogGlobal.logClass(StringAction.trim(e.getMessage()));
			}
		}

		return sRecv;
	}
}
