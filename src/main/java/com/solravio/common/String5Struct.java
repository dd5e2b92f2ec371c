/*
 * Holds five public string fields that callers assign directly after construction.
 */
package com.solravio.common;

/**
 * 5个字符串对象
 *
 */
public class String5Struct {
	public String s1;
	public String s2;
	public String s3;
	public String s4;
	public String s5;
	
	public String5Struct() {
		
	}
}
