/*
 * Envelope of code, message and typed data, readable only through getters.
 */
package com.qb.adsdk.bean;

public class ApiV2Response<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public T getData() { return data; }
}
