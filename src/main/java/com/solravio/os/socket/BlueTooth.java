/*
 * Holds one RFCOMM client connection to a device given by its address. open drops any existing
 * connection before connecting, and on failure returns false with the socket closed. write and
 * read work only while mSocket is set, turning errors into false or a short count.
 */
package com.solravio.os.socket;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BlueTooth {
	BluetoothSocket mSocket = null;
	private BluetoothAdapter mBluetoothAdapter = null;
	// 串口服务(SPP) UUID
	private UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	public boolean open(String remoteAddr)
	{
		boolean hz = false;
		try
		{
			close();
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();  
		 	if (mBluetoothAdapter != null) {  
		 		
		 		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(remoteAddr);
		 		
		 		mSocket = device.createRfcommSocketToServiceRecord(uuid);
		 		
		 		// connect blocks until the link is up or throws.
		 		mSocket.connect();
		 		
		 		hz = true;
		 	}
		}
		catch(Exception e)
		{
			close();
			hz = false;
		}
		return hz;
	}

	public void close()
	{
		try
		{
			if (mSocket != null)
			{
				mSocket.close();
				mSocket = null;
			}
		}
		catch(Exception e)
		{
			
		}
		mBluetoothAdapter = null;
	}
	
	public boolean write(byte[] pData, int iData)
	{
		boolean hz = false;
		int iLeft = iData;
		// The count is clamped to the buffer: iData 100 with a 64-byte array sends 64.
		if(iLeft > pData.length)
			iLeft = pData.length;
		
		if (mSocket != null)
		{
			try
			{
				OutputStream out = mSocket.getOutputStream();
				
				out.write(pData, 0, iLeft);
				
				out.flush();
				
				hz = true;
			}
			catch(Exception e)
			{
				
			}
		}
		
		return hz;
	}
	
	public int read(byte[] pData, int iData)
	{
		int iOff = 0;
		int iLeft = iData, iVal;
		if(iLeft > pData.length)
			iLeft = pData.length;
		
		if (mSocket != null)
		{
			try
			{
				InputStream in = mSocket.getInputStream();
				
				if (in != null)
				{
					// A read may return fewer bytes than asked, so it repeats: asking 10 and
					// getting 4 then 6 returns 10. End of stream, a zero read or an exception
					// stops early and returns what arrived.
					do
					{
						iVal = in.read(pData, iOff, iLeft);
						if (iVal > 0)
						{
							iOff += iVal;
							iLeft -= iVal;
						}
					} while ((iVal > 0) && (iLeft > 0));
				}
			}
			catch(Exception e)
			{
				
			}
		}
		
		return iOff;
	}

}
