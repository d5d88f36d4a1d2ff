package com.renrimex.service.entity;

/**
 * A reply whose code tells of a failure, thrown inside the request stream.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
