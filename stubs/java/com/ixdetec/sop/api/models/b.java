package com.ixdetec.sop.api.models;

/**
 * Stand-in: a raw BQMM open-API reply (HTTP status, message, body).
 */
public class b {
    private final int code;
    private final String message;
    private final String body;

    public b(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }

    public String c() {
        return body;
    }
}
