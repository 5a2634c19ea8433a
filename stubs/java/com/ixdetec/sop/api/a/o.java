package com.ixdetec.sop.api.a;

/**
 * Stand-in: the caller's callback for a parsed BQMM open-API reply.
 */
public interface o<T> {
    void a(com.ixdetec.sop.api.models.a<T> response);

    void a(Throwable throwable);
}
