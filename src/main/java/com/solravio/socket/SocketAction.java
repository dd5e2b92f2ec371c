package com.solravio.socket;

import com.solravio.global.LogGlobal;
import com.solravio.string.StringAction;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 基本的socket连接：连接、超时设置和关闭，子类用inputStream和outputStream按自己的格式收发
 *
 */
public class SocketAction {
	protected Socket mSocket = null;
	protected String sServerIP;
	protected int sServerPort;

	protected OutputStream outputStream = null;
	protected InputStream inputStream = null;

	// 连接或读取超时间
	protected int iConnectTimeOut = 15000;
	protected int iRecvTimeOut = 15000;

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

		mSocket = null;
	}

	/**
	 * Connects to the server set last; false when none is set or connecting fails.
	 */
	protected boolean connect() {
		boolean hz = false;

		if (null != sServerIP) {
			close();

			try {
				mSocket = new Socket();
				mSocket.setSoTimeout(iRecvTimeOut);
				mSocket.connect(new InetSocketAddress(sServerIP, sServerPort), iConnectTimeOut);

				outputStream = mSocket.getOutputStream();
				inputStream = mSocket.getInputStream();

				hz = true;
			} catch (Exception e) {
				LogGlobal.logClass(StringAction.trim(e.getMessage()));
				mSocket = null;
				hz = false;
			}
		}
		return hz;
	}

	public boolean isConnected() {
		return (null != mSocket) && mSocket.isConnected();
	}

	/**
	 * Connects again when not connected.
	 */
	public boolean checkConnection() {
		boolean hz = true;

		if (!isConnected()) {
			hz = connect();
		}

		return hz;
	}

	/**
	 * Same ranges as LineSocketAction: the connect timeout must lie strictly between 5000 and
	 * 180000 ms, the receive timeout from 0 (no limit) to below 180000 ms; other values are
	 * ignored. New values take effect on the next connect.
	 */
	public void setTimeOut(int iConnect, int iRecv) {
		if ((iConnect > 5000) && (iConnect < 3 * 60 * 1000))
			iConnectTimeOut = iConnect;
		if ((iRecv >= 0) && (iRecv < 3 * 60 * 1000))
			iRecvTimeOut = iRecv;
	}

	/**
	 * Drops any current connection and connects to the given server.
	 */
	public boolean connect(String ip, int port) {
		sServerIP = ip;
		sServerPort = port;

		return connect();
	}
}
