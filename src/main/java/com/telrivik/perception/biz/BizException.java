package com.telrivik.perception.biz;

/**
 * A failure the park server reports, with the message the toast shows; its code is not kept, as
 * nothing reads it.
 */
public class BizException extends Exception {

    public BizException(String code, String message) {
        super(message);
    }
}
