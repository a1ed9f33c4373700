package com.telrivik.perception.biz;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every park server response: a business code (200 is success), a message and
 * the data.
 */
public class ResDelegate<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
