package com.telrivik.perception.biz;

/**
 * A failure the park server reports: its code, and the message the toast shows.
 */
public class BizException extends Exception {
    private final String code;

    public BizException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
