package com.ixdetec.sop.api.a;

/**
 * Stand-in: the reply handler of a BQMM open-API request.
 */
public interface c {
    void a(com.ixdetec.sop.api.models.b apiResponse);

    void a(Throwable throwable);
}
