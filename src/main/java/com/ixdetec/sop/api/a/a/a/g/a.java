/*
 * Requests "/checkpackage/new" through the inherited a, passing a b that wraps the callback. b
 * later calls the package-private a overloads here: one turns the reply into a models.a carrying a
 * NewEmojiTip, and the other accepts it only when that tip is non-null.
 */
package com.ixdetec.sop.api.a.a.a.g;

import com.ixdetec.sop.api.a.d;
import com.ixdetec.sop.api.a.o;
import com.ixdetec.sop.api.models.open.modelinfos.NewEmojiTip;

import org.json.JSONException;
import org.json.JSONObject;

public class a extends d {

    public void a(o<NewEmojiTip> callback){
        a("/checkpackage/new", new b(this, callback));
    }


    Boolean a(com.ixdetec.sop.api.models.a<NewEmojiTip> baseResponse ){

        NewEmojiTip tip = baseResponse.c();
        if (tip == null){
           return false; 
        }
        return true;
    }

    com.ixdetec.sop.api.models.a<NewEmojiTip> a(com.ixdetec.sop.api.models.b apiResponse) throws JSONException {

        com.ixdetec.sop.api.models.a<NewEmojiTip> baseResponse = new com.ixdetec.sop.api.models.a<>();
        baseResponse.a(apiResponse.a());
        baseResponse.a(apiResponse.b());

        JSONObject all = new JSONObject(apiResponse.c());
        JSONObject data = null;
        // A missing or JSON-null "data" key leaves data null, so no tip is built and the check
        // fails.
        if (!all.isNull("data")){
            data = all.getJSONObject("data");
        }
        baseResponse.a(a(data));

        return baseResponse;
    }

    private NewEmojiTip a(JSONObject jsonObject) throws JSONException {
        NewEmojiTip tip = null;
        
        if (jsonObject == null)
            return tip;

        tip = new NewEmojiTip();
        // getInt and getString throw JSONException on a missing or mistyped key; b catches it.
        tip.setNewEmojiCount(jsonObject.getInt("newEmojiCount"));
        tip.setNewEmojiCountTimestamp(jsonObject.getString("newEmojiCountTimestamp"));

        return tip;
    }
}
