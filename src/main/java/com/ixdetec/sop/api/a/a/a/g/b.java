/*
 * Callback adapter for a's request: a reply is parsed with b.a and passed to a_3.a if b.a accepts
 * it, otherwise an Exception goes there instead; JSONException and failures also go to a_3.a.
 */
package com.ixdetec.sop.api.a.a.a.g;

import com.ixdetec.sop.api.a.c;
import com.ixdetec.sop.api.a.o;

import org.json.JSONException;

class b implements c {

    final a b;
    final o a_3;

    b(a owner, o callback){
        this.b = owner;
        this.a_3 = callback;
    }

    @Override
    public void a(com.ixdetec.sop.api.models.b apiResponse) {

        try {
            com.ixdetec.sop.api.models.a baseResponse = b.a(apiResponse);
            if (b.a(baseResponse)){
                a_3.a(baseResponse);
            }else{
                a_3.a(new Exception("response is empty or not right"));
            }
        } catch (JSONException e) {
            a_3.a(e);
        }
    }

    @Override
    public void a(Throwable throwable) {
        a_3.a(throwable);
    }
}
