/*
 * Serializable holder for one alarm: an id compared against the type constants here, plus the
 * hour, minute and a repeat string.
 */
package com.common.alarm;

import java.io.Serializable;

/**
 * 闹钟实体类
 */
public class Alarm implements Serializable {
	public static final int ALARM_EVERYDAY= 0;
	public static final int ALARM_ONCE_PRETHREEMIN= 1;
	/** 晨点闹钟  */
	public static final int ALARM_AM_PUNCH = 100;
	/** 晚点闹钟  */
	public static final int ALARM_PM_PUNCH = 200;
	/** 定位闹钟  */
	public static final int ALARM_LOCATION = 300;
	/** 守护闹钟  */
	public static final int ALARM_DEAMON = 400;


	public int id;
	public int hour;
	public int minutes;
	public String repeat;

}
