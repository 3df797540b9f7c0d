package com.selnotia.smartparty.Response;

/**
 * Reply envelope of every backend call. data holds the payload; token comes only with login and
 * register.
 */
public class BaseResponse<T> {

    private boolean success;
    private String msg;
    private String token;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public T getData() {
        return data;
    }
}
