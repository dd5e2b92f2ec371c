/*
 * Receives HttpUtils outcomes: a TransJsonObject, the body String, an empty string or null.
 */
package com.comm.util.http;

/**
 * run方法的参数类型为Object
 */
public interface ICallBackHttp {
	public void run(Object result);
}
