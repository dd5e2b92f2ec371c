/*
 * Pairs an integer status code, which defaults to 0, with a text result in two public fields.
 */
package com.bribetia.guanlibao.bean;

public class NetResult {
    public int code;
    public String res;
}
