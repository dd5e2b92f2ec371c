/*
 * Holds two public string values, set directly or through the constructor.
 */
package com.solravio.common;

/**
 * 双参数对象
 *
 */
public class String2Struct {
	public String s1;
	public String s2;
	
	public String2Struct() {
		
	}
	
	public String2Struct(String _s1,String _s2) {
		s1=_s1;
		s2=_s2;
	}
}
