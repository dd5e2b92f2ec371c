/*
 * Lower-case HTTP caching header names, kept as shared string constants.
 */
package com.common.http;

/**
 * HTTP常用header
 */
public class HttpConstants {
    public static final String CACHE_CONTROL = "cache-control";
    public static final String EXPIRES = "expires";
    public static final String DATE = "date";
}
