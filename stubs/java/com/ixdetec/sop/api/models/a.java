package com.ixdetec.sop.api.models;

/**
 * Stand-in: a parsed BQMM open-API reply (status code, message, data).
 */
public class a<T> {
    private int code;
    private String message;
    private T data;

    public void a(int code) {
        this.code = code;
    }

    public void a(String message) {
        this.message = message;
    }

    public void a(T data) {
        this.data = data;
    }

    public T c() {
        return data;
    }
}
