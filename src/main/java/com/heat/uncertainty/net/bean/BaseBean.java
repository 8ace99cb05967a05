package com.heat.uncertainty.net.bean;

/**
 * Every server answer: code (SUCCESS or a refusal), message and the data.
 */
public class BaseBean<T> {
    public static final int SUCCESS = 200;
    public int code;
    public String message;
    public T data;

    public BaseBean() {
    }

    public BaseBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
