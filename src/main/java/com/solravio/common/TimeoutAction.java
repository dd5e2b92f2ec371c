/*
 * Measures elapsed milliseconds from a start point: start() records the current time, and
 * isTimeOut() compares the time since then with the wait given to the constructor or
 * setWaitTime().
 */
package com.solravio.common;

/**
 *
 * 时间控制
 *
 */
public class TimeoutAction {
	private long lstartTime=0;
	private int ltimeout=0;//毫秒单位
	
	public TimeoutAction() {
		
	}
	
	public TimeoutAction(int timeOut) {
		this.ltimeout = timeOut;
	}
	
	public void setWaitTime(int timeOut) {
		this.ltimeout = timeOut;
	}

	public boolean isTimeOut() {
		int idiff=(int) (System.currentTimeMillis()-lstartTime);
		// The comparison is strict, so an elapsed time exactly equal to the wait is not yet a
		// timeout.
		return idiff>ltimeout;
	}

	/**
	 * 开始记录时间点
	 */
	public void start() {
		this.lstartTime = System.currentTimeMillis();
	}
	
	public int getMilliseconds() {
		return (int) (System.currentTimeMillis()-lstartTime);
	}
}
