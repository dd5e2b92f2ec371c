/*
 * Pauses the calling thread for the given milliseconds and ignores any exception.
 */
package com.solravio.global;

public class SleepGlobal {

	public static void sleep(int iMil) {
    	try {
			Thread.sleep(iMil);			
		} catch (Exception e) {
		}
    }

}
