/*
 * Holds four public string fields that callers assign directly after construction.
 */
package com.solravio.common;

/**
 * 4个字符串对象
 *
 */
public class String4Struct {
	public String s1;
	public String s2;
	public String s3;
	public String s4;
	
	public String4Struct() {
		
	}
}
