/*
 * Holds two public int values, set directly or through the constructor.
 */
package com.solravio.common;

/**
 * int,int的对象
 *
 */
public class Int2Struct {
	public int i1;
	public int i2;
	public Int2Struct() {
		
	}
	
	public Int2Struct(int _i1,int _i2) {
		this.i1=_i1;
		this.i2=_i2;
	}
}
