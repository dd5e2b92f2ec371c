/*
 * Holds six public string fields that callers assign directly after construction.
 */
package com.solravio.common;

/**
 * 6个字符串对象
 *
 */
public class String6Struct {
	public String s1;
	public String s2;
	public String s3;
	public String s4;
	public String s5;
	public String s6;
	
	public String6Struct() {
		
	}
}
