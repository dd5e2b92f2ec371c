package com.solravio.common;

/**
 * 3个字符串对象
 *
 */
public class String3Struct {
	/**
	 * Public mutable fields; the no-arg constructor leaves all three null.
	 */
	public String s1;
	public String s2;
	public String s3;
	
	public String3Struct() {
		
	}
	
	public String3Struct(String _s1,String _s2,String _s3) {
		s1=_s1;
		s2=_s2;
		s3=_s3;
	}
}
