/*
 * Measures wall-clock milliseconds since start() and reports whether they exceed the timeout set
 * by the constructor or setWaitTime.
 */
package com.common.util;

/*
 * 超时等待消息
 */
public class TimeoutAction {
	private long lstartTime=0;
	private int ltimeout=0;
	
	public  TimeoutAction(){
		
	}
	
	public  TimeoutAction(int timeOut){
	    ltimeout=timeOut;	
	}
	
	public void setWaitTime(int timeOut)
	{
		ltimeout=timeOut;
	}
	
	public  boolean isTimeOut(){
		
		int elapsed=(int)(System.currentTimeMillis()-lstartTime);
		// Strictly greater: with a 500 ms timeout, exactly 500 elapsed is not yet a timeout.
		if(elapsed>ltimeout)
			return true; 
		else
			return false;
	}
	
	public void start()
	{
		lstartTime=System.currentTimeMillis();
	}
	
	public int getMilliseconds()
	{
		return (int)(System.currentTimeMillis()-lstartTime);
	}
}
